package com.dorralor

import android.content.Context
import android.content.Intent

object Events {
    /** Tells the screens a state: a broadcast on the activity action with the code as BC_ACTION. */
    fun sendEventUI(context: Context?, what: Int, content: String) {
        val intent = Intent(NGConst.BROADCAST_ACTION_ACTIVITY)
        intent.putExtra(NGConst.BC_ACTION, what)
        intent.putExtra("content", content)
        context?.sendBroadcast(intent)
    }
}
