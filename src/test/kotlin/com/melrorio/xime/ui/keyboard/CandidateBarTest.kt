package com.melrorio.xime.ui.keyboard

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.texts
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.keyboard.ToolbarAction
import com.melrorio.xime.keyboard.ToolbarButtonItem
import com.melrorio.xime.ui.menubar.tapIcon
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.speech.RecognitionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CandidateBarTest {

    /** The bar over the service's candidates, as the keyboard view hands them over. */
    private fun showBar(h: ServiceHarness, toolbar: List<ToolbarAction> = emptyList()): ComponentActivity {
        val router = h.service.keyRouter
        val callbacks = CandidateBarCallbacks(
            onCandidateSelect = { router.selectCandidate(it) }, onLogoClick = null, onBack = null,
            onHideKeyboard = null, onShowMoreCandidates = null, onClearAssociation = { router.showAssociations(emptyList()) },
            onInputTextClick = null, onAssociationSelect = { router.selectCandidate(it) },
            onCandidateLongPress = { router.deleteCandidate(it) }, onVoiceStop = null,
        )
        val visuals = CandidateBarVisuals(0xFFFFFFFFL shl 32, 0xFF000000L shl 32, 0xFF888888L shl 32,
            0xFF2196F3L shl 32, 0xFFFFFFFFL shl 32, false, 0xFF666666L shl 32, 0, 0, false)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val candidates by h.service.candidateState.collectAsState()
            CandidateBar(CandidateBarState.of(candidates, -1), KeyboardPage.Main(0), false, toolbar,
                visuals, callbacks, emptyList<Any>(), Modifier, false, false, 0f, FloatArray(0), RecognitionState.IDLE, "") {}
        }
        com.melrorio.xime.compat.settle()
        return activity
    }

    @Test
    fun typedPinyinShowsItsCandidateAndATapCommitsIt() {
        val h = ServiceHarness()
        val activity = showBar(h)
        h.type("nihao")
        com.melrorio.xime.compat.settle()
        val root = findRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), "你好" in texts(root))
        assertTrue(clickText(root, "你好"))
        h.settle()
        assertEquals("你好", h.editor.text)
    }

    @Test
    fun withNothingTypedTheToolbarShowsAndItsClipboardButtonOpensThePanel() {
        val h = ServiceHarness()
        val model = h.service.keyboardViewModel
        val clipboard = ToolbarButtonItem.actions().first { it.id == "clipboard" }
        val activity = showBar(h, listOf(ToolbarAction(clipboard) { OverlayAction(model, 7).invoke() }))
        tapIcon(findRoot(activity.window.decorView)!!, "剪贴板")
        assertEquals(KeyboardPage.Overlay(OverlayRoute.Clipboard(0)), model.page.value)
    }
}
