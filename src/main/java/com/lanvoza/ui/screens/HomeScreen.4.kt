package com.lanvoza.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvoza.R
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.data.SponsoredContent
import com.lanvoza.ui.theme.appTextPrimary
import com.lanvoza.ui.theme.appTextSecondary

/**
 * Header with the app title, a tagline, and stats bar counts passed straight through from the
 * caller.
 */
@Composable
private fun HomeTopHeader(totalTemplates: Int, savedCount: Int, recentCount: Int) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.app_icon63),
                contentDescription = "AI Prompt Studio",
                modifier = Modifier.size(40.dp)
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = "AI Prompt Studio",
                style = MaterialTheme.typography.titleLarge,
                color = appTextPrimary
            )
        }
        Spacer(Modifier.height(17.dp))
        Text(
            text = "What will you create today?",
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
            color = appTextPrimary
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = "Start with a template, customize the details, and make it yours.",
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
            color = appTextSecondary
        )
        Spacer(Modifier.height(13.dp))
        HomeStatsBar(
            totalTemplates,
            savedCount,
            recentCount
        )
    }
}

private fun setDialogFlag(setter: MutableState<Boolean>, value: Boolean) {
    setter.value = value
}

private fun hideDialog(setter: MutableState<Boolean>) {
    setDialogFlag(setter, false)
}

/**
 * The flag is reset before the action runs, so an action that reopens the same dialog keeps its
 * new true value.
 */
private fun hideDialogAndInvoke(action: () -> Unit, setter: MutableState<Boolean>) {
    hideDialog(setter)
    action()
}

private fun getSelectedPrompt(setter: MutableState<SavedGeneratedPrompt?>): SavedGeneratedPrompt? {
    return setter.value
}

private fun setSelectedPrompt(setter: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) {
    setter.value = value
}

private fun clearSelectedPrompt(setter: MutableState<SavedGeneratedPrompt?>) {
    setSelectedPrompt(setter, null)
}

private fun setRenameTarget(setter: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) {
    setter.value = value
}

private fun setDeleteTarget(setter: MutableState<SavedGeneratedPrompt?>, value: SavedGeneratedPrompt?) {
    setter.value = value
}

/**
 * Only the destination URL is used; other sponsored fields do not affect navigation.
 */
private fun openSponsoredFromLibrary(context: Context, sponsoredContent: SponsoredContent) {
    openSponsoredContent(
        context = context,
        destinationUrl = sponsoredContent.destinationUrl
    )
}

private fun copyPromptToClipboard(
    clipboardManager: ClipboardManager,
    context: Context,
    prompt: SavedGeneratedPrompt
) {
    // The clipboard gets the raw prompt text only; the title is not included.
    clipboardManager.setText(AnnotatedString(prompt.promptText))
    Toast.makeText(context, "Prompt copied to clipboard", Toast.LENGTH_SHORT).show()
}

/**
 * The selection is cleared before the delete target is set, so no selected prompt is left pointing
 * at the item that is about to be deleted.
 */
private fun openDeleteDialog(
    prompt: SavedGeneratedPrompt,
    deleteTargetSetter: MutableState<SavedGeneratedPrompt?>,
    selectedPromptSetter: MutableState<SavedGeneratedPrompt?>
) {
    clearSelectedPrompt(selectedPromptSetter)
    setDeleteTarget(deleteTargetSetter, prompt)
}

private fun openRenameDialog(
    prompt: SavedGeneratedPrompt,
    renameTargetSetter: MutableState<SavedGeneratedPrompt?>
) {
    setRenameTarget(renameTargetSetter, prompt)
}

private fun clearRenameTarget(renameTargetSetter: MutableState<SavedGeneratedPrompt?>) {
    setRenameTarget(renameTargetSetter, null)
}

private fun confirmRenamePrompt(
    onRenamePrompt: (String, String) -> Unit,
    targetPrompt: SavedGeneratedPrompt,
    newTitle: String,
    context: Context,
    selectedPromptSetter: MutableState<SavedGeneratedPrompt?>,
    renameTargetSetter: MutableState<SavedGeneratedPrompt?>
) {
    // The callback runs before local state changes. If the renamed prompt is the one currently
    // selected, the selection is replaced by a copy with the new title so its open view matches
    // the stored one. Any other selection is written back unchanged.
    onRenamePrompt(targetPrompt.id, newTitle)
    val selectedPromptSetterValue = getSelectedPrompt(selectedPromptSetter)
    if (selectedPromptSetterValue != null) {
        val updatedSelectedPrompt = if (selectedPromptSetterValue.id == targetPrompt.id) {
            selectedPromptSetterValue.copy(title = newTitle)
        } else {
            selectedPromptSetterValue
        }
        setSelectedPrompt(selectedPromptSetter, updatedSelectedPrompt)
    }
    clearRenameTarget(renameTargetSetter)
    Toast.makeText(context, "Saved prompt renamed", Toast.LENGTH_SHORT).show()
}

private fun clearDeleteTarget(deleteTargetSetter: MutableState<SavedGeneratedPrompt?>) {
    setDeleteTarget(deleteTargetSetter, null)
}

private fun confirmDeletePrompt(
    onDeletePrompt: (String) -> Unit,
    targetPrompt: SavedGeneratedPrompt,
    context: Context,
    deleteTargetSetter: MutableState<SavedGeneratedPrompt?>
) {
    // The target is cleared before the delete callback runs, so the dialog closes whether or not
    // the callback finishes normally. The selection is left alone because opening this dialog
    // already cleared it.
    setDeleteTarget(deleteTargetSetter, null)
    onDeletePrompt(targetPrompt.id)
    Toast.makeText(context, "Saved prompt deleted", Toast.LENGTH_SHORT).show()
}

/**
 * Uri.parse does not validate the string, so a malformed destination only fails at launch.
 * BROWSABLE limits handlers to activities that accept links. Any launch exception, such as no
 * matching app, shows a toast instead of crashing.
 */
private fun openSponsoredContent(context: Context, destinationUrl: String) {
    val uri = Uri.parse(destinationUrl)
    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
        addCategory(Intent.CATEGORY_BROWSABLE)
    }
    val openResult = runCatching {
        context.startActivity(intent)
    }
    if (openResult.isFailure) {
        Toast.makeText(context, "Unable to open this link", Toast.LENGTH_SHORT).show()
    }
}
