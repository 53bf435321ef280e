/*
 * Tests the app shell around its screens. It checks that onboarding appears only until it is
 * completed, that an offline banner follows the network state, and that back from any tab returns
 * to Home. It also checks the Settings screen's template count, version and About and Privacy
 * sub-screens, and the feedback action, which opens a mail intent or shows a toast when no mail
 * app exists. launch, launchHome, closeApp, setOnline and clickTab come from AppTest.
 */
package com.lanvoza

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lanvoza.data.AppPreferencesManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ShellTest : AppTest() {
    /**
     * Robolectric's shadowOf needs the Application type to read started activities and to change
     * how they resolve.
     */
    private val application: Application get() = context as Application

    @Test
    fun getStartedOpensHomeAndTheNextStartSkipsOnboarding() {
        // launch() is used instead of launchHome so the first run shows onboarding.
        launch()
        waitForText("Quick & Easy")
        scrollListTo(hasText("Get Started →"))
        compose.onNodeWithText("Get Started →").performClick()
        waitForText("Settings")
        // A fresh AppPreferencesManager reads the stored flag directly. runBlocking is needed
        // because first() suspends.
        assertTrue(runBlocking { AppPreferencesManager(context).hasCompletedOnboarding.first() })

        // After a restart, the onboarding text must be missing, so the stored flag decides the
        // start screen.
        closeApp()
        launch()
        waitForText("Settings")
        assertTrue(nodesWithText("Quick & Easy").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun offlineBannerShowsWhileTheNetworkIsGone() {
        launchHome()
        // The banner text is matched as a substring because "Offline mode" is only part of it. It
        // must be absent before the network drops and must go away again once it returns.
        assertTrue(nodesWithText("Offline mode", substring = true).fetchSemanticsNodes().isEmpty())
        setOnline(false)
        waitForText("Offline mode", substring = true)
        setOnline(true)
        waitForNoText("Offline mode", substring = true)
    }

    @Test
    fun bottomBarSwitchesTabsAndBackReturnsHome() {
        putTemplate("cover_letter", "Cover Letter", 1)
        launchHome()
        waitForText("What will you create today?")
        clickTab("Saved")
        waitForText("No saved templates yet")
        clickTab("Recent")
        waitForText("No recent prompts yet")
        clickTab("Settings")
        waitForText("Template Library")
        // Back from Settings lands on Home, not on the Recent tab visited before it. The same
        // holds from Saved, so back always returns to Home rather than retracing the tab history.
        pressBack()
        waitForText("What will you create today?")
        clickTab("Saved")
        pressBack()
        waitForText("What will you create today?")
    }

    @Test
    fun settingsShowsCountAndVersionAndOpensAboutAndPrivacy() {
        putTemplate("cover_letter", "Cover Letter", 1)
        putTemplate("blog_post", "Blog Post", 2)
        launchHome()
        waitForText("Cover Letter")
        clickTab("Settings")
        // The count reflects the two templates stored above.
        waitForText("2 templates available")
        compose.onNodeWithText("Version 1.0").assertExists()

        compose.onNode(hasText("About") and hasClickAction()).performClick()
        waitForText("AI Prompt Studio • Version 1.0")
        // The back control on the sub-screens is found by its content description, not by text.
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Template Library")

        // Privacy Policy sits lower in the Settings list and must be scrolled into view first.
        scrollListTo(hasText("Privacy Policy"))
        compose.onNode(hasText("Privacy Policy") and hasClickAction()).performClick()
        waitForText("How AI Prompt Studio handles your data")
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Template Library")
    }

    @Test
    fun feedbackOpensAMailAppOrToastsWithoutOne() {
        launchHome()
        clickTab("Settings")
        val feedback = hasText("Help, Feedback & Template Requests") and hasClickAction()
        scrollListTo(feedback)
        compose.onNode(feedback).performClick()
        // By default Robolectric lets startActivity succeed even when no activity handles the
        // intent. That lets the first click's SENDTO intent be read back.
        val mail = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@support.example", mail.dataString)

        // From here on, startActivity fails for intents that no registered activity can handle.
        // The second click therefore ends in the no-mail-app toast.
        shadowOf(application).checkActivities(true)
        compose.onNode(feedback).performClick()
        assertEquals("No email app is available", ShadowToast.getTextOfLatestToast())
    }
}
