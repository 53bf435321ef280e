/*
 * Marks a saved prompt as pending rename by storing it in shared state; it renames nothing itself.
 */
package com.lanvoza.ui.screens

import androidx.compose.runtime.MutableState

import com.lanvoza.data.SavedGeneratedPrompt

internal class PromptRenameAction(
    private val prompt: SavedGeneratedPrompt,
    private val pendingRename: MutableState<SavedGeneratedPrompt?>
) : () -> Unit {
    override fun invoke() {
        pendingRename.value = prompt
    }
}
