/*
 * Fills a lazy list with one entry per StrokeKeyDef in list. The item count is list.size. Each
 * entry's body is a StrokeKeyboardContentItemIndexed holding the whole list, the flag, both
 * callbacks and three colors.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.melrorio.xime.ui.settings.LogFilesListItemsDefault3
import kotlin.Unit
import com.melrorio.xime.compat.items

class StrokeKeyboardLayoutLambda34(
    private val list: List<StrokeKeyDef>,
    private val flag: Boolean,
    private val onCommit: (String) -> Unit,
    private val onAction: (String) -> Unit,
    private val color0: Long,
    private val color1: Long,
    private val color2: Long,
) : Function1<LazyListIntervalContent, Unit> {

    override fun invoke(data: LazyListIntervalContent) {
        val list = list
        // The item body is wrapped in a ComposableLambdaImpl with a constant key, so its
        // composition group stays the same across calls.
        data.items(list.size, null, LogFilesListItemsDefault3(8, list), ComposableLambdaImpl(2039820996, StrokeKeyboardContentItemIndexed(list, flag, onCommit, onAction, color0, color1, color2), true))
    }

}
