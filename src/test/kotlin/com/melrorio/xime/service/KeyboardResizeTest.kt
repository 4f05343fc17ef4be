package com.melrorio.xime.service

import android.app.Activity
import android.view.ViewGroup
import com.melrorio.xime.compat.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The resize panel shows the keyboard as high as it is, and saving keeps the height it showed. */
@RunWith(RobolectricTestRunner::class)
class KeyboardResizeTest {

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    fun theResizePanelAndTheSavedKeyboardAreAsHighAsTheKeyboardWas() {
        val h = ServiceHarness()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val input = h.service.onCreateInputView() as ViewGroup
        activity.setContentView(input)
        settle()
        val keyboard = input.getChildAt(0)
        val shownHeight = keyboard.height

        h.service.keyboardCallbacks!!.onKeyboardResize()
        settle()
        assertEquals(shownHeight, keyboard.height)

        h.service.saveResizeSettings(false)
        settle()
        assertEquals(shownHeight, keyboard.height)
    }
}
