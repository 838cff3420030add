/*
 * Shows the last onboarding step, whose button closes onboarding through the host activity. As
 * soon as the view exists, it also asks Play for an in-app review. The review flow launches only
 * when that request task succeeds; a failed request is dropped without notice.
 */
package md.elway.evo.screen.onboarding.components

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import md.elway.evo.R
import md.elway.evo.screen.onboarding.OnboardingActivity

class StepFourFragment : Fragment(R.layout.fragment_onboarding_step_four) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nothing happens if the host is not an OnboardingActivity.
        view.findViewById<Button>(R.id.actionBtn).setOnClickListener {
            (activity as? OnboardingActivity)?.closeScreen()
        }

        // The activity is held in a local, so the listener still has it if the fragment detaches
        // before the task completes.
        activity?.also { activity ->
            val reviewManager = ReviewManagerFactory.create(activity)
            reviewManager.requestReviewFlow().addOnCompleteListener {
                onReviewRequestComplete(reviewManager, activity, it)
            }
        }
    }

    private companion object {
        private fun onReviewRequestComplete(
            reviewManager: ReviewManager,
            activity: FragmentActivity,
            task: Task<ReviewInfo>
        ) {
            if (task.isSuccessful) {
                reviewManager.launchReviewFlow(
                    activity,
                    task.result
                )
            }
        }
    }
}
