/*
 * Turns the device's connectivity into Compose state and draws an offline banner. rememberIsOnline
 * seeds a produceState value from isInternetAvailable, then registers a StatusCallback that writes
 * into that same scope whenever the default network changes. NetworkStatusBanner reads no state
 * itself, so the caller decides when to show it.
 */
package com.lanvoza.ui.components

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Tracks connectivity via the default network callback; unregisters when the state leaves composition.
@Composable
fun rememberIsOnline(): State<Boolean> {
    val context = LocalContext.current
    // The initial value is read synchronously so the first composition already shows the current
    // status rather than a fixed default.
    return produceState(initialValue = context.isInternetAvailable()) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = StatusCallback(this, context)
        manager.registerDefaultNetworkCallback(callback)
        // Reading again after registration catches a change that happened between the initial read
        // and the callback taking effect.
        value = context.isInternetAvailable()
        awaitDispose { manager.unregisterNetworkCallback(callback) }
    }
}

/**
 * Online means an active network exists, its capabilities are known, and it has both INTERNET and
 * VALIDATED; a missing network or null capabilities return false, so a connected but unvalidated
 * network counts as offline.
 */
internal fun Context.isInternetAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = manager.activeNetwork ?: return false
    val networkCapabilities = manager.getNetworkCapabilities(activeNetwork) ?: return false
    return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

/**
 * Purely visual: a full-width row whose translucent background and border share one 16dp rounded
 * shape, holding an icon and a fixed message.
 */
@Composable
fun NetworkStatusBanner(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFF991B1B).copy(alpha = 0.92f), RoundedCornerShape(16.dp))
            .border(1.dp, Color(0xFFFCA5A5).copy(alpha = 0.7f), RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "⚠️",
            fontSize = 16.sp,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Offline mode — showing available templates",
            color = Color.White,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
