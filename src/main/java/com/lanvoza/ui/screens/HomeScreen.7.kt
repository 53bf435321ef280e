package com.lanvoza.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvoza.data.PromptCategory
import com.lanvoza.data.PromptTemplate
import com.lanvoza.ui.theme.AppBorder
import com.lanvoza.ui.theme.AppPurple
import com.lanvoza.ui.theme.AppPurpleLight
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppSurfaceSoft
import com.lanvoza.ui.theme.AppTextMuted
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

/**
 * Only reports the user's choice. The caller deletes the prompt in onDelete and hides the dialog
 * in both callbacks.
 */
@Composable
private fun DeleteSavedPromptDialog(
    title: String,
    onDismiss: () -> Unit,
    onDelete: () -> Unit
) {
    // Tapping outside or pressing back goes through onDismiss, the same as Cancel, so it never
    // deletes.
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
                // The error colour marks this as the destructive action.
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

@Composable
private fun RenameSavedPromptDialog(
    currentTitle: String,
    onDismiss: () -> Unit,
    onRename: (String) -> Unit
) {
    // Keyed on currentTitle so the draft resets to the new title when the dialog is reused for a
    // different prompt; otherwise the previous prompt's edit would carry over.
    var nextTitle by remember(currentTitle) { mutableStateOf(currentTitle) }
    // Save sends the trimmed value. For example, "  Ideas " with currentTitle "Ideas" trims to
    // "Ideas", so Save stays disabled. The 60-character limit and the counter both use the
    // untrimmed draft, so spaces count.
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
 * Always returns "All" first, then each distinct non-blank template category in first-seen order.
 * With no templates, or only blank categories, the result is just "All".
 */
private fun buildDynamicCategories(
    templates: List<PromptTemplate>,
    remoteCategoryIcons: Map<String, String>
): List<PromptCategory> {
    // Trimming happens before distinct(), so " Art" and "Art" merge into one entry. The comparison
    // is case-sensitive, so "art" stays separate.
    val names = templates
        .map { template -> template.category.trim() }
        .filter { category -> category.isNotEmpty() }
        .distinct()

    // Icons are looked up by the trimmed name. A name missing from remoteCategoryIcons gets the
    // "🧩" fallback.
    return listOf(PromptCategory("All", "✨")) +
        names.map { category ->
            PromptCategory(category, remoteCategoryIcons[category] ?: "🧩")
        }
}
