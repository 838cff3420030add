/*
 * Wraps a Play Billing client for one activity. On construction it connects, fetches the monthly
 * and yearly base-plan prices of one subscription, saves them to preferences and reports them.
 * launchBillingFlow connects, looks up a product and opens the purchase sheet, and the client then
 * calls onPurchasesUpdated, which consumes or acknowledges each completed purchase and hands them
 * to onPurchasePayed. Two fields are shared state: connectionStatus lets connect skip
 * reconnecting, and consumableProducts, filled by launchBillingFlow, tells onPurchasesUpdated
 * which purchases to consume.
 */
package md.elway.evo.core

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.monthlyPrice
import md.elway.evo.utils.yearlyPrice
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BillingManager(
    val activity: Activity,
    private val onPurchasePayed: (List<Purchase>) -> Unit,
    private val onLocalizePricesReceived: ((monthly: String, yearly: String) -> Unit)? = null
) : PurchasesUpdatedListener {
    /**
     * Holds the last response code seen by the connection listener; starting at -1, which is not
     * OK, makes the first connect call open a connection.
     */
    private var connectionStatus: Int = -1
    private val billingClient: BillingClient
    /**
     * Product ids flagged consumable by launchBillingFlow; ids are only appended, so repeats can
     * pile up and none are removed.
     */
    private val consumableProducts : MutableList<String> = mutableListOf()

    init {
        // Registering this object as the listener routes the result of every billing flow to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity)
            .setListener(this@BillingManager)
            .enablePendingPurchases()
            .build()

        // A failed connection is swallowed so the price query is still attempted; errors from the
        // query are printed instead.
        MainScope().launch {
            try {
                connect()
            } catch (_: Exception) {
            }

            try {
                val result = billingClient.queryProductDetails(
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(
                            listOf(
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("qai_chat_unlimited")
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("qai_chat_unlimited")
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build()
                            )
                        )
                        .build()
                )
                // Takes the first product, then the last offer whose base plan is "monthly", then
                // that offer's first pricing phase; last throws when no offer has that base plan,
                // which ends in the catch below.
                val basicPrice = result.productDetailsList?.first()?.subscriptionOfferDetails?.last { it.basePlanId == "monthly" }?.pricingPhases?.pricingPhaseList?.first()?.formattedPrice
                val yearlyPrice = result.productDetailsList?.first()?.subscriptionOfferDetails?.last { it.basePlanId == "yearly" }?.pricingPhases?.pricingPhaseList?.first()?.formattedPrice

                // Prices are saved and reported only when both were found.
                if (basicPrice != null && yearlyPrice != null) {
                    val sharedPreferences = activity.getPreferences()
                    sharedPreferences.monthlyPrice = basicPrice
                    sharedPreferences.yearlyPrice = yearlyPrice

                    onLocalizePricesReceived?.invoke(basicPrice, yearlyPrice)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the cached code at once when the last setup succeeded; otherwise suspends until the
     * listener reports either setup finished or disconnected, and resumes with that code.
     */
    private suspend fun connect(): Int {
        if (connectionStatus == BillingClient.BillingResponseCode.OK) {
            return connectionStatus
        }

        return suspendCoroutine { continuation ->
            billingClient.startConnection(object : BillingClientStateListener {
                // A disconnect arriving after setup finished would resume the continuation a
                // second time, which throws, so only the first callback resumes it.
                var resumed: Boolean = false

                override fun onBillingServiceDisconnected() {
                    // Leaving a non-OK code here makes the next connect call start a new
                    // connection.
                    connectionStatus = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                    if (!resumed) {
                        resumed = true
                        continuation.resume(connectionStatus)
                    }
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    connectionStatus = billingResult.responseCode
                    if (!resumed) {
                        resumed = true
                        continuation.resume(connectionStatus)
                    }
                }
            })
        }
    }

    suspend fun launchBillingFlow(
        productId: String,
        offerId: String?,
        isConsumable: Boolean,
        isSubscription: Boolean
    ) {
        // The returned code is not checked, so the query and launch below run whatever the
        // connection result.
        connect()

        if (isConsumable) {
            // Recorded before launching so the returned purchase can be matched in
            // onPurchasesUpdated.
            consumableProducts.add(productId)
        }

        //fetch product details
        val type = when {
            isSubscription -> BillingClient.ProductType.SUBS
            else -> BillingClient.ProductType.INAPP
        }
        val productDetailsParamsList =
            QueryProductDetailsParams.newBuilder().setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                        .setProductType(type).build()
                )
            ).build()
        // Returns without launching when no details come back for the id.
        val productDetails = billingClient.queryProductDetails(
            productDetailsParamsList
        ).productDetailsList?.firstOrNull() ?: return

        //prepare offer details
        var offerToken: String? = null
        // For subscriptions offerId is matched against base plan ids, e.g. "yearly" picks the last
        // offer whose basePlanId is "yearly"; if none matches, last throws to the caller.
        if (isSubscription && offerId != null) {
            offerToken =
                productDetails.subscriptionOfferDetails?.last { it.basePlanId == offerId }?.offerToken
        }
        val productDetailsParam = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
        // In-app products, or a null offerId, leave the offer token unset.
        offerToken?.let { productDetailsParam.setOfferToken(it) }

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    productDetailsParam.build()
                )
            )
            .build()

        //launch billing
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    /**
     * Only purchases in the PURCHASED state are handled; pending or failed ones are dropped before
     * any consume, acknowledge or callback.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val purchases = (purchases ?: emptyList())
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }

        for (purchase in purchases) {
            // A purchase counts as consumable when any of its product ids was recorded in
            // consumableProducts.
            if (purchase.products.any { p1 ->
                    consumableProducts.any { p2 -> p2 == p1 }
                }) {
                //consumable product
                val params = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.consumeAsync(params) { billingResult, outToken ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // Acknowledgement is sent only after a successful consume, and only if the
                        // purchase is not already acknowledged.
                        if (!purchase.isAcknowledged) {
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                            }
                        }
                    }
                }
            } else if (!purchase.isAcknowledged) {
                //acknowledge once
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                }
            }
        }
        // ITEM_ALREADY_OWNED also fires the callback, in that case possibly with an empty list.
        if (purchases.size > 0 || billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            onPurchasePayed(purchases)
        } else {
            return
        }
    }
}
