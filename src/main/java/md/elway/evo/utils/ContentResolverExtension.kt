package md.elway.evo.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

/**
 * Add document to Files as "Downloads/QAI" folder
 */
fun ContentResolver.addFile(
    context: Context,
    sourceUri: Uri,
    mimeType: String? = null,
    name: String? = null
) {
    // Without a given name, content URIs take their provider's display name, else a random UUID.
    val filename = name ?: UriUtils.getName(context, sourceUri)
    val mime = mimeType ?: UriUtils.getMimeType(context, sourceUri)
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
        put(MediaStore.MediaColumns.MIME_TYPE, mime)
        @Suppress("DEPRECATION")
        put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            Environment.DIRECTORY_DOWNLOADS + "/QAI"
        )
    }
    // Throws if the insert returns null. The entry is created first, and if either stream fails to
    // open nothing is copied.
    val uri = insert(MediaStore.Files.getContentUri("external"), values)!!
    openOutputStream(uri)?.use { os ->
        openInputStream(sourceUri)?.use {
            it.copyTo(os)
        }
    }
}
