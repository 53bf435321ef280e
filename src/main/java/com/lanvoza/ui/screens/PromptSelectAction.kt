/*
 * Makes a saved prompt the selected one by storing it in shared state, replacing any earlier
 * selection.
 */
package com.lanvoza.ui.screens

import androidx.compose.runtime.MutableState

import com.lanvoza.data.SavedGeneratedPrompt

internal class PromptSelectAction(
    private val prompt: SavedGeneratedPrompt,
    private val selectedGeneratedPrompt: MutableState<SavedGeneratedPrompt?>
) : () -> Unit {
    override fun invoke() {
        selectedGeneratedPrompt.value = prompt
    }
}
