/*
 * Adapts a category click callback into a no-argument action that passes the category's name.
 */
package com.lanvoza.ui.screens

import com.lanvoza.data.PromptCategory

internal class CategoryClickAction(
    private val onCategoryClick: (String) -> Unit,
    private val category: PromptCategory
) : () -> Unit {
    override fun invoke() = onCategoryClick(category.name)
}
