package md.elway.evo.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports errors other than network errors to Crashlytics.
 */
object Log {
    fun error(err: Throwable?) {
        (err?.takeIf { !NetworkUtils.isNetworkException(it) })?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }
}
