/*
 * Restart lambda that calls CandidateItem again with the exact arguments captured from the last
 * call, so the runtime can recompose that item by itself. changedFlags has bit 1 set before
 * updateChangedFlags adjusts it, and defaultFlags is passed through unchanged.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

class CandidateBarLambda17(
    val text: String,
    val index: Int,
    val onClick: Function0<Unit>,
    val textColor: Long,
    val comment: String,
    val highlighted: Boolean,
    val accentColor: Long,
    val selectedTextColor: Long,
    val commentColor: Long,
    val modifier: Modifier?,
    val fontSize: Long,
    val fontFamily: FontFamily?,
    val commentFontFamily: FontFamily?,
    val onLongClick: Function0<Unit>?,
    val height: Float,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?): Unit {
        val composer = p1 as Composer
        val updatedFlags = Updater.updateChangedFlags(changedFlags or 1)
        MenuBarKt.CandidateItem_O2Lnbs0(text, index, onClick, textColor, comment, highlighted, accentColor,
            selectedTextColor, commentColor, modifier, fontSize, fontFamily, commentFontFamily, onLongClick, height,
            composer, updatedFlags, defaultFlags)
        return Unit
    }
}
