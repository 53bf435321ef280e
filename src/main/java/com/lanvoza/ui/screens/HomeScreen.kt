/*
 * Renders the prompt library screen for the Home, Saved and Recent tabs. PromptLibraryScreen keeps
 * the search text, category choice, Saved sub-tab and dialog targets in remembered state, filters
 * templates and saved prompts against them, and hands everything to PromptLibraryScreenContent.
 * That composable builds one LazyColumn from LazyListScope item builders, picking rows by tab,
 * sub-tab, category and query. After the list it shows any dialog whose state is set: setting a
 * prompt target opens its dialog and setting it to null closes it. Lasting changes (save, delete,
 * rename, clear recent) leave only through the callbacks; the screen itself holds only view state.
 */
package com.lanvoza.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvoza.R
import com.lanvoza.data.PromptCategory
import com.lanvoza.data.PromptTemplate
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.data.SponsoredContent
import com.lanvoza.ui.components.AppBottomBar
import com.lanvoza.ui.components.EmptyState
import com.lanvoza.ui.components.FeaturedPromptCard
import com.lanvoza.ui.components.PromptCard
import com.lanvoza.ui.components.SearchBox
import com.lanvoza.ui.components.SponsoredContentCard
import com.lanvoza.ui.components.safeClickable
import com.lanvoza.ui.theme.AppAccentContainer
import com.lanvoza.ui.theme.AppBackground
import com.lanvoza.ui.theme.AppBackgroundGradient
import com.lanvoza.ui.theme.AppBlue
import com.lanvoza.ui.theme.AppBorder
import com.lanvoza.ui.theme.AppDanger
import com.lanvoza.ui.theme.AppFavorite
import com.lanvoza.ui.theme.AppPurple
import com.lanvoza.ui.theme.AppPurpleLight
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppSurfaceSoft
import com.lanvoza.ui.theme.AppTextMuted
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

/**
 * Zero-based index compared against forEachIndexed in PromptLibraryScreenContent. Because it
 * matches exactly one position, the sponsored card is inserted at most once per rendered list.
 */
private const val SPONSORED_CONTENT_AFTER_TEMPLATE_INDEX = 5

/**
 * Tab names are compared as the literal strings "Home", "Saved" and "Recent"; any other value
 * falls through to the full template list. The state below lives in remember slots with no key, so
 * it survives recomposition and tab switches but is lost when this composable leaves composition.
 * A query typed on one tab therefore still filters the next tab.
 */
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
    // Search text shared with the search box; it is trimmed before matching, so leading or
    // trailing spaces never change the result.
    val searchQuery = remember { mutableStateOf("") }
    // "All" is the sentinel that turns category filtering off. It is also the name of the first
    // chip from buildDynamicCategories, so tapping that chip restores the unfiltered list.
    val selectedCategory = remember { mutableStateOf("All") }
    // Visibility flag for ClearRecentDialog, set to true by the Recent header's Clear link.
    val showClearRecent = remember { mutableStateOf(false) }
    // Saved sub-tab, holding exactly the labels SavedInnerTabs reports ("Templates" or "My
    // Prompts"); only "My Prompts" switches the list to generated prompts.
    val savedSection = remember { mutableStateOf("Templates") }
    // Each nullable target opens its dialog while non-null. Rename does not clear the preview, so
    // the preview and rename dialogs can both be composed at once.
    val previewPrompt = remember { mutableStateOf<SavedGeneratedPrompt?>(null) }
    val renamingPrompt = remember { mutableStateOf<SavedGeneratedPrompt?>(null) }
    val deletingPrompt = remember { mutableStateOf<SavedGeneratedPrompt?>(null) }
    // Clipboard and context are read once here and passed down for copy actions, toasts and
    // opening links.
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current

    // Recomputed only when the template list or the icon map changes, not on each keystroke or
    // category tap.
    val categories = remember(templates, categoryIcons) {
        buildDynamicCategories(templates, categoryIcons)
    }

    // First template flagged as featured; null when none is flagged, which removes the featured
    // card.
    val featuredTemplate = remember(templates) {
        templates.firstOrNull { it.isFeatured }
    }

    // Keeps the order of recentPromptIds and drops ids that match no template, so recents for
    // removed templates disappear quietly. A duplicated id yields its template twice. Each id
    // scans the whole template list, and the result is not remembered, so it reruns on every
    // recomposition.
    val recentTemplates = recentPromptIds.mapNotNull { promptId -> templates.firstOrNull { template -> template.id == promptId } }
    // Saved keeps the library's order rather than the order of savedPromptIds, while Recent keeps
    // recency order from recentTemplates.
    val listBaseTemplates = when (selectedTab) {
        "Saved" -> templates.filter { template -> savedPromptIds.contains(template.id) }
        "Recent" -> recentTemplates
        else -> templates
    }

    // Search matches any text field of the template; the category filter only applies on Home without a search.
    val normalizedSearch = searchQuery.value.trim()
    // Example: on Home with category "Writing" and query "email", the second clause passes because
    // the query is non-blank, so an "email" match in any category is kept. With an empty query,
    // only templates whose category equals "Writing" exactly, case-sensitively, remain. On Saved
    // and Recent the second clause is always true.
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
                        selectedCategory.value == "All" ||
                        template.category == selectedCategory.value
                    )
        }

    // Generated prompts get the same trimmed query but no tab or category filter; an empty query
    // lets the whole list through.
    val filteredSavedPrompts = savedGeneratedPrompts.filter { prompt ->
            normalizedSearch.isBlank() ||
                prompt.title.contains(normalizedSearch, ignoreCase = true) ||
                prompt.templateTitle.contains(normalizedSearch, ignoreCase = true) ||
                prompt.category.contains(normalizedSearch, ignoreCase = true) ||
                prompt.tag.contains(normalizedSearch, ignoreCase = true) ||
                prompt.promptText.contains(normalizedSearch, ignoreCase = true)
        }

    // Sponsored content survives only for the unfiltered Home list. Calling isBlank on the raw
    // query gives the same answer as on the trimmed one, so this condition agrees with the
    // filtering above.
    val activeSponsoredContent = sponsoredContent.takeIf {
        selectedTab == "Home" && selectedCategory.value == "All" && searchQuery.value.isBlank()
    }

    val appBackground = AppBackground

    // The bottom bar only reports taps through onTabSelected; selectedTab is owned by the caller
    // and comes back in as a parameter.
    Scaffold(
        bottomBar = { AppBottomBar(selectedTab = selectedTab, onTabSelected = onTabSelected) },
        containerColor = appBackground
    ) { innerPadding ->
        PromptLibraryScreenContent(
            selectedTab = selectedTab,
            templates = templates,
            favoriteIds = savedPromptIds,
            recentTemplates = recentTemplates,
            categories = categories,
            featuredTemplate = featuredTemplate,
            onTemplateClick = onTemplateClick,
            savedPrompts = filteredSavedPrompts,
            clipboard = clipboardManager,
            context = context,
            isLoading = isLoadingTemplates,
            errorMessage = templateStatus,
            onRetry = onRetryTemplates,
            filteredTemplates = filteredTemplates,
            onToggleFavorite = onSaveClick,
            sponsoredContent = activeSponsoredContent,
            searchQuery = searchQuery,
            selectedCategory = selectedCategory,
            savedSection = savedSection,
            openPrompt = previewPrompt,
            deletePrompt = deletingPrompt,
            renamePrompt = renamingPrompt,
            showClearRecent = showClearRecent,
            onClearRecent = onClearRecentClick,
            onDeletePrompt = { prompt -> onDeleteGeneratedPrompt(prompt.id) },
            onRenamePrompt = { prompt, title -> onRenameGeneratedPrompt(prompt.id, title) },
            innerPadding = innerPadding
        )
    }
}

