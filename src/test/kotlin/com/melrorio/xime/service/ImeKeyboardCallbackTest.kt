/*
 * Drives the keyboard's two-argument callbacks through a ServiceHarness and checks the editor
 * text, candidate state and UI state they leave. Each callback is made by passing the service and
 * an integer id to the lambda class, and the id picks the action: 0 keys, 1 a finished glide, 2 a
 * glide preview, 6 editing a clipboard item, 7 a commit that may replace text, 8 an engine restart
 * report. The tests call h.settle() after most callbacks, before they assert on candidates or
 * text.
 */
package com.melrorio.xime.service

import android.widget.EditText
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.OverlayRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The keyboard's two-argument callbacks into the service, as the keyboard view makes them. */
@RunWith(RobolectricTestRunner::class)
class ImeKeyboardCallbackTest {
    /**
     * The same lambda class gives a different callback for each id, bound to the harness's
     * service.
     */
    private fun callback(h: ServiceHarness, id: Int) = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(h.service, id)

    @Test
    fun keysCommitsAndReplacements() {
        val h = ServiceHarness()
        val key = callback(h, 0)
        key("n", false)
        key("i", false)
        h.settle()
        assertEquals("你", h.candidates.first())
        // The space commits the first candidate 你, and the bar then offers what may follow it.
        h.type("space")
        val offered = h.service.candidateState.value.associationCandidates
        assertTrue(offered.isNotEmpty())

        val commit = callback(h, 7)
        // An empty second argument replaces nothing: 好 is appended after 你, and the call returns
        // true.
        assertEquals(true, commit("好", ""))
        h.settle()
        assertEquals("你好", h.editor.text)
        // A silent commit brings no associations of its own, and those of 你 no longer follow the text.
        assertEquals(emptyList<String>(), h.service.candidateState.value.associationCandidates)
        // 你好 is the text before the cursor, so it is replaced by 您好.
        assertEquals(true, commit("您好", "你好"))
        assertEquals("您好", h.editor.text)
        // zz is not before the cursor, so the call returns false and the editor keeps 您好.
        assertEquals(false, commit("x", "zz"))
        assertEquals("您好", h.editor.text)
    }

    @Test
    fun aGlidesWordsAreChosenLikeCandidates() {
        val h = ServiceHarness()
        h.settle()
        val glide = callback(h, 1)
        // The engine is given shi. 是 is one of its candidates, so its action keeps an engine
        // index; shiy is not, so its action carries -1.
        glide("shi", listOf("是", "shiy"))
        h.settle()
        val state = h.service.candidateState.value
        assertEquals(listOf("是", "shiy"), state.candidates)
        assertEquals("shi", state.inputText)
        assertTrue(state.candidateActions[0].engineIndex >= 0)
        assertEquals(CandidateAction("shiy", -1), state.candidateActions[1])
        // A finished glide ends any preview.
        assertFalse(h.service.glidePreviewActive)

        h.service.keyRouter.selectCandidate(0)
        h.settle()
        assertEquals("是", h.editor.text)
        glide("shi", listOf("是", "shiy"))
        // Choosing the -1 action commits the word as it is, after the 是 committed before.
        h.service.keyRouter.selectCandidate(1)
        h.settle()
        assertEquals("是shiy", h.editor.text)

        // The preview while gliding: shown, the engine untouched.
        val engineInput = h.service.rimeEngine.getInput()
        // Id 2 only shows its words. The engine input is read before and after to prove it was not
        // touched.
        callback(h, 2)("sh", listOf("sh"))
        assertTrue(h.service.glidePreviewActive)
        assertEquals(listOf("sh"), h.service.candidateState.value.candidates)
        assertEquals(engineInput, h.service.rimeEngine.getInput())
    }

    @Test
    fun aGlideOverTheOfferOfARecentCopyIsChosenNotTheCopy() {
        val h = ServiceHarness()
        h.offerRecentCopy("HelloWorld!")
        assertTrue(h.service.candidateState.value.isShowingRecentClipboard)
        callback(h, 1)("shi", listOf("是", "shiy"))
        h.settle()
        // Id 11 of the one-argument callbacks picks candidate 0. That is 是 from the glide, which
        // now stands in place of the clipboard offer.
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 11)(0)
        h.settle()
        assertEquals("是", h.editor.text)
    }

    @Test
    fun editingAClipboardItemOpensTheQuickSendFormOnItsText() {
        val h = ServiceHarness()
        h.service.keyboardViewModel.showOverlay(OverlayRoute.Clipboard(0))
        val field = EditText(h.service)
        // The field is set only for this call and reset in finally, so a failing call cannot leave
        // it set for later tests.
        io.ktor.util.editText = field
        try {
            // Id 6 takes the item's id and its text.
            callback(h, 6)(42L, "copied text")
        } finally {
            io.ktor.util.editText = null
        }
        val ui = h.service.uiState.value
        assertTrue(ui.isQuickSendForm)
        assertEquals(42L, ui.quickSendEditClipboardItemId)
        assertEquals("copied text", ui.quickSendText)
        assertEquals("copied text", field.text.toString())
        // The cursor ends after the 11 characters of copied text.
        assertEquals(11, field.selectionStart)
        // The clipboard overlay opened above is left for the main page.
        assertTrue(h.service.keyboardViewModel.page.value is KeyboardPage.Main)
    }

    @Test
    fun theEngineRestartsReportReachesTheDeployNotice() {
        val h = ServiceHarness()
        // Id 8 takes a flag and a message. With false, the message becomes the deploy notice, and
        // deploying is shown as over.
        callback(h, 8)(false, "schema broken")
        h.settle()
        assertEquals("schema broken", h.service.uiState.value.deployMessage)
        assertFalse(h.service.uiState.value.isDeploying)
    }
}
