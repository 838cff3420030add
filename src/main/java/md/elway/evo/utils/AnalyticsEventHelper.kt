/*
 * Logs a named Firebase Analytics event, copying optional string parameters into a Bundle and
 * discarding any Exception so tracking failures don't reach the caller.
 */
package md.elway.evo.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsEventHelper {
    fun trackEvent(context: Context, event: String, params: Map<String, String>? = null) {
        try {
            FirebaseAnalytics.getInstance(context).run {
                logEvent(event, Bundle().apply {
                    // Null params yield an empty Bundle.
                    params?.entries?.forEach {
                        putString(it.key, it.value)
                    }
                })
            }
        } catch (error: Exception) {
            // Analytics failures are ignored
        }
    }
}
