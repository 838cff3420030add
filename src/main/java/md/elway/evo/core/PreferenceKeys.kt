/*
 * Shared constants: preference key strings for onboarding, ads, sharing, rating, token balance,
 * subscription status and prices, plus default values.
 */
package md.elway.evo.core

object PreferenceKeys {
    const val GPT_MODEL = "gpt-3.5-turbo"
    /**
     * An integer count, not a preference key.
     */
    const val DEFAULT_TOKENS = 1000
    const val TOKEN_PURCHASED = "token_purchased"

//    BILLING
    const val IS_SUBSCRIPTION_ACTIVE = "is_subscription_active"
    const val IS_USER_ONBOARDED = "is_user_onboarded"
    const val FAILED_TO_LOAD_ADS = "failed_to_load_ads"
    const val APP_SHARED = "app_shared"
    const val APP_RATED = "app_rated"
    const val TOKENS = "tokens"
    const val MONTHLY_PRICE = "monthly_price"
    const val YEARLY_PRICE = "yearly_price"
    /**
     * Aliases GPT_MODEL, so changing that constant also changes this default.
     */
    const val DEFAULT_MODEL = GPT_MODEL
}
