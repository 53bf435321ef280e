/*
 * Chooses the app's top-level screen from one PromptLibraryViewModel state. While the onboarding
 * check runs, it shows a blank background. Before onboarding is done, it shows the onboarding
 * screen. After that, it shows a navigation host whose destinations all read the same collected
 * uiState and send user actions back to the view model. Tab switches go through navigateToTab,
 * which keeps Home at the bottom of the back stack and saves and restores each tab's state. The
 * detail route looks up its template by id in the current list and falls back to a not-found
 * screen. An offline banner is drawn over whichever of these is showing.
 */
package com.lanvoza.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lanvoza.ui.components.NetworkStatusBanner
import com.lanvoza.ui.components.rememberIsOnline
import com.lanvoza.ui.screens.AboutScreen
import com.lanvoza.ui.screens.OnboardingScreen
import com.lanvoza.ui.screens.PrivacyPolicyScreen
import com.lanvoza.ui.screens.PromptDetailScreen
import com.lanvoza.ui.screens.PromptLibraryScreen
import com.lanvoza.ui.screens.SettingsScreen
import com.lanvoza.ui.theme.AppBackground
import com.lanvoza.ui.theme.AppPurple
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.viewmodel.PromptLibraryViewModel

/**
 * The default viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so every
 * destination below works on the same state and actions unless a caller passes its own view model
 * in.
 */
