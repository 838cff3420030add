package md.elway.evo.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.net.URI
import java.util.Locale
import java.util.UUID
import org.apache.commons.io.FilenameUtils

object UriUtils {
    /**
     * Returns MIME type, or application/octet-stream if no MIME type exists.
     */
    fun getMimeType(context: Context, uri: Uri): String {
        // Content URIs ask their provider; other URIs are matched by the extension in the URI
        // string.
        val mimeType = if (uri.scheme == "content") {
            context.contentResolver.getType(uri)
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                FilenameUtils.getExtension(uri.toString())
                    .lowercase(Locale.ROOT)
            )
        }

        // Always lowercase, and application/octet-stream when neither lookup finds a type.
        return (mimeType ?: "application/octet-stream").lowercase(Locale.ROOT)
    }

    /**
     * Returns name if exists, or stringified UUID otherwise.
     */
    fun getName(context: Context, uri: Uri): String =
        if (uri.scheme == "file") {
            uri.lastPathSegment
        } else {
            // Other URIs ask their provider for a display name; without one, each call gets a new UUID.
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        } ?: UUID.randomUUID().toString()

    /**
     * Returns size in bytes or 0 if unspecified or cannot be determined.
     */
    fun getSize(uri: Uri): Long =
        if (uri.scheme == "file") {
            // File.length returns 0 when the file does not exist.
            File(URI(uri.toString())).length()
        } else {
            0
        }
}
