package com.lanvoza.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.ui.components.safeClickable
import com.lanvoza.ui.theme.appBorder
import com.lanvoza.ui.theme.appPurple
import com.lanvoza.ui.theme.appSurface
import com.lanvoza.ui.theme.appTextPrimary
import com.lanvoza.ui.theme.appTextSecondary

@Composable
private fun SavedInnerTabs(
    selectedTab: String,
    onTabSelected: (String) -> Unit
) {
    // Each item has weight 1f, so the two tabs split the row width equally whatever their label
    // lengths.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(appSurface.copy(alpha = 0.85f), RoundedCornerShape(18.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The label is also the selection key. selectedTab must equal "Templates" or "My Prompts"
        // exactly, or neither tab is highlighted.
        SavedInnerTabItem(
            label = "Templates",
            isSelected = selectedTab == "Templates",
            modifier = Modifier.weight(1f)
        ) {
            onTabSelected("Templates")
        }

        SavedInnerTabItem(
            label = "My Prompts",
            isSelected = selectedTab == "My Prompts",
            modifier = Modifier.weight(1f)
        ) {
            onTabSelected("My Prompts")
        }
    }
}

@Composable
private fun SavedInnerTabItem(
    label: String,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Background comes before padding, so the selected pill covers the 9.dp vertical padding.
    // Click handling also comes before padding, so taps on the padding still count.
    Box(
        modifier = modifier
            .background(
                if (isSelected) appPurple else Color.Transparent,
                RoundedCornerShape(14.dp)
            )
            .safeClickable { onClick() }
            .padding(horizontal = 0.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (isSelected) Color.White else appTextPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
fun SavedGeneratedPromptCard(
    prompt: SavedGeneratedPrompt,
    onClick: () -> Unit,
    onCopyClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onRenameClick: () -> Unit
) {
    // The outline comes from the border modifier, and the Card's own border is null, so it is
    // drawn only once. Its 24.dp shape must match the Card shape, or the outline and the corners
    // will not line up.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = appBorder.copy(alpha = 0.55f),
                shape = RoundedCornerShape(24.dp)
            )
            .safeClickable { onClick() },
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = appSurface
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 3.dp
        ),
        border = null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {

            Text(
                text = prompt.title,
                color = appTextPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            // The preview is capped at three lines so every card stays a similar height.
            Text(
                text = prompt.promptPreview,
                color = appTextPrimary,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 18.sp,
                style = MaterialTheme.typography.bodyMedium
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Falls back in order: a non-blank source title gives "From <title>", otherwise
                // the category, otherwise "Prompt". For example, a null or "  " source title with
                // category "Writing" shows "Writing", and with a blank category it shows "Prompt".
                val contextText = prompt.sourcePromptTitle
                    ?.takeIf { it.isNotBlank() }
                    ?.let { "From $it" }
                    ?: prompt.category.ifBlank { "Prompt" }

                // weight(1f) gives the context text only the space the action buttons leave, so a
                // long title is cut to one line with an ellipsis rather than pushing the buttons
                // out.
                Text(
                    text = contextText,
                    modifier = Modifier.weight(1f),
                    color = appTextSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall
                )

                Spacer(modifier = Modifier.width(10.dp))

                SavedGeneratedPromptCardActions(
                    onRenameClick = onRenameClick,
                    onCopyClick = onCopyClick,
                    onDeleteClick = onDeleteClick
                )
            }
        }
    }
}

@Composable
private fun SavedGeneratedPromptCardActions(
    onRenameClick: () -> Unit,
    onCopyClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 32.dp height and 6.dp horizontal padding keep all three buttons compact enough to
        // share the row with the context text.
        TextButton(
            modifier = Modifier.height(32.dp),
            onClick = onRenameClick,
            contentPadding = PaddingValues(
                horizontal = 6.dp,
                vertical = 0.dp
            )
        ) {
            Text("Rename")
        }

        TextButton(
            modifier = Modifier.height(32.dp),
            onClick = onCopyClick,
            contentPadding = PaddingValues(
                horizontal = 6.dp,
                vertical = 0.dp
            )
        ) {
            Text("Copy")
        }

        TextButton(
            modifier = Modifier.height(32.dp),
            onClick = onDeleteClick,
            contentPadding = PaddingValues(
                horizontal = 6.dp,
                vertical = 0.dp
            )
        ) {
            Text("Delete")
        }
    }
}
