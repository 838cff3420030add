/*
 * Runs a four-step onboarding flow in a pager that only code can move, not swipes. The step
 * fragments drive it by calling goToNextPage, and on the last step closeScreen, which ends the
 * task and marks the user as onboarded. Back presses are caught and move the pager back one page
 * instead of leaving.
 */
package md.elway.evo.screen.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import md.elway.evo.R
import md.elway.evo.screen.onboarding.components.StepFourFragment
import md.elway.evo.screen.onboarding.components.StepOneFragment
import md.elway.evo.screen.onboarding.components.StepThreeFragment
import md.elway.evo.screen.onboarding.components.StepTwoFragment
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.isUserOnboarded

class OnboardingActivity : AppCompatActivity() {

    private val pagerAdapter by lazy { ScreenSlidePagerAdapter(this) }
    /**
     * Looked up on every access, so it only works after setContentView in onCreate.
     */
    private val viewPager: ViewPager2
        get() = findViewById(R.id.view_pager)

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, OnboardingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onboarding)
        // The callback is always enabled, so the system back gesture never finishes this activity
        // by itself.
        this.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackClick()
                }
            }
        )
        initUI()
    }

    private fun initUI() {
        viewPager.adapter = pagerAdapter
        // With swiping turned off, pages change only through goToNextPage and the back handler.
        viewPager.isUserInputEnabled = false
    }

    private fun onBackClick() {
        val numPages = pagerAdapter.itemCount
        if (viewPager.currentItem < numPages) {
            viewPager.currentItem--
        }
    }

    fun closeScreen() {
        // finishAndRemoveTask only schedules the finish, so the onboarded flag below is still
        // written.
        finishAndRemoveTask()
        getPreferences().isUserOnboarded = true
    }

    fun goToNextPage() {
        val numPages = pagerAdapter.itemCount
        if (viewPager.currentItem < numPages) {
            viewPager.currentItem++
        }
    }

    private inner class ScreenSlidePagerAdapter(fa: FragmentActivity) :
        FragmentStateAdapter(fa) {
        override fun getItemCount() = 4

        /**
         * Each position maps to one step; the fallback only matters if itemCount grows past 4.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> StepOneFragment()
            1 -> StepTwoFragment()
            2 -> StepThreeFragment()
            3 -> StepFourFragment()
            else -> StepOneFragment()
        }
    }
}
