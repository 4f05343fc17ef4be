package com.melrorio.xime.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * Every preference the app keeps, in the one SharedPreferences file "kime_settings" that the
 * screens and the service also open by name. Getters give the default when a key was never
 * written.
 */
object SettingsPreferences {

    private const val PREFS_NAME = "kime_settings"

    @JvmStatic
    fun getPrefsPublic(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun edit(context: Context): SharedPreferences.Editor = getPrefsPublic(context).edit()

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

    // --- speech engines (issue 7)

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
}
