package com.melrorio.xime.plugin

import android.content.Context

import com.melrorio.xime.plugin.core.runtime.PluginManager

/**
 * Initialize extension system by observing plugin instances
 */
internal suspend fun initializeExtensions(context: Context) {
    // Suspends while the flow emits, reloading plugins on each new instance set.
    PluginManager.pluginInstancesFlow.collect { instances ->
        ExtensionManager.loadPluginsFromInstances(instances)
    }
}
