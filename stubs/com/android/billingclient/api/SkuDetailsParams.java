// Stand-in for Play Billing 3.x's SkuDetailsParams (only 4.0.0+ is served, which drops the 3.x API the app calls).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SkuDetailsParams {
    private final String skuType;
    private final List<String> skusList;

    private SkuDetailsParams(String skuType, List<String> skusList) {
        this.skuType = skuType;
        this.skusList = skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Package-private in this stub, so only this package reads the type and list; the library's
     * SkuDetailsParams offers getSkuType and getSkusList publicly.
     */
    String getSkuType() {
        return skuType;
    }

    List<String> getSkusList() {
        return skusList;
    }

    public static final class Builder {
        private String skuType;
        private List<String> skusList;

        private Builder() {}

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(@BillingClient.SkuType String type) {
            this.skuType = type;
            return this;
        }

        /** @throws IllegalArgumentException when the type or the SKU list is missing */
        public SkuDetailsParams build() {
            if (skuType == null) {
                throw new IllegalArgumentException("SKU type must be set");
            }
            if (skusList == null) {
                throw new IllegalArgumentException("SKU list must be set");
            }
            return new SkuDetailsParams(skuType, Collections.unmodifiableList(skusList));
        }
    }
}
