/*
 * Holds one fixed set of Compose colors as a single value, so code can pass a whole palette around
 * and read each role by name.
 */
package com.lanvoza.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class, equality compares all twenty-one colors, and copy can change a few while
 * keeping the rest.
 */
internal data class AppPalette(
    val background: Color,
    val backgroundTop: Color,
    val backgroundMiddle: Color,
    val backgroundBottom: Color,
    val surface: Color,
    val surfaceSoft: Color,
    val navigationSurface: Color,
    val accentContainer: Color,
    val purple: Color,
    val purpleLight: Color,
    val blue: Color,
    val featuredStart: Color,
    val featuredMiddle: Color,
    val featuredEnd: Color,
    val favorite: Color,
    val favoriteContainer: Color,
    val danger: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val border: Color,
)
