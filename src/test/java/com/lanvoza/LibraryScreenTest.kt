/*
 * Drives Home, Saved and Recent end to end. Each test seeds Firestore documents and DataStore
 * entries, launches as a returning user, then acts and asserts through Compose semantics. Vertical
 * positions in root check list order, and the sibling before a label gives a stats-bar value.
 * Robolectric shadows capture started intents, toasts and the clipboard. The private helpers at
 * the end pin nodes down by text plus a click action, a content description or a dialog ancestor,
 * because many labels repeat on one screen.
 */
package com.lanvoza

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestoreException
import com.lanvoza.data.AppPreferencesManager
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.data.SavedGeneratedPromptManager
import com.lanvoza.data.SavedPromptsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Home, Saved and Recent (PromptLibraryScreen) started from MainActivity over the Firestore stand-in. */
class LibraryScreenTest : AppTest() {

    @Test
    fun feedListsActiveTemplatesInOrderWithHeaderCountsAndOfflineStatus() {
        // Beta is written before Alpha, so insertion order can't produce the expected result: the
        // two tie on sortOrder 2 and are expected in alphabetical order after Zeta's 1.
        putTemplate("beta", "Beta", 2)
        putTemplate("alpha", "Alpha", 2)
        putTemplate("zeta", "Zeta", 1)
        // This template is inactive with sortOrder 0, so it would head the list if inactive
        // templates were shown.
        putTemplate("hidden", "Hidden", 0, active = false)
        runBlocking {
            // One saved entry and two recent entries give the expected stats of 3, 1 and 2.
            SavedPromptsManager(context).run { toggleSavedPrompt("beta"); addRecentPrompt("zeta"); addRecentPrompt("alpha") }
        }
        openHome(3)

        // With the status line at the top of the list, the three cards are in view for topOf.
        scrollToListTop("Live: 3 templates")
        // Sorting the titles by their vertical position gives their order on screen.
        assertEquals(listOf("Zeta", "Alpha", "Beta"), listOf("Alpha", "Beta", "Zeta").sortedBy(::topOf))
        assertGone("Hidden")
        assertEquals(listOf("3", "1", "2"), listOf("Templates", "Saved", "Recent").map(::statValue))

        // After the network is disabled the count stays at 3, now read from the cache.
        firestore.disableNetwork()
        idle()
        waitForText("Offline: 3 cached templates")
    }

    @Test
    fun refusedFeedShowsErrorAndTryAgainLoadsTemplates() {
        // The refusal is set before launch, so the very first load fails.
        firestore.refuseQueries("prompt_templates", FirebaseFirestoreException("denied"))
        runBlocking { AppPreferencesManager(context).setOnboardingCompleted() }
        launch()

        waitForText("Template library unavailable")
        waitForText("Unable to load templates. Check your connection and try again.")
        // Lifting the refusal and adding a template leaves the error in place, which shows that
        // the screen waits for Try Again instead of reloading by itself.
        firestore.refuseQueries("prompt_templates", null)
        putTemplate("alpha", "Alpha", 1)
        idle()
        assertGone("Alpha")

        compose.onNode(hasText("Try Again") and hasClickAction()).performClick()
        idle()
        waitForText("Alpha")
        assertGone("Template library unavailable")
    }

    @Test
    fun searchMatchesFieldPlaceholderShowsNoMatchAndClears() {
        putTemplate("blog", "Blog Post", 1)
        // Cover Letter's only placeholder, "e.g. hiring manager", is the only seeded text
        // containing "hiring". The upper-case query therefore shows that search ignores case and
        // covers field placeholders.
        putTemplate("cover", "Cover Letter", 2, fields = listOf(field("Recipient", "[TOPIC]", "e.g. hiring manager")))
        openHome(2)

        searchBox().performTextInput("HIRING")
        waitForText("Search Results")
        waitForNoText("Blog Post")
        waitForText("Cover Letter")

        searchBox().performTextReplacement("zzz")
        waitForText("No prompts found")
        assertGone("Cover Letter")

        // The "×" clear control exists only while the query is non-empty, so it is gone after the
        // click.
        compose.onNode(hasText("×") and hasClickAction()).performClick()
        waitForText("Blog Post")
        waitForText("Cover Letter")
        assertGone("×")
    }

