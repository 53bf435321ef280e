/*
 * Feeds default-network events into the produceState scope owned by rememberIsOnline, keeping its
 * Boolean current while registered.
 */
package com.lanvoza.ui.components

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.runtime.ProduceStateScope

internal class StatusCallback(
        private val scope: ProduceStateScope<Boolean>,
        private val context: Context
) : ConnectivityManager.NetworkCallback() {
    /**
     * Availability and loss re-query the active network through isInternetAvailable instead of
     * inspecting the network argument.
     */
    override fun onAvailable(network: Network) {
        scope.value = context.isInternetAvailable()
    }
    override fun onLost(network: Network) {
        scope.value = context.isInternetAvailable()
    }
    /**
     * Applies the same INTERNET plus VALIDATED rule to the delivered capabilities, avoiding
     * another system query.
     */
    override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
    ) {
        scope.value =
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