// Scaffold content of PromptLibraryScreen: the library list and the dialogs it opens.
@Composable
private fun PromptLibraryScreenContent(
    selectedTab: String,
    templates: List<PromptTemplate>,
    favoriteIds: Set<String>,
    recentTemplates: List<PromptTemplate>,
    categories: List<PromptCategory>,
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
    // innerPadding from the Scaffold keeps the list clear of the bottom bar.
    Surface(modifier = Modifier.fillMaxSize().padding(innerPadding), color = AppBackground) {
        // Rows appear in the order the item builders are called below, so header, search,
        // sub-tabs, categories and featured always precede the list body and the trailing spacer.
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(AppBackgroundGradient),
            contentPadding = PaddingValues(start = 14.dp, top = 16.dp, end = 14.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Header counts come from the unfiltered inputs, so they do not move while the user
            // searches or picks a category.
            if (selectedTab == "Home" && templates.isNotEmpty()) {
                promptLibraryHeaderItem(templates, favoriteIds, recentTemplates)
            }
            // The search row is added on every tab, including My Prompts, where the same query has
            // already filtered savedPrompts upstream.
            promptLibrarySearchItem(searchQuery, selectedCategory)
            if (selectedTab == "Saved") {
                // Switching the Saved sub-tab also clears category and query, as
                // promptLibraryTabsItem shows.
                promptLibraryTabsItem(savedSection, selectedCategory, searchQuery)
            }
            if (selectedTab == "Home") {
                item(content = ComposableSingletonsHomeScreenKt.getCategoriesTitleItem())
                // Chips are built from all templates, not the filtered list, so the chip row stays
                // stable while results change.
                promptLibraryCategoriesItem(categories, templates, selectedCategory)
            }
            // Same conditions as activeSponsoredContent in PromptLibraryScreen, so the featured
            // card and the sponsored card both disappear as soon as a query or category is set.
            if (selectedTab == "Home" && selectedCategory.value == "All" && searchQuery.value.isBlank() && featuredTemplate != null) {
                promptLibraryFeaturedItem(featuredTemplate, onTemplateClick)
            }
            // My Prompts replaces the template list entirely. This branch is tested before
            // templates.isEmpty(), so saved prompts still show when the template library is
            // loading or failed.
            if (selectedTab == "Saved" && savedSection.value == "My Prompts") {
                promptLibraryMyPromptsItem(savedPrompts, searchQuery)
                if (savedPrompts.isEmpty()) {
                    item(content = ComposableSingletonsHomeScreenKt.getNoSavedPromptsItem())
                } else {
                    // One lazy item per saved prompt; each row is produced by PromptItemContent
                    // from the list, clipboard, context and the three dialog states, then invoked
                    // with this item scope and the index.
                    items(savedPrompts.size) { index ->
                        PromptItemContent(savedPrompts, clipboard, context, openPrompt, deletePrompt, renamePrompt)(this, index)
                    }
                }
            } else if (templates.isEmpty()) {
                // An empty template list means loading is still running or has failed;
                // templateStatus is shown as the message in both cases.
                promptLibraryEmptyLoadingItem(isLoading, errorMessage, onRetry)
            } else {
                // The header count uses filteredTemplates, so it reflects tab, search and category
                // together.
                promptLibrarySectionItem(selectedTab, filteredTemplates, selectedCategory, searchQuery, showClearRecent)
                // The feed's status line ("Live: ..." or "Offline: ... cached templates") heads the Home list.
                if (selectedTab == "Home") {
                    item { Text(errorMessage, color = AppTextMuted, style = MaterialTheme.typography.bodySmall) }
                }
                // An empty result shows a tab-specific empty state; on Saved and Recent this also
                // covers a query that matched nothing.
                if (filteredTemplates.isEmpty()) {
                    promptLibraryEmptyItem(selectedTab)
                } else {
                    // Each template gets its own item call, so the column holds one lazy item per
                    // card plus one for the sponsored card when it is inserted.
                    filteredTemplates.forEachIndexed { index, template ->
                        promptLibraryTemplateItem(template, favoriteIds, onToggleFavorite, onTemplateClick)
                        // The sponsored card follows the sixth template.
                        if (index == SPONSORED_CONTENT_AFTER_TEMPLATE_INDEX && sponsoredContent != null) {
                            // With fewer than six filtered templates, no sponsored card is shown.
                            promptLibrarySponsoredItem(sponsoredContent, context)
                        }
                    }
                }
            }
            // The trailing spacer is added on every path, after whichever body was built.
            item(content = ComposableSingletonsHomeScreenKt.getBottomSpacerItem())
        }
    }
    // Dialogs are composed after the list and outside any lazy item, so they do not depend on
    // which rows are currently composed.
    if (showClearRecent.value) {
        // Dismiss only closes the dialog; confirm calls onClearRecent first and then closes it.
        ClearRecentDialog({ showClearRecent.value = false }, { onClearRecent(); showClearRecent.value = false })
    }
    // Preview callbacks: dismiss clears the target, copy leaves the dialog open, delete swaps the
    // preview for the delete dialog, and rename opens the rename dialog on top of the preview.
    openPrompt.value?.let { prompt ->
        SavedGeneratedPromptDialog(
            prompt,
            { openPrompt.value = null },
            {
                // Copies the full prompt text, not the three-line preview shown on cards.
                clipboard.setText(AnnotatedString(prompt.promptText))
                Toast.makeText(context, "Prompt copied", Toast.LENGTH_SHORT).show()
            },
            { openPrompt.value = null; deletePrompt.value = prompt },
            { renamePrompt.value = prompt },
        )
    }
    // The title shown is the one captured in deletePrompt. When this dialog was opened from the
    // preview, the preview has already been cleared, so only this dialog is visible.
    deletePrompt.value?.let { prompt ->
        DeleteSavedPromptDialog(
            prompt.title,
            { deletePrompt.value = null },
            {
                // Routes to onDeleteGeneratedPrompt with the prompt's id through the lambda built
                // in PromptLibraryScreen; the target is cleared only after the callback and toast.
                onDeletePrompt(prompt)
                Toast.makeText(context, "Prompt deleted", Toast.LENGTH_SHORT).show()
                deletePrompt.value = null
            },
        )
    }
    // Rename receives the trimmed title from RenameSavedPromptDialog and forwards it with the
    // prompt's id.
    renamePrompt.value?.let { prompt ->
        RenameSavedPromptDialog(
            prompt.title,
            { renamePrompt.value = null },
            { title ->
                onRenamePrompt(prompt, title)
                Toast.makeText(context, "Prompt renamed", Toast.LENGTH_SHORT).show()
                // The preview holds the prompt captured before the rename, so it is closed rather
                // than left showing the old title.
                openPrompt.value = null
                renamePrompt.value = null
            },
        )
    }
}

