/*
 * Starts the app by installing the splash screen and then setting Compose content. The content
 * wraps the startup screen in the app theme, picked from the system dark-mode setting, and
 * recolors the status and navigation bars to match that theme.
 */
package com.lanvoza

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import com.lanvoza.ui.screens.AppStartupScreen
import com.lanvoza.ui.theme.LanvoZaTheme
import com.lanvoza.ui.theme.AppBackground
import com.lanvoza.ui.theme.AppNavigationSurface

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate, as the splash screen library expects.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContent {
            val isSystemInDarkTheme = isSystemInDarkTheme()

            LanvoZaTheme(darkTheme = isSystemInDarkTheme) {
                val view = LocalView.current
                val backgroundColor = AppBackground
                val navigationSurfaceColor = AppNavigationSurface

                // SideEffect runs after every successful recomposition, so the bar colors and icon
                // style follow the theme whenever the system dark setting changes.
                SideEffect {
                    window.statusBarColor = backgroundColor.toArgb()
                    window.navigationBarColor = navigationSurfaceColor.toArgb()

                    WindowCompat.getInsetsController(window, view).apply {
                        // A light bar appearance draws dark icons, so it is turned on only in
                        // light mode to keep the icons readable against the bar colors.
                        isAppearanceLightNavigationBars = !isSystemInDarkTheme
                        isAppearanceLightStatusBars = !isSystemInDarkTheme
                    }
                }

                AppStartupScreen()
            }
        }
    }
}
