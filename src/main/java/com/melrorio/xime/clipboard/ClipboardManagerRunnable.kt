/*
 * Carries one int and a target object and, by classId, hands the int to that target. It can read
 * the clipboard, feed an IntConsumer, report a font retrieval failure, set a button icon size or
 * settle a side sheet.
 */
package com.melrorio.xime.clipboard

import android.view.View
import androidx.core.content.res.CamUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.sidesheet.SideSheetBehavior
import java.util.function.IntConsumer

internal class ClipboardManagerRunnable(
    private val position: Int,
    private val classId: Int,
    private val target: Any,
) : Runnable {
    /**
     * Each branch casts target to its own type, so a classId paired with the wrong target throws
     * ClassCastException. The side sheet branch does nothing once its view reference is gone.
     */
    override fun run() {
        when (classId) {
            // The position is shifted down by one before reading, so position 3 reads 2.
            0 -> (target as ClipboardManager).readClipboard(position - 1)
            1 -> (target as IntConsumer).accept(position)
            2 -> (target as CamUtils)
                .onFontRetrievalFailed(position)
            3 -> (target as MaterialButton).setIconSize(position)
            else -> (target as SideSheetBehavior<*>)
                .viewRef?.get()?.let { (target as
                SideSheetBehavior<View>)
                .startSettling(it, position, false) }
        }
    }
}
