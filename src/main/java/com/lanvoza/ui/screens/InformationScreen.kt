/*
 * Builds two static information pages, a privacy policy and an about page, on one shared scrolling
 * layout. Each public screen passes a title, subtitle, icon and back callback to
 * InformationScreen, along with a lambda of InformationSection cards. InformationScreen stacks a
 * header row, a fixed suite card, the caller's sections and a closing footnote as items of one
 * list. No state is kept here. The only interaction is the back button, which forwards to the
 * caller's onBackClick.
 */
package com.lanvoza.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanvoza.ui.theme.AppBackground
import com.lanvoza.ui.theme.AppBackgroundGradient
import com.lanvoza.ui.theme.AppPurpleLight
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppTextMuted
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

/**
 * Shows the policy as eight cards in a fixed order, with every string hard-coded in English.
 */
@Composable
fun PrivacyPolicyScreen(
    onBackClick: () -> Unit
) {
    InformationScreen(
        title = "Privacy Policy",
        subtitle = "How AI Prompt Studio handles your data",
        icon = Icons.Filled.Lock,
        onBackClick = onBackClick
    ) {
        // Section numbers are part of the title strings, so inserting or reordering a section
        // means renumbering the later titles by hand.
        InformationSection(
            title = "1. Operator",
            body = "AI Prompt Studio is operated by Example Apps."
        )
        InformationSection(
            title = "2. Data we process",
            body = "The application sends user-entered ideas and selected prompt options to Google Gemini in order to generate prompt variations."
        )
        InformationSection(
            title = "3. Local storage",
            body = "Recent ideas and application preferences can be stored locally on the device. Uninstalling the application removes this local data."
        )
        InformationSection(
            title = "4. No user account requirement",
            body = "The application does not require users to create an account and does not intentionally access contacts, location, camera, microphone or other unrelated device data."
        )
        InformationSection(
            title = "5. Google Gemini",
            body = "Prompt content is processed according to Google's terms and privacy policy for the Gemini API. API keys should be scoped with limits where possible."
        )
        InformationSection(
            title = "6. Children",
            body = "This application is intended for users of legal age or with parental guidance."
        )
        InformationSection(
            title = "7. Future changes",
            body = "If advertising, paid feature or analytics is added to this application in the future, this privacy policy will be updated accordingly."
        )
        InformationSection(
            title = "8. Contact",
            body = "For questions about this application, contact Example Apps via the email address listed on the store page."
        )
    }
}

/**
 * versionName is placed into the subtitle exactly as given. For example, "1.2" gives "AI Prompt
 * Studio • Version 1.2", and an empty string leaves the subtitle ending in "Version ".
 */
@Composable
fun AboutScreen(
    versionName: String,
    onBackClick: () -> Unit
) {
    InformationScreen(
        title = "About",
        subtitle = "AI Prompt Studio • Version $versionName",
        icon = Icons.Filled.Info,
        onBackClick = onBackClick
    ) {
        // Unlike the privacy policy, these section titles carry no numbers.
        InformationSection(
            title = "App",
            body = "AI Prompt Studio creates professionally structured text that you can copy and use in external AI tools."
        )
        InformationSection(
            title = "Operator",
            body = "AI Prompt Studio is operated by Example Apps."
        )
        InformationSection(
            title = "Privacy",
            body = "Your entries are sent to Google Gemini for prompt generation. API keys should be restricted by package name and SHA-1 certificate fingerprint."
        )
        // The address is plain body text inside a Text, so it shows as words and cannot be tapped.
        InformationSection(
            title = "Related documents",
            body = "Public Privacy Policy: https://example-apps.example/aiprompt-studio-privacy/"
        )
    }
}

/**
 * Shared frame for both screens. The caller's content is composed inside a single list item, so
 * all of its sections are laid out together rather than lazily one by one. The whole list scrolls,
 * so long content still fits.
 */
@Composable
private fun InformationScreen(
    title: String,
    subtitle: String,
    icon: ImageVector,
    onBackClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // No top bar is passed to the Scaffold, so innerPadding only keeps the page clear of the
    // system insets. The header row is part of the list and scrolls away with it.
    Scaffold(containerColor = AppBackground) { innerPadding ->
        Surface(modifier = Modifier.fillMaxSize().padding(innerPadding), color = AppBackground) {
            // The gradient is drawn behind the list. contentPadding puts 16dp around the whole
            // list, and spacedBy puts 12dp between its items.
            LazyColumn(
                modifier = Modifier.fillMaxSize().background(AppBackgroundGradient),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                item {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // The back arrow has a content description for screen readers. The
                        // screen's own icon below passes null, so it is treated as decoration.
                        IconButton(onClick = onBackClick) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = AppTextSecondary)
                        }
                        Icon(icon, contentDescription = null, modifier = Modifier.size(28.dp), tint = AppPurpleLight)
                        Column(modifier = Modifier.padding(start = 12.dp)) {
                            Text(title, color = AppTextPrimary, style = MaterialTheme.typography.headlineSmall)
                            Text(subtitle, color = AppTextMuted, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
                // The suite card appears on both screens, always between the header and the
                // caller's sections.
                item { ToolPiloteAppSuiteCard() }
                item {
                    // This inner spacing matches the list's 12dp, so the caller's sections look
                    // evenly spaced with the surrounding items even though they share one item.
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        content()
                    }
                }
                // The footnote always comes last, after whatever content the caller supplied.
                item {
                    Text(
                        text = "Future subscriptions or advertising would be disclosed here and through Google Play Data safety before release.",
                        color = AppTextMuted,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * Reuses InformationSection, so this card has the same shape, colours and spacing as the caller's
 * sections.
 */
@Composable
private fun ToolPiloteAppSuiteCard() {
    InformationSection(
        title = "ToolPilote App Suite",
        body = "AI Prompt Studio is part of the ToolPilote app suite."
    )
}

/**
 * Internal, so other screens in the same module can build the same card. It shows a bold title
 * over a body text with a 7dp gap, inside a full-width card with 16dp padding, 22dp rounded
 * corners and 2dp elevation.
 */
@Composable
internal fun InformationSection(title: String, body: String) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(22.dp), colors = CardDefaults.cardColors(containerColor = AppSurface), elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, color = AppTextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Spacer(modifier = Modifier.height(7.dp))
            Text(body, color = AppTextSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
