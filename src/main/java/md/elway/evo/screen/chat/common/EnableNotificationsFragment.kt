/*
 * Bottom sheet that requests the POST_NOTIFICATIONS permission when its button is tapped. If the
 * permission is granted, the launcher callback adds 250 tokens in preferences, broadcasts
 * REMOTE_CONFIG_LOADED and closes the sheet.
 */
package md.elway.evo.screen.chat.common

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import md.elway.evo.R
import md.elway.evo.core.BroadcastEvents
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.tokens

class EnableNotificationsFragment : BottomSheetDialogFragment(R.layout.enable_notifications_fragment) {

    /**
     * Registered in a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires. A denial does nothing and leaves the sheet open.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isPermissionGranted ->
            if (isPermissionGranted) {
                context?.let {
                    it.getPreferences().apply {
                        tokens = tokens + 250
                    }

                }
                context?.sendBroadcast(Intent(BroadcastEvents.REMOTE_CONFIG_LOADED))
                dismissAllowingStateLoss()
            }
        }

    /**
     * Below API 33 no request is made, so tapping the button does nothing and grants no tokens.
     */
    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val enableNotificationBtn = view.findViewById<Button>(R.id.turn_on_notification_btn)
        enableNotificationBtn.setOnClickListener { askNotificationPermission() }
    }

    companion object {
        const val TAG = "EnableNotificationsFragment"
    }

}
