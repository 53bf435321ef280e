/*
 * Builds the settings screen as a scrolling column of cards inside a scaffold whose bottom bar
 * marks "Settings" as the current tab and passes tab choices to onTabSelected. The caller supplies
 * the template count and the callbacks; the screen reads the installed version itself. Read-only
 * facts go through SettingsCard, which shows a highlighted status line and takes no clicks.
 * Tappable rows go through SettingsLinkCard, which adds a click handler and a trailing arrow.
 * Privacy and About taps go back to the caller, while the help row builds and launches an email
 * intent here.
 */
package com.lanvoza.ui.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanvoza.ui.components.AppBottomBar
import com.lanvoza.ui.components.safeClickable
import com.lanvoza.ui.theme.AppBackground
import com.lanvoza.ui.theme.AppBackgroundGradient
import com.lanvoza.ui.theme.AppBorder
import com.lanvoza.ui.theme.AppPurple
import com.lanvoza.ui.theme.AppPurpleLight
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppTextMuted
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

/**
 * Used as the mailto target for the help row's email intent.
 */
private const val SupportEmail = "feedback@support.example"

@Composable
fun SettingsScreen(
    templateCount: Int,
    onTabSelected: (String) -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onAboutClick: () -> Unit
) {
    val context = LocalContext.current
    // Keyed on context, so the package lookup runs once and is repeated only if a different
    // context arrives during recomposition.
    val version = remember(context) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName can be null, so orEmpty turns null into "", and ifBlank then maps "" or
        // whitespace to "Unknown". For example, null gives "Version Unknown" on the card.
        packageInfo.versionName.orEmpty().ifBlank { "Unknown" }
    }

    Scaffold(
        bottomBar = { AppBottomBar("Settings", onTabSelected) },
        containerColor = AppBackground
    ) { padding ->
        Surface(modifier = Modifier.fillMaxSize().padding(padding), color = AppBackground) {
            // spacedBy(14.dp) adds 14dp between every pair of items, including the Spacer items. A
            // Spacer item therefore widens a gap by its own height plus one more 14dp step.
            LazyColumn(
                modifier = Modifier.fillMaxSize().background(AppBackgroundGradient),
                contentPadding = PaddingValues(start = 14.dp, top = 16.dp, end = 14.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                item { SettingsHeader() }
                // With the 14dp list spacing, the gap between header and first card is 14 + 4 + 14
                // = 32dp.
                item { Spacer(Modifier.height(4.dp)) }

                item {
                    SettingsCard(
                        icon = Icons.Filled.Star,
                        title = "Template Library",
                        description = "Browse the complete collection of prompt templates currently available in the app.",
                        status = "$templateCount templates available"
                    )
                }

                // These two 2dp spacers create three 14dp steps, so the template and version cards
                // end up 14 + 2 + 14 + 2 + 14 = 46dp apart.
                item { Spacer(Modifier.height(2.dp)) }
                item { Spacer(Modifier.height(2.dp)) }

                // The status text uses the version resolved in the remember block above, so it
                // never shows an empty value.
                item {
                    SettingsCard(
                        icon = Icons.Filled.Info,
                        title = "Version",
                        description = "The version of AI Prompt Studio currently installed on your device.",
                        status = "Version $version"
                    )
                }

                item { Spacer(Modifier.height(2.dp)) }

                // The click is passed straight through, so navigation to the policy stays with the
                // caller.
                item {
                    SettingsLinkCard(
                        icon = Icons.Filled.Lock,
                        title = "Privacy Policy",
                        description = "See how the app handles saved data and online services.",
                        onClick = onPrivacyPolicyClick
                    )
                }

                // Unlike the other link rows, this one handles its click locally by opening an
                // external email app rather than calling back to the caller.
                item {
                    SettingsLinkCard(
                        icon = Icons.Filled.MailOutline,
                        title = "Help, Feedback & Template Requests",
                        description = "Ask a question, report an issue, share an idea, or request a new prompt template.",
                        onClick = {
                            val intent = Intent(Intent.ACTION_SENDTO).apply {
                                // ACTION_SENDTO with a mailto: URI resolves only to apps that
                                // handle the mailto scheme. The subject and body extras pre-fill
                                // the draft.
                                data = Uri.parse("mailto:$SupportEmail")
                                putExtra(Intent.EXTRA_SUBJECT, "AI Prompt Studio feedback or template request")
                                putExtra(
                                    Intent.EXTRA_TEXT,
                                    "What would you like to share?\n\n" +
                                        "For a template request:\n" +
                                        "• Template or task name:\n" +
                                        "• What should it create:\n" +
                                        "• Who is it for:"
                                )
                            }
                            try {
                                // If no installed app handles mailto, startActivity throws
                                // ActivityNotFoundException. The catch turns that into a short
                                // toast so the tap does not crash the screen.
                                context.startActivity(intent)
                            } catch (_: ActivityNotFoundException) {
                                Toast.makeText(context, "No email app is available", Toast.LENGTH_SHORT).show()
                            }
                        }
                    )
                }

                item {
                    SettingsLinkCard(
                        icon = Icons.Filled.Info,
                        title = "About",
                        description = "Learn more about AI Prompt Studio and this version.",
                        onClick = onAboutClick
                    )
                }
                // Together with the list's 14dp spacing, this adds space below the last card, on
                // top of the 24dp bottom content padding.
                item { Spacer(Modifier.height(2.dp)) }
            }
        }
    }
}

