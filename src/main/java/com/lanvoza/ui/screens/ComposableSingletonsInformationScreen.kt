/*
 * Holds the fixed content of the information screen as composable lambda values: a back-arrow
 * icon, two lazy-list items (a thin spacer and a footer line), and two groups of titled text
 * sections, one for privacy and one for about. Because they live in an object, each lambda is
 * created once, on first use of the object, and that same instance goes to every caller on every
 * recomposition. The section groups leave all layout to InformationSection and pass it only a
 * title and a body string.
 */
@file:Suppress("ktlint:standard:filename")

package com.lanvoza.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvoza.ui.theme.AppTextMuted
import com.lanvoza.ui.theme.AppTextPrimary

/**
 * Each member is a val rather than a function, so a caller that passes backIcon into a
 * navigation-icon slot gets a stable reference instead of a newly allocated lambda.
 */
internal object ComposableSingletonsInformationScreen {
    // Back navigation icon
    val backIcon: @Composable () -> Unit =
        @Composable {
            // The auto-mirrored arrow flips when the layout direction is right-to-left. The
            // description string is what accessibility services announce, and the explicit tint
            // replaces the content color the surrounding slot would otherwise supply.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                tint = AppTextPrimary,
            )
        }

    // Lazy list item: small spacer
    val smallSpacerItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // The LazyItemScope receiver matches the content type of a lazy list item, so this
            // lambda can be handed straight to item(). The 2.dp height adds only a small gap
            // between neighbouring items.
            Spacer(Modifier.height(2.dp))
        }

    // Lazy list item: "last updated" footer
    val lastUpdatedItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // The footer text is a fixed literal and is not derived from any build value. The
            // uneven padding, 6.dp above and 18.dp below, leaves more room after the footer than
            // before it.
            Text(
                text = "Last updated: August 2026",
                modifier = Modifier.padding(top = 6.dp, bottom = 18.dp),
                color = AppTextMuted,
                style = MaterialTheme.typography.bodySmall,
            )
        }

    // Privacy sections
    val privacySections: @Composable () -> Unit =
        @Composable {
            // Sections are emitted in the order of these calls, so reordering them changes the
            // order the reader sees inside whatever layout hosts this lambda.
            InformationSection(
                title = "Saved prompts",
                body = "Templates you save, prompts you generate, and recent activity are kept in the app's private storage on your device. AI Prompt Studio does not require an account.",
            )
            InformationSection(
                title = "Online template library",
                body = "When you are online, the app connects to its template service to keep the prompt library current. The text you enter while customizing a template is not uploaded to the template library.",
            )
            InformationSection(
                title = "App analytics",
                body = "The app may collect basic usage and device information through Firebase Analytics to understand app reliability and feature usage. Prompt text you enter is not intentionally included in analytics events.",
            )
            InformationSection(
                title = "Sharing",
                body = "Copy and Share only run after you choose them. Sharing uses Android's system share menu, and you control which app receives the prompt.",
            )
            InformationSection(
                title = "Data removal",
                body = "You can delete individual saved prompts inside the app. Clearing the app's storage or uninstalling the app removes its locally stored data, subject to your Android backup settings.",
            )
            InformationSection(
                title = "Contact",
                body = "For privacy questions, help, or feedback, contact contact@mail.example.",
            )
        }

    // About sections
    val aboutSections: @Composable () -> Unit =
        @Composable {
            // This group follows the same pattern as the privacy group: four fixed title and body
            // pairs, shown in call order.
            InformationSection(
                title = "Made for clearer prompts",
                body = "AI Prompt Studio helps you start with a useful template, add the details that matter, and create a structured prompt ready for your preferred AI assistant.",
            )
            InformationSection(
                title = "Works your way",
                body = "Browse templates online or offline, save favorites, keep customized prompts, and quickly reuse recent templates. Light and dark appearance follow your device setting.",
            )
            InformationSection(
                title = "Important note",
                body = "AI-generated results can vary. Review important information before relying on it, especially for professional, financial, legal, or medical decisions.",
            )
            InformationSection(
                title = "Third-party services",
                body = "AI Prompt Studio is an independent prompt utility and is not affiliated with the AI apps where you choose to use a prompt.",
            )
        }
}
