package md.elway.evoasist.utils

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

object NetworkUtils {

    /**
     * Walks the cause chain and stops at the first network exception, so an exception wrapping a
     * SocketTimeoutException counts as a network error.
     */
    fun isNetworkConnectionError(e: Throwable): Boolean {
        var cause: Throwable? = e
        var result = false
        while (cause != null && !result) {
            result = isNetworkException(cause)
            cause = cause.cause
        }
        return result
    }

    fun isNotNetworkConnectionError(e: Throwable): Boolean {
        return !isNetworkConnectionError(e)
    }

    private fun isNetworkException(e: Throwable): Boolean {
        return e is UnknownHostException
                || e is SocketException
                || e is SocketTimeoutException
                || e is SSLHandshakeException
    }

}