// Item builders of the prompt library screen, which place the header, search, tabs,
// categories, featured, section, empty-state and template cards into the list.

private fun LazyListScope.promptLibraryHeaderItem(
    templates: List<PromptTemplate>,
    savedIds: Set<String>,
    recent: List<PromptTemplate>
) {
    // One item holding the brand row, tagline and the three-count stats bar.
    item {
        HomeTopHeader(
            totalTemplates = templates.size,
            savedCount = savedIds.size,
            recentCount = recent.size
        )
    }
}

/**
 * Typing a non-blank query resets the category to "All", so search results span every category;
 * clearing the query leaves "All" in place rather than restoring the earlier choice.
 */
private fun LazyListScope.promptLibrarySearchItem(
    queryState: MutableState<String>,
    categoryState: MutableState<String>
) {
    item {
        // SearchBox receives the current text and reports every edit; writing the state here
        // refilters the list on the next recomposition.
        SearchBox(queryState.value) {
            setLibraryQuery(queryState, it)
            if (it.isNotBlank()) setLibraryCategory(categoryState, "All")
        }
    }
}

/**
 * Any tap on a sub-tab resets both category and query, even a tap on the sub-tab already selected.
 */
private fun LazyListScope.promptLibraryTabsItem(
    tabState: MutableState<String>,
    categoryState: MutableState<String>,
    queryState: MutableState<String>
) {
    item {
        SavedInnerTabs(tabState.value) {
            tabState.value = it
            setLibraryCategory(categoryState, "All")
            setLibraryQuery(queryState, "")
        }
    }
}

/**
 * Chip taps set the category directly and leave the query alone; while the query is non-blank, the
 * category has no effect on Home filtering.
 */
private fun LazyListScope.promptLibraryCategoriesItem(
    categories: List<PromptCategory>,
    templates: List<PromptTemplate>,
    categoryState: MutableState<String>
) {
    item {
        CategoryList(categories, templates, categoryState.value) {
            setLibraryCategory(categoryState, it)
        }
    }
}

/**
 * The featured card passes its own template to onSelect, the same callback used for ordinary card
 * taps.
 */
private fun LazyListScope.promptLibraryFeaturedItem(
    template: PromptTemplate,
    onSelect: (PromptTemplate) -> Unit
) {
    item {
        FeaturedPromptCard(template) { onSelect(template) }
    }
}

/**
 * Passes the "MyPrompts" key, which TemplateSectionHeader maps to the "My Prompts" title. The
 * Clear link is always off and its callback does nothing.
 */
