/*
 * Chooses what the app shows at launch: the splash until a minimum delay passes and onboarding
 * checking ends, then navigation driven by the same view model.
 */
package com.lanvoza.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanvoza.navigation.AppNavigation
import com.lanvoza.viewmodel.PromptLibraryViewModel
import kotlinx.coroutines.delay

@Composable
fun AppStartupScreen(
    model: PromptLibraryViewModel = viewModel()
) {
    val uiState by model.uiState.collectAsState()
    // Saveable, so once true it survives configuration changes and the splash is not shown again
    // after rotation.
    var minimumSplashElapsed by rememberSaveable { mutableStateOf(false) }

    // Keep the splash visible for a minimum time before navigating.
    LaunchedEffect(Unit) {
        delay(850)
        minimumSplashElapsed = true
    }

    // Both conditions are needed: if checking ends at 300 ms, the splash still stays until 850 ms.
    if (minimumSplashElapsed && !uiState.isCheckingOnboarding) {
        AppNavigation(model)
    } else {
        AiProcessingSplashScreen()
    }
}
