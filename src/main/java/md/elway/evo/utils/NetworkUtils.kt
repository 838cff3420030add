/*
 * Sorts failures into network errors and the rest, and downloads files into app storage.
 * isNetworkConnectionError walks an exception's cause chain and tests each link with
 * isNetworkException, so a wrapped socket error still counts.
 */
package md.elway.evo.utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.net.URL
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NetworkUtils {

    fun isNetworkConnectionError(e: Throwable): Boolean {
        var cause: Throwable? = e
        var result = false
        // Stops at the first match. For example, an IOException caused by an UnknownHostException
        // returns true on the second pass.
        while (cause != null && !result) {
            result = isNetworkException(cause)
            cause = cause.cause
        }
        return result
    }

    fun isNotNetworkConnectionError(e: Throwable): Boolean {
        return !isNetworkConnectionError(e)
    }

    fun isNetworkException(e: Throwable): Boolean {
        // SocketTimeoutException does not extend SocketException, so it needs its own check.
        return e is UnknownHostException
                || e is SocketException
                || e is SocketTimeoutException
                || e is SSLHandshakeException
    }

    /**
     * Downloads url into the app's storage, off the main thread. Returns the file's file:// URI, or null
     * when the download fails.
     */
    suspend fun downloadFile(context: Context, url: String): String? = withContext(Dispatchers.IO) {
        try {
            // The file is named after the URL's last path segment, so two URLs that end the same
            // write to one file. A URL with no segment makes !! throw, and the catch turns that
            // into null.
            val file = File(File(context.filesDir, "images").apply { mkdirs() }, Uri.parse(url).lastPathSegment!!)
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            Uri.fromFile(file).toString()
        } catch (e: Exception) {
            Log.error(e)
            null
        }
    }

}
