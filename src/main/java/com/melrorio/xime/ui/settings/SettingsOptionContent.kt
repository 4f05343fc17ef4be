/*
 * Three factories return (Composer, Int) lambdas that call SettingsRadioItem,
 * CorrectionEngineOption or AssociationModeRow again. Each callee takes the flags and composer
 * first, then label, description, onClick and selected, so the captured arguments are reordered on
 * the way through. The flags are fixed and the lambda's Int is ignored.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

fun SettingsOptionContent(label: String, description: String, selected: Boolean, onClick: () -> Unit): (Composer, Int) -> Unit {
    return { composer, _ ->
        SettingsScreenKt.SettingsRadioItem(Updater.updateChangedFlags(1), composer, label, description, onClick, selected);
    };
}

fun CorrectionEngineOptionContent(selected: Boolean, label: String, description: String, onClick: () -> Unit): (Composer, Int) -> Unit {
    return { composer, _ ->
        AboutScreenKt.CorrectionEngineOption(Updater.updateChangedFlags(433), composer, label, description, onClick, selected);
    };
}

fun AssociationModeRowContent(label: String, description: String, selected: Boolean, onClick: () -> Unit): (Composer, Int) -> Unit {
    return { composer, _ ->
        SettingsScreenKt.AssociationModeRow(Updater.updateChangedFlags(1), composer, label, description, onClick, selected);
    };
}
