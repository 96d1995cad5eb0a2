/*
 * Turns product listings from four billing libraries into one price record that other payment code
 * reads through getters. Each constructor maps one source type (ProductInfo, ProductDetails,
 * ProductVo, SkuDetails) and fills sku, type, display and micro prices, currency and text fields
 * as far as that source provides them, leaving the rest null or 0. Only the ProductDetails path
 * builds subscription offers: it picks the base price from the first single-phase offer, copies
 * all offers, and then logs the whole product. The no-argument constructor and setters let other
 * code build or adjust a record by hand.
 */
package com.garbelix.wrapper.sdk.payment.bean;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.garbelix.wrapper.util.LogUtils;
import com.huawei.hms.iap.entity.ProductInfo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.xiaomi.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GPCPaymentClientSkuDetails {
    private final static String TAG = "ClientSkuDetails";

    /**
     * Passed in by the caller in three constructors; the ProductVo constructor copies the
     * product's own type into it, so there it equals type.
     */
    private String itemType;
    private String sku;
    /**
     * For ProductInfo it is "inapp" or "subs"; the other constructors copy the source's type
     * string, and the ProductDetails path and logProductDetails branch on whether it equals
     * "inapp".
     */
    private String type;
    private String price;
    /**
     * Price in millionths of the currency unit, e.g. 0.99 is 990000; it stays 0 when the source
     * gives none or parsing fails.
     */
    private long priceAmountMicros;
    /**
     * The ProductDetails and ProductVo paths copy the current price string here, as they read no
     * separate list price.
     */
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String priceCurrencyCode;
    private String title;
    private String description;
    /**
     * ProductVo copies the store's JSON string, ProductDetails stores a constant message, and
     * ProductInfo and SkuDetails leave it null; toString prints it.
     */
    private String json;
    /**
     * Filled only by the ProductDetails constructor for types other than "inapp"; it is null in
     * every other case.
     */
    private List<GPCPaymentClientOffer> offers;

    /**
     * Price types 0 and 1 (consumable and non-consumable) map to "inapp" and every other value maps
     * to "subs". description, json and offers stay null.
     */
    public GPCPaymentClientSkuDetails(String itemType, ProductInfo data) {
        this.itemType = itemType;
        this.sku =  data.getProductId();
        this.type = data.getPriceType() == 0 || data.getPriceType() == 1 ? "inapp" : "subs";
        this.price = data.getPrice();
        this.priceAmountMicros = data.getMicrosPrice();
        this.priceCurrencyCode = data.getCurrency();
        this.originalPrice = data.getOriginalLocalPrice();
        this.originalPriceAmountMicros = data.getOriginalMicroPrice();
        this.title = data.getProductName();
    }

    public GPCPaymentClientSkuDetails(String itemType, ProductDetails productDetails) throws JSONException {
        this.itemType = itemType;
        this.sku = productDetails.getProductId();
        this.type = productDetails.getProductType();
        this.title = productDetails.getTitle();
        this.description = productDetails.getDescription();
        this.json = "v5 has not it";

        // One-time products take their price from the one-time offer, and any other type is
        // handled as a subscription.
        if (TextUtils.equals(type, "inapp")) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
            // With no one-time offer, price stays null and the micros stay 0, and the original
            // fields below copy those same empty values.
            if (oneTimePurchaseOfferDetails != null) {
                this.price = oneTimePurchaseOfferDetails.getFormattedPrice();
                this.priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                this.priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
            }
            this.originalPrice = this.price;
            this.originalPriceAmountMicros = this.priceAmountMicros;
        } else {
            // E.g. offers [trial then monthly, monthly] give the monthly phase of the second
            // offer, because the first has two phases.
            ProductDetails.PricingPhase pricingPhase = GetNormalPricingPhase(productDetails);
            // If no offer has exactly one phase, every price field stays null or 0, while offers
            // is still filled below.
            if (pricingPhase != null) {
                this.price = pricingPhase.getFormattedPrice();
                this.priceAmountMicros = pricingPhase.getPriceAmountMicros();
                this.priceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                this.originalPrice = this.price;
                this.originalPriceAmountMicros = this.priceAmountMicros;
            }
            this.offers = GetSkuOffers(productDetails);
        }

        // Runs last because it branches on the type field set above.
        logProductDetails(productDetails);
    }

    /**
     * No item type is passed in, so itemType takes the product's type; originalPriceAmountMicros
     * is not set here and stays 0.
     */
    public GPCPaymentClientSkuDetails(ProductVo productVo){
        this.itemType = productVo.getType();
        this.sku =  productVo.getItemId();
        this.type = productVo.getType();
        this.price = productVo.getItemPriceString();
        // Rounded to the nearest micro, as the double product can fall just below it.
        this.priceAmountMicros = Math.round(productVo.getItemPrice() * 1000000);
        this.priceCurrencyCode = productVo.getCurrencyCode();
        this.originalPrice = this.price;
        this.title = productVo.getItemName();
        this.description = productVo.getItemDesc();
        this.json = productVo.getJsonString();
    }

    /**
     * The micro amounts arrive as strings. Each parse has its own try, so a bad value leaves only
     * that field at 0 and logs the error while the other fields still fill in.
     */
    public GPCPaymentClientSkuDetails(String itemType, SkuDetails skuDetails) throws JSONException {
        this.itemType = itemType;
        this.sku = skuDetails.getSku();
        this.type = skuDetails.getType();
        this.price = skuDetails.getPrice();
        try {
            // E.g. "990000" parses to 990000, while null or "0.99" throws NumberFormatException,
            // which is caught below.
            this.priceAmountMicros = Long.parseLong(skuDetails.getPriceAmountMicros());
        } catch (Exception e) {
            LogUtils.e(TAG, "xiao mi SkuDetails priceAmountMicros", e);
        }
        this.priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        this.originalPrice = skuDetails.getOriginalPrice();
        try {
            this.originalPriceAmountMicros = Long.parseLong(skuDetails.getOriginalPriceAmountMicros());
        } catch (Exception e) {
            LogUtils.e(TAG, "xiao mi SkuDetails originalPriceAmountMicros", e);
        }
        this.title = skuDetails.getTitle();
        this.description = skuDetails.getDescription();
    }

    /**
     * Copies each subscription offer, in store order, into a GPCPaymentClientOffer with its token,
     * tags and pricing phases. It returns an empty list rather than null when the product has no
     * offers.
     */
    private List<GPCPaymentClientOffer> GetSkuOffers(ProductDetails productDetails) {
        List<GPCPaymentClientOffer> googleSkuOffers = new ArrayList<>();

        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetailsList != null && subscriptionOfferDetailsList.size() > 0) {
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                GPCPaymentClientOffer googleSkuOffer = new GPCPaymentClientOffer();
                googleSkuOffer.setOfferToken(subscriptionOfferDetails.getOfferToken());
                googleSkuOffer.setOfferTags(subscriptionOfferDetails.getOfferTags());

                List<GPCPaymentClientPricingPhase> googlePricingPhases = new ArrayList<>();
                googleSkuOffer.setPricingPhases(googlePricingPhases);

                ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                // An offer with no phase list still gets added, carrying the empty list created
                // above.
                if (pricingPhases != null && pricingPhases.getPricingPhaseList() != null &&
                        pricingPhases.getPricingPhaseList().size() > 0) {
                    for (ProductDetails.PricingPhase pricingPhase : pricingPhases.getPricingPhaseList()) {
                        googlePricingPhases.add(new GPCPaymentClientPricingPhase(pricingPhase.getFormattedPrice(),
                                pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode(),
                                pricingPhase.getBillingPeriod(), pricingPhase.getBillingCycleCount(), pricingPhase.getRecurrenceMode()));
                    }
                }
                googleSkuOffers.add(googleSkuOffer);
            }

        }
        return googleSkuOffers;
    }

    /**
     * Returns the pricing phase of the first offer that has exactly one phase, or null if none.
     */
    private ProductDetails.PricingPhase GetNormalPricingPhase(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetailsList != null && subscriptionOfferDetailsList.size() > 0) {
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                // An offer with several phases, such as a trial followed by the regular price, is
                // skipped.
                if (pricingPhases != null && pricingPhases.getPricingPhaseList() != null &&
                        pricingPhases.getPricingPhaseList().size() == 1)
                    return pricingPhases.getPricingPhaseList().get(0);
            }
        }
        return null;
    }

    /**
     * Writes a debug dump of the product. It picks the one-time or subscription branch from the
     * type field set by the constructor, not from the product itself.
     */
    private void logProductDetails(ProductDetails productDetails) {
        LogUtils.d(TAG, "===========================================================");
        LogUtils.d(TAG, "ProductDetails-ProductId:" + productDetails.getProductId());
        LogUtils.d(TAG, "ProductDetails-Name:" + productDetails.getName());
        LogUtils.d(TAG, "ProductDetails-Title:" + productDetails.getTitle());
        LogUtils.d(TAG, "ProductDetails-Description:" + productDetails.getDescription());
        LogUtils.d(TAG, "ProductDetails-ProductType:" + productDetails.getProductType());

        if (TextUtils.equals(type, "inapp")) {
            LogUtils.d(TAG, "------------ INAPP");
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
            if (oneTimePurchaseOfferDetails != null) {
                LogUtils.d(TAG, "ProductDetails-OneTimePurchaseOfferDetails-FormattedPrice:" + oneTimePurchaseOfferDetails.getFormattedPrice());
                LogUtils.d(TAG, "ProductDetails-OneTimePurchaseOfferDetails-PriceAmountMicros:" + oneTimePurchaseOfferDetails.getPriceAmountMicros());
                LogUtils.d(TAG, "ProductDetails-OneTimePurchaseOfferDetails-PriceCurrencyCode:" + oneTimePurchaseOfferDetails.getPriceCurrencyCode());
            }
        } else {
            LogUtils.d(TAG, "------------ SUBS");
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                LogUtils.d(TAG, "--------");
                LogUtils.d(TAG, "ProductDetails-SubscriptionOfferDetails-OfferToken:" + subscriptionOfferDetails.getOfferToken());
                LogUtils.d(TAG, "ProductDetails-SubscriptionOfferDetails-OfferTags:" + listToString(subscriptionOfferDetails.getOfferTags()));

                List<ProductDetails.PricingPhase> pricingPhases = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList();
                for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                    LogUtils.d(TAG, "------");
                    LogUtils.d(TAG, "ProductDetails-SubscriptionOfferDetails-FormattedPrice:" + pricingPhase.getFormattedPrice());
                    LogUtils.d(TAG, "ProductDetails-SubscriptionOfferDetails-PriceAmountMicros:" + pricingPhase.getPriceAmountMicros());
                    LogUtils.d(TAG, "ProductDetails-SubscriptionOfferDetails-PriceCurrencyCode:" + pricingPhase.getPriceCurrencyCode());
                    LogUtils.d(TAG, "ProductDetails-SubscriptionOfferDetails-BillingPeriod:" + pricingPhase.getBillingPeriod());
                    LogUtils.d(TAG, "ProductDetails-SubscriptionOfferDetails-BillingCycleCount:" + pricingPhase.getBillingCycleCount());
                    LogUtils.d(TAG, "ProductDetails-SubscriptionOfferDetails-RecurrenceMode:" + pricingPhase.getRecurrenceMode());
                }
            }
        }
        LogUtils.d(TAG, "===========================================================");
    }


    /**
     * Joins the tags with no separator, e.g. [a, b] gives "ab".
     */
    private String listToString(List<String> list) {
        String str = "";
        for (String s : list) {
            str += s;
        }
        return str;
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

    public String getItemType() {
        return itemType;
    }

    public String getJson() {
        return json;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public List<GPCPaymentClientOffer> getOffers() {
        return offers;
    }

    /**
     * offers has no setter, so only the ProductDetails constructor fills it.
     */
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Leaves every field null or 0 for callers that fill the record through the setters.
     */
    public GPCPaymentClientSkuDetails() {
    }

    @Override
    public String toString() {
        // Fields other than json are not shown, so records built from ProductInfo or SkuDetails
        // print "SkuDetails:null".
        return "SkuDetails:" + json;
    }
}
