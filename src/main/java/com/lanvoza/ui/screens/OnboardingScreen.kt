/*
 * Builds the onboarding screen as one vertically scrolling lazy list: a centered header, four
 * feature cards, then a call-to-action button with a caption beneath it. OnboardingScreen holds no
 * state of its own. Its only output is the click callback, which it hands straight to the button,
 * so whatever happens after "Get Started" is up to the caller. OnboardingHeader and
 * OnboardingInfoCard are stateless building blocks that only render fixed text, the icon resource
 * and theme colors.
 */
package com.lanvoza.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvoza.R
import com.lanvoza.ui.theme.AppBackgroundGradient
import com.lanvoza.ui.theme.AppBorder
import com.lanvoza.ui.theme.AppControlCornerRadius
import com.lanvoza.ui.theme.AppControlHeight
import com.lanvoza.ui.theme.AppPurple
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppTextMuted
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

/**
 * Entry point for the screen. onGetStartedClick runs on every button tap, and no tap is suppressed
 * or debounced here.
 */
@Composable
fun OnboardingScreen(
    onGetStartedClick: () -> Unit
) {
    // The list scrolls, so the content stays reachable on short screens. contentPadding adds space
    // around the whole list, while spacedBy puts 14dp only between adjacent items, not before the
    // first or after the last.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppBackgroundGradient),
        contentPadding = PaddingValues(
            start = 18.dp,
            top = 42.dp,
            end = 18.dp,
            bottom = 28.dp
        ),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The header is one item, so the 14dp list gap applies below it as a whole.
        item {
            OnboardingHeader()
        }
        // Each card is its own item, so they appear in the order written, each 14dp apart. The
        // icon argument is plain text, not an image resource.
        item {
            OnboardingInfoCard(
                icon = "⚡",
                title = "Quick & Easy",
                description = "Start creating prompts in seconds"
            )
        }
        item {
            OnboardingInfoCard(
                icon = "(())",
                title = "Customizable",
                description = "Tailor every prompt to your needs"
            )
        }
        item {
            OnboardingInfoCard(
                icon = "▥▥",
                title = "Professional",
                description = "AI-ready and production-tested"
            )
        }
        item {
            OnboardingInfoCard(
                icon = "⚙",
                title = "Powerful Tools",
                description = "Configure settings for optimal results"
            )
        }

        // The button, its spacers and the caption share one item, so the list's 14dp spacing does
        // not apply between them. The 8dp spacer adds to the 14dp gap above, giving 22dp between
        // the last card and the button.
        item {
            Spacer(Modifier.height(8.dp))
            // Vertical content padding is zero, so the label's vertical room comes entirely from
            // AppControlHeight rather than the default button padding.
            Button(
                onClick = onGetStartedClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppControlHeight),
                shape = RoundedCornerShape(AppControlCornerRadius),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppPurple,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
            ) {
                Text("Get Started →")
            }
            Spacer(Modifier.height(10.dp))
            Text(
                text = "Start with ready-made templates and create better prompts in seconds.",
                modifier = Modifier.fillMaxWidth(),
                color = AppTextMuted,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Lays out the app icon, title and subtitle centered in one column. The trailing 8dp spacer adds
 * to the list's 14dp gap, leaving 22dp before the first card.
 */
@Composable
internal fun OnboardingHeader() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Drawn at a fixed 70dp. contentDescription repeats the title so screen readers announce
        // the image.
        Image(
            painter = painterResource(id = R.drawable.app_icon63),
            contentDescription = "AI Prompt Studio",
            modifier = Modifier.size(70.dp)
        )
        Spacer(Modifier.height(18.dp))
        Text(
            text = "AI Prompt Studio",
            modifier = Modifier.fillMaxWidth(),
            color = AppTextPrimary,
            style = MaterialTheme.typography.headlineMedium,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = "Find ready-made AI prompts, customize them, and copy them into your favorite AI app.",
            modifier = Modifier.fillMaxWidth(),
            color = AppTextSecondary,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Renders one feature row: a fixed-size icon tile on the left and a title with its description
 * filling the remaining width.
 */
@Composable
internal fun OnboardingInfoCard(
    icon: String,
    title: String,
    description: String
) {
    // The border uses the same 24dp rounded shape as the card, so the outline follows the corners.
    // Its 0.55 alpha makes it fainter than the icon tile, which uses AppBorder at full opacity.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = AppBorder.copy(alpha = 0.55f),
                shape = RoundedCornerShape(24.dp)
            ),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = AppSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 54dp tile size does not depend on the icon text, so every card's text column
            // starts at the same x offset.
            Box(
                modifier = Modifier
                    .size(54.dp)
                    .background(AppBorder, RoundedCornerShape(18.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The icon is drawn as text at a fixed 27sp whatever its length, so a
                // multi-character string like "(())" takes more of the tile than a single glyph.
                Text(text = icon, fontSize = 27.sp)
            }
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives this column all width left after the 54dp tile and the 14dp spacer,
            // so long descriptions wrap instead of pushing the row wider.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTextPrimary,
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = description,
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTextSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
