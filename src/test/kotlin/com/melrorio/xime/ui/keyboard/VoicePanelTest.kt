package com.melrorio.xime.ui.keyboard

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.texts
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.speech.RecognitionState
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoicePanelTest {

    @Test
    fun thePanelShowsWhereTheSessionStandsAndItsText() {
        val h = ServiceHarness()
        val service = h.service
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val ui by service.uiState.collectAsState()
            VoiceKeyboardLayoutContent(
                Color.Black, Color.Gray, Color.White, Color.Blue, Modifier, false, "", true, false,
                ui.recognitionState == RecognitionState.LISTENING, ui.recognizedText, ui.recognitionState, "", 0.5f,
                floatArrayOf(0.2f, 0.9f, 0.4f),
            )()
        }
        // As the voice session reports a partial result.
        service.uiState.value = service.uiState.value.copy(recognitionState = RecognitionState.LISTENING, recognizedText = "你好")
        settle()
        val root = findRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("正在聆听…", "你好")))
        service.uiState.value = service.uiState.value.copy(recognitionState = RecognitionState.ERROR)
        settle()
        assertTrue(texts(root).toString(), "识别出错" in texts(root))
    }
}
