package com.melrorio.xime.plugin.core.runtime

import android.content.Context
import com.melrorio.xime.plugin.PluginConfigStoreImpl
import com.melrorio.xime.plugin.QuickSendHostApiImpl
import com.melrorio.xime.plugin.core.js.JsEmojiPluginAdapter
import com.melrorio.xime.plugin.core.js.JsPluginAdapter
import com.melrorio.xime.plugin.core.js.JsScriptRuntime
import com.melrorio.xime.plugin.core.js.JsBackupPluginAdapter
import com.melrorio.xime.plugin.core.js.JsClipboardSyncPluginAdapter
import com.melrorio.xime.plugin.core.js.JsToolPluginAdapter
import com.melrorio.xime.plugin.core.js.PluginEvent
import com.melrorio.xime.plugin.core.model.PluginCategory
import com.melrorio.xime.plugin.core.model.PluginContext
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.plugin.core.model.PluginSource
import com.melrorio.xime.plugin.core.runtime.installer.PluginInstaller
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.plugin.http.HttpHostApiImpl
import com.melrorio.xime.plugin.http.PluginBlobStore
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The installed plugins (one folder each under the app's `files/plugins`) and the running ones:
 * a running plugin has a [JsScriptRuntime] and an instance the app talks to (an emoji or tool
 * adapter by its category), published in [pluginInstancesFlow].
 */
object PluginManager {
    private lateinit var appContext: Context
    private lateinit var pluginsRoot: File
    private lateinit var blobStore: PluginBlobStore
    private val runtimes = ConcurrentHashMap<String, JsScriptRuntime>()
    private val mutex = Mutex()
    /** Each plugin's latest start, set before its script loads and cleared when it is stopped: a start that is no longer its plugin's latest registers nothing. */
    private val starts = ConcurrentHashMap<String, Any>()
    /** The registered runtimes whose onLoad still runs: a stop waits for it, so its onUnload comes after. */
    private val onLoads = ConcurrentHashMap<JsScriptRuntime, CompletableDeferred<Unit>>()
    private val _instances = MutableStateFlow<Map<String, Any>>(emptyMap())

    /** The running plugins' instances by plugin id, in launch order. */
    val pluginInstancesFlow: StateFlow<Map<String, Any>> = _instances

    /** Points the manager at [context]'s app; plugins a previous init started are stopped. */
    fun init(context: Context) {
        runtimes.values.forEach { it.close() }
        runtimes.clear()
        starts.clear()
        _instances.value = emptyMap()
        appContext = context.applicationContext ?: context
        pluginsRoot = File(appContext.filesDir, "plugins")
        blobStore = PluginBlobStore(File(appContext.cacheDir, "plugin_blobs"))
    }

    /** Every installed plugin whose package reads; one that doesn't is logged and left out. */
    fun getAllInstallPlugins(): List<PluginInfo> {
        val dirs = pluginsRoot.listFiles { f -> f.isDirectory && !f.name.startsWith(".") }?.sortedBy { it.name } ?: return emptyList()
        return dirs.mapNotNull { dir ->
            runCatching { PluginInstaller.readManifest(dir) }.onFailure {
                PluginErrorLog.logError(dir.name, "插件包无效", it.message ?: it.toString(), it, ErrorCategory.INSTALL_ERROR)
            }.getOrNull()
        }
    }

    fun getPluginInstance(pluginId: String): Any? = _instances.value[pluginId]

    /** Installs the package [file] (a zip or a folder); a running older version is restarted. */
    suspend fun installPlugin(file: File, from: PluginSource = PluginSource.LOCAL): Result<PluginInfo> {
        val installed = runCatching { PluginInstaller.readManifest(file) }.getOrNull()?.id
        if (installed != null) unloadPlugin(installed)
        return runCatching { PluginInstaller.install(file, pluginsRoot, from) }
            .onFailure { PluginErrorLog.logError(file.name, "安装失败", it.message ?: it.toString(), it, ErrorCategory.INSTALL_ERROR) }
            .onSuccess { if (SettingsPreferences.isPluginEnabled(appContext, it.id)) launchPlugin(it.id) }
    }

    /** Stops and deletes the plugin, with its enabled flag and its config values. */
    suspend fun uninstallPlugin(pluginId: String): Boolean {
        unloadPlugin(pluginId)
        val dir = File(pluginsRoot, pluginId)
        if (!dir.isDirectory) return false
        SettingsPreferences.setPluginEnabled(appContext, pluginId, false)
        appContext.getSharedPreferences("plugin_config_$pluginId", Context.MODE_PRIVATE).edit().clear().apply()
        // The hosts granted to it (from that config) go too, so a plugin installed later under its id starts with none.
        SettingsPreferences.getPrefsPublic(appContext).edit().remove("plugin_net_auth_$pluginId").remove("plugin_net_pending_$pluginId").apply()
        return dir.deleteRecursively()
    }

    /** Starts the installed plugin [pluginId] (again, if it runs); false when its script fails to load, or it was stopped or started again meanwhile. */
    suspend fun launchPlugin(pluginId: String): Boolean {
        unloadPlugin(pluginId)
        val info = getAllInstallPlugins().firstOrNull { it.id == pluginId } ?: return false
        val start = Any().also { starts[pluginId] = it }
        val configStore = PluginConfigStoreImpl(appContext, info.id, info.configSchema)
        val http = HttpHostApiImpl(appContext, info.id, blobStore)
        val runtime = JsScriptRuntime(
            pluginId = info.id,
            pluginDir = info.dir,
            entryScript = info.entry,
            httpHostApi = http,
            sseHostApi = http,
            configStore = configStore,
            quickSendHostApi = QuickSendHostApiImpl(appContext),
            blobStore = blobStore,
            appContext = appContext,
        )
        // A start dropped with its caller while its script loads (its screen left) stops its own runtime too.
        val loaded = try { runtime.load() } catch (e: CancellationException) { runtime.close(); throw e }
        if (!loaded) {
            starts.remove(pluginId, start)
            runtime.close()
            return false
        }
        val pluginContext = PluginContext(appContext, info, configStore)
        val instance = when (info.category) {
            PluginCategory.EMOJI -> JsEmojiPluginAdapter(runtime, pluginContext)
            PluginCategory.TOOL -> JsToolPluginAdapter(runtime, pluginContext)
            PluginCategory.CLIPBOARD_SYNC -> JsClipboardSyncPluginAdapter(runtime, pluginContext)
            PluginCategory.BACKUP -> JsBackupPluginAdapter(runtime, pluginContext)
            else -> JsPluginAdapter(runtime, pluginContext)
        }
        val latest = mutex.withLock {
            if (starts[info.id] !== start) return@withLock false
            runtimes[info.id] = runtime
            onLoads[runtime] = CompletableDeferred()
            _instances.value = _instances.value + (info.id to instance)
            true
        }
        // Stopped or started again while its script loaded: this start stops its own runtime.
        if (!latest) return false.also { runtime.close() }
        try {
            runtime.invokeLifecycle("onLoad")
        } finally {
            onLoads.remove(runtime)?.complete(Unit)
        }
        return true
    }

    /** Stops [pluginId] if it runs. */
    suspend fun unloadPlugin(pluginId: String) {
        val runtime = mutex.withLock {
            starts.remove(pluginId)
            _instances.value = _instances.value - pluginId
            runtimes.remove(pluginId)
        } ?: return
        // Stopped right as it started: its onLoad ends first, or it would mark a start after the onUnload took it back.
        onLoads[runtime]?.await()
        runtime.invokeLifecycle("onUnload")
        runtime.close()
    }

    /** Makes the running set the enabled installed plugins. */
    suspend fun loadEnabledPlugins() {
        val enabled = getAllInstallPlugins().filter { SettingsPreferences.isPluginEnabled(appContext, it.id) }.map { it.id }
        (starts.keys - enabled.toSet()).forEach { unloadPlugin(it) }
        // Not running, even if a start is marked: one dropped with its caller (a screen left while it loaded) never registers; a start still loading stops itself.
        enabled.filter { it !in _instances.value }.forEach { launchPlugin(it) }
    }

    /** Sends [event] to every running plugin. */
    fun dispatchEvent(event: PluginEvent) {
        runtimes.values.forEach { it.postEvent(event) }
    }
}
