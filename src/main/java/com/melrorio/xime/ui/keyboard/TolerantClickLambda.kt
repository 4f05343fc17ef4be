/*
 * Builds a Modifier that draws press feedback from an interaction source and runs
 * tolerantClickGesture once per gesture. The callbacks and the enabled flag are read through
 * rememberUpdatedState, so new lambdas reach a running gesture without restarting pointer input.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput

/**
 * 容错点击：按压反馈走 [interactionSource]，点击 / 长按判定交给 [tolerantClickGesture]。
 * [indication] 为 true 时使用 [LocalIndication] 绘制按压效果。
 */
fun Modifier.tolerantClick(
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    enabled: Boolean,
    interactionSource: MutableInteractionSource?,
    indication: Boolean,
): Modifier = composed {
    val currentOnClick = rememberUpdatedState(onClick)
    val currentOnLongClick = rememberUpdatedState(onLongClick)
    val currentEnabled = rememberUpdatedState(enabled)
    // A caller's source can be shared with other observers; without one, a source is remembered
    // for this composition.
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val indicationFactory: IndicationNodeFactory? =
        if (indication) LocalIndication.current as IndicationNodeFactory else null
    val indicated = if (indicationFactory != null) Modifier.indication(source, indicationFactory) else Modifier
    indicated.then(
        Modifier.pointerInput(currentEnabled.value, onLongClick != null) {
            // When disabled the block returns, so no press feedback is emitted and no callbacks
            // run.
            if (!currentEnabled.value) return@pointerInput
            val longPressTimeoutMs = viewConfiguration.longPressTimeoutMillis
            val slopPx = viewConfiguration.touchSlop
            awaitEachGesture {
                tolerantClickGesture(
                    source,
                    onLongClick,
                    longPressTimeoutMs,
                    slopPx,
                    currentOnLongClick,
                    currentOnClick,
                )
            }
        }
    )
}

/** [tolerantClick] in the form the emoji and symbol panels call it: a tap alone, enabled, without a press effect. */
fun Modifier.tolerantClick(onClick: () -> Unit): Modifier = tolerantClick(onClick, null, true, null, false)
