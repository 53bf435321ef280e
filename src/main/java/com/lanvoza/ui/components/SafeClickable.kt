/*
 * Click modifier that forwards straight to Compose clickable.
 */
package com.lanvoza.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

fun Modifier.safeClickable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
