package com.melrorio.xime.glide

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Glide 滑行请求的单线程解码道。
 */
val glideDecodeDispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)

/**
 * Feeds the keyboard's touches to the glide controller in root coordinates, the space the keys
 * register in. Once the controller owns a touch as a glide its events are consumed, so the keys
 * underneath stay quiet; on release the top candidate is delivered as the committed word. A touch
 * that never became a glide is handed back as a tap at its release point, and a touch lost midway
 * cancels the gesture.
 */
fun Modifier.glideTouchModifier(
    controller: GlideKeyboardController,
    keyboardName: String,
    glideEnabled: Boolean,
    stateTag: String,
    onWordCommitted: (String) -> Unit,
    onGlideCancel: () -> Unit,
    onTrailPoint: (Offset) -> Unit,
    onGlideStart: () -> Unit,
    onGlideEnd: () -> Unit,
    onTap: (Float, Float) -> Unit,
): Modifier {
    if (!glideEnabled) return this
    var origin = Offset.Zero
    return this
        .onGloballyPositioned { origin = it.positionInRoot() }
        .pointerInput(controller, keyboardName, stateTag) {
            awaitEachGesture {
                val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                val pointerId = down.id.value
                controller.onDown(
                    pointerId,
                    origin.x + down.position.x,
                    origin.y + down.position.y,
                    down.uptimeMillis,
                    keyboardName,
                    stateTag,
                    false,
                )
                var gliding = false
                while (true) {
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    val change = event.changes.firstOrNull { it.id == down.id }
                    if (change == null) {
                        controller.onCancel()
                        if (gliding) {
                            onGlideCancel()
                            onGlideEnd()
                        }
                        break
                    }
                    val multiTouch = event.changes.count { it.pressed } > 1
                    for (sample in change.historical) {
                        controller.onMove(pointerId, origin.x + sample.position.x, origin.y + sample.position.y, multiTouch, sample.uptimeMillis)
                    }
                    controller.onMove(pointerId, origin.x + change.position.x, origin.y + change.position.y, multiTouch, change.uptimeMillis)
                    if (!gliding && controller.isGliding()) {
                        gliding = true
                        onGlideStart()
                    }
                    if (gliding) {
                        onTrailPoint(change.position)
                        event.changes.forEach { it.consume() }
                    }
                    if (!change.pressed) {
                        controller.onUp(pointerId, keyboardName)
                        if (gliding) {
                            val word = controller.coordinator.session._state.candidates.firstOrNull()?.text
                            if (word != null) onWordCommitted(word) else onGlideCancel()
                            onGlideEnd()
                        } else {
                            onTap(change.position.x, change.position.y)
                        }
                        break
                    }
                }
            }
        }
}
