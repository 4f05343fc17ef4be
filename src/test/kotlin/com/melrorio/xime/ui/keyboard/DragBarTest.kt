/*
 * Drives the DragBar composable with raw touch events on the activity's decor view. It checks both
 * of DragBar's callbacks: the drag callback adds up the horizontal amounts, and the tap callback
 * counts runs. The local touch helper stamps every event from one shared down time and settles
 * after each event, so the composition handles it before the next one.
 */
package com.melrorio.xime.ui.keyboard

import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.compat.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DragBarTest {

    @Test
    fun draggingTheBarMovesByTheFingersWayAndATapRunsItsAction() {
        var moved = 0f
        var taps = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DragBar(Color.Gray, { _, amount -> moved += amount.x }, { taps++ }) }
        settle()
        val view = activity.window.decorView
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, at: Long) {
            // y stays at 10 throughout, so any movement is along x only; the event time is start
            // plus the offset.
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, x, 10f, 0))
            settle()
        }
        touch(MotionEvent.ACTION_DOWN, 100f, 0)
        touch(MotionEvent.ACTION_MOVE, 160f, 50)
        touch(MotionEvent.ACTION_MOVE, 220f, 100)
        touch(MotionEvent.ACTION_UP, 220f, 150)
        // The finger travels 120 px (100 to 220), and the check only asks for more than 60 of
        // that.
        assertTrue("moved $moved", moved > 60f)
        // The drag's end runs the action (the floating keyboard keeps its place), as a tap does.
        assertEquals(1, taps)
        // A second gesture, 1000 ms later and with no movement, is a plain tap and runs the action
        // once more.
        touch(MotionEvent.ACTION_DOWN, 100f, 1000)
        touch(MotionEvent.ACTION_UP, 100f, 1050)
        assertEquals(2, taps)
    }
}
