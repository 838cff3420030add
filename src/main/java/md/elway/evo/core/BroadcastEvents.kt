/*
 * Action strings naming broadcasts for rewards, token purchases and loaded remote config.
 */
package md.elway.evo.core

object BroadcastEvents {
    const val REWARD_EARNED = "com.pinbox.android.REWARD_EARNED"
    const val TOKENS_PURCHASED = "com.pinbox.android.TOKENS_PURCHASED"
    const val REMOTE_CONFIG_LOADED = "com.pinbox.android.REMOTE_CONFIG_LOADED"
}
