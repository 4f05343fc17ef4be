package com.melrorio.xime.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.plugin.ActivePluginSelection
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.api.PluginIcon
import com.melrorio.xime.plugin.core.model.PluginCategory
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.plugin.reloadExtensions
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import java.io.File
import kotlin.text.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The installed plugins (PluginManager's files/plugins), their icons and which are enabled; the
 * last load error and the last install's message.
 */
data class PluginsUiState(
    val plugins: List<PluginInfo> = emptyList(),
    val icons: Map<String, PluginIcon> = emptyMap(),
    val enabledIds: Set<String> = emptySet(),
    val isLoading: Boolean = true,
    val errorMsg: String? = null,
    val message: String? = null,
    /** The speech to text and clipboard sync plugins chosen (their stored ids), as last read. */
    val chosenIds: Map<PluginCategory, String?> = emptyMap(),
)

/** The plugins screen: lists, installs from a file, enables, disables and removes plugins. */
class PluginsSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val context = application.applicationContext

    private val _uiState = MutableStateFlow(PluginsUiState())
    val uiState: StateFlow<PluginsUiState> = _uiState.asStateFlow()

    /** One read at a time, in the order asked: an earlier read can't land after a later one. */
    private val loading = Mutex()

    init {
        refreshPlugins()
    }

    /** Reads the installed plugins again. */
    fun refreshPlugins() {
        viewModelScope.launch { load() }
    }

    private suspend fun load() = loading.withLock {
        val loaded = withContext(Dispatchers.IO) {
            runCatching {
                val plugins = PluginManager.getAllInstallPlugins()
                val icons = plugins.associate { it.id to ExtensionManager.extractPluginIcon(context, it.id, null, it) }
                Triple(plugins, icons, plugins.filter { SettingsPreferences.isPluginEnabled(context, it.id) }.map { it.id }.toSet())
            }
        }
        _uiState.update { state ->
            loaded.fold(
                { (plugins, icons, enabled) ->
                    state.copy(
                        plugins = plugins, icons = icons, enabledIds = enabled, isLoading = false, errorMsg = null,
                        chosenIds = mapOf(
                            PluginCategory.SPEECH_TO_TEXT to SettingsPreferences.getSpeechPluginId(context),
                            PluginCategory.CLIPBOARD_SYNC to SettingsPreferences.getClipboardSyncPluginId(context),
                        ),
                    )
                },
                { state.copy(isLoading = false, errorMsg = it.message ?: it.toString()) },
            )
        }
    }

    /** Installs the plugin package (a zip) the user picked at [uri]; each install reads its own copy. */
    fun installFromUri(uri: Uri) {
        viewModelScope.launch {
            val installed = withContext(Dispatchers.IO) {
                val file = File.createTempFile("plugin_import", ".zip", context.cacheDir)
                try {
                    runCatching {
                        context.contentResolver.openInputStream(uri)!!.use { input ->
                            file.outputStream().use { input.copyTo(it) }
                        }
                    }.fold({ PluginManager.installPlugin(file) }, { Result.failure(it) })
                } finally {
                    file.delete()
                }
            }
            load()
            _uiState.update {
                it.copy(message = installed.fold({ info -> info.name }, { e -> tr(R.string.s_jiazaishibai_2, e.message) }))
            }
        }
    }

    /** Turns [info] on or off; the running plugins follow. */
    fun setPluginEnabled(info: PluginInfo, enabled: Boolean) {
        viewModelScope.launch {
            SettingsPreferences.setPluginEnabled(context, info.id, enabled)
            reloadExtensions()
            load()
        }
    }

    /**
     * Makes [info] the one used in its single-activation category (speech to text, clipboard sync,
     * backup), enabling it. The backup one in use is the one enabled, so the others are switched
     * off, as the backup screen's switch (switchBackupPlugin) does.
     */
    fun usePlugin(info: PluginInfo) {
        when (info.category) {
            PluginCategory.SPEECH_TO_TEXT -> SettingsPreferences.setSpeechPluginId(context, info.id)
            PluginCategory.CLIPBOARD_SYNC -> SettingsPreferences.setClipboardSyncPluginId(context, info.id)
            PluginCategory.BACKUP -> _uiState.value.plugins.filter { it.category == PluginCategory.BACKUP && it.id != info.id }
                .forEach { SettingsPreferences.setPluginEnabled(context, it.id, false) }
            else -> Unit
        }
        setPluginEnabled(info, true)
    }

    /** The plugin used in [category]: the stored choice while enabled, else the first enabled one. */
    fun activePluginId(category: PluginCategory): String? {
        val state = _uiState.value
        val ids = state.plugins.filter { it.category == category && it.id in state.enabledIds }.map { it.id }
        return ActivePluginSelection.resolve(state.chosenIds[category], ids)
    }

    /** Stops and deletes [info]. */
    fun uninstall(info: PluginInfo) {
        viewModelScope.launch {
            PluginManager.uninstallPlugin(info.id)
            load()
        }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }
}
