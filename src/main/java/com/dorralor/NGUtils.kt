package com.dorralor

import android.content.Context
import android.content.Intent

object NGUtils {
    /** Where the core keeps its assets: the app's files folder. */
    fun userAssetPath(context: Context?): String = context?.filesDir?.absolutePath ?: ""

    /** Asks the running service to stop, as the screens do. */
    fun stopVService(context: Context, update: Boolean) {
        val intent = Intent(NGConst.BROADCAST_ACTION_SERVICE)
        intent.putExtra(NGConst.BC_ACTION, NGConst.MSG_STATE_STOP)
        context.sendBroadcast(intent)
    }
}