private fun LazyListScope.promptLibraryMyPromptsItem(
    savedPrompts: List<SavedGeneratedPrompt>,
    queryState: MutableState<String>
) {
    item {
        TemplateSectionHeader(
            selectedTab = "MyPrompts",
            selectedCategory = "All",
            searchQuery = queryState.value,
            totalFound = savedPrompts.size,
            showClearRecent = false,
            onClearRecentClick = {}
        )
    }
}

/**
 * Icon, title and action all switch on loading. While loading there is no button; once loading
 * ends with an empty library, a "Try Again" action calls onRetry.
 */
private fun LazyListScope.promptLibraryEmptyLoadingItem(
    loading: Boolean,
    message: String,
    onRetry: () -> Unit
) {
    item {
        EmptyState(
            icon = if (loading) "\u23f3" else "\u2601\ufe0f",
            title = if (loading) "Loading templates" else "Template library unavailable",
            message = message,
            actionText = if (loading) null else "Try Again",
            onAction = if (loading) null else onRetry
        )
    }
}

/**
 * The Clear link appears only on Recent with at least one shown template, so a search on Recent
 * that finds nothing hides it. Tapping it sets flagState, which opens ClearRecentDialog.
 */
private fun LazyListScope.promptLibrarySectionItem(
    section: String,
    templates: List<PromptTemplate>,
    categoryState: MutableState<String>,
    queryState: MutableState<String>,
    flagState: MutableState<Boolean>
) {
    item {
        TemplateSectionHeader(
            selectedTab = section,
            selectedCategory = categoryState.value,
            searchQuery = queryState.value,
            totalFound = templates.size,
            showClearRecent = section == "Recent" && templates.isNotEmpty(),
            onClearRecentClick = { setDialogFlag(flagState, true) }
        )
    }
}

/**
 * Texts are chosen by tab. Any tab other than Saved or Recent, including Home, gets the "No
 * prompts found" search wording.
 */
private fun LazyListScope.promptLibraryEmptyItem(section: String) {
    item {
        EmptyState(
            icon = when (section) { "Saved" -> "\u2661"; "Recent" -> "\u23f1"; else -> "\ud83d\udd0d" },
            title = when (section) {
                "Saved" -> "No saved templates yet"
                "Recent" -> "No recent prompts yet"
                else -> "No prompts found"
            },
            message = when (section) {
                "Saved" -> "Save your favorite prompt templates by tapping the heart icon. They will appear here."
                "Recent" -> "Copy any prompt template and it will appear here for quick reuse."
                else -> "Try searching with another keyword like email, resume, blog, code, or social."
            }
        )
    }
}

/**
 * A card tap calls onCopy, wired to the screen's onTemplateClick, while the heart calls
 * onToggleSave, wired to onSaveClick; saved state is a set lookup by id.
 */
private fun LazyListScope.promptLibraryTemplateItem(
    template: PromptTemplate,
    savedIds: Set<String>,
    onToggleSave: (PromptTemplate) -> Unit,
    onCopy: (PromptTemplate) -> Unit
) {
    item {
        PromptCard(
            prompt = template,
            saved = savedIds.contains(template.id),
            onSaveClick = { onToggleSave(template) },
            onClick = { onCopy(template) }
        )
    }
}

/**
 * Tapping the card opens the content's destinationUrl through openSponsoredFromLibrary.
 */
private fun LazyListScope.promptLibrarySponsoredItem(
    content: SponsoredContent,
    context: Context
) {
    item {
        SponsoredContentCard(content) {
            openSponsoredFromLibrary(context, content)
        }
    }
}

/**
 * Centered column: brand icon and name, headline, tagline, then the stats bar with the counts
 * passed in.
 */
@Composable
private fun HomeTopHeader(totalTemplates: Int, savedCount: Int, recentCount: Int) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.app_icon63),
                contentDescription = "AI Prompt Studio",
                modifier = Modifier.size(40.dp)
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = "AI Prompt Studio",
                style = MaterialTheme.typography.titleLarge,
                color = AppTextPrimary
            )
        }
        Spacer(Modifier.height(17.dp))
        Text(
            text = "What will you create today?",
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
            color = AppTextPrimary
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = "Start with a template, customize the details, and make it yours.",
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
            color = AppTextSecondary
        )
        Spacer(Modifier.height(13.dp))
        HomeStatsBar(
            totalTemplates,
            savedCount,
            recentCount
        )
    }
}

/**
 * Writes a dialog visibility flag; promptLibrarySectionItem uses it to open ClearRecentDialog.
 */
private fun setDialogFlag(setter: MutableState<Boolean>, value: Boolean) {
    setter.value = value
}

private fun hideDialog(setter: MutableState<Boolean>) {
    setDialogFlag(setter, false)
}

/**
 * Closes first and then runs action, so the action already sees the flag as false.
 */
private fun hideDialogAndInvoke(action: () -> Unit, setter: MutableState<Boolean>) {
    hideDialog(setter)
    action()
}

/**
 * Thin accessors over the preview target; reading the value goes through the same MutableState the
 * dialog observes.
 */
private fun getSelectedPrompt(setter: MutableState<SavedGeneratedPrompt?>): SavedGeneratedPrompt? {
    return setter.value
}

private fun setSelectedPrompt(setter: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) {
    setter.value = value
}

private fun clearSelectedPrompt(setter: MutableState<SavedGeneratedPrompt?>) {
    setSelectedPrompt(setter, null)
}

private fun setRenameTarget(setter: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) {
    setter.value = value
}

private fun setDeleteTarget(setter: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) {
    setter.value = value
}

/**
 * Passes only destinationUrl on; the other fields of the sponsored content are not used here.
 */
private fun openSponsoredFromLibrary(context: Context, sponsoredContent: SponsoredContent) {
    openSponsoredContent(
        context = context,
        destinationUrl = sponsoredContent.destinationUrl
    )
}

