package com.lanvoza.ui.screens

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import com.lanvoza.data.PromptTemplate
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.data.SponsoredContent
import com.lanvoza.ui.components.AppBottomBar
import com.lanvoza.ui.theme.getAppBackground

private const val SPONSORED_CONTENT_AFTER_TEMPLATE_INDEX = 5

@Composable
fun PromptLibraryScreen(
    selectedTab: String,
    templates: List<PromptTemplate>,
    categoryIcons: Map<String, String>,
    savedPromptIds: Set<String>,
    recentPromptIds: List<String>,
    savedGeneratedPrompts: List<SavedGeneratedPrompt>,
    sponsoredContent: SponsoredContent?,
    isLoadingTemplates: Boolean,
    templateStatus: String,
    onRetryTemplates: () -> Unit,
    onDeleteGeneratedPrompt: (String) -> Unit,
    onRenameGeneratedPrompt: (String, String) -> Unit,
    onTabSelected: (String) -> Unit,
    onTemplateClick: (PromptTemplate) -> Unit,
    onSaveClick: (PromptTemplate) -> Unit,
    onClearRecentClick: () -> Unit
) {
    // These are held with remember, not rememberSaveable, so they survive recomposition but reset
    // when the activity is recreated.
    var searchQuery by remember { mutableStateOf("") }
    // "All" means no category filter. The same literal is checked in the filter and the sponsored
    // check, so all three must change together.
    var selectedCategory by remember { mutableStateOf("All") }
    var isSearchActive by remember { mutableStateOf(false) }
    var savedSection by remember { mutableStateOf("Templates") }
    var previewPrompt by remember { mutableStateOf<SavedGeneratedPrompt?>(null) }
    var renamingPrompt by remember { mutableStateOf<SavedGeneratedPrompt?>(null) }
    var deletingPrompt by remember { mutableStateOf<SavedGeneratedPrompt?>(null) }
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current

    // Categories are rebuilt only when templates or categoryIcons change, not on every search
    // keystroke.
    val categories = remember(templates, categoryIcons) {
        buildDynamicCategories(templates, categoryIcons)
    }

    // This is null when no template is featured. Only the first featured template is used, and it
    // is recomputed only when templates changes.
    val featuredTemplate = remember(templates) {
        templates.firstOrNull { it.isFeatured }
    }

    // "Recent" follows the order of recentPromptIds and silently drops ids with no matching
    // template, while "Saved" keeps the templates order. Any other tab value shows every template.
    val listBaseTemplates = when (selectedTab) {
        "Saved" -> templates.filter { template -> savedPromptIds.contains(template.id) }
        "Recent" -> recentPromptIds.mapNotNull { promptId -> templates.firstOrNull { template -> template.id == promptId } }
        else -> templates
    }

    // Search matches any text field of the template; the category filter only applies on Home without a search.
    val normalizedSearch = searchQuery.trim()
    val filteredTemplates = listBaseTemplates
        .filter { template ->
            (
                normalizedSearch.isBlank() ||
                    template.title.contains(normalizedSearch, ignoreCase = true) ||
                    template.description.contains(normalizedSearch, ignoreCase = true) ||
                    template.category.contains(normalizedSearch, ignoreCase = true) ||
                    template.tag.contains(normalizedSearch, ignoreCase = true) ||
                    template.promptText.contains(normalizedSearch, ignoreCase = true) ||
                    template.inputFields.any { field ->
                        field.label.contains(normalizedSearch, ignoreCase = true) ||
                            field.placeholder.contains(normalizedSearch, ignoreCase = true)
                    }
                ) &&
                (
                    selectedTab != "Home" ||
                        normalizedSearch.isNotBlank() ||
                        selectedCategory == "All" ||
                        template.category == selectedCategory
                    )
        }

    // Generated prompts are matched by search only. Tab and category never narrow them, and a
    // blank or all-space query keeps every one.
    val filteredSavedPrompts = savedGeneratedPrompts.filter { prompt ->
            normalizedSearch.isBlank() ||
                prompt.title.contains(normalizedSearch, ignoreCase = true) ||
                prompt.templateTitle.contains(normalizedSearch, ignoreCase = true) ||
                prompt.category.contains(normalizedSearch, ignoreCase = true) ||
                prompt.tag.contains(normalizedSearch, ignoreCase = true) ||
                prompt.promptText.contains(normalizedSearch, ignoreCase = true)
        }

    // Sponsored content appears only on the unfiltered Home view: tab "Home", category "All" and a
    // blank query. Any search or category choice hides it.
    val activeSponsoredContent = sponsoredContent.takeIf {
        selectedTab == "Home" && selectedCategory == "All" && searchQuery.isBlank()
    }

    val appBackground = getAppBackground()

    Scaffold(
        bottomBar = { AppBottomBar(selectedTab = selectedTab, onTabSelected = onTabSelected) },
        containerColor = appBackground
    ) { innerPadding ->
        promptLibraryScreenContent(onClearRecentClick, selectedTab, templates, savedPromptIds, recentPromptIds, categories, listBaseTemplates, featuredTemplate, onTemplateClick, filteredSavedPrompts, clipboardManager, context, isLoadingTemplates, templateStatus, onRetryTemplates, filteredTemplates, onSaveClick, activeSponsoredContent, searchQuery, selectedCategory, savedSection, previewPrompt, renamingPrompt, deletingPrompt, isSearchActive, onDeleteGeneratedPrompt, onRenameGeneratedPrompt, innerPadding)
    }
}
