/*
 * Supplies the fixed onboarding content as reusable composable lambdas: a header item and four
 * feature cards shaped for a lazy list, plus the label for a start button. Each card passes an
 * emoji icon, a title and a one-line description to OnboardingInfoCard, and the header leaves
 * everything to OnboardingHeader. Because they are held in an object, every lambda is built once
 * and reused.
 */
@file:Suppress("ktlint:standard:filename")

package com.lanvoza.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletonsOnboardingScreen {
    // Lazy list item: header
    val headerItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            OnboardingHeader()
        }

    // Lazy list item: info card
    val findTemplatesCardItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // The icon argument is a plain String holding an emoji, not an image resource, and the
            // same holds for all four cards.
            OnboardingInfoCard(
                icon = "🔍",
                title = "Find templates fast",
                description = "Browse prompt templates by category or search for what you need.",
            )
        }

    // Lazy list item: info card
    val customizeDetailsCardItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            OnboardingInfoCard(
                icon = "✍️",
                title = "Customize details",
                description = "Fill only the details you need. Empty fields are removed automatically.",
            )
        }

    // Lazy list item: info card
    val copyShareSaveCardItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            OnboardingInfoCard(
                icon = "📋",
                title = "Copy, share, or save",
                description = "Copy prompts to ChatGPT, Gemini, Claude, or save your generated prompts for later.",
            )
        }

    // Lazy list item: info card
    val worksOfflineCardItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            OnboardingInfoCard(
                icon = "☁️",
                title = "Works offline too",
                description = "Your template library stays up to date online, and available templates still work offline.",
            )
        }

    // Button label content
    val getStartedButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            // The RowScope receiver matches the content slot of a Material 3 Button, so this
            // lambda can be passed as a button's content. Bold weight is applied on top of the
            // labelLarge style.
            Text(
                "Get Started",
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
            )
        }
}
