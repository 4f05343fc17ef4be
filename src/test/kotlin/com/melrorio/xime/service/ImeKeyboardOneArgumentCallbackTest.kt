/*
 * Drives the keyboard's one-argument callbacks, each chosen by an id passed with the service, and
 * checks what reaches the editor. Ids 11 and 23 pick a candidate or an association by index, 21
 * deletes a count of characters, 15 puts in clipboard text, 2 sets the keyboard mode and 0 commits
 * text as it is.
 */
package com.melrorio.xime.service

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The keyboard's one-argument callbacks into the service, as the keyboard view makes them. */
@RunWith(RobolectricTestRunner::class)
class ImeKeyboardOneArgumentCallbackTest {
    private fun callback(h: ServiceHarness, id: Int) = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, id)

    @Test
    fun candidatesAssociationsAndDeletesReachTheRouter() {
        val h = ServiceHarness()
        h.type("ni")
        callback(h, 11)(0)
        h.settle()
        assertEquals("你", h.editor.text)
        val association = h.service.candidateState.value.associationCandidates.first()
        // Id 23 commits association 0 after 你.
        callback(h, 23)(0)
        h.settle()
        assertEquals("你$association", h.editor.text)
        // Id 21 deletes as many characters as the association had.
        callback(h, 21)(association.length)
        assertEquals("你", h.editor.text)
    }

    @Test
    fun aCopiedNumberPickedAfterAnOperatorGoesOnWithTheArithmeticInput() {
        val h = ServiceHarness()
        h.type("1", "+")
        // 23 picked from the clipboard history: the editor shows 1+23, so a 4 next offers the sum of 1+234, not of 1+4.
        callback(h, 15)("23")
        h.settle()
        h.type("4")
        // Text and first candidate are compared as one pair, so a failure shows both.
        assertEquals("1+234" to "1+234 = 235", h.editor.text to h.candidates.firstOrNull())
    }

    @Test
    fun aKeyboardModeChangeTogglesTheEngineAndTextGoesAsItIs() {
        val h = ServiceHarness()
        // false switches the engine to ASCII mode.
        callback(h, 2)(false)
        h.settle()
        assertTrue(h.service.uiState.value.isAsciiMode)
        h.type("n")
        // The punctuation goes in unchanged, after the n typed in ASCII mode.
        callback(h, 0)("，")
        h.settle()
        assertEquals("n，", h.editor.text)
    }
}
