/*
 * Returns a (Composer, Int) lambda that calls SettingsToggleItem again with all captured
 * arguments. The captured changed gets its low bit set before updateChangedFlags, defaults passes
 * through unchanged, and the lambda's own Int is unused.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.vector.ImageVector

fun SettingsToggleItemContent(icon: ImageVector, title: String, subtitle: String, checked: Boolean, onDrawSettingsCircleGridBackground: (toggle: Boolean) -> Unit, onClick: () -> Unit, enabled: Boolean, changed: Int, defaults: Int): (Composer, Int) -> Unit {
    return { composer, _ ->
        SettingsScreenKt.SettingsToggleItem(icon, title, subtitle, checked, onDrawSettingsCircleGridBackground, onClick, enabled, composer, Updater.updateChangedFlags(changed or 1), defaults);
    };
}