/**
 * Copies the full prompt text and confirms it with a short toast; the clipboard write comes before
 * the toast.
 */
private fun copyPromptToClipboard(
    clipboardManager: ClipboardManager,
    context: Context,
    prompt: SavedGeneratedPrompt
) {
    clipboardManager.setText(AnnotatedString(prompt.promptText))
    Toast.makeText(context, "Prompt copied to clipboard", Toast.LENGTH_SHORT).show()
}

/**
 * Clears the preview before setting the delete target, so the delete dialog replaces the preview
 * instead of stacking on it.
 */
private fun openDeleteDialog(
    prompt: SavedGeneratedPrompt,
    deleteTargetSetter: MutableState<SavedGeneratedPrompt?>,
    selectedPromptSetter: MutableState<SavedGeneratedPrompt?>
) {
    clearSelectedPrompt(selectedPromptSetter)
    setDeleteTarget(deleteTargetSetter, prompt)
}

/**
 * Only sets the rename target; the preview stays as it is.
 */
private fun openRenameDialog(
    prompt: SavedGeneratedPrompt,
    renameTargetSetter: MutableState<SavedGeneratedPrompt?>
) {
    setRenameTarget(renameTargetSetter, prompt)
}

private fun clearRenameTarget(renameTargetSetter: MutableState<SavedGeneratedPrompt?>) {
    setRenameTarget(renameTargetSetter, null)
}

/**
 * Keeps the preview open and swaps in a copy with the new title when it shows the renamed prompt.
 * Example: preview holds id "a" titled "Draft"; renaming "a" to "Final" stores a copy titled
 * "Final", while renaming "b" leaves the preview untouched. A null preview is left null. The
 * rename target is cleared last.
 */
private fun confirmRenamePrompt(
    onRenamePrompt: (String, String) -> Unit,
    targetPrompt: SavedGeneratedPrompt,
    newTitle: String,
    context: Context,
    selectedPromptSetter: MutableState<SavedGeneratedPrompt?>,
    renameTargetSetter: MutableState<SavedGeneratedPrompt?>
) {
    onRenamePrompt(targetPrompt.id, newTitle)
    val selectedPromptSetterValue = getSelectedPrompt(selectedPromptSetter)
    if (selectedPromptSetterValue != null) {
        val updatedSelectedPrompt = if (selectedPromptSetterValue.id == targetPrompt.id) {
            selectedPromptSetterValue.copy(title = newTitle)
        } else {
            selectedPromptSetterValue
        }
        setSelectedPrompt(selectedPromptSetter, updatedSelectedPrompt)
    }
    clearRenameTarget(renameTargetSetter)
    Toast.makeText(context, "Saved prompt renamed", Toast.LENGTH_SHORT).show()
}

private fun clearDeleteTarget(deleteTargetSetter: MutableState<SavedGeneratedPrompt?>) {
    setDeleteTarget(deleteTargetSetter, null)
}

/**
 * Clears the delete target before calling onDeletePrompt with the id, the reverse of the inline
 * confirm in PromptLibraryScreenContent, which calls its callback first.
 */
private fun confirmDeletePrompt(
    onDeletePrompt: (String) -> Unit,
    targetPrompt: SavedGeneratedPrompt,
    context: Context,
    deleteTargetSetter: MutableState<SavedGeneratedPrompt?>
) {
    setDeleteTarget(deleteTargetSetter, null)
    onDeletePrompt(targetPrompt.id)
    Toast.makeText(context, "Saved prompt deleted", Toast.LENGTH_SHORT).show()
}

/**
 * Builds a VIEW intent limited to browsable activities for the parsed URL. Uri.parse sits outside
 * runCatching; only failures thrown by startActivity, such as no activity able to handle the link,
 * are caught and turned into a toast.
 */
