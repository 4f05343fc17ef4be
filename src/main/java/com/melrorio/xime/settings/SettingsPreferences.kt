package com.melrorio.xime.settings

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration

/**
 * Every preference the app keeps, in the one SharedPreferences file "kime_settings" that the
 * screens and the service also open by name. Getters give the default when a key was never
 * written.
 */
object SettingsPreferences {

    private const val PREFS_NAME = "kime_settings"

    const val KEY_KEYBOARD_SCALE = "keyboard_scale"

    /** Built-in theme ids used when no theme was chosen for a mode. */
    @JvmStatic
    val defaultKeyboardTheme: String = "gboard_gray"

    @JvmStatic
    val defaultDarkKeyboardTheme: String = "gboard_black"

    @JvmField
    val CLIPBOARD_MAX_ITEMS_RANGE: IntRange = 10..500

    @JvmField
    val LONG_PRESS_BUBBLE_DELAY_RANGE: IntRange = 100..1000

    @JvmField
    val CLIPBOARD_IMAGE_MAX_MB_RANGE: IntRange = 1..50

    /** Clipboard retention choices in minutes; 0 keeps items until they are removed. */
    @JvmField
    val CLIPBOARD_RETENTION_MINUTE_OPTIONS: List<Int> = listOf(0, 60, 1440, 10080)

    private const val DEFAULT_CLIPBOARD_MAX_ITEMS = 100
    private const val DEFAULT_LONG_PRESS_BUBBLE_DELAY_MS = 250
    private const val DEFAULT_SCHEMA = "rime_ice"

