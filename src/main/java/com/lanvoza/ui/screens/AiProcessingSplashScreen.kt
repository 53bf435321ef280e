/*
 * Shows a full-screen splash with a title and a row of three pulsing dots. The top composable runs
 * a per-frame loop that stores the time since its first frame in state. It passes that time down
 * to the loader, which gives each dot its own delay. Each dot turns the shifted time into a sine
 * wave, which sets its offset, opacity and shadow.
 */
package com.lanvoza.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.lanvoza.ui.theme.AppBackgroundGradient
import com.lanvoza.ui.theme.AppPurple
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppTextPrimary
import kotlin.math.PI
import kotlin.math.sin

@Composable
fun AiProcessingSplashScreen() {
    var elapsedTime by remember { mutableStateOf(0L) }

    LaunchedEffect(Unit) {
        // The first frame's timestamp becomes the zero point, so elapsedTime starts at 0 whatever
        // the frame clock's base is.
        val startTime = withFrameMillis { it }
        // The loop stops only when the effect's coroutine is cancelled as the screen leaves
        // composition. Every write recomposes the dots once per frame.
        while (true) {
            withFrameMillis { frameTime ->
                elapsedTime = frameTime - startTime
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = AppBackgroundGradient),
        contentAlignment = Alignment.Center
    ) {
        GeminiLoader(elapsedTime = elapsedTime)
        Text(
            text = "AI Prompt Studio",
            modifier = Modifier
                .align(Alignment.Center)
                .offset(y = 68.dp),
            color = AppTextPrimary,
            style = MaterialTheme.typography.headlineSmall
        )
    }
}

@Composable
private fun GeminiLoader(elapsedTime: Long) {
    Row(
        modifier = Modifier
            .background(AppSurface, RoundedCornerShape(18.dp))
            .padding(horizontal = 26.dp, vertical = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Delays of 0, 150 and 300 ms make the pulse travel left to right across the dots.
        repeat(3) { index ->
            GeminiDot(
                elapsedTime = elapsedTime,
                delayMs = 150L * index
            )
        }
    }
}

@Composable
private fun GeminiDot(
    elapsedTime: Long,
    delayMs: Long
) {
    // Sine wave over a 900 ms cycle, shifted per dot and mapped to 0..1
    val cycleMs = 900f
    // The double rem keeps the phase in 0..900 when elapsed is below the delay. For delay 300 at
    // elapsed 0, -300 rem 900 is -300, plus 900 gives 600, so sin(4π/3 − π/2) = 0.5.
    val wave = sin((((((elapsedTime - delayMs).rem(cycleMs)) + cycleMs).rem(cycleMs)) / cycleMs) * 2f * PI - PI / 2f)
    // Phase 0 gives sin(−π/2) = −1, which maps to 0.
    val visualWave = ((wave + 1.0) / 2.0).toFloat()

    // At 0 the dot sits 6dp low; at 1 it sits 6dp high.
    val translationY = (6f - 12f * visualWave).dp
    // Opacity ranges from 0.2 to 1.0 and never fully hides a dot.
    val alpha = 0.8f * visualWave + 0.2f

    Box(
        modifier = Modifier
            .size(9.dp)
            .offset(y = translationY)
            .graphicsLayer {
                // The shadow grows to 8 at the top of each dot's rise.
                shadowElevation = visualWave * 8f
                shape = CircleShape
                clip = false
            }
            .alpha(alpha)
            .background(AppPurple, CircleShape)
    )
}
