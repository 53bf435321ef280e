/*
 * Immutable snapshot of prompt library screen state; the defaults describe the first view, with
 * templates and onboarding both still being checked.
 */
package com.lanvoza.ui.state

import com.lanvoza.data.PromptTemplate
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.data.SponsoredContent

data class PromptLibraryUiState(
    val templates: List<PromptTemplate> = emptyList(),
    val savedPromptIds: Set<String> = emptySet(),
    val recentPromptIds: List<String> = emptyList(),
    val templateStatus: String = "Loading template library...",
    val isLoadingTemplates: Boolean = true,
    val isUsingCachedTemplates: Boolean = false,
    val categoryIcons: Map<String, String> = emptyMap(),
    val savedGeneratedPrompts: List<SavedGeneratedPrompt> = emptyList(),
    val sponsoredContent: SponsoredContent? = null,
    val hasCompletedOnboarding: Boolean = false,
    val isCheckingOnboarding: Boolean = true
)
