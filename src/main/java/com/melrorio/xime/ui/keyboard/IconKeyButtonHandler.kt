/*
 * Turns raw pointer events on a key into press state and callbacks, using one of three gesture
 * routines chosen by id. The constructor's callback and helper slots are typed Any, and each
 * branch of invoke casts them back to what its routine needs. The same slot can therefore hold a
 * callback in one mode and a coroutine scope or animatable in another. Modes 0 and 2 write a
 * Boolean into isPressed, while mode 1 keeps the current PressInteraction.Press in that same
 * state.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapAndPress
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pointer input handler for key buttons; [id] selects the gesture handling:
 * 0 – tolerant tap with press/release callbacks,
 * 1 – tap-and-press that emits press interactions,
 * 2 – press animation driven by an [Animatable].
 */
class IconKeyButtonHandler(
    private val onPress: Any,
    private val isPressed: MutableState<Boolean>,
    private val onRelease: Any,
    private val onClick: Any,
    private val id: Int
) : PointerInputEventHandler {
    /**
     * Builds the animation mode. The click callback goes into onPress, the animatable into
     * onRelease and the scope into onClick, which is exactly where the else branch of invoke reads
     * them back.
     */
    constructor(
        animatable: Animatable<*, *>,
        coroutineScope: CoroutineScope,
        isPressed: MutableState<Boolean>,
        target: () -> Unit
    ) : this(
        onPress = target,
        isPressed = isPressed,
        onRelease = animatable,
        onClick = coroutineScope,
        id = 2
    )

    /**
     * The casts check only the outer type, such as Function0, MutableState or CoroutineScope, and
     * leave type arguments unchecked. A slot filled for another mode fails with ClassCastException
     * only where that outer type differs.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun PointerInputScope.invoke() {
        // Any id other than 0 or 1 takes the animation branch, not only 2.
        when (id) {
            0 -> {
                val pressCallback = onPress as () -> Unit
                val releaseCallback = onRelease as () -> Unit
                val clickCallback = onClick as () -> Unit
                detectTolerantTapGestures(
                    {
                        // The pressed flag is set before the press callback and cleared before the
                        // release callback, so those callbacks already see the new state.
                        isPressed.value = true
                        pressCallback()
                    },
                    {
                        isPressed.value = false
                        releaseCallback()
                    },
                    { clickCallback() }
                )
            }

            1 -> {
                // Mode 1 reads isPressed as the holder of the active Press and onClick as a state
                // holding the tap lambda.
                val coroutineScope = onPress as CoroutineScope
                val pressedInteraction = isPressed as MutableState<PressInteraction.Press?>
                val interactionSource = onRelease as MutableInteractionSource
                // The tap reads this state's value when the tap happens, so the latest lambda
                // written to it is used.
                val onTapState = onClick as MutableState<(Offset) -> Unit>
                detectTapAndPress(
                    onPress = { offset ->
                        val press = PressInteraction.Press(offset)
                        coroutineScope.launch {
                            // A press still stored from an earlier gesture is cancelled first, so
                            // an open press is closed before the new one is emitted and stored.
                            pressedInteraction.value?.let { interactionSource.emit(PressInteraction.Cancel(it)) }
                            interactionSource.emit(press)
                            pressedInteraction.value = press
                        }
                        val released = tryAwaitRelease()
                        coroutineScope.launch {
                            // tryAwaitRelease returns true on a normal lift and false on
                            // cancellation, which picks Release or Cancel for the stored press. If
                            // nothing is stored, nothing is emitted, but the slot is still
                            // cleared.
                            pressedInteraction.value?.let {
                                interactionSource.emit(
                                    if (released) PressInteraction.Release(it) else PressInteraction.Cancel(it)
                                )
                            }
                            pressedInteraction.value = null
                        }
                    },
                    onTap = { onTapState.value.invoke(it) }
                )
            }

            else -> {
                // The animation scales toward 0.9 on down and back to 1 on up or cancel. Each
                // animateTo runs in its own coroutine, and a newer call on the same Animatable
                // interrupts one still running.
                val animatable = onRelease as Animatable<Float, AnimationVector1D>
                val coroutineScope = onClick as CoroutineScope
                val clickCallback = onPress as () -> Unit
                val onUp: () -> Unit = {
                    isPressed.value = false
                    coroutineScope.launch { animatable.animateTo(1f) }
                    clickCallback()
                }
                val onCancel: () -> Unit = {
                    isPressed.value = false
                    coroutineScope.launch { animatable.animateTo(1f) }
                }
                val onDown: () -> Unit = {
                    isPressed.value = true
                    coroutineScope.launch { animatable.animateTo(0.9f) }
                }
                // The loop handles one gesture per pass, with the press starting on the first
                // unconsumed down. Only an up, a non-null result, fires the click; a cancellation
                // returns null and just restores the scale.
                awaitEachGesture {
                    awaitFirstDown()
                    onDown()
                    if (waitForUpOrCancellation() != null) onUp() else onCancel()
                }
            }
        }
    }
}