private fun openSponsoredContent(context: Context, destinationUrl: String) {
    val uri = Uri.parse(destinationUrl)
    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
        addCategory(Intent.CATEGORY_BROWSABLE)
    }
    val openResult = runCatching {
        context.startActivity(intent)
    }
    if (openResult.isFailure) {
        Toast.makeText(context, "Unable to open this link", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Three equal-weight stat cells separated by dividers; the border and gradient background use the
 * same 20dp shape, so their corners line up.
 */
@Composable
private fun HomeStatsBar(
    totalTemplates: Int,
    savedCount: Int,
    recentCount: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, AppBorder.copy(alpha = 0.9f), RoundedCornerShape(20.dp))
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        AppSurface,
                        AppAccentContainer,
                        AppSurface
                    )
                ),
                shape = RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 8.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        StatBarItem(
            icon = Icons.Filled.Star,
            value = totalTemplates.toString(),
            label = "Templates",
            accent = AppPurpleLight,
            modifier = Modifier.weight(1f)
        )
        StatDivider()
        StatBarItem(
            icon = Icons.Filled.Favorite,
            value = savedCount.toString(),
            label = "Saved",
            accent = AppFavorite,
            modifier = Modifier.weight(1f)
        )
        StatDivider()
        StatBarItem(
            icon = Icons.Filled.DateRange,
            value = recentCount.toString(),
            label = "Recent",
            accent = AppBlue,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * The icon gets a 12%-alpha tint of accent as its tile. Background comes before padding and size,
 * so the 17dp icon plus 7dp padding on each side gives a 31dp tinted tile.
 */
@Composable
private fun StatBarItem(icon: ImageVector, value: String, label: String, accent: Color, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .padding(horizontal = 7.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .background(accent.copy(alpha = 0.12f), RoundedCornerShape(10.dp))
                .padding(7.dp)
                .size(17.dp),
            tint = accent
        )
        Spacer(modifier = Modifier.width(7.dp))
        Column {
            Text(
                text = value,
                color = AppTextPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                text = label,
                color = AppTextMuted,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * A 1dp by 30dp vertical rule between stat cells.
 */
@Composable
private fun StatDivider() {
    Box(
        modifier = Modifier
            .width(1.dp)
            .height(30.dp)
            .background(AppBorder.copy(alpha = 0.8f))
    )
}

/**
 * Shared heading text; internal visibility makes it usable across the module.
 */
@Composable
internal fun SectionTitle(title: String) {
    Text(
        text = title,
        color = AppTextPrimary,
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * Horizontal chip row; each chip comes from CategoryItemContent, which receives all categories,
 * the full template list and the current selection.
 */
@Composable
private fun CategoryList(
    categories: List<PromptCategory>,
    templatesForCount: List<PromptTemplate>,
    selectedCategory: String,
    onCategoryClick: (String) -> Unit
) {
    LazyRow(
        modifier              = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding        = PaddingValues(horizontal = 0.dp)
    ) {
        items(categories.size) { index ->
            CategoryItemContent(categories, templatesForCount, selectedCategory, onCategoryClick)(this, index)
        }
    }
}

/**
 * Title is picked in order: tab keys first, then search, then category. Example: Home with query
 * "code" gives "Search Results" even when a category is set; Home with no query and category
 * "Email" gives "Email Templates".
 */
@Composable
private fun TemplateSectionHeader(
    selectedTab: String,
    selectedCategory: String,
    searchQuery: String,
    totalFound: Int,
    showClearRecent: Boolean,
    onClearRecentClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SectionTitle(
            when {
                selectedTab == "Saved"    -> "Saved Templates"
                selectedTab == "MyPrompts" -> "My Prompts"
                selectedTab == "Recent"   -> "Recent Templates"
                searchQuery.isNotBlank()  -> "Search Results"
                selectedCategory == "All" -> "Popular Templates"
                else                      -> "$selectedCategory Templates"
            }
        )
        // Weighted spacer pushes the Clear link and the count to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        if (showClearRecent) {
            Text(
                text = "Clear",
                color = AppPurpleLight,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .safeClickable(onClick = onClearRecentClick)
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        Text(
            text = "$totalFound found",
            color = AppTextMuted,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Outside taps, back and Cancel all call onDismiss; labels, title and text come from the four
 * helpers below.
 */
@Composable
private fun ClearRecentDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
            ) {
                ClearRecentConfirmLabel()
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
            ) {
                ClearRecentDismissLabel()
            }
        },
        title = { ClearRecentTitle() },
        text = { ClearRecentText() },
        containerColor = AppSurface,
    )
}

/**
 * Each helper fetches a composable lambda from ComposableSingletonsHomeScreenKt and invokes it,
 * passing this RowScope for the button labels.
 */
@Composable
private fun RowScope.ClearRecentConfirmLabel() = ComposableSingletonsHomeScreenKt.getClearRecentConfirmLabel()(this)

@Composable
private fun RowScope.ClearRecentDismissLabel() = ComposableSingletonsHomeScreenKt.getClearRecentDismissLabel()(this)

@Composable
private fun ClearRecentTitle() = ComposableSingletonsHomeScreenKt.getClearRecentTitle()()

@Composable
private fun ClearRecentText() = ComposableSingletonsHomeScreenKt.getClearRecentText()()

/**
 * The title is quoted into the message; the confirm label uses the theme's error color, and the
 * dialog decides nothing itself beyond calling onDelete or onDismiss.
 */
@Composable
private fun DeleteSavedPromptDialog(
    title: String,
    onDismiss: () -> Unit,
    onDelete: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = AppSurface,
        shape = RoundedCornerShape(24.dp),
        title = {
            Text(
                "Delete prompt?",
                color = AppTextPrimary,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Black
            )
        },
        text = {
            Text(
                "\"$title\" will be permanently removed from My Prompts.",
                color = AppTextSecondary,
                style = MaterialTheme.typography.bodyMedium,
                lineHeight = 20.sp
            )
        },
        confirmButton = {
            TextButton(
                onClick = onDelete,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Text("Delete", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Text("Cancel", color = AppTextSecondary, fontWeight = FontWeight.Bold)
            }
        }
    )
}

/**
 * Save is enabled only when the trimmed text is non-empty and differs from currentTitle, and
 * onRename receives the trimmed value. Example: with current "Draft", typing " Draft " trims to
 * "Draft" and keeps Save disabled.
 */
@Composable
private fun RenameSavedPromptDialog(
    currentTitle: String,
    onDismiss: () -> Unit,
    onRename: (String) -> Unit
) {
    // Keyed on currentTitle, so the edit buffer starts fresh when the dialog opens for a prompt
    // with a different title.
    var nextTitle by remember(currentTitle) { mutableStateOf(currentTitle) }
    val trimmedTitle = nextTitle.trim()

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                "Rename prompt",
                color = AppTextPrimary,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Black
            )
        },
        text = {
            OutlinedTextField(
                value = nextTitle,
                // Input longer than 60 characters is ignored
                onValueChange = { newTitle -> if (newTitle.length <= 60) nextTitle = newTitle },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Prompt name") },
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                supportingText = { Text("${nextTitle.length}/60") },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppTextPrimary,
                    unfocusedTextColor = AppTextPrimary,
                    focusedContainerColor = AppSurfaceSoft.copy(alpha = 0.45f),
                    unfocusedContainerColor = AppSurfaceSoft.copy(alpha = 0.45f),
                    cursorColor = AppPurpleLight,
                    focusedBorderColor = AppPurpleLight,
                    unfocusedBorderColor = AppBorder,
                    focusedLabelColor = AppPurpleLight,
                    unfocusedLabelColor = AppTextSecondary,
                    focusedSupportingTextColor = AppTextMuted,
                    unfocusedSupportingTextColor = AppTextMuted
                )
            )
        },
        confirmButton = {
            Button(
                onClick = { onRename(trimmedTitle) },
                enabled = trimmedTitle.isNotEmpty() && trimmedTitle != currentTitle,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppPurple,
                    contentColor = Color.White,
                    disabledContainerColor = AppSurfaceSoft,
                    disabledContentColor = AppTextMuted
                ),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
            ) {
                Text("Save", fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Text("Cancel", color = AppTextSecondary, fontWeight = FontWeight.Bold)
            }
        },
        containerColor = AppSurface,
        shape = RoundedCornerShape(24.dp)
    )
}

/**
 * Prepends "All", then adds each distinct trimmed non-empty category in first-seen order, looking
 * up its icon by the trimmed name with a default fallback. Example: categories "Code", " Code ",
 * "" and "Email" give All, Code, Email.
 */
private fun buildDynamicCategories(
    templates: List<PromptTemplate>,
    remoteCategoryIcons: Map<String, String>
): List<PromptCategory> {
    val names = templates
        .map { template -> template.category.trim() }
        .filter { category -> category.isNotEmpty() }
        .distinct()

    // The "All" entry is always first, even for an empty template list.
    return listOf(PromptCategory("All", "✨")) +
        names.map { category ->
            PromptCategory(category, remoteCategoryIcons[category] ?: "🧩")
        }
}

/**
 * Two equal-width segments; the strings sent to onTabSelected are the exact values savedSection is
 * compared against in PromptLibraryScreenContent.
 */
@Composable
private fun SavedInnerTabs(
    selectedTab: String,
    onTabSelected: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppSurface.copy(alpha = 0.85f), RoundedCornerShape(18.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        SavedInnerTabItem(
            label = "Templates",
            isSelected = selectedTab == "Templates",
            modifier = Modifier.weight(1f)
        ) {
            onTabSelected("Templates")
        }

        SavedInnerTabItem(
            label = "My Prompts",
            isSelected = selectedTab == "My Prompts",
            modifier = Modifier.weight(1f)
        ) {
            onTabSelected("My Prompts")
        }
    }
}

/**
 * The selected segment gets the purple fill and white text; the others stay transparent with
 * primary text.
 */
@Composable
private fun SavedInnerTabItem(
    label: String,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .background(
                if (isSelected) AppPurple else Color.Transparent,
                RoundedCornerShape(14.dp)
            )
            .safeClickable { onClick() }
            .padding(horizontal = 0.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (isSelected) Color.White else AppTextPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * The whole card calls onClick, while its three text buttons call their own callbacks. The outline
 * comes from the border modifier, and Card's own border is null, so only one outline is drawn.
 */
@Composable
fun SavedGeneratedPromptCard(
    prompt: SavedGeneratedPrompt,
    onClick: () -> Unit,
    onCopyClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onRenameClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = AppBorder.copy(alpha = 0.55f),
                shape = RoundedCornerShape(24.dp)
            )
            .safeClickable { onClick() },
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppSurface
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 3.dp
        ),
        border = null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {

            Text(
                text = prompt.title,
                color = AppTextPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            // Long prompt text is cut to three lines with an ellipsis.
            Text(
                text = prompt.promptText,
                color = AppTextPrimary,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 18.sp,
                style = MaterialTheme.typography.bodyMedium
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows "From <templateTitle>" when that title is non-null and non-blank,
                // otherwise the category, otherwise "Prompt". Example: a blank template title and
                // category "Code" give "Code".
                val contextText = prompt.templateTitle
                    ?.takeIf { it.isNotBlank() }
                    ?.let { "From $it" }
                    ?: prompt.category.ifBlank { "Prompt" }

                Text(
                    text = contextText,
                    modifier = Modifier.weight(1f),
                    color = AppTextSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall
                )

                Spacer(modifier = Modifier.width(10.dp))

                SavedGeneratedPromptCardActions(
                    onRenameClick = onRenameClick,
                    onCopyClick = onCopyClick,
                    onDeleteClick = onDeleteClick
                )
            }
        }
    }
}

/**
 * Compact 32dp buttons in the order Rename, Copy, Delete.
 */
@Composable
private fun SavedGeneratedPromptCardActions(
    onRenameClick: () -> Unit,
    onCopyClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(
            modifier = Modifier.height(32.dp),
            onClick = onRenameClick,
            contentPadding = PaddingValues(
                horizontal = 6.dp,
                vertical = 0.dp
            )
        ) {
            Text("Rename")
        }

        TextButton(
            modifier = Modifier.height(32.dp),
            onClick = onCopyClick,
            contentPadding = PaddingValues(
                horizontal = 6.dp,
                vertical = 0.dp
            )
        ) {
            Text("Copy")
        }

        TextButton(
            modifier = Modifier.height(32.dp),
            onClick = onDeleteClick,
            contentPadding = PaddingValues(
                horizontal = 6.dp,
                vertical = 0.dp
            )
        ) {
            Text("Delete")
        }
    }
}

