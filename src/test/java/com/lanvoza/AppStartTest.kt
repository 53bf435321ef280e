/*
 * Checks that launch shows the splash first and onboarding only afterwards.
 */
package com.lanvoza

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun startShowsSplashThenOnboarding() {
        // Freezing the clock before launch holds the splash on screen while one frame is drawn.
        // Turning auto-advance back on lets its timer run on to onboarding.
        compose.mainClock.autoAdvance = false
        launch()
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("AI Prompt Studio").assertIsDisplayed()
        assertTrue(nodesWithText("Get Started", substring = true).fetchSemanticsNodes().isEmpty())

        compose.mainClock.autoAdvance = true
        waitForText("Quick & Easy")
        compose.onNodeWithText("Find ready-made AI prompts", substring = true).assertIsDisplayed()
    }
}
