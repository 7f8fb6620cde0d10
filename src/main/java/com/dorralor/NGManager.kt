/*
 * Runs one V2Ray core point for a VPN service: it starts and stops the point's run loop and
 * reports connection state to the UI through Events broadcasts and a foreground notification.
 * Everything reaches the service through the NGInterface soft reference, so that reference must be
 * set before any start. startV2rayPoint registers the broadcast receiver, configures and runs the
 * point, then launches a single delay probe. checkPingInterval then re-probes on a timer.
 * ReceiveMessageHandler turns service broadcasts into stop, restart and status replies, and
 * V2RayCallback lets the core protect sockets and start or stop the service.
 */
package com.dorralor

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import go.Seq
import java.lang.ref.SoftReference
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import libv2ray.Libv2ray
import libv2ray.V2RayPoint
import libv2ray.V2RayVPNServiceSupportsSet

/**
 * The object keeps a Context and service-bearing references in static fields, and this annotation
 * keeps lint from flagging them.
 */
@SuppressLint("StaticFieldLeak")
internal object NGManager {

    /**
     * Request code for the content PendingIntent. Both notification builders use this same code
     * with FLAG_UPDATE_CURRENT, so the later intent updates the earlier one instead of creating a
     * second.
     */
    private const val NOTIFICATION_PENDING_INTENT_CONTENT = 0
    /**
     * Shared ID, so the connected notification replaces the connecting one when startForeground is
     * called again.
     */
    private const val NOTIFICATION_ID = 1

