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
        callback(h, 23)(0)
        h.settle()
        assertEquals("你$association", h.editor.text)
        callback(h, 21)(association.length)
        assertEquals("你", h.editor.text)
    }

    @Test
    fun aKeyboardModeChangeTogglesTheEngineAndTextGoesAsItIs() {
        val h = ServiceHarness()
        callback(h, 2)(false)
        h.settle()
        assertTrue(h.service.uiState.value.isAsciiMode)
        h.type("n")
        callback(h, 0)("，")
        h.settle()
        assertEquals("n，", h.editor.text)
    }
}
