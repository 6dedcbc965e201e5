/*
 * One process-wide instance answers whether a network is connected and of what type, and
 * initialize must be given a Context first.
 */
package api

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells, through [ConnectivityManager], whether the device has an active network and of which kind.
 */
internal class NetworkChecker private constructor() {
    private var connectivityManager: ConnectivityManager? = null

    val isInitialized: Boolean
        get() = connectivityManager != null

    fun initialize(context: Context) {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * False both before initialize and when no network is active.
     */
    val isNetworkActive: Boolean
        get() = connectivityManager?.activeNetworkInfo?.isConnected == true

    /**
     * The active network's type name, or NONE before initialize or with no active network.
     */
    val status: String
        get() = connectivityManager?.activeNetworkInfo?.typeName ?: "NONE"

    companion object {
        private val instance = NetworkChecker()

        fun getInstance(): NetworkChecker = instance
    }
}
