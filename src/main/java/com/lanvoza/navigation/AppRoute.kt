/*
 * Each destination is a singleton with a fixed route string, and the sealed class keeps the set of
 * destinations closed.
 */
package com.lanvoza.navigation

sealed class AppRoute(val route: String) {
    data object Home : AppRoute("home")
    data object PromptDetail : AppRoute("prompt_detail/{promptId}") {
        /**
         * Fills the {promptId} slot verbatim, e.g. "abc" gives "prompt_detail/abc".
         */
        fun createRoute(promptId: String) = "prompt_detail/$promptId"
    }
    data object Settings : AppRoute("settings")
    data object Saved : AppRoute("saved")
    data object Recent : AppRoute("recent")
    data object About : AppRoute("about")
    data object PrivacyPolicy : AppRoute("privacy_policy")
}
