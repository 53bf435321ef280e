/*
 * Renders one saved prompt card for an index in a lazy list and wires up its four actions. Select,
 * delete and rename only write the prompt into the matching MutableState, where the code holding
 * that state can read it. Copy writes to the clipboard and shows a toast. Each action object is
 * remembered, so recomposition reuses it while its keys stay the same.
 */
package com.lanvoza.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager

import com.lanvoza.data.SavedGeneratedPrompt

internal class PromptItemContent(
    private val items: List<SavedGeneratedPrompt>,
    private val clipboardManager: ClipboardManager,
    private val context: Context,
    private val selectedGeneratedPrompt: MutableState<SavedGeneratedPrompt?>,
    private val pendingDeletion: MutableState<SavedGeneratedPrompt?>,
    private val pendingRename: MutableState<SavedGeneratedPrompt?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val prompt = items[index]
        SavedGeneratedPromptCard(
            prompt = prompt,
            onClick = remember(prompt) {
                PromptSelectAction(
                    prompt = prompt,
                    selectedGeneratedPrompt = selectedGeneratedPrompt
                )
            },
            onCopyClick = remember(clipboardManager, prompt, context) {
                PromptCopyAction(
                    clipboardManager = clipboardManager,
                    prompt = prompt,
                    context = context
                )
            },
            onDeleteClick = remember(prompt) {
                PromptDeleteAction(
                    prompt = prompt,
                    pendingDeletion = pendingDeletion
                )
            },
            onRenameClick = remember(prompt) {
                PromptRenameAction(
                    prompt = prompt,
                    pendingRename = pendingRename
                )
            }
        )
    }
}
