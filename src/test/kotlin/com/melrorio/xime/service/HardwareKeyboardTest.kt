package com.melrorio.xime.service

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Typing on a hardware keyboard: key events reach the service through onKeyDown. */
@RunWith(RobolectricTestRunner::class)
class HardwareKeyboardTest {
    private fun ServiceHarness.press(vararg codes: Int) {
        for (code in codes) service.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))
        settle()
    }

    @Test
    fun minusOnTheFirstPageEndsTheCompositionBeforeItsCharacter() {
        val h = ServiceHarness()
        h.press(KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_MINUS)
        assertEquals("", h.service.candidateState.value.inputText)
        assertEquals('我', h.editor.text.first())
    }

    @Test
    fun aDigitPastTheCandidatesEndsTheCompositionBeforeTheDigit() {
        val h = ServiceHarness()
        h.press(KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_2)
        assertEquals("我2", h.editor.text)
    }

    @Test
    fun aDigitPastThePageTakesNoCandidateOfTheNextPage() {
        val h = ServiceHarness()
        h.press(KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I)
        val first = h.candidates.first()
        h.press(KeyEvent.KEYCODE_7)
        assertEquals(first + "7", h.editor.text)
    }
}
