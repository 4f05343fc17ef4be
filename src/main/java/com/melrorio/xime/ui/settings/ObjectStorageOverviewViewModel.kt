/*
 * Exposes a read-only snapshot for the object-storage settings screen: the stored storage config
 * plus the clipboard-sync and backup switches, read from preferences. Any change to prefs, whether
 * from this class or elsewhere, triggers refresh, which rebuilds the snapshot. setAutoSync only
 * writes preferences and relies on that listener to update state.
 */
package com.melrorio.xime.ui.settings

import android.app.Application
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel

import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.objectstorage.StorageProtocol
import com.melrorio.xime.settings.SettingsPreferences

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 管理 UI 状态 + 事件处理，和 UI 无关；配置存储是 [SettingsPreferences] 上的薄封装。
 *
 * 配置变化通过 SharedPreferences.OnSharedPreferenceChangeListener 观察；
 * listener 为同一实例，注册与注销配对。
 */
class ObjectStorageOverviewViewModel(application: Application) : AndroidViewModel(application) {

    val prefs = SettingsPreferences.getPrefsPublic(application)
    private val store = ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(application))

    /**
     * Placeholder state that init replaces right away through refresh.
     */
    private val _state = MutableStateFlow(
        StorageOverviewState(
            ObjectStorageConfig(StorageProtocol.COS, "", "", "", "", true),
            false, false, false, false, 0L, false, null, false,
        )
    )
    val state = _state.asStateFlow()

    /**
     * Kept in a field because SharedPreferences holds listeners only weakly, and an inline lambda
     * could be collected and stop firing.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        refresh()
    }

    /**
     * refresh runs first so state is filled before any change callback can arrive.
     */
    init {
        refresh()
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onCleared() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Every value is reread from storage on each call. The engine counts as builtin only when the
     * stored string equals "builtin", so a missing value ("plugin") gives false. Push mode is set
     * only for "push", with a stored null treated as "bidirectional". lastClipboardUpdated is 0
     * when never written.
     */
    fun refresh() = _state.update { s ->
        val app = getApplication<Application>()
        s.copy(
            config = store.load(),
            // 开关状态以 prefs 中的持久化值为准。
            clipboardSyncEnabled = SettingsPreferences.isClipboardSyncEnabled(app),
            clipboardBuiltinEngine = SettingsPreferences.getPrefsPublic(app)
                .getString("clipboard_sync_engine", "plugin") == "builtin",
            clipboardPushMode = (SettingsPreferences.getPrefsPublic(app)
                .getString("clipboard_sync_mode", "bidirectional") ?: "bidirectional") == "push",
            backupFullSchemas = SettingsPreferences.getPrefsPublic(app)
                .getBoolean("backup_full_schemas", false),
            lastClipboardUpdated = prefs.getLong("os_last_clipboard_updated", 0L),
        )
    }

    /** 开启自动同步时要求已配置，并切换到内置同步方式。 */
    fun setAutoSync(enabled: Boolean) {
        // Enabling is silently ignored until the current config reports isConfigured. Disabling
        // always goes through and leaves the engine setting unchanged.
        if (enabled && !state.value.config.isConfigured()) return
        val editor = prefs.edit()
        if (enabled) {
            editor.putString("clipboard_sync_engine", "builtin")
        }
        editor.putBoolean("clipboard_sync_enabled", enabled)
        // apply writes asynchronously, and the registered listener then calls refresh, so state
        // changes without being set here.
        editor.apply()
    }
}
