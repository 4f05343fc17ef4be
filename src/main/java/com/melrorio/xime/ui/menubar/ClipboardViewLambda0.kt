/*
 * Packs five small composable bodies into one two-argument callable, and classId picks which body
 * runs; every body uses the same text and color fields. Ids 0, 1 and 3 draw a Material Text
 * themselves and skip the work when the change flags allow it. Id 2 and every other id pass text
 * and color on to a TagText function in SettingsScreenKt. invoke always returns Unit, so callers
 * use it only for what it emits into the composition.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import coil.util._Bitmaps

import com.melrorio.xime.ui.settings.SettingsScreenKt
import com.melrorio.xime.compat.shouldExecute

class ClipboardViewLambda0 : Function2<Any?, Any?, Any> {
    val classId: Int
    val text: String
    val color: Long

    /**
     * The leading Int is never stored; this constructor sets the same three fields as the other
     * one.
     */
    constructor(ignored: Int, classId: Int, color: Long, text: String) {
        this.classId = classId
        this.text = text
        this.color = color
    }

    constructor(classId: Int, color: Long, text: String) {
        this.classId = classId
        this.text = text
        this.color = color
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        when (classId) {
            0 -> {
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                // Runs when forced (bit 0) or when the inputs may have changed
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The values 14 and 20 go through getSp and become the font size and the line
                    // height; 10 is given on both axes of the padding.
                    val fontSize = _Bitmaps.getSp(14)
                    val lineHeight = _Bitmaps.getSp(20)
                    val modifier = OffsetKt.padding_VpY3zN4(Modifier, 10.0f, 10.0f)
                    TextKt.Text_Nvy7gAk(
                        text, modifier, color, fontSize, null, null, 0L, null, lineHeight, 2, false, 8, 0, null,
                        composer, 24624, 25008, 239592,
                    )
                } else {
                    // Skipping to the group end keeps the composer's slot table lined up with the
                    // previous pass when the text is not redrawn.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The small label style is read from LocalTypography at this point in the
                    // tree, so it follows whatever typography the surrounding theme provides.
                    val labelSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    val modifier = OffsetKt.padding_VpY3zN4(Modifier, 8.0f, 2.0f)
                    TextKt.Text_Nvy7gAk(
                        text, modifier, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelSmall,
                        composer, 48, 0, 131064,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val composer = composerArg as Composer
                // There is no skip check here: changedArg is ignored and fixed flags from
                // updateChangedFlags(1) go to TagText, which decides for itself whether to redraw.
                SettingsScreenKt.TagText_RPmYEkk(text, color, composer, Updater.updateChangedFlags(1))
            }

            3 -> {
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val labelSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    val modifier = OffsetKt.padding_VpY3zN4(Modifier, 8.0f, 2.0f)
                    TextKt.Text_Nvy7gAk(
                        text, modifier, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelSmall,
                        composer, 48, 0, 131064,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val composer = composerArg as Composer
                // Any id outside 0 to 3 ends up here and calls the `TagText_RPmYEkk$1` variant,
                // not the one id 2 uses.
                SettingsScreenKt.`TagText_RPmYEkk$1`(text, color, composer, Updater.updateChangedFlags(1))
            }
        }
        return Unit
    }
}
