package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.theme.KeyboardThemes

/*
 * The theme editor's local functions (ThemeEditorContent's applyScheme and showMessage) as the
 * compiled-style actions call them, with the editor's states handed in.
 */

/**
 * Applies [scheme] to both modes (the themes reloaded first, so a scheme just saved is found),
 * marks it active in [activeLight] and [activeDark], then calls [onApplied].
 */
fun `ThemeEditorContent$applyScheme`(
    context: Context,
    onApplied: () -> Unit,
    activeLight: MutableState<Any?>,
    activeDark: MutableState<Any?>,
    scheme: CustomColorScheme,
) {
    KeyboardThemes.reload(context)
    SettingsPreferences.setKeyboardThemeForMode(context, scheme.id, false)
    SettingsPreferences.setKeyboardThemeForMode(context, scheme.id, true)
    activeLight.value = scheme.id
    activeDark.value = scheme.id
    onApplied()
}

/** Shows [message] under the editor's buttons as a plain (not error) status. */
fun `ThemeEditorContent$showMessage$default`(statusMessage: MutableState<Any?>, messageIsError: MutableState<Any?>, message: String) {
    statusMessage.value = message
    messageIsError.value = false
}

/** The same apply under the name the editor's merged actions use. */
fun themeEditorContentApplyScheme(
    context: Context,
    onApplied: () -> Unit,
    activeLight: MutableState<Any?>,
    activeDark: MutableState<Any?>,
    scheme: CustomColorScheme,
) = `ThemeEditorContent$applyScheme`(context, onApplied, activeLight, activeDark, scheme)

/** The same status message under the name the editor's merged actions use. */
fun themeEditorContentShowMessage(statusMessage: MutableState<Any?>, messageIsError: MutableState<Any?>, message: String) =
    `ThemeEditorContent$showMessage$default`(statusMessage, messageIsError, message)
