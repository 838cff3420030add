package md.elway.evo.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import md.elway.evo.R
import md.elway.evo.utils.Log
import md.elway.evo.utils.NetworkUtils
import md.elway.evo.utils.addFile

/**
 * Showing sets VISIBLE before the 300 ms fade-in so the fade can be seen. Hiding sets GONE only
 * after the 100 ms fade-out ends. Clearing the listener on show keeps a hide's end callback from
 * being reused.
 */
fun View.animatedVisibility(isVisible : Boolean) {
    if(isVisible) {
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

fun Context.downloadImage(url : String) {
    try {
        contentResolver.addFile(this, Uri.parse(url))
        Toast.makeText(this, "Image download finished.", Toast.LENGTH_SHORT).show()
    } catch (e : Exception) {
        Toast.makeText(this, "Image download failed.", Toast.LENGTH_SHORT).show()
    }
}

val Activity.app : Application
        get() = application as Application

/**
 * Whole days, rounded down: 36 hours since first install gives 1. Any failure to read package info
 * also gives 1.
 */
val Context.daysSinceInstall : Long
        get() = try {
            TimeUnit.MILLISECONDS.toDays(
                    Calendar.getInstance().timeInMillis - packageManager.getPackageInfoCompat(packageName).firstInstallTime)
        } catch (e : Exception) {
            1L
        }

/**
 * API 33 and up use the PackageInfoFlags overload, so the int flags are widened to Long.
 */
fun PackageManager.getPackageInfoCompat(packageName : String, flags : Int = 0) : PackageInfo {
    val packageInfo : PackageInfo
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageInfo = getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION") packageInfo = getPackageInfo(packageName, flags)
    }
    return packageInfo
}

/**
 * The message is chosen in this order: customMessage, then the network string for network errors,
 * then the exception message, then the generic string. Only a non-null error is logged.
 */
fun FragmentActivity.handleError(e : Throwable?, customMessage : String? = null) {
    var errorMsg = e?.message ?: getString(R.string.alert_unknown_error)
    if (e != null) {
        if (NetworkUtils.isNetworkException(e)) {
            errorMsg = getString(R.string.alert_network_error)
        }
        Log.error(e)
    }
    showMessage(customMessage ?: errorMsg)
}

fun Context.isNotificationsAllowed(): Boolean {
    // Below API 33 there is no runtime notification permission, so this counts as allowed.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    } else {
        true
    }
}

/**
 * Does nothing if no fragment has this tag. commitAllowingStateLoss does not throw after state is
 * saved, but the removal may be lost when the activity is restored.
 */
fun FragmentActivity.removeFragment(tag : String) {
    val fragmentManager = supportFragmentManager
    val fragment = fragmentManager.findFragmentByTag(tag)
    fragment?.let {
        fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
    }
}

fun FragmentActivity.removeFragment(clazz : KClass<*>) {
    // Uses the simple class name, the same default tag that showFragment uses.
    removeFragment(clazz.java.simpleName)
}

fun FragmentActivity.showDialog(title : Int, message : Int, positiveTitle : Int = R.string.yes,
                                positiveAction : (() -> Unit)? = null, negativeTitle : Int = R.string.cancel,
                                negativeAction : (() -> Unit)? = null) {
    val builder = MaterialAlertDialogBuilder(this)
    builder.setTitle(title)
    builder.setMessage(message)
    // A null action still shows the button, which only dismisses the dialog.
    builder.setPositiveButton(positiveTitle, if (positiveAction != null) DialogInterface.OnClickListener {
        _,
        _ ->
        positiveAction()
    } else null)
    builder.setNegativeButton(negativeTitle, if (negativeAction != null) {
        DialogInterface.OnClickListener { _, _ ->
            negativeAction()
        }
    } else null)
    builder.show()
}

fun FragmentActivity.showDialog(fragment : AppCompatDialogFragment) {
    // Tagged by class simple name, so a second dialog of the same class is not shown while one is
    // already added.
    if (this.supportFragmentManager.findFragmentByTag(fragment::class.simpleName) == null) fragment.show(
        this.supportFragmentManager, fragment::class.simpleName)
}

fun FragmentActivity.showFragment(fragment : Fragment, toBackStack : Boolean = true, animate : Boolean = true,
                                  tag : String = fragment::class.java.simpleName) {
    val fragmentManager = supportFragmentManager
    // A tag already in use makes this a no-op. The fragment is added over the content root, not
    // swapped in, and its back-stack entry carries the same tag.
    if (fragmentManager.findFragmentByTag(tag) == null) {
        val fragmentTransaction = fragmentManager.beginTransaction()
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

fun FragmentActivity.showMessage(messageResource : Int, actionTitleResource : Int, action : (() -> Unit)? = null) {
    showMessage(getString(messageResource), getString(actionTitleResource), action)
}

fun FragmentActivity.showMessage(messageResource : Int, actionTitle : String? = null, action : (() -> Unit)? = null) {
    showMessage(getString(messageResource), actionTitle, action)
}

fun FragmentActivity.showMessage(
        message : String, actionTitle : String? = null, action : (() -> Unit)? = {},
        indefiniteDuration : Boolean = false
) {
    // The snackbar is anchored to the first child of the content root. If making or showing it
    // fails, the error is logged and a Toast shows the same message.
    try {
        Snackbar.make(
                findViewById<ViewGroup>(android.R.id.content).getChildAt(0),
                message,
                if (indefiniteDuration) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG
        ).apply {
            // The action button appears only when both a title and an action are given. The
            // default empty action alone shows no button.
            if (action != null && actionTitle != null) {
                setAction(actionTitle) {
                    action()
                }
            }
            show()
        }
    } catch (e : Exception) {
        Log.error(e)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
