/*
 * Onboarding page fragments that differ only in the layout id they pass up.
 */
package md.elway.evo.screen.onboarding.components

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import md.elway.evo.R
import md.elway.evo.screen.onboarding.OnboardingActivity

/**
 * The onboarding pages before the last; each page's action button moves on to the next page.
 */
abstract class NextStepFragment(@LayoutRes layout: Int) : Fragment(layout) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each layout needs a Button with id actionBtn, or this call throws when the view is
        // created. A host that is not an OnboardingActivity makes the click do nothing.
        view.findViewById<Button>(R.id.actionBtn).setOnClickListener {
            (activity as? OnboardingActivity)?.goToNextPage()
        }
    }
}

class StepOneFragment : NextStepFragment(R.layout.fragment_onboarding_step_one)

class StepTwoFragment : NextStepFragment(R.layout.fragment_onboarding_step_two)

class StepThreeFragment : NextStepFragment(R.layout.fragment_onboarding_step_three)
