// Stand-in for Play Billing 3.x's SkuDetails (only 4.0.0+ is served, which drops the 3.x API the app calls): read from its JSON as the store sends it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    /** @throws JSONException when the text is no JSON object, or it names no product id */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
        if (json.optString("productId").isEmpty()) {
            throw new JSONException("SKU details without productId: " + jsonSkuDetails);
        }
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** The formatted price; empty when the store gave none. */
    public String getPrice() {
        return json.optString("price");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SkuDetails && originalJson.equals(((SkuDetails) o).originalJson);
    }

    @Override
    public int hashCode() {
        return originalJson.hashCode();
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
