package com.dorralor

import android.app.Service
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log
import java.lang.ref.SoftReference
import java.net.InetAddress

/**
 * The VpnService that NGManager.startV2Ray starts: it hosts the core, opens the tunnel when the
 * core sets up, and stops itself when the core shuts down.
 */
class NGService : VpnService(), NGInterface {

    private var tunnel: ParcelFileDescriptor? = null

    override val service: Service
        get() = this

    override fun onCreate() {
        super.onCreate()
        NGManager.NGInterface = SoftReference(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NGManager.startV2rayPoint()
        return START_STICKY
    }

    override fun onRevoke() {
        stopService()
    }

    /** Opens the tunnel: every route of this device through the core. */
    override fun startService() {
        val builder = Builder()
            .setSession(NGConst.APP_NAME)
            .setMtu(1500)
            .addAddress(InetAddress.getByName("10.1.10.1"), 30)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
        tunnel?.close()
        tunnel = builder.establish()
    }

    /** Stops the core and its receiver, closes the tunnel and ends the service. */
    override fun stopService() {
        NGManager.stopV2rayPoint()
        try {
            tunnel?.close()
        } catch (e: Exception) {
            Log.d(NGConst.APP_PACKAGE_NAME, e.toString())
        }
        tunnel = null
        stopSelf()
    }

    override fun vpnProtect(socket: Int) = protect(socket)
}
