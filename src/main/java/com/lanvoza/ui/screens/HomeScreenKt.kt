package com.lanvoza.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.ui.components.safeClickable
import com.lanvoza.ui.theme.appAccentContainer
import com.lanvoza.ui.theme.appDanger
import com.lanvoza.ui.theme.appPurpleLight
import com.lanvoza.ui.theme.appTextPrimary
import com.lanvoza.ui.theme.appTextSecondary

/**
 * Shows one saved prompt. It changes nothing itself: edit, copy and delete are all passed back to
 * the caller through the callbacks.
 */
@Composable
private fun SavedGeneratedPromptCard(
    prompt: SavedGeneratedPrompt,
    onEdit: () -> Unit,
    onCopy: () -> Unit,
    onDelete: () -> Unit
) {
    Card {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight lets the title fill only the width left after the edit button, so a long
                // title is cut to one ellipsized line and never pushes the button off the row.
                Text(
                    text = prompt.title,
                    modifier = Modifier.weight(1f),
                    color = appTextPrimary,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                IconButton(
                    onClick = onEdit,
                    modifier = Modifier.size(36.dp)
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Edit,
                        contentDescription = null,
                        tint = appPurpleLight,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
            // The prompt body is cut to three lines so that long prompts don't make the card
            // taller.
            Text(
                text = prompt.promptText,
                color = appTextSecondary,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(14.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(prompt.category, style = MaterialTheme.typography.labelMedium, color = appPurpleLight)
                Spacer(Modifier.width(10.dp))
                Text(
                    text = prompt.tag,
                    style = MaterialTheme.typography.labelSmall,
                    color = appPurpleLight,
                    modifier = Modifier
                        .background(appAccentContainer, RoundedCornerShape(50.dp))
                        .padding(horizontal = 9.dp, vertical = 4.dp)
                )
                // This weighted spacer takes all leftover width, pushing Copy and Delete to the
                // right edge whatever the lengths of the category and tag.
                Spacer(Modifier.weight(1f))
                Text("Copy", style = MaterialTheme.typography.labelLarge, color = appPurpleLight, fontWeight = FontWeight.Bold, modifier = Modifier.safeClickable { onCopy() })
                Spacer(Modifier.width(14.dp))
                Text("Delete", style = MaterialTheme.typography.labelLarge, color = appDanger, fontWeight = FontWeight.Bold, modifier = Modifier.safeClickable { onDelete() })
            }
        }
    }
}
