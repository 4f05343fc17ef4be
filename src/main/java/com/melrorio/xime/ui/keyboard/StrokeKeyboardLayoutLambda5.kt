/*
 * Holds the stroke pad's layout arguments as a composable function object. Each time it is
 * invoked, it builds either the box host or the row host from those arguments and invokes that
 * host at once.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The stroke pad's keys inside its keyboard box (StrokeKeyboardLayoutLambda1): [selector] 0 lays
 * them out in the box host, 1 in the row host, each with the same arguments.
 */
class StrokeKeyboardLayoutLambda5(
    private val contentPadding: PaddingValues,
    private val onKeyPress: (String) -> Unit,
    private val keyBackgroundColor: Long,
    private val keyTextColor: Long,
    private val functionKeyBackgroundColor: Long,
    private val hasShadow: Boolean,
    private val shadowElevation: Float,
    private val shadowCornerRadius: Float,
    private val onKeyLongPress: (String) -> Unit,
    private val swipeBubbleController: SwipeBubbleController,
    private val functionKeyTextColor: Long,
    private val onGestureAction: @Composable () -> Unit,
    private val spaceLabel: String,
    private val voiceEnabled: Boolean,
    private val isVoiceRecording: Boolean,
    private val onVoiceStateChange: (String) -> Unit,
    private val keyboardBounds: MutableState<Any?>,
    private val selector: Int,
) : @Composable () -> Unit {

    /**
     * A new host object is created on every invocation; only the arguments stored in this object
     * carry over from one composition to the next.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // An unchecked view of the same state object, not a copy, so writes made by either host
        // land in keyboardBounds.
        val bounds = keyboardBounds as MutableState<String>
        // Any selector other than 0, not only 1, picks the row host.
        if (selector == 0) {
            // Colours stay packed Longs here; both hosts get the same 17 arguments in the same
            // order, and the selector is not passed on.
            StrokeKeyboardBoxHost(
                contentPadding, onKeyPress, keyBackgroundColor, keyTextColor, functionKeyBackgroundColor, hasShadow, shadowElevation,
                shadowCornerRadius, onKeyLongPress, swipeBubbleController, functionKeyTextColor, onGestureAction, spaceLabel, voiceEnabled,
                isVoiceRecording, onVoiceStateChange, bounds,
            )()
        } else {
            // The row host is also built and invoked within this same composition.
            StrokeKeyboardRowHost(
                contentPadding, onKeyPress, keyBackgroundColor, keyTextColor, functionKeyBackgroundColor, hasShadow, shadowElevation,
                shadowCornerRadius, onKeyLongPress, swipeBubbleController, functionKeyTextColor, onGestureAction, spaceLabel, voiceEnabled,
                isVoiceRecording, onVoiceStateChange, bounds,
            )()
        }
    }
}
