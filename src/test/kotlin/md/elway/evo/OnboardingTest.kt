/*
 * Walks through onboarding's four pages using each page's action button and the back key. It
 * checks that onboarding is marked done only when the last page's action closes the screen.
 */
package md.elway.evo

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import md.elway.evo.screen.onboarding.OnboardingActivity
import md.elway.evo.utils.isUserOnboarded
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class OnboardingTest : AppTest() {
    /**
     * Returns the index of the page the pager is showing.
     */
    private fun OnboardingActivity.page() = findViewById<ViewPager2>(R.id.view_pager).currentItem

    private fun OnboardingActivity.pressAction() {
        val page = page()
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which here is the
        // position, so the wait ends once that page's view exists.
        idleUntil("page $page") { supportFragmentManager.findFragmentByTag("f$page")?.view != null }
        supportFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById<View>(R.id.actionBtn).performClick()
        idleUntil("the page to settle") { true }
    }

    @Test
    fun actionGoesThroughFourPagesBackReturnsAndTheLastClosesOnboarded() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        assertEquals(0, activity.page())

        activity.pressAction()
        activity.pressAction()
        assertEquals(2, activity.page())
        // Back steps one page back instead of leaving the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, activity.page())

        activity.pressAction()
        activity.pressAction()
        assertEquals(3, activity.page())
        // The last page is showing, but onboarding is not done until its action is pressed.
        assertFalse(prefs.isUserOnboarded)

        activity.pressAction()
        assertTrue(activity.isFinishing)
        assertTrue(prefs.isUserOnboarded)
    }
}
