package com.melrorio.xime.handwriting

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.ui.keyboard.scheduleRecognition
import com.melrorio.xime.ui.keyboard.windowGaps
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HandwritingRecognitionTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun modelDir(): File {
        val dir = folder.newFolder("ochwpro")
        File(dir, "ochwpro.onnx").writeBytes(ByteArray(0))
        File(dir, "char_index.json").writeText("""{"一": 0, "二": 1, "十": 2, "土": 3, "人": 4, "口": 5}""")
        return dir
    }

    /** A straight stroke sampled every 10 px and 10 ms from [startMs]. */
    private fun stroke(x0: Float, y0: Float, x1: Float, y1: Float, startMs: Long): List<StrokePoint> =
        (0..16).map { i -> StrokePoint(x0 + (x1 - x0) * i / 16, y0 + (y1 - y0) * i / 16, startMs + i * 10L) }

    @Test
    fun strokesWrittenOnTopOfEachOtherGiveCandidatesThatCommit() = runBlocking {
        val h = ServiceHarness()
        val recognizer = OverlappedHandwritingRecognizer(modelDir())
        // 十: across, then down right after.
        val strokes = mutableStateListOf(stroke(20f, 100f, 180f, 100f, 1_000L), stroke(100f, 20f, 100f, 180f, 1_250L))
        val fadingPrefix = mutableIntStateOf(0)
        var shown = emptyList<String>()
        val scope = this
        val recognize = suspend {
            scheduleRecognition(strokes, { shown = it }, mutableIntStateOf(0), recognizer, fadingPrefix, mutableIntStateOf(0), scope, mutableIntStateOf(0))
        }

        recognize()
        assertEquals("十", shown.first())
        // The keyboard's auto-commit with nothing held yet writes the text as the service's own.
        h.service.commitTextSilently(shown.first(), false)
        assertEquals("十", h.editor.text)

        // A pause, then 一 written over the same place: a new character, and the first one fades.
        strokes.add(stroke(20f, 100f, 180f, 100f, 2_000L))
        recognize()
        assertEquals("一", shown.first())
        assertEquals(2, fadingPrefix.intValue)
        // The text of all strokes replaces what the keyboard committed before.
        val full = recognizer.predictCandidates(strokes.map { s -> s.map { it.x to it.y } }, windowGaps(strokes))
            .segments.joinToString("") { it.candidates.first() }
        assertTrue(h.service.replaceBeforeCursor("十", full))
        assertEquals("十一", h.editor.text)
        // Text moved on under the cursor is left alone.
        assertFalse(h.service.replaceBeforeCursor("十", "土"))
        assertEquals("十一", h.editor.text)
    }

    @Test
    fun aNewerStrokeCancelsThePendingRecognitionAndAPauseSettlesTheCharacterBefore() = runBlocking {
        val recognizer = OverlappedHandwritingRecognizer(modelDir())
        val strokes = mutableStateListOf(stroke(20f, 100f, 180f, 100f, 1_000L), stroke(100f, 20f, 100f, 180f, 1_250L))
        val job = mutableStateOf<Job?>(null)
        val recognized = ArrayList<String>()
        val settled = ArrayList<List<List<StrokePoint>>>()
        val counters = List(4) { mutableIntStateOf(0) }
        val (settledCount, fadingPrefix, dragVersion, gonePrefix) = counters
        val schedule = {
            scheduleRecognition(strokes, this, job, settledCount, { settled.add(it) }, { recognized.add(it) }, recognizer, fadingPrefix, dragVersion, gonePrefix)
        }

        schedule()
        val first = job.value!!
        strokes.add(stroke(20f, 100f, 180f, 100f, 2_000L))
        schedule()
        job.value!!.join()

        assertTrue(first.isCancelled)
        // The reading of every character on the pad: 十, then 一 after the pause.
        assertEquals(listOf("十一"), recognized)
        assertEquals(listOf(strokes.take(2)), settled)
    }
}