/**
 * Copy fills the confirm slot, while Delete and Close share the dismiss slot as one row; outside
 * taps and back go to onDismiss.
 */
@Composable
private fun SavedGeneratedPromptDialog(
    prompt: SavedGeneratedPrompt,
    onDismiss: () -> Unit,
    onCopyClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onRenameClick: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            SavedGeneratedPromptConfirm(onCopyClick)
        },
        dismissButton = {
            SavedGeneratedPromptDismiss(
                onDeleteClick = onDeleteClick,
                onDismiss = onDismiss
            )
        },
        title = { SavedGeneratedPromptTitle(prompt, onRenameClick) },
        text = {
            SavedGeneratedPromptText(prompt)
        },
        shape = RoundedCornerShape(28.dp),
        containerColor = AppSurface
    )
}

@Composable
private fun SavedGeneratedPromptConfirm(onCopyClick: () -> Unit) {
    // The button label is a composable lambda taken from ComposableSingletonsHomeScreenKt.
    TextButton(onClick = onCopyClick, content = ComposableSingletonsHomeScreenKt.getSavedPromptCopyLabel())
}

@Composable
private fun SavedGeneratedPromptDismiss(onDeleteClick: () -> Unit, onDismiss: () -> Unit) {
    // Delete comes before Close in the row; both labels come from
    // ComposableSingletonsHomeScreenKt.
    Row {
        TextButton(onClick = onDeleteClick, content = ComposableSingletonsHomeScreenKt.getSavedPromptDeleteLabel())
        TextButton(onClick = onDismiss, content = ComposableSingletonsHomeScreenKt.getSavedPromptCloseLabel())
    }
}

