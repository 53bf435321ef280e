/*
 * Draws a four-tab bottom navigation bar in Compose. The caller owns the selected tab as a label
 * string and receives taps through a callback. AppBottomBar compares each fixed label with
 * selectedTab to choose which item is highlighted, and BottomBarItem draws one rounded
 * icon-and-label cell that reports its click upward. The bar keeps no state of its own, so the
 * highlight moves only once the caller passes a new selectedTab.
 */
package com.lanvoza.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.lanvoza.ui.theme.AppNavigationSurface
import com.lanvoza.ui.theme.AppPurple
import com.lanvoza.ui.theme.AppTextPrimary

@Composable
fun AppBottomBar(selectedTab: String, onTabSelected: (String) -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = AppNavigationSurface,
        shadowElevation = 10.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each label is both the displayed text and the value sent to onTabSelected, so
            // renaming one changes both. A selectedTab that matches none of the four, such as
            // "home", leaves every item unhighlighted.
            BottomBarItem("Home", Icons.Filled.Home, selectedTab == "Home") { onTabSelected("Home") }
            BottomBarItem("Saved", Icons.Filled.Favorite, selectedTab == "Saved") { onTabSelected("Saved") }
            BottomBarItem("Recent", Icons.Filled.DateRange, selectedTab == "Recent") { onTabSelected("Recent") }
            BottomBarItem("Settings", Icons.Filled.Settings, selectedTab == "Settings") { onTabSelected("Settings") }
        }
    }
}

@Composable
private fun BottomBarItem(
    label: String,
    icon: ImageVector,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(18.dp)
    val background = if (isSelected) AppPurple else Color.Transparent
    val contentColor = if (isSelected) Color.White else AppTextPrimary
    // clip comes before safeClickable so that anything drawn by the later modifiers stays inside
    // the 18dp rounded shape.
    Column(
        modifier = Modifier
            .clip(shape)
            .safeClickable(onClick)
            .background(background, shape)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no content description; the Text below supplies the item's readable label.
        Icon(icon, contentDescription = null, modifier = Modifier.size(19.dp), tint = contentColor)
        Text(label, color = contentColor, style = MaterialTheme.typography.labelSmall)
    }
}
