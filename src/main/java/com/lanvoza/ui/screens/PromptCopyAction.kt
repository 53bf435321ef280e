/*
 * Copies a saved prompt's text to the clipboard, then shows a short toast confirming the copy.
 */
package com.lanvoza.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.lanvoza.data.SavedGeneratedPrompt

internal class PromptCopyAction(
    private val clipboardManager: ClipboardManager,
    private val prompt: SavedGeneratedPrompt,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The plain text is wrapped in an AnnotatedString, which is the type
        // ClipboardManager.setText takes.
        clipboardManager.setText(AnnotatedString(prompt.promptText))
        Toast.makeText(context, "Prompt copied to clipboard", Toast.LENGTH_SHORT).show()
    }
}
