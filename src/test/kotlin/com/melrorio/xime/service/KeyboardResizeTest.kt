package com.melrorio.xime.service

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.melrorio.xime.compat.settle
import com.melrorio.xime.settings.SettingsPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The resize panel shows the keyboard as high as it is, and saving keeps the height it showed. */
@RunWith(RobolectricTestRunner::class)
class KeyboardResizeTest {

    /** The service's input view, shown in a window. */
    private fun inputView(h: ServiceHarness): View =
        h.showInputView().findViewById<ViewGroup>(android.R.id.inputArea)!!.getChildAt(0)

    /** The input view with the resize panel opened over it, and the screen's density. */
    private fun resizePanelOpened(h: ServiceHarness): Pair<View, Float> {
        val input = inputView(h)
        h.service.keyboardCallbacks!!.onKeyboardResize()
        settle()
        return input to h.service.resources.displayMetrics.density
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    fun theResizePanelAndTheSavedKeyboardAreAsHighAsTheKeyboardWas() {
        val h = ServiceHarness()
        val keyboard = (inputView(h) as ViewGroup).getChildAt(0)
        val shownHeight = keyboard.height

        h.service.keyboardCallbacks!!.onKeyboardResize()
        settle()
        assertEquals(shownHeight, keyboard.height)

        h.service.saveResizeSettings(false)
        settle()
        assertEquals(shownHeight, keyboard.height)
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp-xxhdpi")
    fun draggingTheTopHandleSlowlyGrowsTheKeyboardAsFarAsTheFingerMoves() {
        val h = ServiceHarness()
        val (input, density) = resizePanelOpened(h)
        val view = input.rootView
        val before = h.service.uiState.value.resizePreviewHeightDp
        // The top handle, at the keyboard's top middle; the finger passes the touch slop, then
        // moves up a pixel at a time, a frame between moves.
        val top = IntArray(2).also { input.getLocationInWindow(it) }[1]
        val x = view.width / 2f
        val y0 = top + 3 * density
        var time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y0, 0))
        var y = y0 - 20 * density
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_MOVE, x, y, 0))
        settle()
        repeat(60) {
            time += 16
            y -= 1
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0))
            settle()
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, x, y, 0))
        settle()
        val grown = h.service.uiState.value.resizePreviewHeightDp - before
        // 40 dp of finger, less the touch slop (16 dp under Robolectric).
        assertEquals(24, grown)
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    fun theLeftHandleNarrowsTheKeyboardNoFurtherThanTheSideMarginsMayGo() {
        val h = ServiceHarness()
        val (input, density) = resizePanelOpened(h)
        val view = input.rootView
        // The left handle, at the keyboard's left edge halfway down; the finger moves 350 dp right.
        val at = IntArray(2).also { input.getLocationInWindow(it) }
        val x = at[0] + 14 * density
        val y = at[1] + h.service.uiState.value.resizePreviewHeightDp * density / 2
        var time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        repeat(35) { step ->
            time += 16
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x + (step + 1) * 10 * density, y, 0))
            settle()
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, x + 350 * density, y, 0))
        settle()
        h.service.saveResizeSettings(false)
        settle()
        // The keyboard stays at least 180 dp wide: a side margin goes to (411 - 180) / 2 = 115 dp at most.
        assertEquals(115, SettingsPreferences.getKeyboardMarginStartDp(h.service, false))
    }

    @Test
    @Config(qualifiers = "w500dp-h500dp-land")
    fun cancellingTheResizePanelOnASquareLandscapeScreenKeepsTheHeightItOpenedWith() {
        // Width not above height: the height is kept under the portrait key, as saving writes it.
        com.melrorio.xime.settings.SettingsPreferences.getPrefsPublic(org.robolectric.RuntimeEnvironment.getApplication())
            .edit().putInt("keyboard_height_dp", 300).commit()
        val h = ServiceHarness()
        inputView(h)
        assertEquals(300, h.service.uiState.value.keyboardHeightDp)

        h.service.keyboardCallbacks!!.onKeyboardResize()
        settle()
        h.service.cancelResizeSettings(false)
        settle()
        assertEquals(300, h.service.uiState.value.keyboardHeightDp)
    }

    @Test
    @Config(qualifiers = "w500dp-h500dp-land")
    fun theResizePanelOpenedAgainOnASquareLandscapeScreenShowsTheSideMarginSaved() {
        val h = ServiceHarness()
        resizePanelOpened(h)
        // What the left handle's drag hands on, then 保存.
        h.service.updateResizeMarginStart(40)
        h.service.saveResizeSettings(false)
        settle()
        assertEquals(40, h.service.uiState.value.keyboardMarginStartDp)

        h.service.keyboardCallbacks!!.onKeyboardResize()
        settle()
        assertEquals(40, h.service.uiState.value.resizePreviewMarginStartDp)
    }
}
