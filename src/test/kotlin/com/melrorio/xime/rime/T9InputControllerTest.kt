package com.melrorio.xime.rime

import com.melrorio.xime.rime.T9InputController.DeleteResult
import com.melrorio.xime.service.ServiceHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class T9InputControllerTest {
    private fun t9(): Pair<ServiceHarness, T9InputController> {
        val h = ServiceHarness()
        h.service.switchSchema("t9")
        h.settle()
        return h to T9InputController(h.service)
    }

    private fun T9InputController.type(h: ServiceHarness, digits: String) {
        digits.forEach { onDigitPressed(it.toString()) }
        h.settle()
    }

    private fun T9InputController.delete(h: ServiceHarness): DeleteResult {
        var result: DeleteResult? = null
        onDeleted { result = it; if (it == DeleteResult.UNDO_COMMIT) clearRimeAndResend() }
        h.settle()
        return result!!
    }

    @Test
    fun deleteTakesBackAChoiceJustMadeElseTheDigitsAfterItThenTheChoice() {
        val (h, t9) = t9()
        t9.type(h, "64426")
        t9.selectCandidate(h.candidates.indexOf("你"))
        h.settle()
        assertTrue(h.service.candidateState.value.preedit, h.service.rimeEngine.getComposition().preedit.startsWith("你"))
        // Right after the choice, a delete takes it back (as librime's backspace does): the digits stay.
        assertEquals(DeleteResult.UNDO_CHOICE, t9.delete(h))
        assertEquals("64426", h.service.rimeEngine.getInput())
        assertTrue(h.service.t9PartialSegments.isEmpty())
        t9.selectCandidate(h.candidates.indexOf("你"))
        h.settle()
        t9.type(h, "2")
        // A choice after the 2 is taken back, then the 2: 你 came before it.
        t9.selectCandidate(h.candidates.indexOf("好"))
        h.settle()
        assertEquals(listOf(DeleteResult.UNDO_CHOICE, DeleteResult.DELETED), List(2) { t9.delete(h) })
        assertEquals("64426", h.service.rimeEngine.getInput())
        // The digits after 你 deleted take it with them, as on librime: 64 offers 你 again.
        assertEquals(List(3) { DeleteResult.DELETED }, List(3) { t9.delete(h) })
        assertEquals("64", h.service.rimeEngine.getInput())
        assertEquals("你", h.candidates.first())
        assertTrue(h.service.t9PartialSegments.isEmpty())
        assertEquals(listOf(DeleteResult.DELETED, DeleteResult.DELETED), List(2) { t9.delete(h) })
        assertEquals(DeleteResult.NOT_CONSUMED, t9.delete(h))
        assertEquals("", h.editor.text)
    }

    @Test
    fun afterAChoiceOnTheBarThePanelShowsNoSymbolsWhileADigitIsLeft() {
        val (h, t9) = t9()
        t9.type(h, "64426")
        // The bar's pick goes to the router, around the controller; the engine takes back the choice with a delete of its own.
        h.service.keyRouter.selectCandidate(h.candidates.indexOf("你"))
        h.settle()
        repeat(5) { t9.deleteBackward(); h.settle() }
        assertEquals("6", h.service.rimeEngine.getInput())
        assertEquals(T9InputController.LeftPanelState.OPTIONS, t9.leftPanelState)
    }

    @Test
    fun deleteRightAfterACommitBringsItsDigitsBack() {
        val (h, t9) = t9()
        h.editor.commitText("A", 1)
        t9.type(h, "64426")
        t9.selectCandidate(0)
        h.settle()
        assertEquals("A你好", h.editor.text)

        assertEquals(DeleteResult.UNDO_COMMIT, t9.delete(h))
        assertEquals("A", h.editor.text)
        assertEquals("64426", h.service.rimeEngine.getInput())
        assertEquals("你好", h.candidates.first())
        // Once another key came, the commit stays and delete takes back digits.
        t9.selectCandidate(0)
        h.settle()
        t9.type(h, "2")
        assertEquals(DeleteResult.DELETED, t9.delete(h))
        assertEquals(DeleteResult.NOT_CONSUMED, t9.delete(h))
        assertEquals("A你好", h.editor.text)
    }
}
