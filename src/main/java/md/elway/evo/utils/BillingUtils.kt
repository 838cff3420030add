/*
 * Wraps Google Play Billing calls on a BillingClient passed in by the caller: consuming a purchase
 * token, listing in-app purchases, and opening the purchase screen for one product. The two
 * suspend calls share one retry loop, in which a non-OK billing response becomes a
 * GoogleBillingException and only that exception leads to another attempt. The object holds no
 * state between calls.
 */
package md.elway.evo.utils

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.delay
import md.elway.evo.core.GoogleBillingException

internal object BillingUtils {
    // Billing errors are retried up to 3 times, waiting 2 s longer before each retry.
    suspend fun consumePurchase(billingClient: BillingClient, purchaseToken: String) {
        // Attempts 0 to 3 make four tries in all, with waits of 2 s, 4 s and 6 s before the
        // second, third and fourth, so 12 s of waiting at most.
        for (attempt in 0..3) {
            try {
                // A cancelled coroutine throws here during the wait; that exception is not a
                // GoogleBillingException, so it goes straight out.
                if (attempt > 0) delay(timeMillis = 2000L * attempt)
                billingClient.consumePurchase(
                    ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build()
                ).also {
                    val result = it.billingResult
                    if (result.responseCode != BillingResponseCode.OK) {
                        // The response code is kept on the exception so the caller can inspect it
                        // once the retries run out.
                        throw GoogleBillingException(
                            "Product query error: ${result.responseCode} - ${result.debugMessage}",
                            result.responseCode
                        )
                    }
                }
                return
            } catch (e: Exception) {
                // On the fourth try the billing exception is rethrown instead of retried, and any
                // other exception is never retried.
                if (e is GoogleBillingException && attempt < 3) continue
                throw e
            }
        }
        throw Exception()
    }

    // Billing errors are retried up to 3 times, waiting 2 s longer before each retry.
    suspend fun getPurchases(billingClient: BillingClient): List<Purchase> {
        for (attempt in 0..3) {
            try {
                if (attempt > 0) delay(timeMillis = 2000L * attempt)
                // Only INAPP purchases are listed; subscriptions are not queried.
                return billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(ProductType.INAPP)
                        .build()
                ).also {
                    val result = it.billingResult
                    if (result.responseCode != BillingResponseCode.OK) {
                        throw GoogleBillingException(
                            "Product query error: ${result.responseCode} - ${result.debugMessage}",
                            result.responseCode
                        )
                    }
                }.purchasesList
            } catch (e: Exception) {
                if (e is GoogleBillingException && attempt < 3) continue
                throw e
            }
        }
        throw Exception()
    }

    /**
     * Builds parameters for one product and hands them to the client; the purchase outcome arrives
     * through the client's purchases-updated listener, not from this method.
     */
    fun launchBillingFlow(billingClient: BillingClient, productDetails: ProductDetails, activity: Activity) {
        BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                )
            )
            .build()
            .also { billingClient.launchBillingFlow(activity, it) }
    }
}
