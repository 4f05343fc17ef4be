/*
 * Waits the long-press delay, then, unless a glide is under way, flags the press as long, gives
 * haptic feedback and reports a long-press SwipeState with the items and selected index.
 */
package com.melrorio.xime.ui.keyboard

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.melrorio.xime.glide.GlideContext
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

suspend fun longPressJob(
    longPressBubbleDelayMs: Int,
    glideCtx: GlideContext,
    localLongPressTriggered: Ref.BooleanRef,
    view: View,
    items: List<String>,
    selectedIdx: Ref.IntRef,
    currentOnSwipeStateChange: MutableState<((SwipeState, Rect) -> Unit)?>,
    buttonBounds: MutableState<Rect>
) {
    delay(longPressBubbleDelayMs.toLong())
    // A long press is blocked only when glide is enabled and the controller reports gliding; a
    // null controller does not block it.
    if (!glideCtx.enabled || glideCtx.controller?.isGliding != true) {
        localLongPressTriggered.element = true
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        currentOnSwipeStateChange.value?.invoke(
            SwipeState(
                isLongPressActive = true,
                items = items,
                activeIndex = selectedIdx.element
            ),
            buttonBounds.value
        )
    }
}