@Composable
private fun SavedGeneratedPromptTitle(prompt: SavedGeneratedPrompt, onRenameClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title row: the title itself, plus a small rename button.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = prompt.title,
                modifier = Modifier.weight(1f),
                color = AppTextPrimary,
                style = MaterialTheme.typography.titleLarge
            )
            IconButton(
                onClick = onRenameClick,
                modifier = Modifier.size(36.dp)
            ) {
                Icon(Icons.Rounded.Edit, contentDescription = "Rename prompt", tint = AppPurpleLight, modifier = Modifier.size(18.dp))
            }
        }
        // Second row shows the category, then the tag as a pill.
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = prompt.category,
                color = AppPurpleLight,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = prompt.tag,
                modifier = Modifier
                    .background(AppAccentContainer, RoundedCornerShape(50.dp))
                    .padding(horizontal = 9.dp, vertical = 4.dp),
                color = AppPurpleLight,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

// Scrollable body of the saved-prompt dialog, capped at 420dp high.
@Composable
private fun SavedGeneratedPromptText(prompt: SavedGeneratedPrompt) {
    // heightIn is applied before verticalScroll, so text longer than the cap scrolls inside it
    // instead of growing the dialog.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 420.dp)
            .verticalScroll(rememberScrollState())
            .background(AppSurfaceSoft.copy(alpha = 0.65f), RoundedCornerShape(18.dp))
            .padding(14.dp)
    ) {
        Text(
            text = prompt.promptText,
            color = AppTextSecondary,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
private fun SavedGeneratedPromptCloseButton(onClick: () -> Unit) {
    // Single-line label, so a narrow dialog cannot wrap it.
    TextButton(
        onClick = onClick,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
    ) { Text("Закрыть", maxLines = 1) }
}

@Composable
private fun SavedGeneratedPromptActionRow(onFirstAction: () -> Unit, onSecondAction: () -> Unit) {
    // Two text buttons, each calling its own callback with a single-line label.
    Row {
        TextButton(
            onClick = onFirstAction,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
        ) { Text("Копировать", maxLines = 1) }
        TextButton(
            onClick = onSecondAction,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
        ) { Text("Собрать заново", maxLines = 1) }
    }
}

/**
 * One-line setters for the screen's MutableState values; each replaces the whole value and
 * triggers recomposition of any reader.
 */
private fun setLibraryQuery(libraryQuery: MutableState<String>, value: String) { libraryQuery.value = value }

private fun setLibraryCategory(libraryCategory: MutableState<String>, value: String) { libraryCategory.value = value }

private fun setLibrarySort(librarySort: MutableState<String>, value: String) { librarySort.value = value }

private fun setSelectedSavedPrompt(selectedSavedPrompt: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) { selectedSavedPrompt.value = value }

private fun setPromptToRename(promptToRename: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) { promptToRename.value = value }

private fun setPromptToDelete(promptToDelete: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) { promptToDelete.value = value }

private fun setRenameText(renameText: MutableState<String>, value: String) { renameText.value = value }

/**
 * Overload chosen by its parameter list (onEdit, onCopy, onDelete). It uses an edit icon instead
 * of a Rename button, and the card itself has no click handler; only the icon and the Copy and
 * Delete labels react.
 */
@Composable
private fun SavedGeneratedPromptCard(
    prompt: SavedGeneratedPrompt,
    onEdit: () -> Unit,
    onCopy: () -> Unit,
    onDelete: () -> Unit
) {
    Card {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = prompt.title,
                    modifier = Modifier.weight(1f),
                    color = AppTextPrimary,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                IconButton(
                    onClick = onEdit,
                    modifier = Modifier.size(36.dp)
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Edit,
                        contentDescription = null,
                        tint = AppPurpleLight,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
            Text(
                text = prompt.promptText,
                color = AppTextSecondary,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(14.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(prompt.category, style = MaterialTheme.typography.labelMedium, color = AppPurpleLight)
                Spacer(Modifier.width(10.dp))
                Text(
                    text = prompt.tag,
                    style = MaterialTheme.typography.labelSmall,
                    color = AppPurpleLight,
                    modifier = Modifier
                        .background(AppAccentContainer, RoundedCornerShape(50.dp))
                        .padding(horizontal = 9.dp, vertical = 4.dp)
                )
                // Weighted spacer pushes Copy and Delete to the row's end.
                Spacer(Modifier.weight(1f))
                Text("Copy", style = MaterialTheme.typography.labelLarge, color = AppPurpleLight, fontWeight = FontWeight.Bold, modifier = Modifier.safeClickable { onCopy() })
                Spacer(Modifier.width(14.dp))
                Text("Delete", style = MaterialTheme.typography.labelLarge, color = AppDanger, fontWeight = FontWeight.Bold, modifier = Modifier.safeClickable { onDelete() })
            }
        }
    }
}
