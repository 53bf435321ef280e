/*
 * Draws one template entry for the library lists: a header row with the category, a pill tag and a
 * heart button, then the title and a description cut to two lines. The card body and the heart
 * send taps to separate callbacks, onClick and onSaveClick. The card keeps no state of its own.
 * The saved flag alone picks the heart's icon, tint, background and content description, so the
 * heart changes only after the caller passes the new value.
 */
package com.lanvoza.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanvoza.data.PromptTemplate
import com.lanvoza.ui.theme.AppAccentContainer
import com.lanvoza.ui.theme.AppBorder
import com.lanvoza.ui.theme.AppFavorite
import com.lanvoza.ui.theme.AppFavoriteContainer
import com.lanvoza.ui.theme.AppPurpleLight
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppSurfaceSoft
import com.lanvoza.ui.theme.AppTextMuted
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

@Composable
fun PromptCard(
    prompt: PromptTemplate,
    saved: Boolean,
    onSaveClick: () -> Unit,
    onClick: () -> Unit
) {
    // As on the other cards, the border repeats the card's 22.dp shape.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, AppBorder.copy(alpha = 0.55f), RoundedCornerShape(22.dp))
            .safeClickable(onClick = onClick),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = AppSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The category is plain coloured text with no background, which sets it apart from
                // the pill tag beside it.
                Text(
                    text = prompt.category,
                    color = AppPurpleLight,
                    style = MaterialTheme.typography.labelMedium
                )
                // The tag is a pill: a fully rounded accent-container background behind small,
                // padded text.
                Text(
                    text = prompt.tag,
                    modifier = Modifier
                        .background(AppAccentContainer, RoundedCornerShape(50.dp))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = AppPurpleLight,
                    style = MaterialTheme.typography.labelSmall
                )
                // The weighted spacer takes all the width left over in the row, which pushes the
                // heart to the right edge however short the category and tag are.
                Spacer(modifier = Modifier.weight(1f))
                // The heart has its own click, so toggling the save never opens the template.
                IconButton(
                    onClick = onSaveClick,
                    modifier = Modifier
                        .size(34.dp)
                        .background(if (saved) AppFavoriteContainer else AppSurfaceSoft, RoundedCornerShape(50.dp))
                ) {
                    // The content description flips between "Save template" and "Remove from
                    // saved" with the state, and the tests match the heart on it. The 18.dp icon
                    // sits inside a 34.dp round button.
                    Icon(
                        imageVector = if (saved) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = if (saved) "Remove from saved" else "Save template",
                        tint = if (saved) AppFavorite else AppTextMuted,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The title has no line limit and wraps freely, unlike the two-line description below
            // it.
            Text(text = prompt.title, color = AppTextPrimary, style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(5.dp))
            // Two lines with an ellipsis keep cards with descriptions of different lengths at
            // similar heights.
            Text(
                text = prompt.description,
                color = AppTextSecondary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
