package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The lazy item of the T9 candidates panel's scrolling symbol list: the symbol at the index as a
 * symbol row of [rowHeight] dp.
 */
class `T9KeyboardLayoutKt$T9KeyboardContent_0XmowRY$CandidatesPanel$lambda$11$8$1$0$$inlined$itemsIndexed$default$3`(
    val items: List<String>, val rowHeight: Float, val onCandidate: (String) -> Unit, val onCandidateLong: (String) -> Unit,
    val color1: Long, val color2: Long, val color3: Long, val color4: Long,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        T9KeyboardLayoutKt.`T9KeyboardContent_0XmowRY$CandidatesPanel$lambda$11$SymbolRow`(
            onCandidate, onCandidateLong, color1, color2, color3, color4, items[index],
            Modifier.fillMaxWidth().height(rowHeight.dp), composer)
    }
}
