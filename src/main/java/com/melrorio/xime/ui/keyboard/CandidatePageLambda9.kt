/*
 * Draws a 20-size arrow icon inside a box for paging the candidate list, labelled with a
 * translated string from tr. The tint comes from state.textColor, and is replaced by a copy made
 * with 0.3f when listState reports that it cannot scroll in the arrow's direction. Both branches
 * follow the same pattern and differ only in the icon, the string and which scroll flag they read.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.core.math.MathUtils
import com.ximegboard.R
import kotlin.system.ProcessKt
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.shouldExecute

// variant 0 draws the page-up arrow, any other value the page-down arrow; dimmed when the list cannot scroll that way
class CandidatePageLambda9(
    val listState: LazyListState,
    val state: CandidatePageState,
    val variant: Int,
) : (BoxScope, Composer, Int) -> Unit {

    override fun invoke(box: BoxScope, composer: Composer, changed: Int) {
        val companion = Modifier.Companion
        when (variant) {
            0 -> {
                // With changed = 16, the mask yields 16, which makes parametersChanged false and
                // forceFlag 0; when shouldExecute then returns false, the icon is not rebuilt and
                // the group is skipped.
                val parametersChanged = (changed and 0x11) != 16
                val forceFlag = 1 and changed
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, parametersChanged)) {
                    val keyboardArrowUp: ImageVector = MathUtils.getKeyboardArrowUp()
                    val description: String = UStringsKt.tr(arrayOf<Any>(), R.string.s_shangyiye)
                    // canScrollBackward is snapshot-backed in LazyListState, so reading it here
                    // makes this icon recompose when the list reaches or leaves its start, which
                    // updates the tint.
                    val canScrollBackward = listState.canScrollBackward
                    val textColor = state.textColor
                    val tint = if (!canScrollBackward) Color.`copy_wmQWz5c$default`(0.3f, textColor) else textColor
                    IconKt.Icon_ww6aTOc_2(keyboardArrowUp, description, SizeKt.size_3ABfNKs(companion, 20.0f), tint,
                        gapComposer, 384, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                val parametersChanged = (changed and 0x11) != 16
                val forceFlag = 1 and changed
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, parametersChanged)) {
                    val keyboardArrowDown: ImageVector = ProcessKt.getKeyboardArrowDown()
                    val description: String = UStringsKt.tr(arrayOf<Any>(), R.string.s_xiayiye)
                    // Works like the upward arrow, but is tied to the end of the list through
                    // canScrollForward.
                    val canScrollForward = listState.canScrollForward
                    val textColor = state.textColor
                    val tint = if (!canScrollForward) Color.`copy_wmQWz5c$default`(0.3f, textColor) else textColor
                    IconKt.Icon_ww6aTOc_2(keyboardArrowDown, description, SizeKt.size_3ABfNKs(companion, 20.0f), tint,
                        gapComposer, 384, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
