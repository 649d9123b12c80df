// Stand-in for Play Billing 3.x's BillingClient (only 4.0.0+ is served, which lacks the 3.x API the app calls): a billing service that answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No store is reachable here, so nothing can be bought: the connection succeeds, the owned purchases
 * are those in {@link #ownedPurchases} (empty in the app), product details carry the requested ids
 * with no price, and every purchase flow is refused with BILLING_UNAVAILABLE. Answers arrive on the
 * main thread, later, as the service's would.
 */
public final class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String SUBS = "subs";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /**
     * The purchases the account owns, per SKU type through each purchase's JSON "type" (subscriptions
     * when absent). Package-private: only code in this package (tests alone) can add to it; the app
     * owns nothing.
     */
    static final List<Purchase> ownedPurchases = new CopyOnWriteArrayList<>();

    /** Purchase tokens acknowledged through {@link #acknowledgePurchase}. */
    static final Set<String> acknowledgedTokens = ConcurrentHashMap.newKeySet();

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 1;
    private static final int CLOSED = 2;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (state == CLOSED) {
            post(() -> listener.onBillingSetupFinished(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "This client was closed; build a new one")));
            return;
        }
        post(() -> {
            state = CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /** Closes this client: pending answers are dropped and later calls answer SERVICE_DISCONNECTED. */
    public void endConnection() {
        state = CLOSED;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public BillingResult isFeatureSupported(@FeatureType String feature) {
        if (!isReady()) {
            return notConnected();
        }
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    public Purchase.PurchasesResult queryPurchases(@SkuType String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(null);
        }
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (skuType.equals(typeOf(purchase))) {
                owned.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(owned);
    }

    /** Answers one SkuDetails per requested id, of the requested type and with no price known. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onSkuDetailsResponse(notConnected(), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>(params.getSkusList().size());
        try {
            for (String sku : params.getSkusList()) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onAcknowledgePurchaseResponse(notConnected()));
            return;
        }
        String token = params.getPurchaseToken();
        boolean owned = false;
        for (Purchase purchase : ownedPurchases) {
            owned |= token.equals(purchase.getPurchaseToken());
        }
        BillingResult answer;
        if (owned) {
            acknowledgedTokens.add(token);
            answer = result(BillingResponseCode.OK, "");
        } else {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token");
        }
        post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    /**
     * Never buys: the result is BILLING_UNAVAILABLE (SERVICE_DISCONNECTED when not connected), also
     * given to the PurchasesUpdatedListener with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult answer = isReady()
                ? result(BillingResponseCode.BILLING_UNAVAILABLE,
                        "Billing is unavailable on this device: " + params.describe() + " was not bought")
                : notConnected();
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(answer, null));
        return answer;
    }

    private static String typeOf(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson()).optString("type", SkuType.SUBS);
        } catch (JSONException e) {
            return SkuType.SUBS;
        }
    }

    private void post(Runnable answer) {
        mainHandler.post(answer);
    }

    private static BillingResult notConnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected to the billing service");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private final Context context;
        private boolean pendingPurchasesEnabled;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** @throws IllegalArgumentException without a context, a listener, or pending purchases enabled */
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled");
            }
            return new BillingClient(listener);
        }
    }
}
