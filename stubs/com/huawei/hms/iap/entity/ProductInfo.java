// Stand-in for the Huawei IAP SDK's product type, which is not served here: a plain record holding the
// fields that GPCPaymentClientSkuDetails reads. Not the SDK's code.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    private final int priceType;
    private final String price;
    private final long microsPrice;
    private final String currency;
    private final String originalLocalPrice;
    private final long originalMicroPrice;
    private final String productName;

    public ProductInfo(String productId, int priceType, String price, long microsPrice, String currency,
                       String originalLocalPrice, long originalMicroPrice, String productName) {
        this.productId = productId;
        this.priceType = priceType;
        this.price = price;
        this.microsPrice = microsPrice;
        this.currency = currency;
        this.originalLocalPrice = originalLocalPrice;
        this.originalMicroPrice = originalMicroPrice;
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getPrice() {
        return price;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOriginalLocalPrice() {
        return originalLocalPrice;
    }

    public long getOriginalMicroPrice() {
        return originalMicroPrice;
    }

    public String getProductName() {
        return productName;
    }
}
