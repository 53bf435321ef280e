/*
 * Draws the highlighted template as a full-width gradient card with a fixed badge, the template's
 * title, its description cut to two lines and a call-to-action line. The whole card is one click
 * target, and the closing "Use template →" line is plain text, so a tap anywhere calls onClick.
 * All text is white or translucent white so it reads on AppFeaturedGradient.
 */
package com.lanvoza.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanvoza.data.PromptTemplate
import com.lanvoza.ui.theme.AppFeaturedGradient

@Composable
fun FeaturedPromptCard(prompt: PromptTemplate, onClick: () -> Unit) {
    // Clip comes first so the gradient and the ripple both keep the rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(AppFeaturedGradient)
            .safeClickable(onClick = onClick)
            .padding(18.dp)
    ) {
        // With this short label, the 50.dp radius makes the badge a full pill, and its 18% white
        // fill lifts it off the gradient.
        Text(
            text = "⭐ Featured",
            modifier = Modifier
                .background(Color.White.copy(alpha = 0.18f), RoundedCornerShape(50.dp))
                .padding(horizontal = 9.dp, vertical = 4.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = prompt.title, color = Color.White, style = MaterialTheme.typography.titleLarge)
        Spacer(modifier = Modifier.height(6.dp))
        // The description stops after two lines with an ellipsis, so long texts don't stretch the
        // card.
        Text(
            text = prompt.description,
            color = Color.White.copy(alpha = 0.86f),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The tests find the card by this text together with a click action, because the text
        // merges into the clickable card's node.
        Text(
            text = "Use template →",
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
