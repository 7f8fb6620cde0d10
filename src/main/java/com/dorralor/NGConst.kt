package com.dorralor

/**
 * Broadcast actions and the message codes the core and the screens exchange, plus the app's
 * name and icons for the core's notifications.
 */
object NGConst {
    const val BROADCAST_ACTION_SERVICE = "com.dorralor.action.service"
    const val BROADCAST_ACTION_ACTIVITY = "com.dorralor.action.activity"
    const val BC_ACTION = "key"

    // screens to service
    const val MSG_REGISTER_CLIENT = 1
    const val MSG_UNREGISTER_CLIENT = 2
    const val MSG_STATE_START = 3
    const val MSG_STATE_STOP = 4
    const val MSG_STATE_RESTART = 5

    // service to screens
    const val MSG_STATE_RUNNING = 11
    const val MSG_STATE_NOT_RUNNING = 12
    const val MSG_STATE_START_SUCCESS = 31
    const val MSG_STATE_START_FAILURE = 32
    const val MSG_STATE_STOP_CYCLE = 33
    const val MSG_STATE_NO_DATA = 34
    const val MSG_STATE_NO_DATA_SPLASH = 35
    const val MSG_STATE_STOP_SUCCESS = 41
    const val MSG_STATE_SPLASH_CONNECTED = 60

    @JvmField
    var APP_NAME = ""

    @JvmField
    var APP_PACKAGE_NAME = ""

    @JvmField
    var APP_ICON = 0

    @JvmField
    var APP_ICON_TRANSPARENT = 0

    @JvmStatic
    fun initV2Lib(appName: String, packageName: String, icon: Int, iconTransparent: Int) {
        APP_NAME = appName
        APP_PACKAGE_NAME = packageName
        APP_ICON = icon
        APP_ICON_TRANSPARENT = iconTransparent
    }
}
