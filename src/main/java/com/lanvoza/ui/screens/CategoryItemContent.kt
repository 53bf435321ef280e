/*
 * Renders one category chip for an index in a lazy list, showing how many templates fall in that
 * category and whether it is the selected one. Clicks go through a remembered CategoryClickAction,
 * so the same action object is reused while the callback and category stay equal.
 */
package com.lanvoza.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.lanvoza.data.PromptCategory
import com.lanvoza.data.PromptTemplate
import com.lanvoza.ui.components.CategoryChip

internal class CategoryItemContent(
    private val items: List<PromptCategory>,
    private val templatesForCount: List<PromptTemplate>,
    private val selectedCategory: String,
    private val onCategoryClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val category = items[index]
        // The "All" category counts every template
        val count = if (category.name == "All") {
            templatesForCount.size
        } else {
            // Each chip scans the whole template list, and a category with no matching templates
            // shows 0.
            templatesForCount.count { it.category == category.name }
        }
        CategoryChip(
            category = category,
            count = count,
            isSelected = category.name == selectedCategory,
            onClick = remember(onCategoryClick, category) { CategoryClickAction(onCategoryClick, category) }
        )
    }
}
