package com.lanvoza.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanvoza.data.PromptCategory
import com.lanvoza.data.PromptTemplate
import com.lanvoza.ui.components.safeClickable
import com.lanvoza.ui.theme.AppPurpleLight
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppTextMuted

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
        // The callback receives category.name, so selectedCategory must hold a name from this same
        // list. Every chip gets the full templatesForCount list for its own count.
        items(categories) { category ->
            CategoryChip(
                category          = category,
                allTemplates      = templatesForCount,
                selectedCategory  = selectedCategory,
                onClick           = { onCategoryClick(category.name) }
            )
        }
    }
}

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
        // The weighted spacer pushes "Clear" and the count to the trailing edge.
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
            // This gap exists only when "Clear" is shown, so the count needs no leading padding
            // otherwise.
            Spacer(modifier = Modifier.width(12.dp))
        }
        // The count is always shown, even at zero ("0 found").
        Text(
            text = "$totalFound found",
            color = AppTextMuted,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
private fun ClearRecentDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Tapping outside, back and the dismiss button all run onDismiss. Neither button closes the
    // dialog itself, so the caller must stop showing it in both callbacks.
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

@Composable
private fun DeleteSavedPromptDialog(
    promptTitle: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Dismissal follows the same rule as the clear-recent dialog, and promptTitle is only passed
    // through to the body text.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { DeleteSavedPromptConfirmButton(onConfirm = onConfirm) },
        dismissButton = { DeleteSavedPromptDismissButton(onDismiss = onDismiss) },
        title = { DeleteSavedPromptTitle() },
        text = { DeleteSavedPromptText(promptTitle = promptTitle) },
        shape = RoundedCornerShape(24.dp),
        containerColor = AppSurface,
    )
}
