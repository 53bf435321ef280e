/*
 * Shared setup and helpers for Robolectric tests that drive MainActivity through Compose
 * semantics. Each test starts with cleared Firestore and DataStore data and an online network. It
 * seeds documents with putTemplate or direct writes, then calls launch or launchHome, and closeApp
 * closes the scenario that launch stored. The helpers match text in the unmerged tree, wait up to
 * ten seconds, and switch connectivity by rewriting the shadow ConnectivityManager's capabilities.
 */
package com.lanvoza

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.lanvoza.data.AppPreferencesManager
import com.lanvoza.data.savedPromptsDataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Base of the tests that start the app: an empty Firestore stand-in, empty DataStores and a
 * validated network before each test; MainActivity is started by the test itself, after it has
 * put its documents in the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * The empty rule starts no activity; it attaches to the Compose content of whichever activity
     * launch starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Context = ApplicationProvider.getApplicationContext()
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * This stays null until launch sets it, so closeApp does nothing in a test that never
     * launched, and pressBack needs a prior launch.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun resetAppState() {
        resetAppData(context)
        setOnline(true)
    }

    @After
    fun closeApp() {
        scenario?.close()
    }

    /**
     * A second launch replaces the stored scenario, so only the last one is closed after the test.
     */
    fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    /** Starts the app as a returning user and waits for Home (its bottom bar). */
    fun launchHome(): ActivityScenario<MainActivity> {
        runBlocking { AppPreferencesManager(context).setOnboardingCompleted() }
        return launch().also { waitForText("Settings") }
    }

    fun pressBack() {
        // Goes through the activity's OnBackPressedDispatcher on its main thread, so registered
        // back callbacks receive it as they would a system back.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /**
     * In the unmerged tree each Text is its own node, so a title inside a clickable card matches
     * by itself. Matching is exact unless substring is set.
     */
    fun nodesWithText(text: String, substring: Boolean = false): SemanticsNodeInteractionCollection =
        compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true)

    fun waitForText(text: String, substring: Boolean = false) {
        // Polls for up to 10 seconds and throws if the text never appears; waitForNoText is the
        // same wait for disappearance.
        compose.waitUntil(10_000) { nodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    }

    fun waitForNoText(text: String, substring: Boolean = false) {
        compose.waitUntil(10_000) { nodesWithText(text, substring).fetchSemanticsNodes().isEmpty() }
    }

    /** A bottom-bar tab (the stats bar repeats its labels, but is not clickable). */
    fun clickTab(label: String) {
        // onNode needs exactly one match in the merged tree, where the tab's label is merged into
        // its clickable node.
        compose.onNode(hasText(label) and hasClickAction()).performClick()
        compose.waitForIdle()
    }

    /** Scrolls the screen's list until a node that [matcher] accepts is composed. */
    fun scrollListTo(matcher: SemanticsMatcher) {
        // The first node with a vertical scroll range, in tree order, is taken as the list.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .onFirst().performScrollToNode(matcher)
    }

    /** Lets the stand-in's snapshot listeners, which post to the main thread, run. */
    fun idle() {
        ShadowLooper.idleMainLooper()
        compose.waitForIdle()
    }

    /** What the device reports: a validated internet connection, or a network without one. */
    fun setOnline(online: Boolean) {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        // Without an active network there is nothing to rewrite, so the call returns without
        // effect.
        val network = manager.activeNetwork ?: return
        // Fresh capabilities start empty, so offline means a network lacking INTERNET and
        // VALIDATED rather than no network at all.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        shadowOf(manager).networkCallbacks.forEach { callback ->
            if (online) callback.onAvailable(network) else callback.onLost(network)
        }
    }

    fun putTemplate(
        id: String,
        title: String,
        sortOrder: Long,
        category: String = "Writing",
        tag: String = "Quick",
        description: String = "Description of $title",
        promptText: String = "Write about [TOPIC].\nAudience: [AUDIENCE]",
        fields: List<Map<String, Any>> = listOf(
            field("Topic", "[TOPIC]", "e.g. remote work"),
            field("Audience", "[AUDIENCE]", "e.g. managers", singleLine = false),
        ),
        featured: Boolean = false,
        active: Boolean = true,
    ) {
        // set replaces any document with the same id, so a second call with one id keeps only the
        // later fields.
        firestore.collection("prompt_templates").document(id).set(
            mapOf(
                "title" to title, "description" to description, "category" to category, "tag" to tag,
                "promptText" to promptText, "inputFields" to fields, "sortOrder" to sortOrder,
                "isFeatured" to featured, "isActive" to active,
            )
        )
    }

    fun field(label: String, token: String, placeholder: String, singleLine: Boolean = true): Map<String, Any> =
        mapOf("label" to label, "token" to token, "placeholder" to placeholder, "singleLine" to singleLine)
}

/** Empties the Firestore stand-in and the app's DataStores, which live for the whole JVM. */
fun resetAppData(context: Context) {
    FirebaseFirestore.getInstance().clearPersistence()
    // runBlocking holds the test until all three stores are cleared; the last two are reached
    // through their private getters.
    runBlocking {
        listOf(
            context.savedPromptsDataStore,
            privateDataStore(context, "com.lanvoza.data.AppPreferencesManagerKt", "getAppPreferencesDataStore"),
            privateDataStore(context, "com.lanvoza.data.SavedGeneratedPromptManagerKt", "getGeneratedPromptsDataStore"),
        ).forEach { store -> store.edit { it.clear() } }
    }
}

/**
 * A top-level extension property on Context is reachable as a static getter on its file's Kt class
 * that takes the Context, so invoke passes null as the receiver. Renaming that file or property
 * makes Class.forName or getDeclaredMethod throw.
 */
@Suppress("UNCHECKED_CAST")
private fun privateDataStore(context: Context, fileClass: String, getter: String): DataStore<Preferences> =
    Class.forName(fileClass).getDeclaredMethod(getter, Context::class.java)
        .apply { isAccessible = true }
        .invoke(null, context) as DataStore<Preferences>
