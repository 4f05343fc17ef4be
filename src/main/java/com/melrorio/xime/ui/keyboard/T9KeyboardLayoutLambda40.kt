/*
 * Fills the lazy column's content with one entry per symbol row, used when there are more than
 * four rows. Each entry is drawn by an indexed item lambda that captures the same list, row
 * height, callbacks and colors as the plain column path, so rows look alike on both paths.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.melrorio.xime.ui.settings.`LogViewerScreenKt$LogFilesList$lambda$1$0$$inlined$items$default$3`
import com.melrorio.xime.compat.items

class T9KeyboardLayoutLambda40(
    val items: List<String>,
    val rowHeight: Float,
    val onCandidate: (String) -> Unit,
    val onCandidateLong: (String) -> Unit,
    val color1: Long,
    val color2: Long,
    val color3: Long,
    val color4: Long,
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(content: LazyListIntervalContent) {
        val size = items.size
        val contentType = `LogViewerScreenKt$LogFilesList$lambda$1$0$$inlined$items$default$3`(10, items)
        val itemContent =
            `T9KeyboardLayoutKt$T9KeyboardContent_0XmowRY$CandidatesPanel$lambda$11$8$1$0$$inlined$itemsIndexed$default$3`(
                items, rowHeight, onCandidate, onCandidateLong, color1, color2, color3, color4)
        // The key is null, so entries are tracked by position. Example: seven items register seven
        // entries, each rowHeight tall. An empty list registers none.
        content.items(size, null, contentType, ComposableLambdaImpl(2039820996, itemContent, true))
    }
}
