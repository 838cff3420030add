/*
 * Bottom sheet asking the user to rate the app. Tapping the button opens the store listing through
 * IntentUtils, sets appRated in preferences, optionally adds 250 tokens and dismisses the sheet.
 * The reward choice is passed in through newInstance.
 */
package md.elway.evo.screen.chat.common

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import md.elway.evo.R
import md.elway.evo.utils.IntentUtils
import md.elway.evo.utils.appRated
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.tokens

class RateAppFragment : BottomSheetDialogFragment(R.layout.rate_app_fragment) {

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments, as when the fragment is built without newInstance, fall back to no
        // reward.
        val showRewardOnAction = arguments?.getBoolean("reward") ?: false
        val rateAppBtn = view.findViewById<Button>(R.id.rate_app_btn)

        if (showRewardOnAction) rateAppBtn.text = "${rateAppBtn.text} (+250 tokens)"
        rateAppBtn.setOnClickListener {
            activity?.let {
                IntentUtils.openEvoChatAppInStore(it)
                it.getPreferences().apply {
                    appRated = true
                    // Reward example: with 10 tokens stored and reward true, the balance becomes
                    // 260.
                    if (showRewardOnAction) tokens = tokens + 250
                }
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        const val TAG = "RateAppFragment"

        /**
         * Stores the flag under the "reward" key that onViewCreated reads back.
         */
        fun newInstance(reward: Boolean): RateAppFragment {
            val fragment = RateAppFragment()
            val args = Bundle()
            args.putBoolean("reward", reward)
            fragment.arguments = args
            return fragment
        }
    }

}
