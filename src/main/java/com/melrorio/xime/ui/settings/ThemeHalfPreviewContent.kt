/*
 * Returns a (Composer, Int) lambda that calls ThemeHalfPreview_aETHJOU again with the captured
 * modifier, background config, two flags and five color longs, under fixed changed flags; the
 * lambda's own Int is ignored.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.melrorio.xime.settings.BackgroundConfig

fun ThemeHalfPreviewContent(modifier: Modifier, config: BackgroundConfig, flag1: Boolean, color1: Long, color2: Long, color3: Long, color4: Long, color5: Long, flag2: Boolean): (Composer, Int) -> Unit {
    return { composer, _ ->
        SettingsScreenKt.ThemeHalfPreview_aETHJOU(modifier, config, flag1, color1, color2, color3, color4, color5, flag2, composer, Updater.updateChangedFlags(100663681));
    };
}
