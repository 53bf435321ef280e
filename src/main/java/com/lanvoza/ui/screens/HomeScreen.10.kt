package com.lanvoza.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.ui.theme.AppSurfaceSoft
import com.lanvoza.ui.theme.AppTextSecondary

// Scrollable body of the saved-prompt dialog, capped at 420dp high.
@Composable
private fun SavedGeneratedPromptText(prompt: SavedGeneratedPrompt) {
    // heightIn comes before verticalScroll so the scroll area is bounded at 420dp; otherwise the
    // text would grow the dialog unbounded. Background and padding come after verticalScroll, so
    // they wrap the full text and scroll with it.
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
    // The padding is tighter than the default and maxLines = 1 keeps each label on one line, so
    // the buttons fit in a narrow dialog.
    TextButton(
        onClick = onClick,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
    ) { Text("Закрыть", maxLines = 1) }
}

@Composable
private fun SavedGeneratedPromptActionRow(onFirstAction: () -> Unit, onSecondAction: () -> Unit) {
    Row {
        // The first callback goes to "Копировать" and the second to "Собрать заново", so swapping
        // the arguments swaps the actions.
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
 * Writing MutableState.value recomposes every composable that reads this state.
 */
private fun setLibraryQuery(libraryQuery: MutableState<String>, value: String) { libraryQuery.value = value }

private fun setLibraryCategory(libraryCategory: MutableState<String>, value: String) { libraryCategory.value = value }

private fun setLibrarySort(librarySort: MutableState<String>, value: String) { librarySort.value = value }

private fun setSelectedSavedPrompt(selectedSavedPrompt: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) { selectedSavedPrompt.value = value }

private fun setPromptToRename(promptToRename: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) { promptToRename.value = value }

private fun setPromptToDelete(promptToDelete: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) { promptToDelete.value = value }

private fun setRenameText(renameText: MutableState<String>, value: String) { renameText.value = value }
