/*
 * Holds Android extension helpers for activities, contexts, package lookups and views: user
 * messages, error reporting, dialogs, fragment display and removal, install age, notification
 * permission and fade visibility. The string-resource message and error helpers all end in the
 * String showMessage, which uses a Snackbar and falls back to a Toast. The fragment helpers use a
 * class simple name as the fragment tag, so showDialog, showFragment and removeFragment(KClass)
 * can find each other's fragments by class.
 */
package md.elway.evo.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import md.elway.evo.R
import md.elway.evo.utils.Log
import md.elway.evo.utils.NetworkUtils

/**
 * The Snackbar is attached to the first child of the activity's content root. The action button is
 * added only when both actionTitle and action are non-null.
 */
fun FragmentActivity.showMessage(message: String, actionTitle: String? = null, action: (() -> Unit)? = {}, indefiniteDuration: Boolean = false) {
    try {
        val view = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val duration = if (indefiniteDuration) BaseTransientBottomBar.LENGTH_INDEFINITE else BaseTransientBottomBar.LENGTH_LONG
        val snackbar = Snackbar.make(view, message, duration)
        if (action != null && actionTitle != null) {
            snackbar.setAction(actionTitle) { action() }
        }
        snackbar.show()
    } catch (e: Exception) {
        Log.error(e)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}

fun FragmentActivity.showMessage(messageResource: Int, actionTitle: String? = null, action: (() -> Unit)? = null) = showMessage(getString(messageResource), actionTitle, action)

fun FragmentActivity.showMessage(messageResource: Int, actionTitleResource: Int, action: (() -> Unit)? = null) =
    showMessage(getString(messageResource), getString(actionTitleResource), action)

val FragmentActivity.app: Application get() = application as Application

/**
 * The shown text is chosen in this order: customMessage, then the network error string if the
 * throwable is a connection error, then the throwable's message, then the unknown-error string. A
 * null e logs nothing and shows customMessage or the unknown-error text.
 */
fun FragmentActivity.handleError(e: Throwable?, customMessage: String? = null) {
    var message = e?.message ?: getString(R.string.alert_unknown_error)
    e?.let { throwable ->
        if (NetworkUtils.isNetworkConnectionError(throwable)) {
            message = getString(R.string.alert_network_error)
        }
        Log.error(throwable)
    }
    showMessage(customMessage ?: message)
}

fun FragmentActivity.showDialog(@StringRes title: Int,
                                @StringRes message: Int,
                                @StringRes positiveTitle: Int = R.string.yes,
                                positiveAction: (() -> Unit)? = null,
                                @StringRes negativeTitle: Int = R.string.cancel,
                                negativeAction: (() -> Unit)? = null)
{
    val builder = MaterialAlertDialogBuilder(this)
    builder.setTitle(title)
    builder.setMessage(message)
    // A null action still adds the button; the dialog just closes without a callback.
    builder.setPositiveButton(positiveTitle, positiveAction?.let {
        { _, _ -> it() }
    })
    builder.setNegativeButton(negativeTitle, negativeAction?.let {
        { _, _ -> it() }
    })
    builder.show()
}

/**
 * The tag is the fragment's class simple name, so a second instance of the same class is not shown
 * while one is already attached.
 */
fun FragmentActivity.showDialog(fragment: AppCompatDialogFragment) {
    if (supportFragmentManager.findFragmentByTag(fragment::class.simpleName) == null) {
        fragment.show(supportFragmentManager, fragment::class.simpleName)
    }
}

fun FragmentActivity.removeFragment(clazz: KClass<*>) {
    removeFragment(clazz.java.simpleName)
}

fun FragmentActivity.removeFragment(tag: String) {
    val fragmentManager = supportFragmentManager
    fragmentManager.findFragmentByTag(tag)?.let {
        fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
    }
}

/**
 * The fragment is added over android.R.id.content rather than replacing what is there, and nothing
 * happens if a fragment with this tag already exists. With toBackStack, the back-stack entry is
 * named after the tag, so Back removes it.
 */
fun FragmentActivity.showFragment(fragment: Fragment, toBackStack: Boolean = true, animate: Boolean = true, tag: String = fragment.javaClass.simpleName) {
    if (supportFragmentManager.findFragmentByTag(tag) == null) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (animate) {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out)
        }
        fragmentTransaction.add(android.R.id.content, fragment, tag)
        if (toBackStack) {
            fragmentTransaction.addToBackStack(tag)
        }
        fragmentTransaction.commit()
    }
}

@Suppress("DEPRECATION")
@Throws(PackageManager.NameNotFoundException::class)
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    else
        getPackageInfo(packageName, flags)

/**
 * toDays truncates, so an install 36 hours ago gives 1 and one 20 hours ago gives 0. If the lookup
 * throws, 1 is returned.
 */
val Context.daysSinceInstall: Long get() {
    return try {
        TimeUnit.MILLISECONDS.toDays(
            Calendar.getInstance().timeInMillis -
                    packageManager.getPackageInfoCompat(
                        packageName,
                        0
                    ).firstInstallTime
        )
    } catch (_: Exception) {
        1
    }
}

val Context.isNotificationsAllowed: Boolean
    get() {
        // Before Android 13 there is no runtime notification permission, so this reports true
        // without checking.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            true
        } else {
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        }
    }

/**
 * Fading in sets VISIBLE first and animates alpha from its current value to 1 over 300 ms,
 * clearing any listener. Fading out takes 100 ms and sets GONE only when the animation ends.
 */
fun View.animatedVisibility(isVisible: Boolean) {
    if (isVisible) {
        visibility = View.VISIBLE
        animate().alpha(1.0f).setDuration(300).setListener(null)
    } else {
        animate().alpha(0.0f).setDuration(100).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
            }
        })
    }
}
