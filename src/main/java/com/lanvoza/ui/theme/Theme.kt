/*
 * Provides the app's two colour palettes, a shared typography set and control dimensions, and the
 * theme wrapper that chooses between the palettes. LanvoZaTheme picks a palette from one dark
 * flag, derives a Material3 colour scheme from that palette, and provides both to its content. The
 * App* getters read whichever palette the nearest LanvoZaTheme provided, so custom colours and
 * MaterialTheme.colorScheme stay consistent. Content should sit inside LanvoZaTheme for the light
 * palette to take effect.
 */
package com.lanvoza.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Selected when darkTheme is true, and also the fallback value of LocalAppPalette. Its
 * backgroundTop equals background, so the background gradient's first stop matches the solid
 * background colour.
 */
private val DarkAppPalette = AppPalette(
    background = Color(0xFF07130F),
    backgroundTop = Color(0xFF07130F),
    backgroundMiddle = Color(0xFF0B1B16),
    backgroundBottom = Color(0xFF10231C),
    surface = Color(0xFF10211B),
    surfaceSoft = Color(0xFF173027),
    navigationSurface = Color(0xFF081611),
    accentContainer = Color(0xFF173D32),
    purple = Color(0xFF11826E),
    purpleLight = Color(0xFF52DAB2),
    blue = Color(0xFFFFA574),
    featuredStart = Color(0xFF075C50),
    featuredMiddle = Color(0xFF0D806A),
    featuredEnd = Color(0xFF9D5039),
    favorite = Color(0xFFFF7181),
    favoriteContainer = Color(0xFF5C1F2A),
    danger = Color(0xFFFFB4AB),
    textPrimary = Color(0xFFF4F7F5),
    textSecondary = Color(0xFFB4C4BC),
    textMuted = Color(0xFF82978D),
    border = Color(0xFF29443A)
)

/**
 * Selected only when LanvoZaTheme receives darkTheme = false; it has the same fields as the dark
 * palette, so each getter below resolves in both themes.
 */
private val LightAppPalette = AppPalette(
    background = Color(0xFFF7F5EF),
    backgroundTop = Color(0xFFFCFBF7),
    backgroundMiddle = Color(0xFFF4F7F1),
    backgroundBottom = Color(0xFFEEF5F0),
    surface = Color(0xFFFFFFFF),
    surfaceSoft = Color(0xFFEEF2ED),
    navigationSurface = Color(0xFFFFFFFF),
    accentContainer = Color(0xFFDDF3EA),
    purple = Color(0xFF0F766E),
    purpleLight = Color(0xFF0B6B61),
    blue = Color(0xFFB75A3C),
    featuredStart = Color(0xFF0A6558),
    featuredMiddle = Color(0xFF11836C),
    featuredEnd = Color(0xFFA9533E),
    favorite = Color(0xFFC43F5C),
    favoriteContainer = Color(0xFFFDE7EC),
    danger = Color(0xFFB4233D),
    textPrimary = Color(0xFF17221E),
    textSecondary = Color(0xFF4E6158),
    textMuted = Color(0xFF6C7D75),
    border = Color(0xFFD2DED8)
)

/**
 * Static local: switching the palette recomposes the whole provided subtree instead of tracking
 * each reader, which suits a value that changes only with the theme. Outside LanvoZaTheme
 * every App* colour reads the dark palette.
 */
private val LocalAppPalette = staticCompositionLocalOf { DarkAppPalette }

/**
 * Plain values with no palette lookup, so they are the same in both themes and outside
 * LanvoZaTheme.
 */
val AppControlHeight = 48.dp
val AppControlCornerRadius = 14.dp

/**
 * Passed to MaterialTheme by LanvoZaTheme. Only weight, size and line height are set here, so the
 * font family and any style not listed keep the Material3 Typography defaults.
 */
val AppTypography = Typography(
    headlineMedium = TextStyle(fontWeight = FontWeight.Bold, fontSize = 24.sp, lineHeight = 30.sp),
    headlineSmall  = TextStyle(fontWeight = FontWeight.Bold, fontSize = 22.sp, lineHeight = 27.sp),
    titleLarge     = TextStyle(fontWeight = FontWeight.Bold, fontSize = 20.sp, lineHeight = 25.sp),
    titleMedium    = TextStyle(fontWeight = FontWeight.Bold, fontSize = 18.sp, lineHeight = 23.sp),
    titleSmall     = TextStyle(fontWeight = FontWeight.Bold, fontSize = 16.sp, lineHeight = 21.sp),
    bodyLarge      = TextStyle(fontWeight = FontWeight.Normal, fontSize = 15.sp, lineHeight = 22.sp),
    bodyMedium     = TextStyle(fontWeight = FontWeight.Normal, fontSize = 13.sp, lineHeight = 19.sp),
    bodySmall      = TextStyle(fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 17.sp),
    labelLarge     = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 13.sp, lineHeight = 18.sp),
    labelMedium    = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 12.sp, lineHeight = 16.sp),
    labelSmall     = TextStyle(fontWeight = FontWeight.Medium, fontSize = 10.sp, lineHeight = 13.sp),
)

