/*
 * Loads key configuration, then suspends while Rime data is prepared and passes the resulting user
 * and shared directories to the engine instance. Any Exception along the way is logged as a
 * warning instead of propagating.
 */
package com.melrorio.xime

import android.util.Log
import com.melrorio.xime.rime.RimeConfigHelper
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.settings.KeysConfigHelper

suspend fun prewarmRimeEngine(activity: MainActivity) {
    try {
        KeysConfigHelper.loadConfig(activity)

        val (userDataDir, sharedDataDir) = RimeConfigHelper.initializeRimeDataAsync(activity)
        RimeEngine.getInstance().initialize(userDataDir, sharedDataDir)
    } catch (e: Exception) {
        Log.w("MainActivity", "Rime engine pre-warm failed, will init on demand", e)
    }
}
