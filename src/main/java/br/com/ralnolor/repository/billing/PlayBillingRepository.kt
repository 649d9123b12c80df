/*
 * Tracks Google Play subscriptions for the three premium SKUs and exposes them as streams.
 * skuDetailsSubject holds the product details from the last successful query, and premiumRelay
 * holds the entitlement flag, which starts at false. startBillingClient builds a client that uses
 * this object as both purchase listener and connection listener; once setup succeeds, SKU details
 * and owned subscriptions are queried. Purchases from that query or from a purchase flow pass
 * through processPurchases, which keeps verified PURCHASED items, and then acknowledgePurchases.
 * That step leads to disburseEntitlement, which sets the flag and remembers the purchase that
 * purchasePlan later replaces on a plan change.
 */
package br.com.ralnolor.repository.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import br.com.ralnolor.model.billing.PremiumPlan
import br.com.ralnolor.model.billing.Subscription
import br.com.ralnolor.repository.BillingRepository
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class PlayBillingRepository(private val context: Context) : BillingRepository, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * The order matters because disburseEntitlement matches these by index. The same strings are
     * repeated in PremiumPlanMapper, so a renamed SKU must change in both places.
     */
    private val premiumSkus = listOf("premium_one_month", "premium_three_months", "premium_one_year")

    /**
     * Assigned in startBillingClient; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    private val skuDetailsSubject = BehaviorSubject.create<List<SkuDetails>>()
    private val premiumRelay = BehaviorRelay.createDefault(false)
    /**
     * The last entitled purchase; purchasePlan passes its SKU and token as the old SKU so that
     * switching plans replaces it.
     */
    private var pendingPurchase: Purchase? = null

    /**
     * An empty list resets the flag to false. Purchases that are already acknowledged are entitled
     * at once. Others are entitled only after the acknowledge callback reports OK; a failed
     * acknowledgement is only logged and leaves the flag as it was.
     */
    private fun acknowledgePurchases(purchases: List<Purchase>) {
        if (purchases.isEmpty()) {
            premiumRelay.accept(false)
        }

        for (purchase in purchases) {
            if (purchase.isAcknowledged) {
                Log.d(TAG, "Purchase already acknowledged: ${purchase.orderId}")
                disburseEntitlement(purchase)
                continue
            }
            val params = AcknowledgePurchaseParams.newBuilder().apply {
                setPurchaseToken(purchase.purchaseToken)
            }.build()
            // The acknowledgement completes asynchronously, so the flag can turn true after this
            // method has returned.
            billingClient.acknowledgePurchase(params) { billingResult ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Acknowledge response is ${billingResult.debugMessage}")
                } else {
                    disburseEntitlement(purchase)
                }
            }
        }
    }

    /**
     * Returns true when a connection attempt was started and false when the client was already
     * ready; no caller here uses the result.
     */
    private fun connectToService(): Boolean {
        Log.d(TAG, "connectToPlayBillingService")
        return if (!billingClient.isReady) {
            billingClient.startConnection(this)
            true
        } else {
            false
        }
    }

    private fun disburseEntitlement(purchase: Purchase) {
        Log.d(TAG, "Disburse entitlement: ${purchase.sku}")
        // A purchase of any other SKU is skipped, leaving pendingPurchase and the flag unchanged.
        when (purchase.sku) {
            premiumSkus[0], premiumSkus[1], premiumSkus[2] -> {
                pendingPurchase = purchase
                premiumRelay.accept(true)
            }
        }
    }

    /**
     * Returns null when no details have arrived yet or when the plan's SKU was missing from the
     * last list; in either case purchasePlan does nothing.
     */
    private fun findSkuDetails(plan: PremiumPlan): SkuDetails? {
        val newList: List<SkuDetails>? = skuDetailsSubject.value
        val sku = PremiumPlanMapper.skuFor(plan)
        return newList?.firstOrNull { it.sku == sku }
    }

    object PremiumPlanMapper {
        fun skuFor(plan: PremiumPlan) =
                when (plan) {
                    PremiumPlan.MONTHLY -> "premium_one_month"
                    PremiumPlan.QUARTERLY -> "premium_three_months"
                    PremiumPlan.YEARLY -> "premium_one_year"
                }

        /**
         * This is the inverse of skuFor. Any other SKU throws, which also fails the mapping in
         * SubscriptionMapper.
         */
        fun planFor(sku: String) =
                when (sku) {
                    "premium_one_month" -> PremiumPlan.MONTHLY
                    "premium_three_months" -> PremiumPlan.QUARTERLY
                    "premium_one_year" -> PremiumPlan.YEARLY
                    else -> throw IllegalArgumentException("Invalid SKU")
                }
    }

    private fun startBillingClient() {
        // The earlier client is ended before it is replaced, so its connection is not left open.
        if (::billingClient.isInitialized) {
            billingClient.endConnection() // If there was a previous instance
        }

        val builder = BillingClient.newBuilder(context).apply {
            // Pending purchases are allowed in the flow; processPurchases logs them without
            // granting the entitlement.
            enablePendingPurchases()
            setListener(this@PlayBillingRepository)
        }
        billingClient = builder.build()

        connectToService()
    }

    /**
     * Checks the purchase JSON against its signature using the app's public key; a purchase that
     * fails the check is dropped by processPurchases.
     */
    private fun verifySignature(purchase: Purchase): Boolean =
            SignatureVerifier.verify("BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER", purchase.originalJson, purchase.signature)

    /**
     * Returns true only for OK. A disconnected service starts a reconnect attempt, but this call
     * still returns false.
     */
    private fun isSubscriptionSupported2(): Boolean {
        var isSubscriptionSupported = false
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                isSubscriptionSupported = true
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToService()
            else -> {
                Log.w(TAG, "isSubscriptionSupported() error: ${billingResult.debugMessage}")
            }
        }
        return isSubscriptionSupported
    }

    private fun processPurchases(purchases: Set<Purchase>) {
        Log.d(TAG, "processPurchases called")

        // Example: a batch holding one PURCHASED item that verifies, one that fails verification
        // and one PENDING item yields a one-item list for acknowledgePurchases.
        val validPurchases = HashSet<Purchase>(purchases.size)

        Log.d(TAG, "processPurchases newBatch content $purchases")

        purchases.forEach { purchase ->
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (verifySignature(purchase)) {
                        validPurchases.add(purchase)
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    Log.d(TAG, "Received a pending purchase of SKU: ${purchase.sku}")
                }
            }
        }

        val nonConsumables = validPurchases.toList()

        Log.d(TAG, "processPurchases non-consumables content $nonConsumables")

        acknowledgePurchases(nonConsumables)
    }

    /**
     * The query result is read directly. When subscriptions are unsupported or nothing is owned,
     * the empty set still reaches processPurchases, which resets the premium flag to false.
     */
    private fun queryPurchasesAsync() {
        Log.d(TAG, "queryPurchasesAsync called")
        val purchasesResult = HashSet<Purchase>()
        if (isSubscriptionSupported2()) {
            val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            result.purchasesList?.let(purchasesResult::addAll)
            Log.d(TAG, "queryPurchasesAsync SUBS results: " + result.purchasesList?.size)

        }
        processPurchases(purchasesResult)
    }

    private fun querySkuDetailsAsync(
            @BillingClient.SkuType skuType: String,
            skuList: List<String>) {
        val params = SkuDetailsParams.newBuilder().apply {
            setSkusList(skuList)
            setType(skuType)
        }.build()
        Log.d(TAG, "querySkuDetailsAsync for $skuType")
        val listener: SkuDetailsResponseListener = SkuDetailsResponseListener { billingResult, newList ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // An OK response with a null or empty list is skipped, so subscribers keep the
                    // previous details rather than receiving an empty list.
                    val nonNullNewList = newList ?: emptyList()

                    if (nonNullNewList.isNotEmpty()) {
                        skuDetailsSubject.onNext(newList)
                    }
                }
                else -> Log.e(TAG, billingResult.debugMessage)
            }
        }

        billingClient.querySkuDetailsAsync(params, listener)
    }

    override fun purchasePlan(activity: Activity, plan: PremiumPlan) {
        // Copied into a local so the smart cast inside the builder holds even if the field changes
        // meanwhile.
        val pendingPurchase = pendingPurchase
        findSkuDetails(plan)?.let { skuDetails ->
            val flowParams = BillingFlowParams.newBuilder().apply {
                setSkuDetails(skuDetails)
                // A different SKU turns this flow into a switch from the owned subscription;
                // picking the same plan launches a plain purchase.
                if (pendingPurchase != null && skuDetails.sku != pendingPurchase.sku) {
                    setOldSku(pendingPurchase.sku, pendingPurchase.purchaseToken)
                }
            }.build()

            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    override fun disconnect() {
        startBillingClient()
    }

    /**
     * Within this listener, a flow's purchases reach processPurchases only on OK with a non-null
     * list. ITEM_ALREADY_OWNED re-queries owned purchases to restore the entitlement. Cancellation
     * and other codes are only logged and leave the flag untouched.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                purchases?.let { processPurchases(it.toSet()) }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d(TAG, billingResult.debugMessage)
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToService()
            else -> {
                Log.i(TAG, billingResult.debugMessage)
            }
        }
    }

    /**
     * The relay replays its latest value to new subscribers, starting with false before any query
     * finishes.
     */
    override fun observePremiumStatus(): Observable<Boolean> = premiumRelay

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.d(TAG, "onBillingSetupFinished successfully")
                // SKU details are requested only here, after a successful setup; a failed setup is
                // logged and starts no retry.
                querySkuDetailsAsync(BillingClient.SkuType.SUBS, premiumSkus)
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.d(TAG, billingResult.debugMessage)
            }
            else -> {
                Log.d(TAG, billingResult.debugMessage)
            }
        }
    }

    /**
     * Each emitted list is converted to Subscription objects. An unknown SKU makes planFor throw,
     * which ends the stream with an error.
     */
    override fun observeSubscriptions(): Observable<List<Subscription>> =
            skuDetailsSubject.map(SubscriptionMapper)

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
        // Reconnects as soon as the service is lost; connectToService skips the attempt if the
        // client already reports ready.
        connectToService()
    }

    companion object {
        private const val TAG = "GooglePlayBillingRepo"
    }
}
