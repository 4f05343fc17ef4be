/*
 * Handles a new value from a settings control. For Boolean ids it puts the value into the Compose
 * state first, so the UI shows it at once, then persists it; some ids also update a runtime
 * component or show a toast. Id 1 differs: it takes a content Uri, tries to keep read access to it
 * and stores only its string form in the state, writing no preference. Every id outside 0–9 falls
 * through to the update_use_proxy key.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.melrorio.xime.correction.CorrectionPriors
import com.melrorio.xime.correction.KeyTapLogger
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.UStringsKt

/**
 * Change handlers for settings switches; each [classId] stores its value under its own
 * preference key in "kime_settings". Id 1 instead takes a picked [Uri].
 */
class DeveloperScreenLambda3(
    @JvmField val context: Context,
    @JvmField val state: MutableState<Any?>,
    @JvmField val classId: Int
) : Function1<Any?, Any?> {

    /**
     * p1 must be a Boolean for every id except 1, or the cast throws before any state changes.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val value = p1 as Boolean
                state.value = value
                // initialises SettingsPreferences before the preference is written
                SettingsPreferences.defaultKeyboardTheme
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "key_tap_log", value)
                // The logger is initialised only when logging is being enabled, and before enabled
                // is set to true, so it is never switched on uninitialised; turning it off skips
                // init.
                if (value) {
                    KeyTapLogger.init(context)
                }
                KeyTapLogger.enabled = value
                // A short toast with the matching on or off message.
                Toast.makeText(
                    context,
                    if (value) UStringsKt.tr(arrayOf<Any>(), R.string.s_yikaiqi_meicianjianjiangjiluch_38ff6)
                    else UStringsKt.tr(arrayOf<Any>(), R.string.s_yiguanbi),
                    Toast.LENGTH_SHORT
                ).show()
            }
            1 -> {
                // A null Uri leaves the state untouched.
                val uri = p1 as Uri?
                if (uri != null) {
                    try {
                        // Persisting read permission lets the stored Uri be opened again later. It
                        // succeeds only for Uris that were granted persistable permission;
                        // otherwise it throws.
                        context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } catch (e: Throwable) {
                        // the uri is kept even if the permission cannot be persisted
                    }
                    // The state holds the Uri as a String, not the Uri object.
                    state.value = uri.toString()
                }
            }
            2 -> {
                val value = p1 as Boolean
                state.value = value
                SettingsPreferences.defaultKeyboardTheme
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "clipboard_image_capture", value)
            }
            3 -> {
                val value = p1 as Boolean
                state.value = value
                SettingsPreferences.defaultKeyboardTheme
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "clipboard_sensitive_capture", value)
            }
            4 -> {
                val value = p1 as Boolean
                state.value = value
                SettingsPreferences.defaultKeyboardTheme
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "corrector_enabled", value)
                // Besides the preference, the corrector's runtime flag is set at once through
                // CorrectionPriors.
                CorrectionPriors.INSTANCE.setEnabled(value)
            }
            5 -> {
                val value = p1 as Boolean
                state.value = value
                SettingsPreferences.defaultKeyboardTheme
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "plugin_dev_mode", value)
                // Uses LENGTH_LONG, unlike the key tap log toast.
                Toast.makeText(
                    context,
                    if (value) UStringsKt.tr(arrayOf<Any>(), R.string.s_yikaiqi_qingzaikaiqixitong_usb_1c395)
                    else UStringsKt.tr(arrayOf<Any>(), R.string.s_yiguanbi_adb_wufazaizhuruchajian),
                    Toast.LENGTH_LONG
                ).show()
            }
            6 -> {
                val value = p1 as Boolean
                state.value = value
                SettingsPreferences.defaultKeyboardTheme
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "double_space_punctuation_enabled", value)
            }
            7 -> {
                val value = p1 as Boolean
                state.value = value
                SettingsPreferences.defaultKeyboardTheme
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "wubi_chained_input", value)
            }
            8 -> {
                val value = p1 as Boolean
                state.value = value
                SettingsPreferences.defaultKeyboardTheme
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "stt_enabled", value)
            }
            9 -> {
                val value = p1 as Boolean
                state.value = value
                SettingsPreferences.defaultKeyboardTheme
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "space_commit_association", value)
            }
            else -> {
                // Reached for any id other than 0–9, negative ones included.
                val value = p1 as Boolean
                state.value = value
                SettingsPreferences.defaultKeyboardTheme
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "update_use_proxy", value)
            }
        }
        return Unit
    }
}

/**
 * The minified name of [DeveloperScreenLambda3], under which the update and layout display screens
 * build it with their typed Boolean states, as a switch's change handler.
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun `DeveloperScreenKt$$ExternalSyntheticLambda3`(context: Context, state: MutableState<*>, classId: Int): (Boolean) -> Unit =
    DeveloperScreenLambda3(context, state as MutableState<Any?>, classId) as (Boolean) -> Unit
