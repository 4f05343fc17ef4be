package com.melrorio.xime.glide

import com.melrorio.xime.service.ServiceHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlideTypingTest {
    private val rows = listOf("qwertyuiop" to 0f, "asdfghjkl" to 54f, "zxcvbnm" to 162f)

    private fun qwerty(): GlideGeometryRegistry {
        val registry = GlideGeometryRegistry()
        registry.generation = 1
        registry.widthPx = 1080f
        registry.heightPx = 450f
        rows.forEachIndexed { row, (letters, indent) ->
            letters.forEachIndexed { col, letter ->
                val left = indent + col * 108f
                val top = row * 150f
                registry.keys["k_$letter"] = GlideKey("k_$letter", letter.toString(), GlideKeyRect(left, top, left + 108f, top + 150f))
            }
        }
        return registry
    }

    private fun center(letter: Char): Pair<Float, Float> {
        rows.forEachIndexed { row, (letters, indent) ->
            val col = letters.indexOf(letter)
            if (col >= 0) return (indent + col * 108f + 54f) to (row * 150f + 75f)
        }
        error(letter)
    }

    /** Touch points every 8 px along straight lines through the letters' key centres, 8 ms apart. */
    private fun path(word: String): List<Pair<Float, Float>> {
        val points = ArrayList<Pair<Float, Float>>()
        word.map(::center).zipWithNext().forEach { (a, b) ->
            val steps = maxOf(1, (Math.hypot((b.first - a.first).toDouble(), (b.second - a.second).toDouble()) / 8).toInt())
            for (i in 0 until steps) {
                val t = i.toFloat() / steps
                points.add((a.first + (b.first - a.first) * t) to (a.second + (b.second - a.second) * t))
            }
        }
        points.add(center(word.last()))
        return points
    }

    @Test
    fun glidePathDecodesToSyllablesAndCommitsTheChosenSentenceThroughRime() {
        val h = ServiceHarness()
        val coordinator = GlideCoordinator(RimeGlideSentenceLookup())
        val controller = GlideKeyboardController(qwerty(), coordinator, {}, { null }, { 160f })
        val points = path("nihao")

        controller.onDown(1L, points[0].first, points[0].second, 1_000L, "host", "pinyin", false)
        points.drop(1).forEachIndexed { i, (x, y) -> controller.onMove(1L, x, y, false, 1_008L + i * 8L) }
        assertTrue(controller.isGliding())
        controller.onUp(1L, "host")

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
