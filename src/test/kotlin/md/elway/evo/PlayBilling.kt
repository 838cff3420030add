package md.elway.evo

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Play's billing service is not here, so nothing is ever bought: for the tests alone, this records the purchase
 * listener that the app hands BillingClient, and pay() hands it a real Purchase as the service would.
 * Tests that use it run with it as a shadow, BillingClient.Builder among the instrumented classes (@Config).
 */
@Implements(BillingClient.Builder::class)
class PlayBilling {
    @RealObject
    private lateinit var builder: BillingClient.Builder

    @Implementation
    fun setListener(listener: PurchasesUpdatedListener): BillingClient.Builder {
        listeners += listener
        return reflector(BuilderReflector::class.java, builder).setListener(listener)
    }

    @ForType(BillingClient.Builder::class)
    interface BuilderReflector {
        @Direct
        fun setListener(listener: PurchasesUpdatedListener): BillingClient.Builder
    }

    companion object {
        val listeners = mutableListOf<PurchasesUpdatedListener>()

        /** A completed payment for productId, reported to the listener of the latest BillingClient. */
        fun pay(productId: String) {
            val json = """{"orderId":"GPA.0000-0000","packageName":"md.elway.evo","productId":"$productId",""" +
                """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token-$productId","acknowledged":false}"""
            listeners.last().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                listOf(Purchase(json, "signature"))
            )
        }
    }
}
