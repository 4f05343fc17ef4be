package com.melrorio.xime.ui.keyboard

import android.app.Activity
import androidx.compose.ui.node.RootForTest
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.texts
import com.melrorio.xime.service.ServiceHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The service's input view, shown in a window and typed on by taps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class KeyboardViewTest {
    private fun shown(h: ServiceHarness): RootForTest {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(h.service.onCreateInputView())
        settle()
        return findRoot(activity.window.decorView)!!
    }

    private fun tap(h: ServiceHarness, root: RootForTest, vararg keys: String) {
        for (key in keys) {
            assertTrue("no key $key in ${texts(root)}", clickText(root, key))
            h.settle()
            settle()
        }
    }

    @Test
    fun tappedPinyinShowsItsWordAndTappingItCommits() {
        val h = ServiceHarness()
        val root = shown(h)
        assertTrue(texts(root).containsAll(listOf("q", "p", "a", "l", "z", "m")))
        tap(h, root, "n", "i", "h", "a", "o")
        assertTrue(texts(root).contains("你好"))
        tap(h, root, "你好")
        assertEquals("你好", h.editor.text)
    }
}
