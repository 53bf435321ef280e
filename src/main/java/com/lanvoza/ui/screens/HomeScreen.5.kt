package com.lanvoza.ui.screens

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanvoza.ui.theme.appAccentContainer
import com.lanvoza.ui.theme.appBlue
import com.lanvoza.ui.theme.appBorder
import com.lanvoza.ui.theme.appFavorite
import com.lanvoza.ui.theme.appPurpleLight
import com.lanvoza.ui.theme.appSurface
import com.lanvoza.ui.theme.appTextMuted
import com.lanvoza.ui.theme.appTextPrimary

@Composable
private fun HomeStatsBar(
    totalTemplates: Int,
    savedCount: Int,
    recentCount: Int
) {
    // Border comes before background and padding comes last, so the border is drawn over the
    // gradient and the stats sit inside both. Both use the same 20dp shape so the gradient fills
    // exactly the rounded outline.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, appBorder.copy(alpha = 0.9f), RoundedCornerShape(20.dp))
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        appSurface,
                        appAccentContainer,
                        appSurface
                    )
                ),
                shape = RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 8.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each item takes weight 1f, so the three share the width left after the two 1dp dividers
        // equally. Arrangement.Start then has no free space to place.
        StatBarItem(
            icon = Icons.Filled.Star,
            value = totalTemplates.toString(),
            label = "Templates",
            accent = appPurpleLight,
            modifier = Modifier.weight(1f)
        )
        StatDivider()
        StatBarItem(
            icon = Icons.Filled.Favorite,
            value = savedCount.toString(),
            label = "Saved",
            accent = appFavorite,
            modifier = Modifier.weight(1f)
        )
        StatDivider()
        StatBarItem(
            icon = Icons.Filled.DateRange,
            value = recentCount.toString(),
            label = "Recent",
            accent = appBlue,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
private fun StatBarItem(icon: ImageVector, value: String, label: String, accent: Color, modifier: Modifier = Modifier) {
    // The caller's modifier, such as the weight, applies first, so the 7dp padding is inside the
    // weighted slot.
    Row(
        modifier = modifier
            .padding(horizontal = 7.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no description because the value and label beside it carry the meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .background(accent.copy(alpha = 0.12f), RoundedCornerShape(10.dp))
                .padding(7.dp)
                .size(17.dp),
            tint = accent
        )
        Spacer(modifier = Modifier.width(7.dp))
        Column {
            Text(
                text = value,
                color = appTextPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                text = label,
                color = appTextMuted,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

@Composable
private fun StatDivider() {
    // The fixed 30dp height keeps the divider from setting the row height, which follows the 31dp
    // icon badge.
    Box(
        modifier = Modifier
            .width(1.dp)
            .height(30.dp)
            .background(appBorder.copy(alpha = 0.8f))
    )
}

@Composable
private fun SectionTitle(title: String) {
    Text(
        text = title,
        color = appTextPrimary,
        style = MaterialTheme.typography.titleMedium
    )
}
