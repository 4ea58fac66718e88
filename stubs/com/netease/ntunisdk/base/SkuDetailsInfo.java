/* Replacement for the channel-SDK base's SkuDetailsInfo (the base is not served): one product's details. */
package com.netease.ntunisdk.base;

import org.json.JSONObject;

public class SkuDetailsInfo {
    private final JSONObject json = new JSONObject();

    public SkuDetailsInfo(String productId, String type, String price, String priceAmountMicros,
                          String currency, String title, String description) {
        try {
            json.put("productId", productId).put("type", type).put("price", price)
                    .put("priceAmountMicros", priceAmountMicros).put("currency", currency)
                    .put("title", title).put("description", description);
        } catch (Exception e) {
        }
    }

    JSONObject toJson() {
        return json;
    }
}
