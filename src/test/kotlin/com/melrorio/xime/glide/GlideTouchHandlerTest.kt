/*
 * Drives a GlideTouchHandler through real MotionEvents in a Robolectric activity. The handler is
 * installed as a Compose pointerInput block, and a "nihao" path is dispatched to the root view as
 * a down, moves and an up. The test waits first for a non-empty preview and then for the committed
 * text. The main looper is idled after every event so Compose handles it before the next one
 * arrives.
 */
package com.melrorio.xime.glide

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.service.ServiceHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h700dp-mdpi")
class GlideTouchHandlerTest {
    @Test
    fun aGlideOverTheKeysPreviewsWhileMovingAndHandsTheTopSentenceOverOnRelease() {
        val h = ServiceHarness()
        // Geometry comes from qwerty, and the coordinator decodes through Rime's sentence lookup.
        val controller = GlideKeyboardController(qwerty(), GlideCoordinator(RimeGlideSentenceLookup()), {}, { null }, { 160f })
        val previews = ArrayList<String>()
        var captured = 0
        var committed: String? = null
        // previews collects each previewed text, captured counts calls of its lambda (expected
        // once per glide), and committed receives the released sentence.
        val handler = GlideTouchHandler(
            controller, { text, _ -> previews.add(text) }, {}, { Offset.Zero }, "host", "pinyin", false, {},
            { captured++ }, { committed = it },
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Box(Modifier.fillMaxSize().pointerInput(Unit, handler)) }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // Events go to the composed root view found under the window's decor view.
        val root = findRoot(activity.window.decorView) as View

        val points = path("nihao")
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, index: Int) {
            val (x, y) = points[index]
            // Every event shares the down time start, and event times advance 8 ms per point.
            val event = MotionEvent.obtain(start, start + index * 8L, action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
            looper.idle()
        }
        touch(MotionEvent.ACTION_DOWN, 0)
        for (i in 1 until points.size) touch(MotionEvent.ACTION_MOVE, i)
        // The preview decodes off the main thread; the finger stays down until one has come back.
        h.awaitUntil("a preview") { previews.any { it.isNotEmpty() } }
        // The up is sent at the last point, so the release sees the same end position as the final
        // move.
        touch(MotionEvent.ACTION_UP, points.size - 1)
        h.awaitUntil("the release's decode") { committed != null }

        // The test expects one capture for the whole glide, the top sentence handed over, and the
        // controller no longer gliding.
        assertEquals(1, captured)
        assertEquals("你好", committed)
        assertTrue(!controller.isGliding)
    }
}
