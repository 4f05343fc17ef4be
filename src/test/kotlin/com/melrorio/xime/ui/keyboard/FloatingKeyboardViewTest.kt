package com.melrorio.xime.ui.keyboard

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.service.ServiceHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The floating keyboard on the service's input view: a narrower card that its bar drags. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class FloatingKeyboardViewTest {

    @Test
    fun theFloatingKeyboardIsACardThatDraggingItsBarMoves() {
        val h = ServiceHarness()
        val view = h.showInputView()
        h.service.keyboardCallbacks!!.onFloatingModeChange(true)
        h.settle()
        settle()
        val card = h.service.floatingCardBounds!!
        val width = card.right - card.left
        // 85% of the screen's shorter side (its width here).
        assertEquals(view.width * 0.85f, width.toFloat(), view.width * 0.02f)
        // The card floats over the app, which keeps its whole height.
        val insets = android.inputmethodservice.InputMethodService.Insets()
        h.service.onComputeInsets(insets)
        assertEquals(view.height, insets.contentTopInsets)

        val density = h.service.resources.displayMetrics.density
        val y = card.top + 10 * density
        val x0 = (card.left + card.right) / 2f
        var time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y, 0))
        for (i in 1..10) {
            time += 16
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x0 - 10 * i * density, y - 5 * i * density, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, x0 - 100 * density, y - 50 * density, 0))
        h.settle()
        settle()
        findRoot(view)!!.measureAndLayoutForTest()
        val offsetX = h.service.uiState.value.floatingOffsetX
        assertTrue("offset $offsetX", offsetX in -100..-80)
        // Up too, the host area above the card leaving room.
        val offsetY = h.service.uiState.value.floatingOffsetY
        assertTrue("offset $offsetY", offsetY in -50..-30)
        val moved = h.service.floatingCardBounds!!
        assertEquals(card.left + offsetX * density, moved.left.toFloat(), 2 * density)
        // Docked and floated again, it comes back where the drag left it.
        h.service.keyboardCallbacks!!.onFloatingModeChange(false)
        h.service.keyboardCallbacks!!.onFloatingModeChange(true)
        assertEquals(listOf(offsetX, offsetY), h.service.uiState.value.let { listOf(it.floatingOffsetX, it.floatingOffsetY) })
    }
}
