/*
 * Marks a saved prompt as pending deletion by storing it in shared state; it deletes nothing
 * itself.
 */
package com.lanvoza.ui.screens

import androidx.compose.runtime.MutableState

import com.lanvoza.data.SavedGeneratedPrompt

internal class PromptDeleteAction(
    private val prompt: SavedGeneratedPrompt,
    private val pendingDeletion: MutableState<SavedGeneratedPrompt?>
) : () -> Unit {
    override fun invoke() {
        pendingDeletion.value = prompt
    }
}
