// Stand-in for Play Billing 3.x's BillingFlowParams (only 4.0.0+ is served, which lacks Builder.setOldSku).
package com.android.billingclient.api;

public final class BillingFlowParams {
    private final SkuDetails skuDetails;
    private final String oldSku;
    @SuppressWarnings("unused") // kept as the flow's input; this stand-in starts no flow
    private final String oldSkuPurchaseToken;

    private BillingFlowParams(SkuDetails skuDetails, String oldSku, String oldSkuPurchaseToken) {
        this.skuDetails = skuDetails;
        this.oldSku = oldSku;
        this.oldSkuPurchaseToken = oldSkuPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** What the flow would buy, and what it would replace, for messages. */
    String describe() {
        String what = "SKU " + skuDetails.getSku();
        return oldSku == null ? what : what + " (replacing " + oldSku + ")";
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String oldSku;
        private String oldSkuPurchaseToken;

        private Builder() {}

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** The subscription this purchase replaces. */
        public Builder setOldSku(String oldSku, String purchaseToken) {
            this.oldSku = oldSku;
            this.oldSkuPurchaseToken = purchaseToken;
            return this;
        }

        /** @throws IllegalArgumentException when no SKU details were set */
        public BillingFlowParams build() {
            if (skuDetails == null) {
                throw new IllegalArgumentException("SkuDetails must be set");
            }
            return new BillingFlowParams(skuDetails, oldSku, oldSkuPurchaseToken);
        }
    }
}