/**
 * Header row with a 52dp rounded purple badge holding the settings icon, followed by the screen
 * title and subtitle.
 */
@Composable
internal fun SettingsHeader() {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The shadow and the background use the same 18dp rounded shape, so the shadow follows the
        // badge's corners.
        Column(
            modifier = Modifier.size(52.dp).shadow(18.dp, RoundedCornerShape(18.dp))
                .background(AppPurple, RoundedCornerShape(18.dp)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Icons.Filled.Settings, null, tint = Color.White, modifier = Modifier.size(26.dp))
        }
        // Horizontal padding of 7dp on each side gives this empty Spacer a width of 14dp between
        // the badge and the text.
        Spacer(Modifier.padding(horizontal = 7.dp))
        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            Text("Settings", color = AppTextPrimary, style = MaterialTheme.typography.headlineMedium)
            Text("About your app and saved data", color = AppTextMuted, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Read-only information card with an icon title, a description and a bold status line. It has no
 * click handling.
 */
@Composable
internal fun SettingsCard(
    icon: ImageVector,
    title: String,
    description: String,
    status: String
) {
    // The border is drawn with the same 24dp shape passed to the Card, so the outline matches the
    // card's rounded corners.
    Card(
        modifier = Modifier.fillMaxWidth().border(1.dp, AppBorder.copy(alpha = 0.55f), RoundedCornerShape(24.dp)),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = AppSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            SettingsCardTitle(icon = icon, title = title)
            Spacer(Modifier.height(8.dp))
            Text(description, color = AppTextSecondary, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(12.dp))
            Text(status, color = AppPurpleLight, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Tappable row card. When enabled is false, no click modifier is attached, the icon and title use
 * the muted color, and the trailing arrow is left out. The description keeps its normal color
 * either way.
 */
@Composable
private fun SettingsLinkCard(
    icon: ImageVector,
    title: String,
    description: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // One shape instance is shared by the border and the Card so their corner radii cannot drift
    // apart.
    val shape = RoundedCornerShape(22.dp)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, AppBorder.copy(alpha = 0.55f), shape)
            .then(if (enabled) Modifier.safeClickable(onClick = onClick) else Modifier),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = AppSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                icon,
                contentDescription = null,
                tint = if (enabled) AppPurpleLight else AppTextMuted,
                modifier = Modifier.size(22.dp)
            )
            // weight(1f) gives the text column all the width the two 22dp icons leave. Long titles
            // or descriptions wrap instead of pushing the arrow off the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 13.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    title,
                    color = if (enabled) AppTextPrimary else AppTextMuted,
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(Modifier.height(3.dp))
                Text(
                    description,
                    color = AppTextSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // The arrow appears only on enabled rows, so a disabled row shows no tap affordance.
            if (enabled) {
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = AppTextMuted,
                    modifier = Modifier.size(22.dp)
                )
            }
        }
    }
}

/**
 * Icon-and-title row used at the top of SettingsCard; the link cards lay out their own icon and
 * title instead.
 */
@Composable
private fun SettingsCardTitle(icon: ImageVector, title: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = AppPurpleLight, modifier = Modifier.size(21.dp))
        // Horizontal padding of 5dp on each side makes this Spacer 10dp wide between the icon and
        // the title.
        Spacer(Modifier.padding(horizontal = 5.dp))
        Text(title, color = AppTextPrimary, style = MaterialTheme.typography.titleSmall)
    }
}
