package com.dorralor

import android.content.Context

/**
 * The core's preferences. They live in the app's own file (the package name with dots as
 * underscores), so vpnStatus written here is what the screens read.
 */
object NGConfig {
    const val TAG = "NGManager"

    @JvmStatic
    fun getPrefs(context: Context?, key: String, defaultValue: String): String {
        val prefs = context?.getSharedPreferences(fileName(context), Context.MODE_PRIVATE) ?: return defaultValue
        return prefs.getString(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun setPrefs(context: Context?, key: String, value: String) {
        context?.getSharedPreferences(fileName(context), Context.MODE_PRIVATE)?.edit()?.putString(key, value)?.apply()
    }

    private fun fileName(context: Context) = context.packageName.replace(".", "_")
}
