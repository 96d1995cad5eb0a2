/*
 * Plain holder with a setter and a getter per field and no checks. The two lists are stored and
 * returned as the same objects, so changing a list passed in changes this offer, and a null list
 * stays null.
 */
package com.garbelix.wrapper.sdk.payment.bean;

import java.util.List;

/**
 * One subscription offer of a product: its token, its tags and its pricing phases in order.
 */
public class GPCPaymentClientOffer {
    private String offerToken;
    private List<String> offerTags;
    private List<GPCPaymentClientPricingPhase> pricingPhases;

    public String getOfferToken() {
        return offerToken;
    }

    public void setOfferToken(String offerToken) {
        this.offerToken = offerToken;
    }

    public List<String> getOfferTags() {
        return offerTags;
    }

    public void setOfferTags(List<String> offerTags) {
        this.offerTags = offerTags;
    }

    public List<GPCPaymentClientPricingPhase> getPricingPhases() {
        return pricingPhases;
    }

    public void setPricingPhases(List<GPCPaymentClientPricingPhase> pricingPhases) {
        this.pricingPhases = pricingPhases;
    }
}
