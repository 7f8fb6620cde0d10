package com.dorralor

import android.content.Context
import com.google.gson.Gson

object NGUtil {
    /** The current config stored by NGParser.initConfig; its content is the v2ray JSON. */
    fun getV2rayConfig(context: Context): NGModel =
        Gson().fromJson(NGConfig.getPrefs(context, "current_config", ""), NGModel::class.java)
}