    @Test
    fun typingASearchResetsTheChosenCategoryToAll() {
        putTemplate("blog", "Blog Post", 1, category = "Writing")
        putTemplate("sql", "SQL Helper", 2, category = "Code")
        openHome(2)
        // Code has no category document here, so its chip carries the 🧩 fallback icon.
        chip("🧩 Code").performClick()
        waitForText("Code Templates")
        waitForNoText("Blog Post")

        searchBox().performTextInput("e")
        // After typing and clearing, the header reads "Popular Templates" instead of "Code
        // Templates", so the search dropped the chosen category.
        compose.onNode(hasText("×") and hasClickAction()).performClick()

        waitForText("Popular Templates")
        waitForText("Blog Post")
        waitForText("SQL Helper")
    }

    @Test
    fun categoryChipsShowIconsAndCountsAndFilterTheList() {
        putCategory("Writing", "✍️")
        putCategory("Code", "💻")
        putTemplate("blog", "Blog Post", 1, category = "Writing")
        putTemplate("email", "Email Reply", 2, category = "Writing")
        putTemplate("sql", "SQL Helper", 3, category = "Code")
        // Ads has no category document, so its chip falls back to 🧩 while the counts still include
        // it.
        putTemplate("ad", "Ad Copy", 4, category = "Ads")
        openHome(4)

        waitForText("💻 Code")
        // Each chip's merged node holds both its label and its count; All counts all four
        // templates.
        mapOf("✨ All" to "4", "✍️ Writing" to "2", "💻 Code" to "1", "🧩 Ads" to "1")
            .forEach { (label, count) -> chip(label).assert(hasText(count)) }

        chip("💻 Code").performClick()
        waitForText("Code Templates")
        waitForText("SQL Helper")
        listOf("Blog Post", "Email Reply", "Ad Copy").forEach(::assertGone)
    }

    @Test
    fun featuredCardShowsOnlyUnfilteredAndOpensItsDetail() {
        putTemplate("blog", "Blog Post", 1, featured = true)
        putTemplate("sql", "SQL Helper", 2)
        openHome(2)
        waitForText("⭐ Featured")

        // The featured card hides while any search is active and comes back once the search is
        // cleared.
        searchBox().performTextInput("SQL")
        waitForNoText("⭐ Featured")
        compose.onNode(hasText("×") and hasClickAction()).performClick()
        waitForText("⭐ Featured")

        compose.onNode(hasText("Use template →") and hasClickAction()).performClick()
        waitForText("Fill Details")
        waitForText("Blog Post")
        assertGone("SQL Helper")
    }