/**
 * Each App* getter reads a composition local, so it can be called only from composable code and
 * returns the value from the nearest enclosing provider.
 */
val AppBackground @Composable @ReadOnlyComposable get() = LocalAppPalette.current.background
/**
 * A new Brush is built on every read. The three stops are spaced evenly from the top to the bottom
 * of the area being drawn.
 */
val AppBackgroundGradient: Brush
    @Composable
    @ReadOnlyComposable
    get() {
        val palette = LocalAppPalette.current
        return Brush.verticalGradient(
            listOf(palette.backgroundTop, palette.backgroundMiddle, palette.backgroundBottom)
        )
    }
val AppSurface @Composable @ReadOnlyComposable get() = LocalAppPalette.current.surface
val AppSurfaceSoft @Composable @ReadOnlyComposable get() = LocalAppPalette.current.surfaceSoft
val AppNavigationSurface @Composable @ReadOnlyComposable get() = LocalAppPalette.current.navigationSurface
val AppAccentContainer @Composable @ReadOnlyComposable get() = LocalAppPalette.current.accentContainer
val AppPurple @Composable @ReadOnlyComposable get() = LocalAppPalette.current.purple
val AppPurpleLight @Composable @ReadOnlyComposable get() = LocalAppPalette.current.purpleLight
val AppBlue @Composable @ReadOnlyComposable get() = LocalAppPalette.current.blue
/**
 * Brush.linearGradient with no offsets runs from the top-left corner to the bottom-right corner of
 * the drawn bounds, with the middle stop at the halfway point.
 */
val AppFeaturedGradient: Brush
    @Composable
    @ReadOnlyComposable
    get() {
        val palette = LocalAppPalette.current
        return Brush.linearGradient(
            listOf(palette.featuredStart, palette.featuredMiddle, palette.featuredEnd)
        )
    }
val AppFavorite @Composable @ReadOnlyComposable get() = LocalAppPalette.current.favorite
val AppFavoriteContainer @Composable @ReadOnlyComposable get() = LocalAppPalette.current.favoriteContainer
val AppDanger @Composable @ReadOnlyComposable get() = LocalAppPalette.current.danger
val AppTextPrimary @Composable @ReadOnlyComposable get() = LocalAppPalette.current.textPrimary
val AppTextSecondary @Composable @ReadOnlyComposable get() = LocalAppPalette.current.textSecondary
val AppTextMuted @Composable @ReadOnlyComposable get() = LocalAppPalette.current.textMuted
val AppBorder @Composable @ReadOnlyComposable get() = LocalAppPalette.current.border

/**
 * darkTheme defaults to the system setting. Passing a value overrides that setting for this
 * subtree only.
 */
@Composable
fun LanvoZaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // One flag selects both the palette and the colour scheme, so they cannot disagree. The dark
    // scheme uses purpleLight as primary, while the light scheme uses purple.
    val palette = if (darkTheme) DarkAppPalette else LightAppPalette
    val colorScheme = if (darkTheme) {
        // Only these nine roles are set. Every other Material3 role keeps its darkColorScheme
        // default, and the on-colours here are fixed literals rather than palette fields.
        darkColorScheme(
            primary = palette.purpleLight,
            onPrimary = Color(0xFF06231B),
            secondary = palette.blue,
            onSecondary = Color(0xFF2C1408),
            background = palette.background,
            onBackground = palette.textPrimary,
            surface = palette.surface,
            onSurface = palette.textPrimary,
            outline = palette.border
        )
    } else {
        // The light scheme uses white for onPrimary and onSecondary. As in the dark branch, any
        // role not listed keeps its lightColorScheme default.
        lightColorScheme(
            primary = palette.purple,
            onPrimary = Color.White,
            secondary = palette.blue,
            onSecondary = Color.White,
            background = palette.background,
            onBackground = palette.textPrimary,
            surface = palette.surface,
            onSurface = palette.textPrimary,
            outline = palette.border
        )
    }

    // The palette provider wraps MaterialTheme, so content can use both the App* getters and
    // MaterialTheme.colorScheme from the same palette.
    CompositionLocalProvider(LocalAppPalette provides palette) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = AppTypography,
            content = content
        )
    }
}
