/*
 * Returns a (Composer, Int) lambda that calls CandidateTextSizeCard again with the captured size
 * and modifier. It ignores its own Int and passes the captured changed flags with the low bit set.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

fun CandidateTextSizeCardContent(size: Float, modifier: Modifier, changed: Int): (Composer, Int) -> Unit {
    return { composer, _ ->
        SettingsScreenKt.CandidateTextSizeCard(size, modifier, composer, Updater.updateChangedFlags(changed or 1));
    };
}
