/*
 * Runs the optional onClick first and only then asks scrollPage to move the candidate list,
 * passing it the shared page counter and the list state.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import kotlinx.coroutines.CoroutineScope

// variant 0 scrolls one page back, any other value one page forward
class CandidatePageLambda8(
    val onClick: (() -> Unit)?,
    val scope: CoroutineScope,
    val pageState: ParcelableSnapshotMutableIntState,
    val listState: LazyListState,
    val variant: Int,
) : () -> Unit {

    /**
     * A null onClick is simply skipped; the scroll still happens.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                onClick?.invoke()
                CandidatePageKt.scrollPage(scope, pageState, listState, -1)
            }
            else -> {
                onClick?.invoke()
                CandidatePageKt.scrollPage(scope, pageState, listState, 1)
            }
        }
    }
}