    @JvmStatic
    fun getPrefsPublic(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun edit(context: Context): SharedPreferences.Editor = getPrefsPublic(context).edit()

    // --- appearance

    /** 0 is always light, 1 is always dark, 2 follows the system. */
    @JvmStatic
    fun getDarkMode(context: Context): Int = getPrefsPublic(context).getInt("dark_mode", 0)

    @JvmStatic
    fun getKeyboardThemeForMode(context: Context, isDarkMode: Boolean): String {
        val fallback = if (isDarkMode) defaultDarkKeyboardTheme else defaultKeyboardTheme
        return getPrefsPublic(context).getString(themeKey(isDarkMode), fallback) ?: fallback
    }

    @JvmStatic
    fun setKeyboardThemeForMode(context: Context, themeId: String, isDarkMode: Boolean) {
        edit(context).putString(themeKey(isDarkMode), themeId).apply()
    }

    private fun themeKey(isDarkMode: Boolean): String = if (isDarkMode) "keyboard_theme_dark" else "keyboard_theme"

    /** Key label size in percent. */
    @JvmStatic
    fun getKeyboardTextScale(context: Context): Int = getPrefsPublic(context).getInt("keyboard_text_scale", 100)

    /** Whole-keyboard scale factor, 1.0 for the normal size. */
    @JvmStatic
    fun getKeyboardScalePublic(context: Context): Float = getPrefsPublic(context).getFloat(KEY_KEYBOARD_SCALE, 1.0f)

    /** "lower" or "upper". */
    @JvmStatic
    fun getLetterDisplayCase(context: Context): String =
        getPrefsPublic(context).getString("letter_display_case", "lower") ?: "lower"

    /** "candidate_bar" or "input_box". */
    @JvmStatic
    fun getInputTextLocation(context: Context): String =
        getPrefsPublic(context).getString("input_text_location", "candidate_bar") ?: "candidate_bar"

    /** The text a double space types. */
    @JvmStatic
    fun getDoubleSpacePunctuation(context: Context): String =
        getPrefsPublic(context).getString("double_space_punctuation", "。") ?: "。"

    @JvmStatic
    fun getLongPressBubbleDelayMs(context: Context): Int =
        getPrefsPublic(context).getInt("long_press_bubble_delay_ms", DEFAULT_LONG_PRESS_BUBBLE_DELAY_MS)
            .coerceIn(LONG_PRESS_BUBBLE_DELAY_RANGE)

    // --- keyboard size

    /** Landscape by the device orientation, not by comparing width and height. */
    @JvmStatic
    fun isLandscapeNow(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun getDefaultKeyboardHeightDp(context: Context, isLandscape: Boolean): Int = if (isLandscape) 200 else 260

    @JvmStatic
    fun getKeyboardHeightDp(context: Context, isLandscape: Boolean): Int =
        getPrefsPublic(context).getInt(
            if (isLandscape) "keyboard_height_dp_landscape" else "keyboard_height_dp",
            getDefaultKeyboardHeightDp(context, isLandscape),
        )

    @JvmStatic
    fun marginKey(isStart: Boolean, isLandscape: Boolean): String =
        (if (isStart) "keyboard_margin_start_dp" else "keyboard_margin_end_dp") + if (isLandscape) "_landscape" else ""

    @JvmStatic
    fun getKeyboardMarginStartDp(context: Context, isLandscape: Boolean): Int =
        getPrefsPublic(context).getInt(marginKey(true, isLandscape), 0)

    @JvmStatic
    fun getKeyboardMarginEndDp(context: Context, isLandscape: Boolean): Int =
        getPrefsPublic(context).getInt(marginKey(false, isLandscape), 0)

    // --- Rime

    @JvmStatic
    fun getCurrentSchema(context: Context): String =
        getPrefsPublic(context).getString("current_schema", DEFAULT_SCHEMA) ?: DEFAULT_SCHEMA

    @JvmStatic
    fun setCurrentSchema(context: Context, schemaId: String) {
        edit(context).putString("current_schema", schemaId).apply()
    }

    /** The hash of the last deployed Rime data; empty forces the next deployment. */
    @JvmStatic
    fun setDeploymentHash(context: Context, hash: String) {
        edit(context).putString("deployment_hash", hash).apply()
    }

    /** Where Rime's user data lives (the shared data is the same folder). */
    @JvmStatic
    fun getDataDir(context: Context): String = RimeStorage.currentPath(context)

    /** Where Rime writes the compiled files. */
    @JvmStatic
    fun getDeploymentDir(context: Context): String = getDataDir(context) + "/build"

    @JvmStatic
    fun getLastRimeSyncAt(context: Context): Long = getPrefsPublic(context).getLong("last_rime_sync_at", 0L)

    /** Stores [message] under [errorKey] with its time under [timeKey], or clears both when null. */
    @JvmStatic
    fun setOpError(context: Context, errorKey: String, timeKey: String, message: String?) {
        val editor = edit(context)
        if (message == null) {
            editor.remove(errorKey).remove(timeKey)
        } else {
            editor.putString(errorKey, message).putLong(timeKey, System.currentTimeMillis())
        }
        editor.apply()
    }

    // --- clipboard

    @JvmStatic
    fun getClipboardMaxItems(context: Context): Int =
        getPrefsPublic(context).getInt("clipboard_max_items", DEFAULT_CLIPBOARD_MAX_ITEMS).coerceIn(CLIPBOARD_MAX_ITEMS_RANGE)

    @JvmStatic
    fun isClipboardSyncEnabled(context: Context): Boolean = getPrefsPublic(context).getBoolean("clipboard_sync_enabled", false)

    @JvmStatic
    fun getClipboardSyncPluginId(context: Context): String? = getPrefsPublic(context).getString("clipboard_sync_plugin_id", null)

    @JvmStatic
    fun setClipboardSyncPluginId(context: Context, pluginId: String?) {
        edit(context).putString("clipboard_sync_plugin_id", pluginId).apply()
    }

    // --- object storage

    @JvmStatic
    fun setObjectStorageLastBackupEpochMillis(context: Context, millis: Long) {
        edit(context).putLong("os_last_backup_at", millis).apply()
    }

    @JvmStatic
    fun setObjectStorageLastBackupTarget(context: Context, target: String?) {
        edit(context).putString("os_last_backup_target", target).apply()
    }

    @JvmStatic
    fun setObjectStorageLastError(context: Context, message: String?) {
        setOpError(context, "os_last_error", "os_last_error_at", message)
    }

    // --- plugins

    @JvmStatic
    fun isPluginEnabled(context: Context, pluginId: String): Boolean =
        getPrefsPublic(context).getBoolean("plugin_enabled_$pluginId", false)

    @JvmStatic
    fun setPluginEnabled(context: Context, pluginId: String, enabled: Boolean) {
        edit(context).putBoolean("plugin_enabled_$pluginId", enabled).apply()
    }

    /** Hosts the user allowed the plugin to reach, kept comma separated. */
    @JvmStatic
    fun getPluginAuthorizedHosts(context: Context, pluginId: String): Set<String> =
        hostSet(getPrefsPublic(context).getString("plugin_net_auth_$pluginId", null))

    /** Hosts the plugin asked for that are not granted yet. */
    @JvmStatic
    fun getPluginPendingHosts(context: Context, pluginId: String): Set<String> =
        hostSet(getPrefsPublic(context).getString("plugin_net_pending_$pluginId", null))

    /** Grants [host] and takes it off the pending list. */
    @JvmStatic
    fun authorizePluginHost(context: Context, pluginId: String, host: String) {
        val authorized = getPluginAuthorizedHosts(context, pluginId) + host
        val pending = getPluginPendingHosts(context, pluginId) - host
        edit(context)
            .putString("plugin_net_auth_$pluginId", authorized.joinToString(","))
            .putString("plugin_net_pending_$pluginId", pending.joinToString(","))
            .apply()
    }

    private fun hostSet(stored: String?): Set<String> =
        stored.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    // --- speech and prediction

    @JvmStatic
    fun isSttEnabled(context: Context): Boolean = getPrefsPublic(context).getBoolean("stt_enabled", false)

    @JvmStatic
    fun setSttEnabled(context: Context, enabled: Boolean) {
        edit(context).putBoolean("stt_enabled", enabled).apply()
    }

    @JvmStatic
    fun isSttKeepEngineAlive(context: Context): Boolean = getPrefsPublic(context).getBoolean("stt_keep_engine_alive", false)

    @JvmStatic
    fun getAsrProvider(context: Context): String = getPrefsPublic(context).getString("asr_provider", "") ?: ""

    /** Stores the chosen [provider] and the [model] picked for it. */
    @JvmStatic
    fun setAsrModel(context: Context, provider: String, model: String) {
        edit(context).putString("asr_provider", provider).putString("asr_model_$provider", model).apply()
    }

    @JvmStatic
    fun isSmartPredictionEnabled(context: Context): Boolean =
        getPrefsPublic(context).getBoolean("smart_prediction_enabled", false)

    @JvmStatic
    fun getPredictionSelectedModel(context: Context): String =
        getPrefsPublic(context).getString("prediction_selected_model", "") ?: ""

    // --- clipboard history

    /** Minutes after which unpinned clipboard entries expire; 0 keeps them. */
    @JvmStatic
    fun getClipboardRetentionMinutes(context: Context): Int =
        getPrefsPublic(context).getInt("clipboard_retention_minutes", 0)

    @JvmStatic
    fun getClipboardImageMaxMb(context: Context): Int =
        getPrefsPublic(context).getInt("clipboard_image_max_mb", 10).coerceIn(CLIPBOARD_IMAGE_MAX_MB_RANGE)
    // --- speech engines

    /** The model picked for [provider]; empty when none was picked. */
    @JvmStatic
    fun getAsrModel(context: Context, provider: String): String =
        getPrefsPublic(context).getString("asr_model_$provider", "") ?: ""

    /** The Base URL entered for [provider]; empty means the preset's own. */
    @JvmStatic
    fun getAsrBaseUrl(context: Context, provider: String): String =
        getPrefsPublic(context).getString("asr_base_$provider", "") ?: ""

    /** The recognition language entered for [provider]; empty lets the service detect it. */
    @JvmStatic
    fun getAsrLanguage(context: Context, provider: String): String =
        getPrefsPublic(context).getString("asr_lang_$provider", "") ?: ""

    /** The chosen speech engine's name (SttEngine); empty before one was chosen. */
    @JvmStatic
    fun getSttEngine(context: Context): String = getPrefsPublic(context).getString("stt_engine", "") ?: ""

    @JvmStatic
    fun setSttEngine(context: Context, engine: String) {
        edit(context).putString("stt_engine", engine).apply()
    }

    /** Id of the offline model picked in the model list; empty when none. */
    @JvmStatic
    fun getAsrOfflineModel(context: Context): String =
        getPrefsPublic(context).getString("asr_offline_model", "") ?: ""

    @JvmStatic
    fun setAsrOfflineModel(context: Context, modelId: String) {
        edit(context).putString("asr_offline_model", modelId).apply()
    }

    /** The speech-to-text plugin picked among the enabled ones; null before one was picked. */
    @JvmStatic
    fun getSpeechPluginId(context: Context): String? = getPrefsPublic(context).getString("speech_plugin_id", null)

    @JvmStatic
    fun setSpeechPluginId(context: Context, pluginId: String?) {
        edit(context).putString("speech_plugin_id", pluginId).apply()
    }

    /** Puts [host] on the plugin's list of hosts waiting for the user's grant (unless granted). */
    @JvmStatic
    fun addPluginPendingHost(context: Context, pluginId: String, host: String) {
        if (host in getPluginAuthorizedHosts(context, pluginId)) return
        val pending = getPluginPendingHosts(context, pluginId) + host
        edit(context).putString("plugin_net_pending_$pluginId", pending.joinToString(",")).apply()
    }
}
