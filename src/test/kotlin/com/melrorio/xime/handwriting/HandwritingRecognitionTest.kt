package com.melrorio.xime.handwriting

import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.ui.keyboard.scheduleRecognition
import com.melrorio.xime.ui.keyboard.windowGaps
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        val service = Robolectric.buildService(XimeInputMethodService::class.java).create().get()
        service.onStartInput(EditorInfo(), false)
        val recognizer = OverlappedHandwritingRecognizer(modelDir())
        // 十 (across, then down right after), a pause, then 一 written over the same place.
        val strokes = mutableStateListOf(
            stroke(20f, 100f, 180f, 100f, 1_000L),
            stroke(100f, 20f, 100f, 180f, 1_250L),
            stroke(20f, 100f, 180f, 100f, 2_000L),
        )
        val settledCount = mutableIntStateOf(0)
        val fadingPrefix = mutableIntStateOf(0)
        var shown = emptyList<String>()

        scheduleRecognition(strokes, { shown = it }, settledCount, recognizer, fadingPrefix, mutableIntStateOf(0), this, mutableIntStateOf(0))

        assertEquals("一", shown.first())
        val prediction = recognizer.predictCandidates(strokes.map { s -> s.map { it.x to it.y } }, windowGaps(strokes))
        val text = prediction.segments.joinToString("") { it.candidates.first() }
        assertEquals("十一", text)
        // The first segment is settled by the pause before the third stroke, so it starts fading.
        assertEquals(2, fadingPrefix.intValue)
    }
}
