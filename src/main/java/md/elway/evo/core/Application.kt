/*
 * Starts Firebase when the process is created and prepares Remote Config with a local default for
 * every remote property key declared in the companion, so readers of those keys get a value even
 * when no fetched config is active. The companion also holds the token product ids and the AI
 * bridge URL, which doubles as the default for the bridge URL property. failedToLoadAds is
 * process-wide state written by the ad callbacks in the activities after each load attempt.
 */
package md.elway.evo.core

import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class Application: Hilt_Application() {

    companion object {
        const val TOKENS_5K_PRODUCT_ID = "5k_tokens"
        const val TOKENS_25K_PRODUCT_ID = "25k_tokens"

        const val AI_BRIDGE_URL = "https://ai-bridge.example"

        const val REMOTE_PROPERTY_REWARD_FOR_REVIEW = "reward_for_review"
        const val REMOTE_PROPERTY_FREE_TOKENS = "free_tokens"
        const val REMOTE_PROPERTY_SUBSCRIBE_BUTTON_TITLE = "sub_btn_title"
        const val REMOTE_PROPERTY_AI_BRIDGE_MODEL = "ai_bridge_model"
        /**
         * Model name the bridge uses unless Remote Config supplies another.
         */
        const val REMOTE_PROPERTY_AI_BRIDGE_MODEL_VALUE = "default"
        const val REMOTE_PROPERTY_AI_BRIDGE_URL = "ai_bridge_url"
        const val REMOTE_PROPERTY_TOKEN_CONSUME_FACTOR = "token_consume_factor"
        /**
         * Stored as a Double (0.3), while the image factor below is an Int (1), so each goes into
         * the defaults map with a different type.
         */
        const val REMOTE_PROPERTY_TOKEN_CONSUME_FACTOR_VALUE = 0.3
        const val REMOTE_PROPERTY_IMAGE_TOKEN_CONSUME_FACTOR = "image_token_consume_factor"
        const val REMOTE_PROPERTY_IMAGE_TOKEN_CONSUME_FACTOR_VALUE = 1
        const val REMOTE_PROPERTY_PAYWALL_ONBOARDING = "paywall_onboarding"
        const val REMOTE_PROPERTY_APP_START_ADS = "app_start_ads"
        const val REMOTE_PROPERTY_EVO_ART_BUTTON = "evo_art_button"
        const val REMOTE_PROPERTY_FREE_TOKENS_VALUE = 1000
    }

    /**
     * Becomes true on any failed ad load and false on any successful one, so it reflects only the
     * latest attempt across all activities.
     */
    var failedToLoadAds = false

    override fun onCreate() {
        super.onCreate()

        // Where the manifest's FirebaseInitProvider already did this, the default app is returned.
        FirebaseApp.initializeApp(this)
        // Runs after initializeApp because Firebase.remoteConfig resolves against the default
        // FirebaseApp.
        initiateFirebaseRemoteConfig()
    }

    private fun initiateFirebaseRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig

        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // A zero interval lets every fetch go to the server instead of reusing a cached
            // result; no fetch is started here.
            minimumFetchIntervalInSeconds = 0
        })

        // Example: until a fetched config is activated, free_tokens reads 1000 and
        // token_consume_factor reads 0.3.
        remoteConfig.setDefaultsAsync(
            mapOf(
                REMOTE_PROPERTY_AI_BRIDGE_MODEL to REMOTE_PROPERTY_AI_BRIDGE_MODEL_VALUE,
                REMOTE_PROPERTY_AI_BRIDGE_URL to AI_BRIDGE_URL,
                REMOTE_PROPERTY_TOKEN_CONSUME_FACTOR to REMOTE_PROPERTY_TOKEN_CONSUME_FACTOR_VALUE,
                REMOTE_PROPERTY_IMAGE_TOKEN_CONSUME_FACTOR to REMOTE_PROPERTY_IMAGE_TOKEN_CONSUME_FACTOR_VALUE,
                REMOTE_PROPERTY_FREE_TOKENS to REMOTE_PROPERTY_FREE_TOKENS_VALUE,
                REMOTE_PROPERTY_SUBSCRIBE_BUTTON_TITLE to "Continue",
                REMOTE_PROPERTY_REWARD_FOR_REVIEW to false,
                REMOTE_PROPERTY_APP_START_ADS to false,
                REMOTE_PROPERTY_EVO_ART_BUTTON to false,
                REMOTE_PROPERTY_PAYWALL_ONBOARDING to false,
            )
        )
    }

}
