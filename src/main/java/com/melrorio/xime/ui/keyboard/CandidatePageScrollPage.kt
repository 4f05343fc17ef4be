/*
 * Animates listState by direction times viewport pixels with a default spring; for example,
 * direction -1 and viewport 900 scroll 900 pixels back. It suspends until the animation ends.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class CandidatePageScrollPage(
    val listState: LazyListState,
    val direction: Int,
    val viewport: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val distance = direction.toFloat() * viewport
        val spec: SpringSpec<Float> = spring()
        listState.animateScrollBy(distance, spec)
    }
}
