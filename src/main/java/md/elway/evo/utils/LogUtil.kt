package md.elway.evo.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

object LogUtil {
    fun logError(e: Throwable) {
        // Network connection errors are not reported to Crashlytics
        if (!NetworkUtils.isNotNetworkConnectionError(e)) {
            // When isNotNetworkConnectionError returns false, the error came from the network
            // connection, so nothing is recorded.
            return
        }
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    fun logInfo(msg: String) {
        // Info messages are not recorded
    }
}
