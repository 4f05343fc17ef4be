/*
 * Turns pointer events on the keyboard into glide input. Each press resets the shared controller
 * for one gesture: geometry snapshot, density, host, schema spellings and the collected trail.
 * Every move, including batched historical samples, is forwarded to the controller in absolute
 * coordinates. Once the controller reports gliding, events are consumed, throttled preview decodes
 * run on the single-thread decode dispatcher, and release launches a final decode whose first
 * candidate goes to onGlideCode. A release without gliding goes to the controller as an ordinary
 * up, and every abnormal exit resets the controller, preview, trail and gesture callbacks.
 */
package com.melrorio.xime.glide

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Glide 滑行的统一指针处理器。
 *
 * 在 `pointerInput` 节点内消费 DOWN/MOVE/UP；每次 DOWN 时从 `controller.registry`
 * 读取最新注册的键几何快照。
 */
class GlideTouchHandler(
    private val controller: GlideKeyboardController,
    private val onPreview: (String, List<String>) -> Unit,
    private val onGestureFinished: () -> Unit,
    private val origin: () -> Offset,
    private val hostToken: String,
    private val schemaFingerprint: String,
    private val asciiMode: Boolean,
    private val onTrailChange: (List<GlidePoint>) -> Unit,
    private val onGlideCaptured: () -> Unit,
    private val onGlideCode: (String) -> Unit,
) : PointerInputEventHandler {
    /**
     * coroutineScope ties the launched preview and final decode jobs to this handler, so they are
     * cancelled along with it.
     */
    override suspend fun PointerInputScope.invoke() {
        coroutineScope {
            // importJob outlives a single gesture: it holds the final decode started on release so
            // the next press or teardown can cancel it.
            var importJob: Job? = null

            try {
                awaitEachGesture {
                    // The Initial pass without requireUnconsumed sees the press before child key
                    // handlers do, even if it was already consumed.
                    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    // 新手势开始时取消上一手势仍在进行的解码任务。
                    importJob?.let {
                        if (it.isActive) {
                            it.cancel()
                            onPreview("", emptyList())
                        }
                    }
                    val pointerId = down.id
                    // Adding origin() puts touch points in the same absolute space as the
                    // registered key geometry.
                    val orig = origin()
                    val absX = orig.x + down.position.x
                    val absY = orig.y + down.position.y
                    val timestamp = down.uptimeMillis

                    controller.gestureId += 1L
                    controller.activePrefix = ""
                    controller.asciiMode = asciiMode
                    // 密度无效（非有限或非正）时回退到 160dpi。
                    controller.activeDensityDpi =
                        controller.densityDpi().takeIf { it.isFinite() && it > 0f } ?: 160f
                    // The snapshot is taken once per press, so registry changes during a gesture
                    // do not affect it.
                    val snapshot = controller.registry.snapshot()
                    controller.activeGeometry = snapshot
                    controller.currentHost = hostToken
                    controller.currentSchema = schemaFingerprint
                    controller.activeSpellings =
                        if (!asciiMode) controller.schemaSpellings(schemaFingerprint)?.toList() else null
                    controller.glideSessionStarted = false
                    controller.collected.clear()
                    // The trail restarts with the down point as its first sample.
                    controller.collected.add(GlidePoint(absX, absY, pointerId.value.toInt(), timestamp))
                    val keyId = snapshot.keyAt(absX, absY)?.id
                    val arbiter = controller.arbiter
                    // The arbiter state is replaced wholesale: its first field depends on glide
                    // being enabled and a key being hit, its last only on the hit, so a press
                    // outside any key gives 1 and 0.
                    arbiter._state = GlideGestureArbiter.State(
                        if (arbiter.glideEnabled() && keyId != null) 2 else 1,
                        pointerId.value,
                        absX,
                        absY,
                        if (keyId != null) 1 else 0,
                    )
                    // toList hands the callback a copy that later additions to collected do not
                    // change.
                    onTrailChange(controller.collected.toList())

                    var glidingStarted = false
                    var upCompleted = false
                    var previewJob: Job? = null
                    // Long.MIN_VALUE marks that no preview has started, and it is checked before
                    // subtracting so the difference cannot overflow.
                    var lastPreviewAt = Long.MIN_VALUE

                    try {
                        loop@ while (true) {
                            val event = awaitPointerEvent(PointerEventPass.Initial)
                            // A missing tracked pointer ends the loop without upCompleted, so the
                            // finally block takes the cancel path.
                            val primaryChange = event.changes.firstOrNull { it.id == pointerId } ?: break
                            // 按压中的指针多于一个时视为多指。
                            val multiTouch = event.changes.count { it.pressed } > 1
                            val eventOrigin = origin()
                            // Historical samples are sent first, in order, so the controller sees
                            // the full path with the current position last.
                            for (hx in primaryChange.historical) {
                                controller.onMove(
                                    pointerId,
                                    hx.position.x + eventOrigin.x,
                                    hx.position.y + eventOrigin.y,
                                    multiTouch,
                                    hx.uptimeMillis,
                                )
                            }
                            controller.onMove(
                                pointerId,
                                primaryChange.position.x + eventOrigin.x,
                                primaryChange.position.y + eventOrigin.y,
                                multiTouch,
                                primaryChange.uptimeMillis,
                            )
                            // glidingStarted makes onGlideCaptured fire at most once per gesture.
                            if (!glidingStarted && controller.isGliding) {
                                glidingStarted = true
                                onGlideCaptured()
                            }
                            val trail = controller.collected.toList()
                            onTrailChange(trail)
                            if (!primaryChange.pressed) {
                                previewJob?.cancel()
                                if (glidingStarted) {
                                    // Only a glide release is consumed; otherwise the release
                                    // stays unconsumed and goes to onUp.
                                    primaryChange.consume()
                                    val request = controller.finishRequest(pointerId, hostToken)
                                    if (request != null) {
                                        // The final decode is launched rather than awaited, so the
                                        // gesture loop can take the next press at once.
                                        importJob = launch {
                                            val result = withContext(glideDecodeDispatcher) {
                                                controller.decode(request)
                                            }
                                            // The preview is cleared before the top candidate is
                                            // committed; an empty result commits nothing.
                                            onPreview("", emptyList())
                                            result.firstOrNull()?.let(onGlideCode)
                                        }
                                    } else {
                                        onPreview("", emptyList())
                                    }
                                } else {
                                    controller.onUp(pointerId, hostToken)
                                }
                                onTrailChange(emptyList())
                                onGestureFinished()
                                upCompleted = true
                                break@loop
                            }
                            if (glidingStarted) {
                                // While gliding, every change is consumed so the keys underneath
                                // do not react.
                                event.changes.forEach { it.consume() }
                                // 预览解码限流：上一次仍在运行，或距上次启动不足 100ms 时跳过。
                                if (previewJob?.isActive != true &&
                                    (lastPreviewAt == Long.MIN_VALUE ||
                                        primaryChange.uptimeMillis - lastPreviewAt >= 100L)
                                ) {
                                    // Example: a preview starts at 1000 ms, a move at 1060 is
                                    // skipped, and a move at 1100 launches a new preview if the
                                    // old one has finished.
                                    lastPreviewAt = primaryChange.uptimeMillis
                                    previewJob = launch {
                                        // A null preview request leaves the current preview
                                        // untouched.
                                        val request = controller.previewRequest() ?: return@launch
                                        val result = withContext(glideDecodeDispatcher) {
                                            controller.decode(request)
                                        }
                                        // The first candidate becomes the preview text and the
                                        // full list goes along with it; an empty result clears
                                        // both.
                                        onPreview(result.firstOrNull().orEmpty(), result)
                                    }
                                }
                            }
                        }
                    } finally {
                        // A pending preview is cancelled on every exit so a late result cannot
                        // overwrite the final state.
                        previewJob?.cancel()
                        // Reached without a release when the pointer vanished or the coroutine was
                        // cancelled.
                        if (!upCompleted) {
                            controller.onCancel()
                            onPreview("", emptyList())
                            onTrailChange(emptyList())
                            onGestureFinished()
                        }
                    }
                }
            } catch (ct: Throwable) {
                // Cleanup runs only if a glide or final decode is still in flight, and the
                // throwable is rethrown so cancellation keeps propagating.
                if (controller.isGliding || importJob?.isActive == true) {
                    importJob?.cancel()
                    controller.onCancel()
                    onPreview("", emptyList())
                    onGestureFinished()
                }
                throw ct
            }

            // The same cleanup applies if awaitEachGesture returns normally.
            if (controller.isGliding || importJob?.isActive == true) {
                importJob?.cancel()
                controller.onCancel()
                onPreview("", emptyList())
                onGestureFinished()
            }
        }
    }
}
