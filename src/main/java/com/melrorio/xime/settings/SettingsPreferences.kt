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
    private const val DEFAULT_SCHEMA = "rime_ice"

    @JvmStatic
    fun getPrefsPublic(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun edit(context: Context): SharedPreferences.Editor = getPrefsPublic(context).edit()

    /** "candidate_bar" or "input_box". */
    @JvmStatic
    fun getInputTextLocation(context: Context): String =
        getPrefsPublic(context).getString("input_text_location", "candidate_bar") ?: "candidate_bar"

    /** The text a double space types. */
    @JvmStatic
    fun getDoubleSpacePunctuation(context: Context): String =
        getPrefsPublic(context).getString("double_space_punctuation", "。") ?: "。"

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

    @JvmStatic
    fun getCurrentSchema(context: Context): String =
        getPrefsPublic(context).getString("current_schema", DEFAULT_SCHEMA) ?: DEFAULT_SCHEMA

    @JvmStatic
    fun setCurrentSchema(context: Context, schemaId: String) {
        edit(context).putString("current_schema", schemaId).apply()
    }

    @JvmStatic
    fun isSmartPredictionEnabled(context: Context): Boolean =
        getPrefsPublic(context).getBoolean("smart_prediction_enabled", false)
}
