/*
 * Two overloads capture their arguments and return (Composer, Int) lambdas. One calls
 * ThemeCard_LpiOsPc again, the other calls BackupSettingsScreenKt.WordCardActions, each with its
 * own fixed changed flags. Neither uses the Int the lambda receives.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

fun SettingsCardContent(title: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit, modifier: Modifier, color1: Color?, color2: Color?): (Composer, Int) -> Unit {
    return { composer, _ ->
        SettingsScreenKt.ThemeCard_LpiOsPc(title, selected, enabled, onClick, modifier, color1, color2, composer, Updater.updateChangedFlags(385));
    };
}

fun SettingsCardContent(text: String, flag1: Boolean, title: String, onExport: () -> Unit, list: List<*>, flag2: Boolean, onAction: () -> Unit): (Composer, Int) -> Unit {
    return { composer, _ ->
        BackupSettingsScreenKt.WordCardActions(text, flag1, title, onExport, list, flag2, onAction, composer, Updater.updateChangedFlags(1572865));
    };
}
