/*
 * Draws a full-width, clickable card for one SponsoredContent item: an image tile on the left and
 * a text column on the right with a "Sponsored" pill, the title, an optional description and a
 * call-to-action line. The item's imageUrl, title, description and buttonText are shown as given,
 * and a tap anywhere on the card is passed through safeClickable to onClick.
 */
package com.lanvoza.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.lanvoza.R
import com.lanvoza.data.SponsoredContent
import com.lanvoza.ui.theme.AppAccentContainer
import com.lanvoza.ui.theme.AppBorder
import com.lanvoza.ui.theme.AppPurpleLight
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppSurfaceSoft
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

@Composable
fun SponsoredContentCard(
    content: SponsoredContent,
    onClick: () -> Unit
) {
    // The border uses the same 22dp rounded shape as the card, so the outline follows the rounded
    // corners instead of drawing a square frame. The click modifier sits on the Card itself, so
    // the whole card is one tap target.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, AppBorder.copy(alpha = 0.72f), RoundedCornerShape(22.dp))
            .safeClickable(onClick = onClick),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = AppSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tile is a fixed 68dp square, clipped to 17dp corners. Because the image below
            // uses Fit, any unfilled area shows the soft surface colour.
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(17.dp))
                    .background(AppSurfaceSoft),
                contentAlignment = Alignment.Center
            ) {
                // One painter serves as placeholder, error and fallback, so the app icon shows
                // while the image loads, if loading fails, and when imageUrl is null.
                val iconPainter = painterResource(R.drawable.app_icon63)
                // With 8dp padding on each side, the image gets a 52dp-wide area (68 - 16). Fit
                // scales it to stay whole inside that area without cropping.
                AsyncImage(
                    model = content.imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    placeholder = iconPainter,
                    error = iconPainter,
                    fallback = iconPainter,
                    contentScale = ContentScale.Fit
                )
            }

            // weight(1f) gives the text column all the row width left after the 14dp padding on
            // each side, the 68dp tile and the 13dp gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A 50dp corner radius is more than half the label's height, so both ends of the
                // badge are fully rounded into a pill.
                Text(
                    text = "Sponsored",
                    modifier = Modifier
                        .background(AppAccentContainer, RoundedCornerShape(50.dp))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = AppPurpleLight,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall
                )

                Spacer(modifier = Modifier.height(7.dp))

                // Limiting the title to one line with an ellipsis keeps the card's height
                // predictable for long titles.
                Text(
                    text = content.title,
                    color = AppTextPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )

                // An empty or whitespace-only description skips both its text and its 4dp spacer,
                // so no stray gap is left above the call-to-action.
                if (content.description.isNotBlank()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = content.description,
                        color = AppTextSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                // The button text and arrow are plain text with no click handler of their own.
                // Tapping them triggers the card's onClick.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = content.buttonText,
                        color = AppPurpleLight,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelLarge
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = "↗",
                        color = AppPurpleLight,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }
    }
}
