package com.lanvoza.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.lanvoza.data.PromptTemplate
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.data.SponsoredContent
import com.lanvoza.ui.theme.getAppBackground
import com.lanvoza.ui.theme.getAppBackgroundGradient

// Scaffold content of PromptLibraryScreen: the library list and the dialogs it opens.
@Composable
private fun PromptLibraryScreenContent(
    selectedTab: String,
    templates: List<PromptTemplate>,
    favoriteIds: Set<String>,
    recentTemplates: List<PromptTemplate>,
    categories: List<String>,
    categoryCounts: List<Int>,
    featuredTemplate: PromptTemplate?,
    onTemplateClick: (PromptTemplate) -> Unit,
    savedPrompts: List<SavedGeneratedPrompt>,
    clipboard: ClipboardManager,
    context: Context,
    isLoading: Boolean,
    errorMessage: String,
    onRetry: () -> Unit,
    filteredTemplates: List<PromptTemplate>,
    onToggleFavorite: (PromptTemplate) -> Unit,
    sponsoredContent: SponsoredContent?,
    searchQuery: MutableState<String>,
    selectedCategory: MutableState<String>,
    savedSection: MutableState<String>,
    openPrompt: MutableState<SavedGeneratedPrompt?>,
    deletePrompt: MutableState<SavedGeneratedPrompt?>,
    renamePrompt: MutableState<SavedGeneratedPrompt?>,
    showClearRecent: MutableState<Boolean>,
    onClearRecent: () -> Unit,
    onDeletePrompt: (SavedGeneratedPrompt) -> Unit,
    onRenamePrompt: (SavedGeneratedPrompt, String) -> Unit,
    innerPadding: PaddingValues,
) {
    Surface(modifier = Modifier.fillMaxSize().padding(innerPadding), color = getAppBackground()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(getAppBackgroundGradient()),
            contentPadding = PaddingValues(start = 14.dp, top = 16.dp, end = 14.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The overview is skipped until templates have loaded.
            if (selectedTab == "Home" && templates.isNotEmpty()) {
                item { LibraryOverviewCard(templates, favoriteIds, recentTemplates) }
            }
            item { LibrarySearchBar(searchQuery, selectedCategory) }
            if (selectedTab == "Saved") {
                item { SavedSectionTabs(savedSection, selectedCategory, searchQuery) }
            }
            if (selectedTab == "Home") {
                item { CategoriesTitle() }
                item { CategoryChips(categories, categoryCounts, selectedCategory) }
            }
            // The featured card is shown only on the unfiltered Home view: category "All" and an
            // empty or blank search.
            if (selectedTab == "Home" && selectedCategory.value == "All" && searchQuery.value.isBlank() && featuredTemplate != null) {
                item { FeaturedTemplateCard(featuredTemplate, onTemplateClick) }
            }
            // On the Saved tab, every section other than "My Prompts" falls through to the
            // template branches below. There it uses filteredTemplates and the loading state like
            // the Home tab.
            if (selectedTab == "Saved" && savedSection.value == "My Prompts") {
                item { SavedPromptsHeader(savedPrompts, searchQuery) }
                if (savedPrompts.isEmpty()) {
                    item { EmptySavedPrompts() }
                } else {
                    items(savedPrompts) { prompt ->
                        SavedPromptCard(
                            prompt = prompt,
                            onOpen = { openPrompt.value = prompt },
                            onCopy = {
                                clipboard.setText(AnnotatedString(prompt.generatedPrompt.ifBlank { prompt.systemPrompt }))
                                Toast.makeText(context, "Prompt copied", Toast.LENGTH_SHORT).show()
                            },
                            onDelete = { deletePrompt.value = prompt },
                            onRename = { renamePrompt.value = prompt },
                        )
                    }
                }
            } else if (templates.isEmpty()) {
                // This replaces the whole template list while templates is empty, both during
                // loading and after an error. isLoading and errorMessage decide which one shows.
                item { LibraryLoadingState(isLoading, errorMessage, onRetry) }
            } else {
                item { TemplateListHeader(selectedTab, filteredTemplates, selectedCategory, searchQuery, showClearRecent) }
                if (filteredTemplates.isEmpty()) {
                    item { NoTemplatesFound(selectedTab) }
                } else {
                    filteredTemplates.forEachIndexed { index, template ->
                        item(key = "template_${template.id}") {
                            TemplateCard(template, favoriteIds, onTemplateClick, onToggleFavorite)
                        }
                        // The sponsored card follows the sixth template.
                        if (index == 5 && sponsoredContent != null) {
                            // A fixed key works because index 5 occurs once per pass. With fewer
                            // than six filtered templates, no sponsored card is shown.
                            item(key = "website_sponsored_content") {
                                SponsoredContentCard(sponsoredContent, context)
                            }
                        }
                    }
                }
            }
            item { LibraryFooter() }
        }
    }
    if (showClearRecent.value) {
        ClearRecentDialog({ showClearRecent.value = false }, { onClearRecent(); showClearRecent.value = false })
    }
    openPrompt.value?.let { prompt ->
        SavedGeneratedPromptDialog(
            prompt,
            { openPrompt.value = null },
            {
                clipboard.setText(AnnotatedString(prompt.generatedPrompt.ifBlank { prompt.systemPrompt }))
                Toast.makeText(context, "Prompt copied", Toast.LENGTH_SHORT).show()
            },
            { openPrompt.value = null; deletePrompt.value = prompt },
            { renamePrompt.value = prompt },
        )
    }
    deletePrompt.value?.let { prompt ->
        DeleteSavedPromptDialog(
            prompt.title,
            { deletePrompt.value = null },
            {
                onDeletePrompt(prompt)
                Toast.makeText(context, "Prompt deleted", Toast.LENGTH_SHORT).show()
                // The dialog is cleared only after onDeletePrompt has run.
                deletePrompt.value = null
            },
        )
    }
    renamePrompt.value?.let { prompt ->
        RenameSavedPromptDialog(
            prompt.title,
            { renamePrompt.value = null },
            { title ->
                onRenamePrompt(prompt, title)
                Toast.makeText(context, "Prompt renamed", Toast.LENGTH_SHORT).show()
                // The prompt captured by the open dialog still holds the old title, so that dialog
                // is closed after a rename rather than left stale. Dismissing the rename dialog
                // leaves it open.
                openPrompt.value = null
                renamePrompt.value = null
            },
        )
    }
}
