/*
 * Builds the prompt library screen state by merging locally stored user data (saved and recent
 * prompt ids, saved generated prompts, the onboarding flag) with three Firestore listeners for
 * templates, category icons and sponsored content. The listener callbacks write into private
 * MutableStateFlows, and combine joins those with the local flows into one uiState that runs its
 * upstream only while collected. User actions launch coroutines on the managers, and the managers'
 * flows carry the results back into uiState. Listeners start in init, restart on retryTemplates
 * and are removed in onCleared.
 */
package com.lanvoza.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanvoza.data.AppPreferencesManager
import com.lanvoza.data.PromptTemplate
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.data.SavedGeneratedPromptManager
import com.lanvoza.data.SavedPromptsManager
import com.lanvoza.data.SponsoredContent
import com.lanvoza.data.remote.FirestoreCategoryRepository
import com.lanvoza.data.remote.FirestorePromptRepository
import com.lanvoza.data.remote.FirestoreSponsoredContentRepository
import com.lanvoza.ui.state.PromptLibraryUiState
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PromptLibraryViewModel(application: Application) : AndroidViewModel(application) {
    private val savedPromptsManager = SavedPromptsManager(application.applicationContext)
    private val savedGeneratedPromptManager = SavedGeneratedPromptManager(application.applicationContext)
    private val firestorePromptRepository = FirestorePromptRepository()
    private val sponsoredContentRepository = FirestoreSponsoredContentRepository()
    /**
     * Holds the latest template list, its status text and its cache flag, and is written only by
     * loadTemplatesFromFirestore and its listener callbacks.
     */
    private val templateFeed = MutableStateFlow(TemplateFeedState())
    /**
     * Kept so a reload can remove the previous listener before attaching a new one; without this,
     * two listeners could write to templateFeed.
     */
    private var templatesListenerRegistration: ListenerRegistration? = null

    private val firestoreCategoryRepository = FirestoreCategoryRepository()
    private val appPreferencesManager = AppPreferencesManager(application.applicationContext)
    private val categoryIcons = MutableStateFlow<Map<String, String>>(emptyMap())
    private val sponsoredContent = MutableStateFlow<SponsoredContent?>(null)
    private var categoryIconsListenerRegistration: ListenerRegistration? = null
    private var sponsoredContentListenerRegistration: ListenerRegistration? = null

    /**
     * Bundles four local flows into one value so that uiState can combine it with the three remote
     * flows as a single source.
     */
    private data class LocalUserData(
        val savedPromptIds: Set<String>,
        val recentPromptIds: List<String>,
        val savedGeneratedPrompts: List<SavedGeneratedPrompt>,
        val hasCompletedOnboarding: Boolean
    )

    /**
     * The defaults describe the state before the first snapshot arrives: loading, no templates,
     * and not from cache.
     */
    private data class TemplateFeedState(
        val templates: List<PromptTemplate> = emptyList(),
        val status: String = "Loading template library...",
        val isLoading: Boolean = true,
        val isFromCache: Boolean = false
    )

    private val localUserData = combine(
        savedPromptsManager.savedPromptIds,
        savedPromptsManager.recentPromptIds,
        savedGeneratedPromptManager.generatedPrompts,
        appPreferencesManager.hasCompletedOnboarding
    ) { savedPromptIds, recentPromptIds, savedGeneratedPrompts, hasCompletedOnboarding ->
        LocalUserData(
            savedPromptIds = savedPromptIds,
            recentPromptIds = recentPromptIds,
            savedGeneratedPrompts = savedGeneratedPrompts,
            hasCompletedOnboarding = hasCompletedOnboarding
        )
    }

    /**
     * Recomputed whenever any of the four sources emits. isUsingCachedTemplates is true only when
     * the feed is cached and non-empty, so an empty cached result is not reported as cached.
     * WhileSubscribed(5_000) keeps the upstream active for five seconds after the last collector
     * leaves, and collectors see the default PromptLibraryUiState until the first combined value
     * arrives.
     */
    val uiState: StateFlow<PromptLibraryUiState> = combine(
        localUserData,
        templateFeed,
        categoryIcons,
        sponsoredContent
    ) { local, feed, icons, sponsored ->
        PromptLibraryUiState(
            templates = feed.templates,
            savedPromptIds = local.savedPromptIds,
            recentPromptIds = local.recentPromptIds,
            templateStatus = feed.status,
            isLoadingTemplates = feed.isLoading,
            isUsingCachedTemplates = feed.isFromCache && feed.templates.isNotEmpty(),
            categoryIcons = icons,
            savedGeneratedPrompts = local.savedGeneratedPrompts,
            sponsoredContent = sponsored,
            hasCompletedOnboarding = local.hasCompletedOnboarding,
            isCheckingOnboarding = false
        )
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = PromptLibraryUiState()
        )

    /**
     * Starts all three listeners as soon as the view model is created, whether or not uiState is
     * being collected.
     */
    init {
        loadTemplatesFromFirestore()
        loadCategoryIconsFromFirestore()
        loadSponsoredContent()
    }

    private fun loadCategoryIconsFromFirestore() {
        // Removes any earlier icon listener first, so a retry does not stack listeners.
        categoryIconsListenerRegistration?.remove()
        // A failure replaces the icons with an empty map instead of keeping the previous ones.
        categoryIconsListenerRegistration = firestoreCategoryRepository.listenCategoryIcons(
            onSuccess = { icons -> categoryIcons.value = icons },
            onFailure = { categoryIcons.value = emptyMap() }
        )
    }

    /**
     * The call returns nothing. The updated saved set reaches the UI through savedPromptIds in
     * localUserData.
     */
    fun toggleSavedPrompt(promptId: String) {
        viewModelScope.launch {
            savedPromptsManager.toggleSavedPrompt(promptId)
        }
    }

    fun addRecentPrompt(promptId: String) {
        viewModelScope.launch {
            savedPromptsManager.addRecentPrompt(promptId)
        }
    }

    fun clearRecentPrompts() {
        viewModelScope.launch {
            savedPromptsManager.clearRecentPrompts()
        }
    }

    private fun loadTemplatesFromFirestore() {
        templatesListenerRegistration?.remove()

        // Only the status and the loading flag change here, so templates from an earlier snapshot
        // stay visible while the reload runs.
        templateFeed.value = templateFeed.value.copy(
            status = "Loading template library...",
            isLoading = true
        )

        // Each snapshot replaces the whole feed state, and the status takes the first matching
        // case. For example, 12 templates from cache give "Offline: 12 cached templates", 12 from
        // the server give "Live: 12 templates", zero from cache ask the user to connect once, and
        // zero from the server report that none are available.
        templatesListenerRegistration = firestorePromptRepository.listenPromptTemplates(
            onSuccess = { snapshot ->
                templateFeed.value = TemplateFeedState(
                    templates = snapshot.templates,
                    status = when {
                        snapshot.templates.isNotEmpty() && snapshot.isFromCache ->
                            "Offline: ${snapshot.templates.size} cached templates"
                        snapshot.templates.isNotEmpty() ->
                            "Live: ${snapshot.templates.size} templates"
                        snapshot.isFromCache ->
                            "Connect to the internet once to download the template library."
                        else ->
                            "No active templates are currently available."
                    },
                    isLoading = false,
                    isFromCache = snapshot.isFromCache
                )
            },
            onFailure = {
                // Keep previously loaded templates and report them as cached
                val current = templateFeed.value
                templateFeed.value = current.copy(
                    status = if (current.templates.isEmpty()) {
                        "Unable to load templates. Check your connection and try again."
                    } else {
                        "Offline: ${current.templates.size} cached templates"
                    },
                    isLoading = false,
                    isFromCache = current.templates.isNotEmpty()
                )
            }
        )
    }

    private fun loadSponsoredContent() {
        val repository = sponsoredContentRepository ?: return
        // Uses the same remove-then-attach pattern as the other listeners. A failure resets
        // sponsoredContent to null rather than keeping older content.
        sponsoredContentListenerRegistration?.remove()
        sponsoredContentListenerRegistration = repository.listenWebsiteSponsoredContent(
            onSuccess = { content -> sponsoredContent.value = content },
            onFailure = { sponsoredContent.value = null }
        )
    }

    /**
     * Restarts all three listeners, not only the templates. Each load removes its own old
     * registration first, so repeated retries still leave one listener of each kind.
     */
    fun retryTemplates() {
        loadTemplatesFromFirestore()
        loadCategoryIconsFromFirestore()
        loadSponsoredContent()
    }

    fun saveGeneratedPrompt(prompt: SavedGeneratedPrompt) {
        viewModelScope.launch {
            savedGeneratedPromptManager.saveGeneratedPrompt(prompt)
        }
    }

    /**
     * Like the save and rename calls, the change reaches uiState through the generatedPrompts
     * flow.
     */
    fun deleteGeneratedPrompt(promptId: String) {
        viewModelScope.launch {
            savedGeneratedPromptManager.deleteGeneratedPrompt(promptId)
        }
    }

    fun renameGeneratedPrompt(promptId: String, title: String) {
        viewModelScope.launch {
            savedGeneratedPromptManager.renameGeneratedPrompt(promptId, title)
        }
    }

    /**
     * The listener registrations are held outside viewModelScope, so they are removed explicitly
     * here. Coroutines launched by the action methods end with the scope.
     */
    override fun onCleared() {
        templatesListenerRegistration?.remove()
        categoryIconsListenerRegistration?.remove()
        sponsoredContentListenerRegistration?.remove()
    }

    /**
     * Persists the flag. uiState's hasCompletedOnboarding then updates through the preferences
     * flow in localUserData.
     */
    fun completeOnboarding() {
        viewModelScope.launch {
            appPreferencesManager.setOnboardingCompleted()
        }
    }
}
