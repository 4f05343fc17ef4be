package com.melrorio.xime.settings

import android.content.Context
import android.content.SharedPreferences

/** The app's settings (preferences "kime_settings"). */
object SettingsPreferences {
    private const val PREFS_NAME = "kime_settings"

    @JvmStatic
    fun getPrefsPublic(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // --- plugins (issue 9: the least the plugin system needs until the owner's fuller version)

    @JvmStatic
    fun isPluginEnabled(context: Context, pluginId: String): Boolean =
        getPrefsPublic(context).getBoolean("plugin_enabled_$pluginId", false)

    @JvmStatic
    fun setPluginEnabled(context: Context, pluginId: String, enabled: Boolean) {
        getPrefsPublic(context).edit().putBoolean("plugin_enabled_$pluginId", enabled).apply()
    }

    /** Hosts the user allowed the plugin to reach, kept comma separated. */
    @JvmStatic
    fun getPluginAuthorizedHosts(context: Context, pluginId: String): Set<String> =
        getPrefsPublic(context).getString("plugin_net_auth_$pluginId", null).orEmpty()
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    @JvmStatic
    fun authorizePluginHost(context: Context, pluginId: String, host: String) {
        val authorized = getPluginAuthorizedHosts(context, pluginId) + host
        getPrefsPublic(context).edit().putString("plugin_net_auth_$pluginId", authorized.joinToString(",")).apply()
    }
}
