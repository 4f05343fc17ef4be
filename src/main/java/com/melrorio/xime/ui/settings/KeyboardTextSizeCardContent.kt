/*
 * Returns a (Composer, Int) lambda that calls KeyboardTextSizeCard again with the captured size
 * and modifier, using fixed changed flags and ignoring its own Int.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

fun KeyboardTextSizeCardContent(size: Float, modifier: Modifier): (Composer, Int) -> Unit {
    return { composer, _ ->
        SettingsScreenKt.KeyboardTextSizeCard(size, modifier, composer, Updater.updateChangedFlags(49));
    };
}
