/*
 * Runs Compose UI tests on the detail screen of one stored "Cover Letter" template. The @Before
 * step stores the template, opens it from home and waits for "Fill Details", so every test starts
 * on that screen. Each test types into the Role title input and then checks one thing: the prompt
 * it generates, the clipboard, the share chooser, saving under a name, or what the screen shows
 * when its document is deleted. The helpers putTemplate, launchHome, waitForText, scrollListTo and
 * compose come from AppTest.
 */
package com.lanvoza

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PromptDetailTest : AppTest() {
    /**
     * Finds the Role title input by pairing a text-input action with the placeholder given to
     * [ROLE] in the setup. No other field has that placeholder, so the match is unique.
     */
    private val roleField = hasSetTextAction() and hasText("e.g. designer")

    @Before
    fun openCoverLetter() {
        // The template has two fields, [ROLE] and [SKILL], and the tests fill only [ROLE]. Every
        // expected prompt is therefore just the first sentence, with "designer" put in place of
        // the token.
        putTemplate(
            "cover_letter", "Cover Letter", 1,
            promptText = "Write a cover letter for a [ROLE] role.\\nMention [SKILL].",
            fields = listOf(
                field("Role title", "[ROLE]", "e.g. designer"),
                field("Key skill", "[SKILL]", "e.g. Figma", singleLine = false),
            ),
        )
        // Order matters here: the home list must show the card before it can be clicked. Pairing
        // the title with hasClickAction picks the clickable card rather than a bare text node.
        launchHome()
        waitForText("Cover Letter")
        compose.onNode(hasText("Cover Letter") and hasClickAction()).performClick()
        waitForText("Fill Details")
    }


    /**
     * Scrolls the list to a node matching the matcher before looking it up. Items far down a
     * lazily built list may not be in the semantics tree until they are scrolled into view, so
     * onNode alone could fail to find them.
     */
    private fun onListNode(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        scrollListTo(matcher)
        return compose.onNode(matcher)
    }

    @Test
    fun generatedPromptFollowsTheFieldsAndResetEmptiesThem() {
        // Both instruction texts are already present before any input is typed.
        compose.onNodeWithText("How to use this template").assertExists()
        compose.onNodeWithText("Review the generated prompt.").assertExists()
        onListNode(roleField).performTextInput("designer")
        // The line of the empty [SKILL] field is dropped.
        onListNode(hasText("Write a cover letter for a designer role.")).assertExists()

        // After Reset the Role input no longer holds "designer". No node contains any part of the
        // prompt, which shows that empty fields produce no prompt text at all.
        onListNode(hasText("Reset")).performClick()
        onListNode(roleField).assert(hasText("designer").not())
        assertTrue(nodesWithText("Write a cover letter", substring = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun copyPutsThePromptOnTheClipboardAndMarksItRecent() {
        onListNode(roleField).performTextInput("designer")
        onListNode(hasText("Copy") and hasClickAction()).performClick()
        // The !! operators make the test fail at once if the clipboard service or the clip is
        // missing. The clip must hold exactly the generated sentence.
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("Write a cover letter for a designer role.", clip.getItemAt(0).text.toString())

        // A template card on the Recent tab shows that copying also records the template as
        // recently used.
        onListNode(hasText("Back") and hasClickAction()).performClick()
        clickTab("Recent")
        waitForText("Recent Templates")
        compose.onNode(hasText("Cover Letter") and hasClickAction()).assertExists()
    }

    @Test
    fun shareOpensTheChooserAndMarksItRecent() {
        onListNode(roleField).performTextInput("designer")
        onListNode(hasText("Share") and hasClickAction()).performClick()
        // Robolectric's shadow application returns the last Intent passed to startActivity. The
        // app wraps its send intent in a chooser, and the inner intent is read back from
        // EXTRA_INTENT.
        val chooser = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The single-argument getParcelableExtra is deprecated from API 33 onward, so the warning
        // is suppressed for this read.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Write a cover letter for a designer role.", send.getStringExtra(Intent.EXTRA_TEXT))

        // Here the system back action leaves the screen, where the copy test used the on-screen
        // Back button. Either way, sharing must add the template to Recent.
        pressBack()
        clickTab("Recent")
        waitForText("Recent Templates")
        compose.onNode(hasText("Cover Letter") and hasClickAction()).assertExists()
    }

    @Test
    fun savePromptNeedsAFilledFieldThenStoresItInMyPrompts() {
        val savePrompt = hasText("Save Prompt") and hasClickAction()
        // With every field empty, Save Prompt is disabled and a hint explains why. Typing into any
        // one field enables it.
        onListNode(savePrompt).assertIsNotEnabled()
        onListNode(hasText("Fill in any detail to enable saving.")).assertExists()

        onListNode(roleField).performTextInput("designer")
        onListNode(savePrompt).assertIsEnabled().performClick()
        waitForText("Name your prompt")
        // The dialog's name field is prefilled with "Designer", built from the role input.
        // Limiting the match to nodes inside the dialog keeps it from matching the Role input
        // behind it.
        val titleField = hasSetTextAction() and hasAnyAncestor(isDialog())
        compose.onNode(titleField and hasText("Designer")).performTextReplacement("  My letter ")
        // The Save button is also matched only inside the dialog. The confirmation arrives as a
        // toast, which Robolectric records.
        compose.onNode(hasText("Save") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        assertEquals("Generated prompt saved", ShadowToast.getTextOfLatestToast())

        pressBack()
        clickTab("Saved")
        // The saved entry is listed under My Prompts by the name typed in the dialog, along with
        // the title of the template it came from.
        compose.onNode(hasText("My Prompts") and hasClickAction()).performClick()
        waitForText("My letter")
        compose.onNodeWithText("From Cover Letter").assertExists()
    }

    @Test
    fun aTemplateThatIsGoneShowsNotFound() {
        // Deleting the template's document while its screen is open triggers a listener event.
        // idle() runs that posted event, and the screen switches to "Prompt not found".
        firestore.collection("prompt_templates").document("cover_letter").delete()
        idle()
        waitForText("Prompt not found")
        // "Go back" returns to home, where the Settings tab label is visible, and the not-found
        // message is gone.
        compose.onNodeWithText("Go back").performClick()
        waitForText("Settings")
        assertTrue(nodesWithText("Prompt not found").fetchSemanticsNodes().isEmpty())
    }
}
