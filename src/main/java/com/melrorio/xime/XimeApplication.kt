package com.melrorio.xime

import android.app.Application
import com.melrorio.xime.i18n.I18n
import com.melrorio.xime.plugin.SecureValueCipher
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.plugin.initializeExtensions
import com.melrorio.xime.plugin.reloadExtensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The application: the one context that string lookups and long-lived managers use. */
class XimeApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        I18n.context = this
        startPlugins()
    }

    // --- plugins

    /** Where plugin loading runs: it outlives any screen. */
    val pluginScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Readies the plugin system, keeps the extension features fed, and starts the enabled plugins. */
    private fun startPlugins() {
        SecureValueCipher.init(this)
        PluginErrorLog.init(this)
        PluginManager.init(this)
        pluginScope.launch { initializeExtensions(this@XimeApplication) }
        pluginScope.launch { reloadExtensions() }
    }
}
