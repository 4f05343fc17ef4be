package com.melrorio.xime.plugin.core.model

import android.content.Context
import com.melrorio.xime.plugin.core.config.PluginConfigStore

/** What a running plugin gets from the host: the app context, its own info and its config store. */
class PluginContext(
    val context: Context,
    val info: PluginInfo,
    val configStore: PluginConfigStore,
) {
    val pluginId: String get() = info.id
}
