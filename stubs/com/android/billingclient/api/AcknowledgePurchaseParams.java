// Stand-in for Play Billing 3.x's AcknowledgePurchaseParams (only 4.0.0+ is served, which drops the 3.x API the app calls).
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {}

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** @throws IllegalArgumentException when no purchase token was set */
        public AcknowledgePurchaseParams build() {
            if (purchaseToken == null || purchaseToken.isEmpty()) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
