/*
 * Small helpers: saving an image from a URL through the resolver's addFile with a toast for either
 * outcome, reaching the app's Application subclass, and checking whether notifications may be
 * posted.
 */
package md.elway.evo.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import md.elway.evo.utils.addFile

fun Context.downloadImage(url : String) {
    try {
        // Any exception here shows the failure toast and is not rethrown.
        contentResolver.addFile(this, Uri.parse(url))
        Toast.makeText(this, "Image download finished.", Toast.LENGTH_SHORT).show()
    } catch (e : Exception) {
        Toast.makeText(this, "Image download failed.", Toast.LENGTH_SHORT).show()
    }
}

val Activity.app : Application
        get() = application as Application

fun Context.isNotificationsAllowed(): Boolean {
    // Below API 33 there is no runtime notification permission, so this counts as allowed.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    } else {
        true
    }
}
