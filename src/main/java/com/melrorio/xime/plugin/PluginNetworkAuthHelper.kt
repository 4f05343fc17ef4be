package com.melrorio.xime.plugin

import android.content.Context
import android.widget.Toast
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.settings.SettingsPreferences

/**
 * The answer to a plugin's wish to reach hosts its manifest does not name (the hosts a refused
 * call put on its waiting list), given on the main thread through [PluginNetworkAuthHelperRunnable].
 */
object PluginNetworkAuthHelper {
    /**
     * When [granted], every host [pluginId] waits for becomes authorized; the user is shown
     * [title] and [message].
     */
    @JvmStatic
    fun authCallback(granted: Boolean, title: String, message: String, context: Context, pluginId: String) {
        if (granted) {
            for (host in SettingsPreferences.getPluginPendingHosts(context, pluginId)) {
                SettingsPreferences.authorizePluginHost(context, pluginId, host)
            }
        }
        Toast.makeText(context, "$title\n$message", Toast.LENGTH_SHORT).show()
    }

    /** [authCallback] for an installed plugin: it gets hosts only when its manifest allows custom ones. */
    @JvmStatic
    fun pluginAuthCallback(granted: Boolean, context: Context, info: PluginInfo, title: String, message: String) {
        authCallback(granted && info.allowCustomHosts, title, message, context, info.id)
    }
}
