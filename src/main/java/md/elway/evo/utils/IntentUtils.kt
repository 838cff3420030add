package md.elway.evo.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import md.elway.evo.BuildConfig

object IntentUtils {
    const val EVO_ART_PACKAGE = "md.elway.evo.art"

    /**
     * Opens the Art app, or its store page when it is not installed.
     */
    fun openAvoArtApp(activity: Activity) {
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(EVO_ART_PACKAGE)
        if (launchIntent != null) {
            activity.startActivity(launchIntent)
        } else {
            openStorePage(activity, EVO_ART_PACKAGE)
        }
    }

    fun openEvoChatAppInStore(activity: Activity) {
        openStorePage(activity, BuildConfig.APPLICATION_ID)
    }

    /**
     * The store app's page when a store is installed, else the store's web page.
     */
    private fun openStorePage(activity: Activity, packageName: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (_: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }
}
