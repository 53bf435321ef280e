/*
 * Tests PromptLibraryViewModel's uiState against Firestore documents and stored preferences.
 * start() builds the view model and keeps a collector on uiState, and awaitState polls the state
 * while running main-looper work until a condition holds. The tests follow the template status
 * text through live, cached, empty, offline-empty and failed states. They also check that
 * retryTemplates brings back the template, category and sponsor listeners after their queries were
 * refused.
 */
package com.lanvoza.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.lanvoza.data.AppPreferencesManager
import com.lanvoza.resetAppData
import com.lanvoza.ui.state.PromptLibraryUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PromptLibraryViewModelTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * Cancelled after each test so the collection does not outlive it.
     */
    private var collector: Job? = null
    private lateinit var viewModel: PromptLibraryViewModel

    @Before
    fun reset() = resetAppData(application)

    @After
    fun stopCollecting() {
        collector?.cancel()
    }

    private fun start() {
        viewModel = PromptLibraryViewModel(application)
        // The collector ignores every value. It only keeps uiState subscribed while the tests read
        // uiState.value.
        collector = CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect {} }
    }

    /** Idles the main looper until [condition] holds; DataStore reads arrive from another thread. */
    private fun awaitState(condition: (PromptLibraryUiState) -> Boolean): PromptLibraryUiState {
        // Polls for up to 10 seconds, idling the main looper and sleeping 5 ms on each pass. On
        // timeout, check throws with the last state in its message.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition(viewModel.uiState.value)) {
            check(System.currentTimeMillis() < deadline) { "Timed out in ${viewModel.uiState.value}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        return viewModel.uiState.value
    }

    private fun awaitStatus(status: String) = awaitState { it.templateStatus == status }

    /**
     * Every refused collection reports the same "denied" error.
     */
    private fun refuse(vararg collections: String) =
        collections.forEach { firestore.refuseQueries(it, FirebaseFirestoreException("denied")) }

    /**
     * Stores the smallest active template the listener accepts. The ids and sort orders give the
     * expected order.
     */
    private fun putTemplate(id: String, sortOrder: Long) =
        firestore.collection("prompt_templates").document(id).set(
            mapOf("title" to "Title $id", "promptText" to "Text", "sortOrder" to sortOrder, "isActive" to true),
        )

    @Test
    fun templatesGoLiveThenCachedAndRetryReRegistersEveryListener() {
        // Completing onboarding first lets the state settle with hasCompletedOnboarding true.
        runBlocking { AppPreferencesManager(application).setOnboardingCompleted() }
        putTemplate("a", 1L)
        putTemplate("b", 2L)
        firestore.collection("prompt_categories").document("w")
            .set(mapOf("name" to "Writing", "icon" to "✍️", "isActive" to true))
        firestore.collection("app_config").document("website_sponsor").set(
            mapOf("title" to "Sponsor", "destinationUrl" to "https://example.com", "isActive" to true),
        )
        start()
        // Right after construction, the stored onboarding flag has not been read yet.
        assertTrue(viewModel.uiState.value.isCheckingOnboarding)

        // Templates and sponsor arrive through separate listeners, so the wait covers both.
        val live = awaitState { it.templateStatus == "Live: 2 templates" && it.sponsoredContent != null }
        assertEquals(listOf("a", "b"), live.templates.map { it.id })
        assertEquals(listOf(false, false, true), listOf(live.isCheckingOnboarding, live.isLoadingTemplates, live.hasCompletedOnboarding))
        assertEquals(mapOf("Writing" to "✍️"), live.categoryIcons)

        firestore.disableNetwork()
        assertTrue(awaitStatus("Offline: 2 cached templates").isUsingCachedTemplates)
        firestore.enableNetwork()
        awaitStatus("Live: 2 templates")

        // After all three collections are refused, the last template list is kept and reported as
        // cached. The category icons are cleared and the sponsor is removed.
        refuse("prompt_templates", "prompt_categories", "app_config")
        val failed = awaitState { it.templateStatus == "Offline: 2 cached templates" && it.sponsoredContent == null }
        assertEquals(listOf("a", "b"), failed.templates.map { it.id })
        assertTrue(failed.isUsingCachedTemplates && failed.categoryIcons.isEmpty())

        // Passing null lifts each refusal, but refused listeners hear nothing more. Icons and
        // sponsor can only come back because retryTemplates registers all three listeners again.
        listOf("prompt_templates", "prompt_categories", "app_config").forEach { firestore.refuseQueries(it, null) }
        viewModel.retryTemplates()
        val retried = awaitState { it.templateStatus == "Live: 2 templates" && it.sponsoredContent != null }
        assertEquals(mapOf("Writing" to "✍️"), retried.categoryIcons)
        assertEquals("Sponsor", retried.sponsoredContent?.title)
        assertEquals(false, retried.isUsingCachedTemplates)
    }

    @Test
    fun withoutTemplatesTheStatusExplainsWhy() {
        start()
        awaitStatus("No active templates are currently available.")
        firestore.disableNetwork()
        awaitStatus("Connect to the internet once to download the template library.")
        refuse("prompt_templates")
        val failed = awaitStatus("Unable to load templates. Check your connection and try again.")
        assertEquals(listOf(false, false), listOf(failed.isUsingCachedTemplates, failed.isLoadingTemplates))
    }
}
