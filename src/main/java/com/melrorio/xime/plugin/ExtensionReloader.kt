package com.melrorio.xime.plugin

import com.melrorio.xime.plugin.core.runtime.PluginManager

/**
 * Reload all enabled plugins
 */
internal suspend fun reloadExtensions() {
    // Suspends until PluginManager finishes loading enabled plugins.
    PluginManager.loadEnabledPlugins()
}
