/*
 * Restart lambda for ClipboardImageCandidateItem. It replays the captured file, actions, colors,
 * highlight and font values with the supplied composer so the image item can recompose by itself,
 * passing the flags from updateChangedFlags(1).
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.text.font.FontFamily
import java.io.File
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

class CandidateBarLambda18(
    val file: File?,
    val onClick: Function0<Unit>,
    val backgroundColor: Long,
    val textColor: Long,
    val accentColor: Long,
    val dividerColor: Long,
    val highlighted: Boolean,
    val fontSize: Long,
    val fontFamily: FontFamily?,
    val onLongClick: Function0<Unit>?,
    changedFlags: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?): Unit {
        val composer = p1 as Composer
        val updatedFlags = Updater.updateChangedFlags(1)
        MenuBarKt.ClipboardImageCandidateItem_Jufc_gs(file, onClick, backgroundColor, textColor, accentColor,
            dividerColor, highlighted, fontSize, fontFamily, onLongClick, composer, updatedFlags)
        return Unit
    }
}