    @Test
    fun sponsoredCardFollowsSixthTemplateAndOpensItsLink() {
        (1..7).forEach { putTemplate("t$it", "Template $it", it.toLong()) }
        firestore.collection("app_config").document("website_sponsor").set(
            mapOf(
                "title" to "Acme Tools", "description" to "Build faster", "buttonText" to "Visit",
                "imageUrl" to "", "destinationUrl" to "https://acme.example/tools", "isActive" to true,
            )
        )
        openHome(7)

        // Scrolling to Template 7, which exists so that a card follows the sixth, brings the slot
        // between the two into composition.
        scrollListTo(hasText("Template 7"))
        waitForText("Sponsored")
        assertTrue(topOf("Template 6") < topOf("Acme Tools") && topOf("Acme Tools") < topOf("Template 7"))

        val application = ApplicationProvider.getApplicationContext<Application>()
        // Drains the intents already recorded, so the next one read comes from the sponsor tap.
        while (shadowOf(application).nextStartedActivity != null) Unit
        sponsorCard().performClick()
        val started = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://acme.example/tools", started.dataString)

        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, and the app answers that with the toast.
        shadowOf(application).checkActivities(true)
        sponsorCard().performClick()
        assertEquals("Unable to open this link", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun heartOnListCardSavesAndUnsavesTemplate() {
        putTemplate("blog", "Blog Post", 1)
        putTemplate("sql", "SQL Helper", 2)
        openHome(2)

        // Every card has a heart with the same description, so the heart is picked from under the
        // clickable card that shows this title.
        heart("SQL Helper", "Save template").performClick()
        // The flipped description shows that the saved state came back into the card.
        waitUntilExists(heartMatcher("SQL Helper", "Remove from saved"))
        clickTab("Saved")
        waitForText("Saved Templates")
        waitForText("SQL Helper")
        assertGone("Blog Post")

        heart("SQL Helper", "Remove from saved").performClick()
        waitForText("No saved templates yet")
    }

    @Test
    fun saveChipOnDetailUnsavesTemplate() {
        putTemplate("sql", "SQL Helper", 1)
        runBlocking { SavedPromptsManager(context).toggleSavedPrompt("sql") }
        openHome(1)
        clickTab("Saved")
        card("SQL Helper").performClick()
        waitForText("Fill Details")

        // While the template is saved, the detail's chip reads "Saved"; after the tap it reads
        // "Save", and back on the Saved tab the list is empty.
        compose.onNode(hasText("Saved") and hasClickAction()).performClick()
        waitForText("Save")
        pressBack()
        waitForText("No saved templates yet")
    }

    @Test
    fun recentListsNewestFirstAndClearAsksBeforeEmptyingIt() {
        putTemplate("blog", "Blog Post", 1)
        putTemplate("sql", "SQL Helper", 2)
        putTemplate("email", "Email Reply", 3)
        // blog is added last, so as the newest entry it is expected above sql.
        runBlocking { SavedPromptsManager(context).run { addRecentPrompt("sql"); addRecentPrompt("blog") } }
        openHome(3)

        clickTab("Recent")
        waitForText("Recent Templates")
        assertTrue(topOf("Blog Post") < topOf("SQL Helper"))
        assertGone("Email Reply")

        compose.onNode(hasText("Clear") and hasClickAction()).performClick()
        waitForText("Clear recent prompts?")
        // The confirm button shares the "Clear" label with the header button, so the dialog
        // ancestor picks it out.
        compose.onNode(hasText("Clear") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        waitForText("No recent prompts yet")
        assertGone("SQL Helper")
    }

    @Test
    fun savedPromptOpensInDialogAndCopiesItsText() {
        seedGeneratedPrompt()
        openHome(1)
        openMyPrompts()

        card("Launch plan").performClick()
        compose.onNode(hasText("Close") and hasAnyAncestor(isDialog())).assertExists()
        // The unmerged tree lets the prompt text match as its own node inside the dialog.
        compose.onNode(hasText(PROMPT_TEXT) and hasAnyAncestor(isDialog()), useUnmergedTree = true).assertExists()
        compose.onNode(hasText("Copy") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()

        // The copied text is read back from the first item of the system clipboard's primary clip.
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(PROMPT_TEXT, clip.getItemAt(0).text.toString())
        assertEquals("Prompt copied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedPromptCardRenamesAndDeletes() {
        seedGeneratedPrompt()
        openHome(1)
        openMyPrompts()

        compose.onNode(hasText("Rename") and hasClickAction()).performClick()
        // Limiting the search to the dialog matches only the rename field's text input.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("Launch checklist")
        compose.onNode(hasText("Save") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        waitForText("Launch checklist")
        assertGone("Launch plan")
        assertEquals("Prompt renamed", ShadowToast.getTextOfLatestToast())

        compose.onNode(hasText("Delete") and hasClickAction()).performClick()
        waitForText("Delete prompt?")
        compose.onNode(hasText("Delete") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        waitForText("No saved prompts yet")
        assertGone("Launch checklist")
        assertEquals("Prompt deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedAndRecentTabsShowEmptyStates() {
        putTemplate("blog", "Blog Post", 1)
        openHome(1)

        clickTab("Saved")
        waitForText("No saved templates yet")
        assertGone("Blog Post")
        clickTab("Recent")
        waitForText("No recent prompts yet")
        // The Clear button appears only while recent prompts exist.
        assertGone("Clear")
    }

    /** Starts the app as a returning user and waits for the live feed of [templates] templates. */
    private fun openHome(templates: Int) {
        launchHome()
        // The count must equal the number of active templates seeded, or the wait times out.
        waitForText("Live: $templates templates")
    }

    private fun putCategory(name: String, icon: String) {
        // Category documents are keyed by the lowercased name.
        firestore.collection("prompt_categories").document(name.lowercase())
            .set(mapOf("name" to name, "icon" to icon, "isActive" to true))
    }

    private fun seedGeneratedPrompt() {
        putTemplate("blog", "Blog Post", 1)
        runBlocking {
            // Stores one generated prompt carrying PROMPT_TEXT, which My Prompts lists as "Launch
            // plan".
            SavedGeneratedPromptManager(context).saveGeneratedPrompt(
                SavedGeneratedPrompt("blog_1", "blog", "Blog Post", "Launch plan", "Writing", "Quick", PROMPT_TEXT, 1L)
            )
        }
    }

    private fun openMyPrompts() {
        clickTab("Saved")
        compose.onNode(hasText("My Prompts") and hasClickAction()).performClick()
        waitForText("Launch plan")
    }

    /**
     * onNode fails unless exactly one node on screen accepts text input.
     */
    private fun searchBox() = compose.onNode(hasSetTextAction())

    private fun chip(label: String): SemanticsNodeInteraction {
        // Chips appear only once categories load, so the wait runs before the single-node lookup.
        waitUntilExists(hasText(label) and hasClickAction())
        return compose.onNode(hasText(label) and hasClickAction())
    }

    private fun card(title: String) = compose.onNode(hasText(title) and hasClickAction())

    private fun sponsorCard() = compose.onNode(hasText("Sponsored") and hasClickAction())

    private fun heartMatcher(title: String, description: String) =
        hasContentDescription(description) and hasAnyAncestor(hasText(title) and hasClickAction())

    private fun heart(title: String, description: String) = compose.onNode(heartMatcher(title, description))

    private fun waitUntilExists(matcher: SemanticsMatcher) {
        // Unlike nodesWithText, this matches in the merged tree, where card text belongs to its
        // clickable node.
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun assertGone(text: String) {
        // Checks at once without waiting, so callers wait or idle first for the absence to mean
        // something.
        assertTrue("\"$text\" is shown", nodesWithText(text).fetchSemanticsNodes().isEmpty())
    }

    /** Scrolls the screen's list so that [text] sits at its top. */
    private fun scrollToListTop(text: String) {
        val list = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onFirst()
        // dy is the text's distance below the list top; for example, text at y 900 with the list
        // at y 200 scrolls by 700.
        val dy = topOf(text) - list.fetchSemanticsNode().positionInRoot.y
        list.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, dy) }
        compose.waitForIdle()
    }

    /**
     * single throws when the text is absent or shown more than once.
     */
    private fun topOf(text: String): Float = nodesWithText(text).fetchSemanticsNodes().single().positionInRoot.y

    /** The number above [label] in the Home stats bar (value and label are sibling texts). */
    private fun statValue(label: String): String = nodesWithText(label).fetchSemanticsNodes().firstNotNullOf { node ->
        val siblings = node.parent?.children.orEmpty()
        // The previous sibling's text counts only if it is all digits. A label without such a
        // sibling, like a tab of the same name, yields null and firstNotNullOf moves on, throwing
        // if no node qualifies.
        val before = siblings.getOrNull(siblings.indexOfFirst { it.id == node.id } - 1)
        before?.config?.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text?.takeIf { it.all(Char::isDigit) }
    }

    private companion object {
        /**
         * Shared by the seeded prompt and by the dialog and clipboard checks.
         */
        const val PROMPT_TEXT = "Plan the launch of a note-taking app."
    }
}
