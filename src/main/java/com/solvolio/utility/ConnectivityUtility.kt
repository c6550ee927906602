/*
 * Reports whether the active network is connected and whether a connected network is something
 * other than Wi-Fi, such as mobile data.
 */
package com.solvolio.utility

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityUtility {
    private fun activeNetwork(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    fun isConnected(context: Context) = activeNetwork(context)?.isConnected == true

    fun isConnectedButNotWifi(context: Context) =
        isConnected(context) && activeNetwork(context)?.type != ConnectivityManager.TYPE_WIFI
}
