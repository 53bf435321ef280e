package com.lanvoza.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.lanvoza.data.PromptCategory
import com.lanvoza.data.PromptTemplate
import com.lanvoza.data.SponsoredContent
import com.lanvoza.ui.components.EmptyState
import com.lanvoza.ui.components.FeaturedPromptCard
import com.lanvoza.ui.components.PromptCard
import com.lanvoza.ui.components.SearchBox
import com.lanvoza.ui.components.SponsoredContentCard

// Item builders of the prompt library screen, which place the header, search, tabs,
// categories, featured, section, empty-state and template cards into the list.

private fun LazyListScope.promptLibraryHeaderItem(
    templates: List<PromptTemplate>,
    savedIds: Set<String>,
    recent: List<PromptTemplate>
) {
    item {
        HomeTopHeader(
            templateCount = templates.size,
            savedCount = savedIds.size,
            recentCount = recent.size
        )
    }
}

private fun LazyListScope.promptLibrarySearchItem(
    queryState: MutableState<String>,
    categoryState: MutableState<String>
) {
    item {
        SearchBox(searchQuery(queryState)) {
            setSearchQuery(queryState, it)
            // A non-blank query resets the category to "All", so search covers every category.
            // Clearing the query leaves the category as it is.
            if (it.isNotBlank()) setSelectedCategory(categoryState, "All")
        }
    }
}

private fun LazyListScope.promptLibraryTabsItem(
    tabState: MutableState<String>,
    categoryState: MutableState<String>,
    queryState: MutableState<String>
) {
    item {
        SavedInnerTabs(selectedTab(tabState)) {
            // A tab change resets the category to "All" and empties the query, so one tab's filter
            // never carries into another.
            setSelectedTab(tabState, it)
            setSelectedCategory(categoryState, "All")
            setSearchQuery(queryState, "")
        }
    }
}

private fun LazyListScope.promptLibraryCategoriesItem(
    categories: List<PromptCategory>,
    templates: List<PromptTemplate>,
    categoryState: MutableState<String>
) {
    item {
        CategoryList(categories, templates, selectedCategory(categoryState)) {
            setSelectedCategory(categoryState, it)
        }
    }
}

private fun LazyListScope.promptLibraryFeaturedItem(
    template: PromptTemplate,
    onSelect: (PromptTemplate) -> Unit
) {
    item {
        FeaturedPromptCard(template) { onSelect(template) }
    }
}

private fun LazyListScope.promptLibraryMyPromptsItem(
    templates: List<PromptTemplate>,
    queryState: MutableState<String>
) {
    item {
        // This header always shows category "All" and no action, whatever category is selected,
        // but it still shows the current query.
        TemplateSectionHeader(
            title = "MyPrompts",
            category = "All",
            query = searchQuery(queryState),
            count = templates.size,
            showAction = false,
            onAction = {}
        )
    }
}

private fun LazyListScope.promptLibraryEmptyLoadingItem(
    loading: Boolean,
    message: String,
    onRetry: () -> Unit
) {
    // While loading, no action text or retry callback is passed. Once loading stops, "Try Again"
    // runs onRetry.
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

private fun LazyListScope.promptLibrarySectionItem(
    section: String,
    templates: List<PromptTemplate>,
    categoryState: MutableState<String>,
    queryState: MutableState<String>,
    flagState: MutableState<Boolean>
) {
    item {
        TemplateSectionHeader(
            title = section,
            category = selectedCategory(categoryState),
            query = searchQuery(queryState),
            count = templates.size,
            showAction = section == "Recent" && templates.isNotEmpty(),
            onAction = { setFlag(flagState, true) }
        )
    }
}

private fun LazyListScope.promptLibraryEmptyItem(section: String) {
    // Any section other than "Saved" or "Recent" gets the search icon and the keyword hint.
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

private fun LazyListScope.promptLibrarySponsoredItem(
    content: SponsoredContent,
    context: Context
) {
    item {
        SponsoredContentCard(content) {
            openSponsoredContent(context, content)
        }
    }
}
