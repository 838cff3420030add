/*
 * Helpers shared across the app. They give typed properties over one private SharedPreferences
 * file, look up drawables by name, read Serializable values from a Bundle or Intent on any Android
 * version, and show, hide or detach views. Each preference property returns a fixed default when
 * its key is absent. Each one writes through androidx edit, which applies the change
 * asynchronously instead of committing it.
 */
package md.elway.evo.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import java.io.Serializable
import md.elway.evo.core.PreferenceKeys

/**
 * Each call returns the same private file for this name, and the properties below are meant to
 * read from it.
 */
fun Context.getPreferences(): SharedPreferences {
    return getSharedPreferences("chat.gpt.open.ai", Context.MODE_PRIVATE)
}

/**
 * Falls back to a fixed model name when nothing has been saved yet.
 */
var SharedPreferences.model: String
    get() = getString("ai-model", "text-davinci-003")!!
    set(value) {
        edit {
            putString("ai-model", value)
        }
    }

/**
 * Stored as a Long. The PreferenceKeys default is converted with toLong, so the first read returns
 * that default.
 */
var SharedPreferences.tokens: Long
    get() = getLong(PreferenceKeys.TOKENS, PreferenceKeys.DEFAULT_TOKENS.toLong())
    set(value) {
        edit {
            putLong(PreferenceKeys.TOKENS, value)
        }
    }

var SharedPreferences.tokenPurchased: Boolean
    get() = getBoolean(PreferenceKeys.TOKEN_PURCHASED, false)
    set(value) {
        edit {
            putBoolean(PreferenceKeys.TOKEN_PURCHASED, value)
        }
    }

var SharedPreferences.isSubscriptionActive: Boolean
    get() = getBoolean(PreferenceKeys.IS_SUBSCRIPTION_ACTIVE, false)
    set(value) {
        edit {
            putBoolean(PreferenceKeys.IS_SUBSCRIPTION_ACTIVE, value)
        }
    }

var SharedPreferences.isUserOnboarded: Boolean
    get() = getBoolean(PreferenceKeys.IS_USER_ONBOARDED, false)
    set(value) {
        edit {
            putBoolean(PreferenceKeys.IS_USER_ONBOARDED, value)
        }
    }

var SharedPreferences.appRated: Boolean
    get() = getBoolean(PreferenceKeys.APP_RATED, false)
    set(value) {
        edit {
            putBoolean(PreferenceKeys.APP_RATED, value)
        }
    }

var SharedPreferences.appShared: Boolean
    get() = getBoolean(PreferenceKeys.APP_SHARED, false)
    set(value) {
        edit {
            putBoolean(PreferenceKeys.APP_SHARED, value)
        }
    }

/**
 * The price stays null until it is set, and writing null removes the key.
 */
var SharedPreferences.monthlyPrice: String?
    get() = getString(PreferenceKeys.MONTHLY_PRICE, null)
    set(value) {
        edit {
            putString(PreferenceKeys.MONTHLY_PRICE, value)
        }
    }

var SharedPreferences.yearlyPrice: String?
    get() = getString(PreferenceKeys.YEARLY_PRICE, null)
    set(value) {
        edit {
            putString(PreferenceKeys.YEARLY_PRICE, value)
        }
    }

/**
 * getIdentifier returns 0 when no drawable has that name, so a misspelled name yields null instead
 * of an invalid id.
 */
fun Context.findDrawableByName(name: String): Int? {
    val drawableId = resources.getIdentifier(name, "drawable", packageName)
    return if (drawableId > 0) {
        drawableId
    } else {
        null
    }
}

/**
 * From Android 13 the typed overload is used. On older versions the deprecated call is cast with
 * as?, so a value of another type gives null.
 */
inline fun <reified T : Serializable> Bundle.serializable(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") getSerializable(key) as? T
    }
}

inline fun <reified T : Serializable> Intent.serializable(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") getSerializableExtra(key) as? T
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Detaches the view from its parent. When there is no parent, the cast fails and the exception is
 * swallowed, so the call does nothing.
 */
fun View.remove() {
    try {
        (parent as ViewGroup).removeView(this)
    } catch (e: Exception) {
        // can be ignored
    }
}
