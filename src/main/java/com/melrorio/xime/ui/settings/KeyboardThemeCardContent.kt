/*
 * Returns a (Composer, Int) lambda that calls KeyboardThemeCard again with every captured
 * argument. The changed flags are fixed at 1, defaults passes through unchanged as the trailing
 * argument, and the lambda's own Int is unused.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.melrorio.xime.ui.theme.KeyboardColorScheme

fun KeyboardThemeCardContent(scheme: KeyboardColorScheme, flag1: Boolean, onClick: () -> Unit, modifier: Modifier, text: String, defaults: Int): (Composer, Int) -> Unit {
    return { composer, _ ->
        SettingsScreenKt.KeyboardThemeCard(scheme, flag1, onClick, modifier, text, composer, Updater.updateChangedFlags(1), defaults);
    };
}