@Composable
fun AppNavigation(
    viewModel: PromptLibraryViewModel = viewModel()
) {
    // Created on every composition path, including onboarding, so the controller and its back
    // stack stay remembered for as long as AppNavigation stays composed.
    val navController = rememberNavController()
    // Each new uiState emission recomposes this function, and the destination lambdas read uiState
    // when they run, so every screen sees the latest templates, saved ids and recent ids.
    val uiState by viewModel.uiState.collectAsState()
    // Read through a delegate, so a change in connectivity recomposes only what reads isOnline,
    // which here is the banner check at the end.
    val isOnline by rememberIsOnline()

    // A Box lets the offline banner, placed after the main content, draw on top of it.
    Box(modifier = Modifier.fillMaxSize()) {
        // The order of the branches matters: isCheckingOnboarding is tested first, so nothing but
        // a background shows until the check ends, whatever hasCompletedOnboarding holds at that
        // moment.
        when {
            uiState.isCheckingOnboarding -> {
                Box(modifier = Modifier.fillMaxSize().background(AppBackground))
            }

            !uiState.hasCompletedOnboarding -> {
                // completeOnboarding only tells the view model. This screen is replaced by the
                // NavHost on the recomposition after uiState reports hasCompletedOnboarding as
                // true.
                OnboardingScreen(
                    onGetStartedClick = { viewModel.completeOnboarding() }
                )
            }

            else -> {
                // The NavHost only enters composition once onboarding is complete, so its back
                // stack always starts at Home.
                NavHost(
                    navController = navController,
                    startDestination = AppRoute.Home.route
                ) {
                    // Home, Saved and Recent use the same screen and differ only in selectedTab. A
                    // change to the arguments or callbacks here should be repeated in the other
                    // two blocks.
                    composable(AppRoute.Home.route) {
                        // The selectedTab strings must match the names that navigateToTab maps, or
                        // a tab press from this screen falls through to Home. Tapping a template
                        // pushes the detail route with that template's id.
                        PromptLibraryScreen(
                            selectedTab = "Home",
                            templates = uiState.templates,
                            categoryIcons = uiState.categoryIcons,
                            savedPromptIds = uiState.savedPromptIds,
                            recentPromptIds = uiState.recentPromptIds,
                            savedGeneratedPrompts = uiState.savedGeneratedPrompts,
                            sponsoredContent = uiState.sponsoredContent,
                            isLoadingTemplates = uiState.isLoadingTemplates,
                            templateStatus = uiState.templateStatus,
                            onRetryTemplates = viewModel::retryTemplates,
                            onDeleteGeneratedPrompt = viewModel::deleteGeneratedPrompt,
                            onRenameGeneratedPrompt = viewModel::renameGeneratedPrompt,
                            onTabSelected = { tab -> navController.navigateToTab(tab) },
                            onTemplateClick = { selectedPrompt ->
                                navController.navigate(AppRoute.PromptDetail.createRoute(selectedPrompt.id))
                            },
                            onSaveClick = { selectedPrompt ->
                                viewModel.toggleSavedPrompt(selectedPrompt.id)
                            },
                            onClearRecentClick = viewModel::clearRecentPrompts
                        )
                    }

                    composable(AppRoute.Saved.route) {
                        PromptLibraryScreen(
                            selectedTab = "Saved",
                            templates = uiState.templates,
                            categoryIcons = uiState.categoryIcons,
                            savedPromptIds = uiState.savedPromptIds,
                            recentPromptIds = uiState.recentPromptIds,
                            savedGeneratedPrompts = uiState.savedGeneratedPrompts,
                            sponsoredContent = uiState.sponsoredContent,
                            isLoadingTemplates = uiState.isLoadingTemplates,
                            templateStatus = uiState.templateStatus,
                            onRetryTemplates = viewModel::retryTemplates,
                            onDeleteGeneratedPrompt = viewModel::deleteGeneratedPrompt,
                            onRenameGeneratedPrompt = viewModel::renameGeneratedPrompt,
                            onTabSelected = { tab -> navController.navigateToTab(tab) },
                            onTemplateClick = { selectedPrompt ->
                                navController.navigate(AppRoute.PromptDetail.createRoute(selectedPrompt.id))
                            },
                            onSaveClick = { selectedPrompt ->
                                viewModel.toggleSavedPrompt(selectedPrompt.id)
                            },
                            onClearRecentClick = viewModel::clearRecentPrompts
                        )
                    }

                    composable(AppRoute.Recent.route) {
                        PromptLibraryScreen(
                            selectedTab = "Recent",
                            templates = uiState.templates,
                            categoryIcons = uiState.categoryIcons,
                            savedPromptIds = uiState.savedPromptIds,
                            recentPromptIds = uiState.recentPromptIds,
                            savedGeneratedPrompts = uiState.savedGeneratedPrompts,
                            sponsoredContent = uiState.sponsoredContent,
                            isLoadingTemplates = uiState.isLoadingTemplates,
                            templateStatus = uiState.templateStatus,
                            onRetryTemplates = viewModel::retryTemplates,
                            onDeleteGeneratedPrompt = viewModel::deleteGeneratedPrompt,
                            onRenameGeneratedPrompt = viewModel::renameGeneratedPrompt,
                            onTabSelected = { tab -> navController.navigateToTab(tab) },
                            onTemplateClick = { selectedPrompt ->
                                navController.navigate(AppRoute.PromptDetail.createRoute(selectedPrompt.id))
                            },
                            onSaveClick = { selectedPrompt ->
                                viewModel.toggleSavedPrompt(selectedPrompt.id)
                            },
                            onClearRecentClick = viewModel::clearRecentPrompts
                        )
                    }

                    composable(AppRoute.Settings.route) {
                        // templateCount is the size of the full template list, not of the saved
                        // prompts.
                        SettingsScreen(
                            templateCount = uiState.templates.size,
                            onTabSelected = { tab -> navController.navigateToTab(tab) },
                            onPrivacyPolicyClick = { navController.navigate(AppRoute.PrivacyPolicy.route) },
                            onAboutClick = { navController.navigate(AppRoute.About.route) }
                        )
                    }

                    // Opened with a plain navigate from Settings, so popBackStack returns to
                    // Settings.
                    composable(AppRoute.PrivacyPolicy.route) {
                        PrivacyPolicyScreen(
                            onBackClick = { navController.popBackStack() }
                        )
                    }

                    composable(AppRoute.About.route) {
                        val context = LocalContext.current
                        // Keyed on context, so the package lookup runs once rather than on every
                        // recomposition. A null or blank versionName, such as "", becomes
                        // "Unknown".
                        val appVersion = remember(context) {
                            context.packageManager
                                .getPackageInfo(context.packageName, 0)
                                .versionName
                                ?.takeIf { it.isNotBlank() } ?: "Unknown"
                        }

                        AboutScreen(
                            versionName = appVersion,
                            onBackClick = { navController.popBackStack() }
                        )
                    }

                    // The promptId argument is declared as a String.
                    // AppRoute.PromptDetail.createRoute fills it in when a template is tapped.
                    composable(
                        route = AppRoute.PromptDetail.route,
                        arguments = listOf(navArgument("promptId") { type = NavType.StringType })
                    ) { entry ->
                        val promptId = entry.arguments?.getString("promptId")
                        // Looks the prompt up in the live template list rather than holding a
                        // copy. If templates have not loaded yet, or no template has this id, the
                        // result is null. Because uiState recomposes this block, the detail screen
                        // appears once a matching template arrives.
                        val selectedPrompt = uiState.templates.firstOrNull { it.id == promptId }

                        // A missing or stale id shows a recoverable screen whose only action pops
                        // back, instead of failing.
                        if (selectedPrompt == null) {
                            PromptNotFoundScreen(
                                onBackClick = { navController.popBackStack() }
                            )
                        } else {
                            // isSaved is recomputed from savedPromptIds on each recomposition, so
                            // toggling save updates it. Only copying the prompt adds it to the
                            // recent list; opening the detail screen does not.
                            PromptDetailScreen(
                                template = selectedPrompt,
                                isSaved = uiState.savedPromptIds.contains(selectedPrompt.id),
                                onBackClick = { navController.popBackStack() },
                                onSaveClick = { viewModel.toggleSavedPrompt(selectedPrompt.id) },
                                onPromptCopied = { viewModel.addRecentPrompt(selectedPrompt.id) },
                                onSaveGeneratedPrompt = viewModel::saveGeneratedPrompt
                            )
                        }
                    }
                }
            }
        }

        // Drawn only while offline, aligned to the top and padded below the status bar so it does
        // not cover system icons.
        if (!isOnline) {
            NetworkStatusBanner(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .statusBarsPadding()
                    .padding(horizontal = 14.dp, vertical = 8.dp)
            )
        }
    }
}

