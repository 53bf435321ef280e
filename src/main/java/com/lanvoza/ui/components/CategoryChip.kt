/*
 * Draws a pill-shaped, clickable chip for one prompt category: the icon and name, then a smaller
 * rounded badge with the count, with colors and weight switched by the selection flag.
 */
package com.lanvoza.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanvoza.data.PromptCategory
import com.lanvoza.ui.theme.AppPurple
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppSurfaceSoft
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

@Composable
fun CategoryChip(category: PromptCategory, count: Int, isSelected: Boolean, onClick: () -> Unit) {
  // Selected chips fill with the accent purple and unselected ones use the soft surface; the same
  // flag also sets both texts' colors and the badge background.
  val background = if (isSelected) AppPurple else AppSurfaceSoft
  // Background and click handling come before padding, so the whole padded pill is tinted and
  // tappable, not just the text.
  Row(
    modifier =
      Modifier.background(background, RoundedCornerShape(50.dp))
        .safeClickable { onClick() }
        .padding(horizontal = 11.dp, vertical = 6.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      text = "${category.icon} ${category.name}",
      color = if (isSelected) Color.White else AppTextPrimary,
      fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
      style = MaterialTheme.typography.labelLarge,
    )
    Spacer(modifier = Modifier.width(6.dp))
    // The count is shown exactly as given, including zero or negative values; on a selected chip
    // its badge is white at 16% alpha over purple.
    Text(
      text = count.toString(),
      modifier =
        Modifier.background(
            if (isSelected) Color.White.copy(alpha = 0.16f) else AppSurface,
            RoundedCornerShape(50.dp),
          )
          .padding(horizontal = 6.dp, vertical = 2.dp),
      color = if (isSelected) Color.White else AppTextSecondary,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.labelSmall,
    )
  }
}
