/*
 * Common view callbacks that show a string-resource message, or an error from an exception, text
 * or both.
 */
package md.elway.evoasist.core

import androidx.annotation.StringRes

interface View {
    fun viewMessage(@StringRes messageResource: Int)
    fun viewError(exception: Throwable? = null, message: String? = null)
}
