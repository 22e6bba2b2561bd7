package com.allevan.toolkit.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.net.InetSocketAddress
import java.net.Socket

class ConnectivityMonitor(context: Context) : ConnectivityProvider {

    /**
     * Starts as whether a network is connected, so without one collectors see offline until a
     * probe reports otherwise.
     */
    private val onlineState = MutableStateFlow(
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
    )
    override val online: Flow<Boolean>
        get() = onlineState

    init {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        connectivityManager.registerNetworkCallback(
            networkRequest,
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // A new network is probed before it counts as online.
                    probeInternet()
                }

                override fun onLost(network: Network) {
                    // Losing one network may leave another connected, so reachability is probed
                    // again.
                    probeInternet()
                }
            }
        )
    }

    // Checks real reachability by opening a TCP connection to a public DNS server, or to the
    // "host:port" that the system property connectivity.probe names.
    private fun probeInternet() {
        val socket = Socket()
        val (host, port) = (System.getProperty("connectivity.probe") ?: "8.8.8.8:53").split(":")
        val address = InetSocketAddress(host, port.toInt())

        try {
            // Waits at most 1000 ms; a timeout or any other failure marks offline.
            socket.connect(address, 1000)
            onlineState.value = true
        } catch (e: Exception) {
            onlineState.value = false
        } finally {
            // A failure while closing is swallowed and leaves the probed state unchanged.
            runCatching { socket.close() }
        }
    }
}
