/*
 * Wraps one LongPressMenuItem_cf5BqRc call: invoke passes icon, title, textColor and onClick with
 * fixed flags from updateChangedFlags(1), ignores changedArg and the constructor's trailing Int,
 * and returns Unit.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.vector.ImageVector

import kotlin.text.CharsKt

class ClipboardViewLambda12(
    val icon: ImageVector,
    val title: String,
    val textColor: Long,
    val onClick: () -> Unit,
    ignored: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as Composer
        val updateChangedFlags = Updater.updateChangedFlags(1)
        CharsKt.LongPressMenuItem_cf5BqRc(icon, title, textColor, onClick, composer, updateChangedFlags)
        return Unit
    }
}
