package com.lanvoza.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.ui.theme.appAccentContainer
import com.lanvoza.ui.theme.appPurpleLight
import com.lanvoza.ui.theme.appSurface
import com.lanvoza.ui.theme.appTextPrimary

@Composable
private fun SavedGeneratedPromptDialog(
    prompt: SavedGeneratedPrompt,
    onDismiss: () -> Unit,
    onCopyClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onRenameClick: () -> Unit
) {
    // Copy goes in the confirm slot. Delete shares the dismiss slot with onDismiss, which an
    // outside tap or back press also triggers.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            SavedGeneratedPromptConfirm(onCopyClick)
        },
        dismissButton = {
            SavedGeneratedPromptDismiss(
                onDeleteClick = onDeleteClick,
                onDismiss = onDismiss
            )
        },
        title = { SavedGeneratedPromptTitle(prompt, onRenameClick) },
        text = {
            SavedGeneratedPromptText(prompt)
        },
        shape = RoundedCornerShape(28.dp),
        containerColor = appSurface
    )
}

@Composable
private fun SavedGeneratedPromptTitle(prompt: SavedGeneratedPrompt, onRenameClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title row: the title itself, plus a small rename button.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title only the width the rename button leaves over. A long
            // title then wraps instead of pushing the button out of the row.
            Text(
                text = prompt.title,
                modifier = Modifier.weight(1f),
                color = appTextPrimary,
                style = MaterialTheme.typography.titleLarge
            )
            // The 36 dp button wraps an 18 dp icon.
            IconButton(
                onClick = onRenameClick,
                modifier = Modifier.size(36.dp)
            ) {
                Icon(Icons.Rounded.Edit, contentDescription = "Rename prompt", tint = appPurpleLight, modifier = Modifier.size(18.dp))
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = prompt.category,
                color = appPurpleLight,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(Modifier.width(10.dp))
            // Background comes before padding so the pill colour also fills the 9 by 4 dp inset.
            // Swapping them would shade only the text bounds. The 50 dp radius is more than half
            // the chip's height, so the ends render fully round.
            Text(
                text = prompt.tag,
                modifier = Modifier
                    .background(appAccentContainer, RoundedCornerShape(50.dp))
                    .padding(horizontal = 9.dp, vertical = 4.dp),
                color = appPurpleLight,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
