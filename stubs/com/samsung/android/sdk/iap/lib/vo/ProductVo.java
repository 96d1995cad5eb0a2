// Stand-in for the Samsung IAP SDK's product type, which is not served here: reads the fields that
// GPCPaymentClientSkuDetails uses from a product JSON, keyed by the getters' names, and keeps that
// JSON. Not the SDK's code.
package com.samsung.android.sdk.iap.lib.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductVo {
    private final String jsonString;
    private final JSONObject json;

    public ProductVo(String jsonString) throws JSONException {
        this.jsonString = jsonString;
        this.json = new JSONObject(jsonString);
    }

    public String getType() {
        return json.optString("type");
    }

    public String getItemId() {
        return json.optString("itemId");
    }

    public String getItemPriceString() {
        return json.optString("itemPriceString");
    }

    public double getItemPrice() {
        return json.optDouble("itemPrice");
    }

    public String getCurrencyCode() {
        return json.optString("currencyCode");
    }

    public String getItemName() {
        return json.optString("itemName");
    }

    public String getItemDesc() {
        return json.optString("itemDesc");
    }

    public String getJsonString() {
        return jsonString;
    }
}
