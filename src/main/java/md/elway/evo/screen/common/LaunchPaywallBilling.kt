/*
 * Starts the purchase flow for one chat product, choosing the monthly or yearly plan from the
 * toggle; with no manager, nothing happens.
 */
package md.elway.evo.screen.common

import androidx.compose.runtime.MutableState
import md.elway.evo.core.BillingManager

suspend fun launchPaywallBilling(
    billingManager: BillingManager?,
    monthlySelected: MutableState<Boolean>
) {
    billingManager?.launchBillingFlow(
        "qai_chat_unlimited",
        if (monthlySelected.value) "monthly" else "yearly",
        false,
        true
    )
}
