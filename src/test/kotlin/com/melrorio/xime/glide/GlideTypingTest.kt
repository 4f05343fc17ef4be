/*
 * Feeds a "nihao" path straight into GlideKeyboardController, with no view involved. After the
 * release it checks the coordinator's session state, then commits the top sentence through the
 * service's Rime engine and key router.
 */
package com.melrorio.xime.glide

import com.melrorio.xime.service.ServiceHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlideTypingTest {
    @Test
    fun glidePathDecodesToSyllablesAndCommitsTheChosenSentenceThroughRime() {
        val h = ServiceHarness()
        val coordinator = GlideCoordinator(RimeGlideSentenceLookup())
        val controller = GlideKeyboardController(qwerty(), coordinator, {}, { null }, { 160f })
        val points = path("nihao")

        controller.onDown(1L, points[0].first, points[0].second, 1_000L, "host", "pinyin", false)
        // Move times follow on from the down at 1000 ms in 8 ms steps, so points[1] is at 1008.
        points.drop(1).forEachIndexed { i, (x, y) -> controller.onMove(1L, x, y, false, 1_008L + i * 8L) }
        assertTrue(controller.isGliding())
        controller.onUp(1L, "host")

        // After onUp the session waits for confirmation, holding the glide's spelling and its
        // sentences.
        val state = coordinator.session._state
        assertEquals(GlideCompositionPhase.PENDING_CONFIRM, state.phase)
        assertEquals("nihao", state.rawInput)
        val sentences = state.candidates.map { it.text }
        assertEquals("你好", sentences.first())

        // The chosen sentence is taken from Rime's candidates over the glide's spelling, and
        // selecting it commits through the engine into the editor.
        h.service.rimeEngine.setInput(state.rawInput)
        h.service.keyRouter.refreshCandidates()
        h.service.keyRouter.selectCandidate(h.candidates.indexOf(sentences.first()))
        h.settle()
        assertEquals("你好", h.editor.text)
    }
}
