/*
 * All six fields are set in the constructor and the class has only getters, so a phase does not
 * change once built. The subscription test reads a free one-week trial back as (Free, 0, EUR, P1W,
 * 1, 2).
 */
package com.garbelix.wrapper.sdk.payment.bean;

/**
 * One pricing phase of a subscription offer.
 */
public class GPCPaymentClientPricingPhase {
    private String formattedPrice;
    /**
     * The price in millionths of the currency unit: 4990000 is 4.99, and a free phase is 0.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String billingPeriod;
    private int billingCycleCount;
    private int recurrenceMode;

    public GPCPaymentClientPricingPhase(String formattedPrice, long priceAmountMicros, String priceCurrencyCode,
                                        String billingPeriod, int billingCycleCount, int recurrenceMode) {
        this.formattedPrice = formattedPrice;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.billingPeriod = billingPeriod;
        this.billingCycleCount = billingCycleCount;
        this.recurrenceMode = recurrenceMode;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public int getBillingCycleCount() {
        return billingCycleCount;
    }

    public int getRecurrenceMode() {
        return recurrenceMode;
    }
}
