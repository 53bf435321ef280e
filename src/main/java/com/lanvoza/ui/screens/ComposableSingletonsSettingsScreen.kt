/*
 * Holds fixed composable content for the settings list: a header, three informational cards, a
 * muted "Support & legal" label and an 18 dp spacer. Each piece is a lambda with a LazyItemScope
 * receiver, so it can only run inside an item of a lazy list, where the caller places it. None of
 * them takes parameters or reads state; every text shown is a hard-coded string.
 */
package com.lanvoza.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvoza.ui.theme.AppTextMuted

/**
 * As a Kotlin object, its lambdas are built once on first access and then shared. Every use
 * therefore hands Compose the same instance instead of a new lambda each recomposition. Changing a
 * card's wording means editing the string literals here.
 */
internal object ComposableSingletonsSettingsScreen {
    /** Header item */
    internal val headerItem: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader()
    }

    /** App Info card item */
    internal val appInfoCardItem: @Composable LazyItemScope.() -> Unit = {
        SettingsCard(
            Icons.Filled.Info, "App Info",
            "Find ready-made prompts, customize the details, and use them with your favorite AI apps.",
            "Ready to use"
        )
    }

    /** Offline Support card item */
    internal val offlineSupportCardItem: @Composable LazyItemScope.() -> Unit = {
        SettingsCard(
            Icons.Filled.DateRange, "Offline Support",
            "After the template library loads once, a local copy is kept automatically so templates remain available offline.",
            "Automatic offline cache"
        )
    }

    /** Saved Data card item */
    internal val savedDataCardItem: @Composable LazyItemScope.() -> Unit = {
        SettingsCard(
            Icons.Filled.Favorite, "Saved Data",
            "Your saved templates, saved prompts, and recent activity are stored on this device.",
            "Stored on this device"
        )
    }

    /** "Support & legal" section label item */
    internal val supportLegalLabelItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Support & legal",
            color = AppTextMuted,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.padding(start = 4.dp, top = 6.dp)
        )
    }

    /** Spacer item */
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(18.dp))
    }
}