    private var myContext: Context? = null
    /**
     * Created once, when the object is first touched. The boolean passed is true on API 25 (N_MR1)
     * and later.
     */
    private val v2rayPoint: V2RayPoint = Libv2ray.newV2RayPoint(V2RayCallback(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
    /**
     * The single receiver instance. startV2rayPoint registers it and stopV2rayPoint unregisters
     * it, so both must use this same object.
     */
    private val mMsgReceive = ReceiveMessageHandler()
    /**
     * Rebuilt in full on every show, and cleared by cancelNotification.
     */
    private var mBuilder: NotificationCompat.Builder? = null

    /**
     * Filled lazily by the notificationManager getter below.
     */
    private var mNotificationManager: NotificationManager? = null

    /**
     * Assigning this also binds the Go runtime to the service's application context and sets the
     * core's asset path. When the reference, its referent or its service is missing, both calls
     * receive null.
     */
    var NGInterface: SoftReference<NGInterface>? = null
        set(value) {
            field = value
            Seq.setContext(value?.get()?.service?.applicationContext)
            Libv2ray.initV2Env(NGUtils.userAssetPath(value?.get()?.service))
        }

    // Failed ping checks in a row; the service is stopped on the second one
    var tryCount: Int = 1

    var currentConfig: NGModel? = null
    private var lastQueryTime = 0L


    /**
     * One-shot delay probe that runs on the IO dispatcher after a start. A positive delay sends
     * start success (or splash-connected), stores vpnStatus "1" and swaps in the connected
     * notification. A zero delay, -1 or an exception sends a no-data state instead. If the point
     * is not running, nothing is sent.
     */
    private fun checkPing() {
        GlobalScope.launch(Dispatchers.IO) {

            val ngInterface = NGInterface
            val serviceControl = ngInterface?.get()

            // Read before the try, so the catch branch can also pick the splash variant. The !!
            // calls here require a live service reference.
            val splashState = NGParser.getSplashState(serviceControl!!.service!!.applicationContext)

            // -1 marks a failed measurement. Exceptions from measureDelay are mapped to it as
            // well.
            var delay = -1L
            try {
                if (v2rayPoint.isRunning) {
                    try {
                        delay = v2rayPoint.measureDelay()
                    } catch (e: Exception) {
                        Log.e(NGConfig.TAG, "run: " + e.message)
                        delay = -1
                    }
                    Log.e(NGConfig.TAG, "checkPing: $delay")
                    if (delay != -1L) {
                        // For example, a delay of 120 counts as success, while a delay of 0 falls
                        // to the no-data branch below.
                        if (delay > 0) {
                            var state = NGConst.MSG_STATE_START_SUCCESS
                            // A splash state of "1" selects the splash-specific state codes
                            // throughout this file.
                            if (splashState == "1") {
                                state = NGConst.MSG_STATE_SPLASH_CONNECTED
                            }
                            Events.sendEventUI(
                                serviceControl.service!!.applicationContext,
                                state,
                                ""
                            )
                            NGConfig.setPrefs(
                                serviceControl.service!!.applicationContext,
                                "vpnStatus",
                                "1"
                            )
                            // Re-posts under NOTIFICATION_ID, so the connecting text is replaced
                            // rather than stacked.
                            showNotification()
                        } else {
                            var state = NGConst.MSG_STATE_NO_DATA
                            if (splashState == "1") {
                                state = NGConst.MSG_STATE_NO_DATA_SPLASH
                            }
                            Events.sendEventUI(
                                serviceControl.service!!.applicationContext,
                                state,
                                ""
                            )
                        }
                    } else {
                        var state = NGConst.MSG_STATE_NO_DATA
                        if (splashState == "1") {
                            state = NGConst.MSG_STATE_NO_DATA_SPLASH
                        }
                        Events.sendEventUI(
                            serviceControl.service!!.applicationContext,
                            state,
                            ""
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e(NGConfig.TAG, "run: " + e.message)
                var state = NGConst.MSG_STATE_NO_DATA
                if (splashState == "1") {
                    state = NGConst.MSG_STATE_NO_DATA_SPLASH
                }
                Events.sendEventUI(
                    serviceControl.service!!.applicationContext,
                    state,
                    ""
                )
            }
        }
    }


    /**
     * Posts the connecting notification and promotes the service to the foreground, but only when
     * the notificationStatus pref is "1". Its default here is "0", so it stays off unless the pref
     * is set. Returns early when there is no service.
     */
    private fun showConnecting() {
        val ngInterface = NGInterface?.get()
        val service = ngInterface?.service ?: return
        val notify = NGConfig.getPrefs(
            service?.applicationContext,
            "notificationStatus",
            "0"
        )
        val splashState = NGParser.getSplashState(service?.applicationContext)

        if (notify == "1") {
            val connectingDesc = NGParser.getConnectingDesc(
                service?.applicationContext
            )

            val launchIntent =
                service?.applicationContext?.packageManager?.getLaunchIntentForPackage(NGConst.APP_PACKAGE_NAME)
            // Brings an existing activity of the task to the front instead of stacking another
            // copy.
            launchIntent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP


            // The platform requires a mutability flag on PendingIntents when targeting API 31 and
            // later. FLAG_IMMUTABLE exists from API 23, so it is added only there.
            val flags: Int =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            val intent = PendingIntent.getActivity(
                service,
                NOTIFICATION_PENDING_INTENT_CONTENT,
                launchIntent,
                flags
            )
            // Notification channels exist only from API 26. On older versions the builder gets an
            // empty channel id, which NotificationCompat does not use there.
            val channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel() else ""


            // In splash state the transparent icon variant is used instead.
            var icon = NGConst.APP_ICON
            if (splashState == "1") {
                icon = NGConst.APP_ICON_TRANSPARENT
            }
            // Builds a minimum-priority, ongoing notification with no timestamp that alerts at
            // most once when updated. Tapping it opens the launch intent above.
            mBuilder =
                NotificationCompat.Builder(service!!, channelId)
                    .setSmallIcon(icon)
                    .setContentTitle(NGConst.APP_NAME)
                    .setContentText(connectingDesc)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(intent)

            service.startForeground(NOTIFICATION_ID, mBuilder!!.build())
        }

    }


    /**
     * Same flow as showConnecting, but with the connected title and text and always the normal
     * icon. The notificationStatus default here is "", which fails the "1" check just as "0" does.
     * checkPing calls this after a positive delay.
     */
    fun showNotification() {
        val ngInterface = NGInterface?.get()
        val service = ngInterface?.service ?: return
        val notify = NGConfig.getPrefs(
            service?.applicationContext,
            "notificationStatus",
            ""
        )

        if (notify == "1") {
            val connectedToDesc = NGParser.getConnectedToDesc(
                service?.applicationContext
            )
            val connectedDesc = NGParser.getConnectedDesc(
                service?.applicationContext
            )

            val launchIntent =
                service?.applicationContext?.packageManager?.getLaunchIntentForPackage(NGConst.APP_PACKAGE_NAME)
            launchIntent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            val flags: Int =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            val intent = PendingIntent.getActivity(
                service,
                NOTIFICATION_PENDING_INTENT_CONTENT,
                launchIntent,
                flags
            )
            val channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel() else ""

            val icon = NGConst.APP_ICON
            mBuilder =
                NotificationCompat.Builder(service!!, channelId)
                    .setSmallIcon(icon)
                    .setContentTitle(connectedDesc)
                    .setContentText(connectedToDesc)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(intent)

            service.startForeground(NOTIFICATION_ID, mBuilder!!.build())
        }

    }

    /**
     * Registers the channel and returns its ID. The importance set at construction is overwritten
     * with IMPORTANCE_NONE before registration, so NONE is what gets submitted. Android keeps the
     * original importance of a channel that already exists. When no NotificationManager is
     * available, the channel is not created, but the ID is still returned.
     */
    private fun createNotificationChannel(): String {
        val channelId = "RAY_NG_M_CH_ID"
        val channelName = "DorraLor Background Service"
        val chan = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_HIGH
        )
        chan.lightColor = Color.DKGRAY
        chan.importance = NotificationManager.IMPORTANCE_NONE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

        notificationManager?.createNotificationChannel(chan)
        return channelId
    }

    /**
     * Lazy getter. With no service it returns null without caching anything, so a later call tries
     * again.
     */
    private val notificationManager: NotificationManager?
        get() {
            if (mNotificationManager == null) {
                val service = NGInterface?.get()?.service ?: return null
                mNotificationManager = service.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
            }
            return mNotificationManager
        }


    /**
     * Reads an int action from the BC_ACTION extra (0 when it is absent) and dispatches on it.
     * Broadcasts are ignored entirely while no service reference is set.
     */
    class ReceiveMessageHandler : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            val ngInterface = NGInterface
            val serviceControl = ngInterface?.get() ?: return

            val action = intent?.getIntExtra(NGConst.BC_ACTION, 0)
            when (action) {
                // A client registering is told "running" only when the point runs and splash state
                // is "0". It is told "not running" whenever the point is stopped, whatever the
                // splash state.
                NGConst.MSG_REGISTER_CLIENT -> if (v2rayPoint.isRunning) {
                    if (NGParser.getSplashState(
                            serviceControl?.service?.applicationContext
                        ) == "0"
                    ) {
                        Events.sendEventUI(ctx!!, NGConst.MSG_STATE_RUNNING, "")
                    }
                } else {
                    Events.sendEventUI(ctx!!, NGConst.MSG_STATE_NOT_RUNNING, "")
                }
                // Unregister and start messages are accepted but deliberately do nothing, as do
                // unknown actions.
                NGConst.MSG_UNREGISTER_CLIENT -> {
                }

                NGConst.MSG_STATE_START -> {
                }

                // On start failure, the service is stopped, the notification is dropped, and the
                // UI is told the VPN stopped.
                NGConst.MSG_STATE_START_FAILURE -> {
                    serviceControl!!.stopService()
                    cancelNotification()
                    Events.sendEventUI(ctx!!, NGConst.MSG_STATE_STOP, "")
                }

                // Stops the service but leaves the notification in place, and echoes STOP_CYCLE
                // back to the UI.
                NGConst.MSG_STATE_STOP_CYCLE -> {
                    serviceControl?.stopService()
                    Events.sendEventUI(ctx!!, NGConst.MSG_STATE_STOP_CYCLE, "")
                }
                // The notification is removed before the service stops.
                NGConst.MSG_STATE_STOP -> {
                    cancelNotification()
                    serviceControl?.stopService()
                    Events.sendEventUI(ctx!!, NGConst.MSG_STATE_STOP, "")
                }

                // Runs the full start sequence again. startV2rayPoint leaves an already running
                // point alone, so a restart only takes effect once the point has stopped.
                NGConst.MSG_STATE_RESTART -> {
                    startV2rayPoint()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Each call schedules one 30000 ms check on a new Timer, and the task calls this again to set
     * up the next one. The loop ends when the point is not running or when the service is stopped.
     * A failure while tryCount is 1 raises it to 2 and reschedules; a failure while it is 2 resets
     * it to 1 and stops. A successful check sets tryCount back to 1, so only failures in a row
     * count.
     */
    fun checkPingInterval() {
        // The coroutine only snapshots the service reference and schedules the task. The check
        // itself runs on the new Timer's own thread, not on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            val ngInterface = NGInterface
            val serviceControl = ngInterface?.get()

            // Re-check the connection every 30 seconds while the point is running
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    // Same -1 convention as checkPing: a failed measurement or an exception leaves
                    // it at -1.
                    var delay = -1L
                    try {
                        if (v2rayPoint.isRunning) {
                            try {
                                delay = v2rayPoint.measureDelay()
                            } catch (e: Exception) {
                                Log.e(NGConfig.TAG, "run: " + e.message)
                                delay = -1
                            }
                            // For example, with tryCount 1: a delay of 0 raises it to 2 and
                            // reschedules. A following -1 then writes vpnStatus "0", resets the
                            // count to 1 and stops the service without rescheduling.
                            if (delay != -1L) {
                                Log.e(NGConfig.TAG, "checkPingInterval: $delay")
                                if (delay > 0) {
                                    // Resetting here makes only consecutive failures count toward
                                    // a stop.
                                    tryCount = 1
                                    // Unlike checkPing, periodic success sends START_SUCCESS with
                                    // no splash variant and does not refresh the notification.
                                    Events.sendEventUI(
                                        serviceControl!!.service!!.applicationContext,
                                        NGConst.MSG_STATE_START_SUCCESS,
                                        ""
                                    )
                                    NGConfig.setPrefs(
                                        serviceControl.service!!.applicationContext,
                                        "vpnStatus",
                                        "1"
                                    )
                                } else {
                                    // A zero delay counts as a failure, exactly as -1 does in the
                                    // branch below.
                                    if (tryCount == 2) {
                                        tryCount = 1
                                        NGConfig.setPrefs(
                                            serviceControl!!.service!!.applicationContext,
                                            "vpnStatus",
                                            "0"
                                        )
                                        val splashState = NGParser.getSplashState(
                                            serviceControl.service!!.applicationContext
                                        )
                                        // Only outside splash state is the interval-ping state
                                        // cleared and the disconnected note shown.
                                        if (splashState == "0") {
                                            NGParser.setIntervalPingState(
                                                serviceControl.service!!.applicationContext,
                                                "0"
                                            )
                                            NGNotes.showDisconnected(serviceControl.service!!.applicationContext)
                                        }
                                        // Passes update=false to the stop helper. The return skips
                                        // the reschedule at the end of the task.
                                        stopV2Ray(serviceControl.service!!, false)
                                        return

                                    } else {
                                        tryCount++
                                    }
                                }
                            } else {
                                if (tryCount == 2) {
                                    tryCount = 1
                                    NGConfig.setPrefs(
                                        serviceControl!!.service!!.applicationContext,
                                        "vpnStatus",
                                        "0"
                                    )
                                    val splashState = NGParser.getSplashState(
                                        serviceControl.service!!.applicationContext
                                    )
                                    if (splashState == "0") {
                                        NGParser.setIntervalPingState(
                                            serviceControl.service!!.applicationContext,
                                            "0"
                                        )
                                        NGNotes.showDisconnected(serviceControl.service!!.applicationContext)
                                    }
                                    stopV2Ray(serviceControl.service!!, false)
                                    return

                                } else {
                                    tryCount++
                                }
                            }

                            // Reached after a success or a first failure, and schedules the next
                            // check 30 seconds later.
                            checkPingInterval()
                        }
                    } catch (e: Exception) {
                        Log.e(NGConfig.TAG, "run: " + e.message)
                        // Any exception during a check also counts as a failure. Unlike the
                        // not-running case, it reschedules while tryCount is still 1.
                        if (tryCount == 2) {
                            tryCount = 1
                            NGConfig.setPrefs(
                                serviceControl!!.service!!.applicationContext,
                                "vpnStatus",
                                "0"
                            )
                            if (NGParser.getSplashState(serviceControl.service!!.applicationContext) == "0") {
                                NGParser.setIntervalPingState(
                                    serviceControl.service!!.applicationContext,
                                    "0"
                                )
                                NGNotes.showDisconnected(serviceControl.service!!.applicationContext)
                            }

                            stopV2Ray(serviceControl.service!!, false)
                        } else {

                            tryCount++

                            checkPingInterval()
                        }
                    }
                }
            }, 30000)
        }
    }


    /**
     * Only when notificationStatus is "1", this removes the foreground notification and drops the
     * builder. Any exception, including a missing service, is swallowed, so the stop paths that
     * call this keep going.
     */
    fun cancelNotification() {
        try {

            val ngInterface = NGInterface?.get()
            val service = ngInterface?.service

            val notify = NGConfig.getPrefs(
                service?.applicationContext,
                "notificationStatus",
                ""
            )

            if (notify == "1") {
                service!!.stopForeground(true)

                mBuilder = null

            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Starts NGService. On API 26 and later this uses startForegroundService, which obliges the
     * service to call startForeground soon after. Start failures are swallowed, so the caller gets
     * no signal.
     */
    fun startV2Ray(context: Context, config: String) {

        myContext = context

        val intent = Intent(context, NGService::class.java)

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        } catch (e: Exception) {
        }


    }


    /**
     * Shows the connecting notification and reads the current_config JSON. If the point is not
     * running, it builds the core config, registers the receiver, sets the content and domain, and
     * runs the loop. It then either probes once via checkPing or reports START_FAILURE and drops
     * the notification. Does nothing without a service reference.
     */
    fun startV2rayPoint() {
        val ngInterface = NGInterface
        val serviceControl = ngInterface?.get()

        if (serviceControl != null) {
            val splashState = NGParser.getSplashState(serviceControl.service!!.applicationContext)
            showConnecting()
            try {
                val configGson = NGConfig.getPrefs(
                    serviceControl.service!!.applicationContext,
                    "current_config",
                    ""
                )
                // Gson returns null for an empty string, so a missing pref makes configModel null.
                // Reading its domain below then throws, and the inner catch reports no-data.
                val configModel = Gson().fromJson(configGson, NGModel::class.java)
                if (!v2rayPoint.isRunning) {
                    try {
                        val v2rayConfig = NGUtil.getV2rayConfig(serviceControl.service!!)
                        try {
                            // The receiver is registered as not exported, so only broadcasts from
                            // this app reach it. A registration error is logged and the start
                            // continues.
                            val mFilter = IntentFilter(NGConst.BROADCAST_ACTION_SERVICE)
                            ContextCompat.registerReceiver(
                                serviceControl.service!!,
                                mMsgReceive,
                                mFilter,
                                ContextCompat.RECEIVER_NOT_EXPORTED
                            )
                        } catch (e: java.lang.Exception) {
                            Log.d(NGConst.APP_PACKAGE_NAME, e.toString())
                        }

                        v2rayPoint.configureFileContent = v2rayConfig.content
                        v2rayPoint.domainName = configModel.v2rayPointDomainAndPort

                        try {
                            // Errors from runLoop are only logged. Whether the start succeeded is
                            // decided by isRunning just after.
                            v2rayPoint.runLoop(true)
                        } catch (e: Exception) {
                            Log.d(NGConst.APP_PACKAGE_NAME, e.toString())
                        }
                        if (v2rayPoint.isRunning) {
                            checkPing()


                        } else {
                            Events.sendEventUI(
                                serviceControl.service,
                                NGConst.MSG_STATE_START_FAILURE,
                                ""
                            )
                            cancelNotification()

                        }
                    } catch (e: java.lang.Exception) {
                        Events.sendEventUI(
                            serviceControl.service!!.applicationContext,
                            NGConst.MSG_STATE_NO_DATA,
                            ""
                        )
                    }
                }

            } catch (e: Exception) {
                Events.sendEventUI(
                    serviceControl.service!!.applicationContext,
                    NGConst.MSG_STATE_NO_DATA,
                    ""
                )
            }
        }
    }

    /**
     * Delegates to NGUtils, passing the update flag through unchanged.
     */
    fun stopV2Ray(context: Context, update: Boolean) {
        NGUtils.stopVService(context, update)
    }

    /**
     * Stops the run loop, then unregisters the receiver. Each failure is logged separately, so one
     * does not block the other. Nothing happens without a service.
     */
    fun stopV2rayPoint() {

        val ngInterface = NGInterface
        val serviceControl = ngInterface?.get()

        if (serviceControl?.service != null) {
            try {
                v2rayPoint.stopLoop()
            } catch (e: Exception) {
                Log.d(NGConst.APP_PACKAGE_NAME, e.toString())
            }


            try {
                serviceControl.service!!.unregisterReceiver(mMsgReceive)

            } catch (e: java.lang.Exception) {
                Log.d(NGConst.APP_PACKAGE_NAME, e.toString())
            }
        }

    }


    /**
     * Callbacks invoked by the core. setup and shutdown return 0 on success and -1 when there is
     * no service reference or the service call throws.
     */
    class V2RayCallback : V2RayVPNServiceSupportsSet {
        override fun onEmitStatus(l: Long, s: String): Long {
            Log.e(NGConfig.TAG, "onEmitStatus: $s")
            return 0
        }

        override fun prepare(): Long {
            return 0
        }

        override fun protect(l: Long): Boolean {
            val ngInterface = NGInterface
            val serviceControl = ngInterface?.get()

            // The socket descriptor is narrowed to Int for vpnProtect. With no service reference,
            // the callback reports true.
            return serviceControl?.vpnProtect(l.toInt()) ?: true
        }

        override fun setup(s: String): Long {
            val ngInterface = NGInterface
            val serviceControl = ngInterface?.get()

            // Starts the service and records the time of this setup in lastQueryTime.
            return if (serviceControl == null) -1 else try {

                serviceControl.startService()
                lastQueryTime = System.currentTimeMillis()
                0
            } catch (e: Exception) {
                Log.d(NGConst.APP_PACKAGE_NAME, e.toString())
                -1
            }
        }

        override fun shutdown(): Long {
            val ngInterface = NGInterface
            val serviceControl = ngInterface?.get()

            // Asks the service to stop. Any exception is logged and returned as -1.
            return if (serviceControl == null) -1 else try {
                serviceControl.stopService()
                0
            } catch (e: Exception) {
                Log.d(NGConst.APP_PACKAGE_NAME, e.toString())
                -1
            }
        }
    }
}
