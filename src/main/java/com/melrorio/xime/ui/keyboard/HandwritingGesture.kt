/*
 * Handles one touch gesture on the handwriting keyboard. The first touch is sorted into the
 * right-hand sheet column, the bottom dock or the writing area, and the matching button index is
 * highlighted. Moving more than 12 px turns the touch into a stroke, and its points build up in
 * currentStrokePoints. On release, a drag appends the stroke to strokes and schedules recognition.
 * A tap fires the touched button, except that the sheet's delete removes the last unsettled
 * stroke. The function returns after one release, so the caller runs it once per gesture.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.handwriting.StrokePoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 手势处理协程：pointer 事件 + 回调逻辑。
 */
internal suspend fun AwaitPointerEventScope.handleHandwritingGesture(
    sheetWPx: Float,
    barHPx: Float,
    strokes: SnapshotStateList<List<StrokePoint>>,
    onButtonFeedback: ((String) -> Unit)?,
    recognizer: OverlappedHandwritingRecognizer,
    onUndoActive: (() -> Unit)?,
    onKeyPress: (String) -> Unit,
    pressedButton: MutableIntState,
    lastStrokeEndMs: MutableLongState,
    currentStrokePoints: MutableState<List<StrokePoint>>,
    dragVersion: MutableIntState,
    scope: CoroutineScope,
    recognizeJob: MutableState<Job?>,
    settledCount: MutableIntState,
    onSegmentSettled: ((List<List<StrokePoint>>) -> Unit)?,
    onRecognition: ((String) -> Unit)?,
    fadingPrefix: MutableIntState,
    gonePrefix: MutableIntState,
    ) {
    val down = awaitFirstDown()
    val dx = down.position.x
    val dy = down.position.y
    val w = size.width.toFloat()
    val h = size.height.toFloat()
    // The two regions never overlap, because inSheet requires dy above the bar while inDock covers
    // the full-width bar below it.
    val inSheet = dx >= w - sheetWPx && dy < h - barHPx
    val inDock = dy >= h - barHPx

    pressedButton.intValue = when {
        // The area above the bar is split into five equal rows. For example, with h=500 and
        // barHPx=100 the rows are 80 px tall, so dy=170 gives row 2.
        inSheet -> (dy / ((h - barHPx) / 5f)).toInt().coerceIn(0, 4)
        inDock -> {
            // The width is treated as 5.2 units, with boundaries at 1, 1.7, 3.5 and 4.2 units.
            // With w=520 that is 100, 170, 350 and 420 px, so the third button is the widest at
            // 1.8 units.
            val cw = w / 5.2f
            val dockIndex = when {
                dx < cw -> 0; dx < cw * 1.7f -> 1
                dx < cw * 3.5f -> 2; dx < cw * 4.2f -> 3
                else -> 4
            }
            // 底栏按钮编号从 5 开始，与侧栏的 0..4 区分
            dockIndex + 5
        }
        else -> -1
    }

    var isDragging = false
    do {
        val ev = awaitPointerEvent(PointerEventPass.Main)
        // An event with no changes leaves the loop at once, skipping both the stroke and the
        // button handling below.
        val cp = ev.changes.firstOrNull() ?: break
        if (cp.pressed) {
            cp.consume()
            if (!isDragging) {
                // Only movement beyond 12 px starts a stroke. The stroke begins at the down point,
                // so the path covered during the slop is kept. Zeroing lastStrokeEndMs makes the
                // delay routines in RecognitionTimers return at once if they start while drawing.
                if ((cp.position - down.position).getDistance() > 12f) {
                    isDragging = true
                    lastStrokeEndMs.longValue = 0L
                    pressedButton.intValue = -1
                    currentStrokePoints.value = listOf(StrokePoint(dx, dy))
                    dragVersion.intValue++
                }
            } else {
                // Each move builds a new list, so the MutableState receives a new value instead of
                // a mutated one.
                currentStrokePoints.value = currentStrokePoints.value + StrokePoint(cp.position.x, cp.position.y)
                dragVersion.intValue++
            }
        } else {
            if (isDragging) {
                val cur = currentStrokePoints.value
                // A stroke needs at least one move event after the slop, since it starts with only
                // the down point. Shorter strokes are dropped.
                if (cur.size >= 2) {
                    strokes.add(cur)
                    currentStrokePoints.value = emptyList()
                } else {
                    currentStrokePoints.value = emptyList()
                }
                // The timestamp is recorded even when the stroke was dropped.
                lastStrokeEndMs.longValue = System.currentTimeMillis()
                if (strokes.isNotEmpty()) {
                    scheduleRecognition(strokes, scope, recognizeJob, settledCount,
                        onSegmentSettled, onRecognition, recognizer, fadingPrefix,
                        dragVersion, gonePrefix)
                }
            } else {
                when {
                    inSheet -> {
                        val chars = listOf("，", "。", "？", "！", "delete")
                        val row = (dy / ((h - barHPx) / 5f)).toInt().coerceIn(0, 4)
                        val ch = chars[row]
                        // Delete acts only while some strokes are unsettled. Otherwise "delete"
                        // reaches onKeyPress like any other key. With 5 strokes and 3 settled,
                        // removal leaves 4, so recognition runs again. With 4 strokes and 3
                        // settled, removal leaves 3, so the recognizer resets and onUndoActive
                        // fires.
                        if (ch == "delete" && settledCount.intValue < strokes.size) {
                            onButtonFeedback?.invoke("delete")
                            strokes.removeAt(strokes.size - 1)
                            dragVersion.intValue++
                            if (settledCount.intValue >= strokes.size) {
                                recognizer.reset()
                                onUndoActive?.invoke()
                            } else {
                                scheduleRecognition(strokes, scope, recognizeJob, settledCount,
                                    onSegmentSettled, onRecognition, recognizer, fadingPrefix,
                                    dragVersion, gonePrefix)
                            }
                        } else {
                            onButtonFeedback?.invoke(ch)
                            onKeyPress(ch)
                        }
                    }
                    inDock -> {
                        val chars = listOf("symbol", "number", "space", "ime_switch", "enter")
                        val cw = w / 5.2f
                        val idx = when {
                            dx < cw -> 0; dx < cw * 1.7f -> 1
                            dx < cw * 3.5f -> 2; dx < cw * 4.2f -> 3; else -> 4
                        }
                        onButtonFeedback?.invoke(chars[idx])
                        onKeyPress(chars[idx])
                    }
                }
            }
            // The highlight is cleared after every release, whether it was a drag or a tap.
            pressedButton.intValue = -1
            break
        }
    } while (true)
}
