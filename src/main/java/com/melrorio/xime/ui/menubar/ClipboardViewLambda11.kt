/*
 * Holds the arguments for a call to ClipboardImageCard_qsJVsY8 and makes that call once it
 * receives a composer, passing every stored field in declaration order with fixed change flags
 * from updateChangedFlags(12582913). changedArg and the trailing constructor Int are never used.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.melrorio.xime.clipboard.ClipboardItem

import java.io.File

import kotlin.text.CharsKt

class ClipboardViewLambda11(
    val item: ClipboardItem,
    val isSelected: Boolean,
    val textColor: Long,
    val accentColor: Long,
    val backgroundColor: Long,
    val surfaceColor: Long,
    val imageFile: File,
    val modifier: Modifier,
    val onClick: () -> Unit,
    val onDoubleClick: () -> Unit,
    val extra: Any?,
    val onLongPress: () -> Unit,
    ignored: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as Composer
        val updateChangedFlags = Updater.updateChangedFlags(12582913)
        // The arguments are positional and several share a type, such as the four Long colors and
        // the three () -> Unit callbacks, so reordering them here would still compile but would
        // mix them up.
        CharsKt.ClipboardImageCard_qsJVsY8(
            item, isSelected, textColor, accentColor, backgroundColor, surfaceColor, imageFile, modifier,
            onClick, onDoubleClick, extra, onLongPress, composer, updateChangedFlags,
        )
        return Unit
    }
}