// Maps a tab name to its route; unknown tabs fall back to Home.
private fun NavHostController.navigateToTab(tab: String) {
    // "Home" and any other unmatched string, including an empty one, both resolve to the Home
    // route.
    val route = when (tab) {
        "Saved" -> AppRoute.Saved.route
        "Recent" -> AppRoute.Recent.route
        "Settings" -> AppRoute.Settings.route
        else -> AppRoute.Home.route
    }
    // popUpTo(Home) is not inclusive, so it pops everything above Home and leaves Home at the
    // bottom. Back from any tab therefore lands on Home. saveState = true keeps the popped
    // entries' state. restoreState = true brings back a tab's saved stack when that tab is
    // reopened. For example, after Home, Saved, Detail, tapping Recent gives Home, Recent; tapping
    // Saved again restores Saved with its Detail. launchSingleTop stops a repeat tap on the
    // current tab from pushing a second copy.
    navigate(route) {
        popUpTo(AppRoute.Home.route) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}

/**
 * Fallback shown when the detail route's promptId matches no loaded template. It has one centered
 * message and one button that runs the caller's back action.
 */
@Composable
private fun PromptNotFoundScreen(onBackClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppBackground)
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Prompt not found",
            color = AppTextPrimary,
            fontWeight = FontWeight.Bold
        )
        // Only invokes onBackClick. The route itself decides what going back means, here popping
        // the back stack.
        Button(
            onClick = onBackClick,
            modifier = Modifier.padding(top = 16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppPurple,
                contentColor = Color.White
            )
        ) {
            Text("Go back")
        }
    }
}
