// Stand-in for the Xiaomi billing SDK's product type, which is not served here: a plain record holding
// the fields that GPCPaymentClientSkuDetails reads, amounts as strings. Not the SDK's code.
package com.xiaomi.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;
    private final String priceAmountMicros;
    private final String priceCurrencyCode;
    private final String originalPrice;
    private final String originalPriceAmountMicros;
    private final String title;
    private final String description;

    public SkuDetails(String sku, String type, String price, String priceAmountMicros, String priceCurrencyCode,
                      String originalPrice, String originalPriceAmountMicros, String title, String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.originalPrice = originalPrice;
        this.originalPriceAmountMicros = originalPriceAmountMicros;
        this.title = title;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
