/*
 * Emits one line of preset-derived text, picked by variant, as a composable (composer, changed)
 * lambda. Each variant applies the same skip rule and returns Unit. The base URL placeholder and
 * supporting text both fall back to a fixed string when preset.baseUrl is blank.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import coil.util._Bitmaps
import com.melrorio.xime.speech.AsrPreset
import kotlin.text.isBlank
import com.melrorio.xime.compat.shouldExecute

/**
 * Small texts for a preset: variant 0 is the base URL placeholder, variant 1 the key help,
 * any other variant the base URL supporting text.
 */
class BuiltinOnlineConfigSectionKtExternalSyntheticLambda8(
    @JvmField val preset: AsrPreset,
    @JvmField val variant: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        when (variant) {
            0 -> {
                val changed = p2 as Int
                val composer = p1 as GapComposer
                // Execution depends on bit 0 and on whether changed & 3 differs from 2. For
                // example, changed = 2 gives false for the second argument.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val baseUrl = preset.baseUrl
                    TextKt.Text_Nvy7gAk(if (baseUrl.isBlank()) "https://" else baseUrl, null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // keyHelp is printed without a blank check. The caller only builds this
                    // variant when keyHelp is not blank.
                    TextKt.Text_Nvy7gAk(preset.keyHelp, null, 0L, _Bitmaps.getSp(11), null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 24576, 0, 262126)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val baseUrl = preset.baseUrl
                    // A fixed prefix is joined to the URL, or to a dash when the URL is blank, so
                    // the line never ends empty.
                    TextKt.Text_Nvy7gAk("\u7559\u7a7a\u4f7f\u7528\u9ed8\u8ba4\uff1a" +
                        (if (baseUrl.isBlank()) "\u2014" else baseUrl), null, 0L,
                        _Bitmaps.getSp(11), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0,
                        262126)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
