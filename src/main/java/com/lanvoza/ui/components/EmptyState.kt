/*
 * Shows a centered, rounded placeholder card for a list with nothing to show: a large icon string,
 * a title, a secondary message and, optionally, one action button. The icon is drawn as text, so
 * it takes an emoji or any short string. The parts are stacked top to bottom with fixed gaps and
 * centered horizontally.
 */
package com.lanvoza.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvoza.ui.theme.AppBorder
import com.lanvoza.ui.theme.AppControlCornerRadius
import com.lanvoza.ui.theme.AppPurple
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

@Composable
fun EmptyState(
    icon: String,
    title: String,
    message: String,
    actionText: String? = null,
    onAction: (() -> Unit)? = null
) {
    // Border and background use the same 24.dp shape, so the outline and the fill keep the same
    // corners. Padding comes last, so it insets only the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, AppBorder.copy(alpha = 0.55f), RoundedCornerShape(24.dp))
            .background(AppSurface, RoundedCornerShape(24.dp))
            .padding(horizontal = 20.dp, vertical = 26.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = icon, fontSize = 34.sp)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = title,
            color = AppTextPrimary,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = message,
            color = AppTextSecondary,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
        // The button shows only when both its label and its action are given.
        if (actionText != null && onAction != null) {
            // The 16.dp gap is added only together with the button, so a card without an action
            // ends at the message.
            Spacer(modifier = Modifier.height(16.dp))
            // The button takes the app's control corner radius and purple fill rather than the
            // card's 24.dp shape.
            Button(
                onClick = onAction,
                shape = RoundedCornerShape(AppControlCornerRadius),
                colors = ButtonDefaults.buttonColors(containerColor = AppPurple, contentColor = Color.White)
            ) {
                Text(actionText, fontWeight = FontWeight.Bold)
            }
        }
    }
}
