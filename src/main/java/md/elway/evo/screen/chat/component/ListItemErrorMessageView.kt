/*
 * Inflates the error row layout into itself and exposes its retry button and a setter for the
 * error text.
 */
package md.elway.evo.screen.chat.component

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import md.elway.evo.R

class ListItemErrorMessageView(context: Context) : FrameLayout(context) {
    /**
     * Looked up anew on each read.
     */
    val retryButtonView: View?
        get() = findViewById(R.id.retry_btn)

    init {
        inflate(context, R.layout.view_error_message, this)
    }

    fun setMessage(text: String) {
        findViewById<TextView>(R.id.text).text = text
    }
}
