/*
 * Bottom sheet offering to share the app. Tapping share marks appShared, adds 250 tokens, opens a
 * text/plain share chooser with a fixed link and dismisses the sheet. Cancelling the sheet instead
 * checks the token balance and may show the no-token ads prompt.
 */
package md.elway.evo.screen.chat.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.app.ShareCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import md.elway.evo.R
import md.elway.evo.screen.chat.ChatActivity
import md.elway.evo.utils.appShared
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.tokens

class ShareAppFragment : BottomSheetDialogFragment(R.layout.share_app_fragment) {

    /**
     * Runs on cancel (back press or outside tap), not on dismissAllowingStateLoss. If the host is
     * not a ChatActivity nothing happens; a zero or negative balance calls showNoTokenAds with its
     * defaults.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val chatActivity = activity as? ChatActivity
        chatActivity?.let { ctx ->
            val tokens = ctx.getPreferences().tokens
            if (tokens <= 0) ctx.showNoTokenAds()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val shareAppBtn = view.findViewById<Button>(R.id.share_app_btn)
        shareAppBtn.setOnClickListener {
            activity?.let {
                // Tokens are credited before the chooser opens, so they are granted whether or not
                // anything is actually shared.
                it.getPreferences().apply {
                    appShared = true
                    tokens = tokens + 250
                }
                ShareCompat.IntentBuilder(it)
                    .setType("text/plain")
                    .setChooserTitle("Share app")
                    .setText("https://app.example/")
                    .startChooser()

                dismissAllowingStateLoss()
            }
        }

    }

    companion object {
        const val TAG = "ShareAppFragment"
    }

}
