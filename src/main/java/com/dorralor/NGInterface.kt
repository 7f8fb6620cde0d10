package com.dorralor

import android.app.Service

/** What the core needs of the service that hosts it. */
interface NGInterface {
    val service: Service?

    fun startService()

    fun stopService()

    fun vpnProtect(socket: Int): Boolean
}
