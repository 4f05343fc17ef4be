package com.melrorio.xime.ui.settings

import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.sp
import com.melrorio.xime.clipboard.await
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.textStylesOf
import com.melrorio.xime.compat.texts
import com.melrorio.xime.rime.RimeNative
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class LayoutDisplaySettingsTest {
    @Test
    fun pageSizeAndExpandedLayoutChangedOnScreenAreWhatTheKeyboardReads() {
        val activity = startSettingsApp()
        val shown = activity.tap("布局")
        assertTrue(shown.toString(), tr(R.string.s_meiyehouxuancishu) in shown)
        val prefs = SettingsPreferences.getPrefsPublic(activity)

        // The page size the engine is given for every schema without one of its own (the second
        // slider, after the candidates' text size).
        activity.slideTo(8f, index = 1)
        assertEquals(8, prefs.getInt("page_size", 0))
        activity.tap(tr(R.string.s_wangge))
        assertEquals("grid", prefs.getString("expanded_candidate_style", null))
    }

    @Test
    fun glideTypingFlippedOnScreenIsStoredWhereTheKeyboardReadsIt() {
        val activity = startSettingsApp()
        val shown = activity.tap("布局")
        assertTrue(shown.toString(), tr(R.string.s_huadongshuru) in shown && tr(R.string.s_yincanganjianzifu) in shown)

        // The keyboard draws its glide trail and decodes a glide while this is on (KeyboardViewTest).
        activity.tap(tr(R.string.s_huadongshuru))
        assertTrue(SettingsPreferences.getPrefsPublic(activity).getBoolean("glide_typing", false))
    }

    @Test
    fun whereTheCodeBeingTypedShowsIsPickedOnScreenAndStoredWhereTheKeyboardReadsIt() {
        val activity = startSettingsApp()
        activity.tap("布局")
        activity.tap(tr(R.string.s_xianshizaishurukuang))
        assertEquals("input_box", SettingsPreferences.getInputTextLocation(activity))
    }

    @Test
    fun theCandidatesTextSizeAndCommentsPickedOnScreenAreWhatTheBarDraws() {
        val keyboard = ServiceHarness()
        keyboard.service.switchSchema("t9")
        keyboard.settle()
        val root = findRoot(keyboard.showInputView())!!
        keyboard.type("64426")
        root.measureAndLayoutForTest()
        // The T9 candidates' comments are their spellings: hidden until the screen's switch shows them.
        assertTrue("ni hao" !in texts(root))
        val activity = startSettingsApp()
        activity.tap("布局")
        // The slider's second step, one above its smallest size.
        activity.slideTo(13f)
        activity.tap(tr(R.string.s_xianshi))
        keyboard.type("6")
        root.measureAndLayoutForTest()
        assertEquals(listOf(13.sp), textStylesOf(root, keyboard.candidates.first()).map { it.fontSize })
        assertTrue("ni hao" in texts(root))
    }

    @Test
    fun theCandidateDividerSwitchedOffOnScreenTakesTheLinesFromBetweenTheBarsCandidates() {
        val keyboard = ServiceHarness()
        val root = findRoot(keyboard.showInputView())!!
        keyboard.type("sh")
        root.measureAndLayoutForTest()
        val withLines = gapAfterFirst(root, keyboard.candidates)
        val activity = startSettingsApp()
        activity.tap("布局")
        activity.tap(tr(R.string.s_houxuanfengexian))
        keyboard.type("i")
        root.measureAndLayoutForTest()
        // The line is 1 dp wide.
        assertEquals(withLines - root.density.density, gapAfterFirst(root, keyboard.candidates), 0.5f)
    }

    @Test
    fun theKeyboardFlushWithTheBottomSwitchedOnScreenKeepsNoRoomForTheNavigationBar() {
        val keyboard = ServiceHarness()
        val root = findRoot(keyboard.showInputView())!!
        val view = root as View
        // A navigation bar 48 px high under the keyboard, as the system gives it to the service's input view (the frame around the keyboard's Compose view).
        (view.parent.parent as View).dispatchApplyWindowInsets(WindowInsets.Builder().setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build())
        keyboard.settle()
        root.measureAndLayoutForTest()
        val withRoom = view.height
        val activity = startSettingsApp()
        activity.tap("布局")
        activity.tap(tr(R.string.s_jianpantiedixianshi))
        // Back in the editor, before a key is typed.
        keyboard.startInput()
        root.measureAndLayoutForTest()
        assertEquals(withRoom - 48, view.height)
    }

    @Test
    fun theLetterCaseAndHiddenLabelSwitchesTurnedOnOnScreenShowOnTheKeys() {
        val keyboard = ServiceHarness()
        val root = findRoot(keyboard.showInputView())!!
        assertTrue("q" in texts(root))
        val activity = startSettingsApp()
        val shown = activity.tap("布局")
        assertTrue(shown.toString(), "开启后按键上的字母以大写显示" in shown)
        activity.tap(tr(R.string.s_zimudaxiaoxie))
        keyboard.settle()
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), "Q" in texts(root) && "q" !in texts(root))
        // 隐藏按键字符 then takes the letters off the keys, back in the editor before a key is typed.
        activity.tap(tr(R.string.s_yincanganjianzifu))
        keyboard.startInput()
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), listOf("q", "Q", "a", "A", "m", "M").none { it in texts(root) })
    }

    /** The room between the first two of [candidates] on the bar under [root]. */
    private fun gapAfterFirst(root: RootForTest, candidates: List<String>): Float {
        fun boundsOf(node: SemanticsNode, text: String): Rect? = node.children.firstNotNullOfOrNull { boundsOf(it, text) }
            ?: node.boundsInRoot.takeIf { node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        val (first, second) = candidates.take(2).map { boundsOf(root.semanticsOwner.unmergedRootSemanticsNode, it)!! }
        return second.left - first.right
    }

    @Test
    fun aPageSizeSlidOnScreenReachesTheRunningKeyboard() {
        val keyboard = ServiceHarness()
        val activity = startSettingsApp()
        // Never set, the size the screen shows is the one the keyboard pages its candidates by.
        val shown = activity.tap("布局")
        assertTrue(shown.toString(), "50 个" in shown)
        keyboard.startInput()
        keyboard.type("shi")
        assertEquals(50, RimeNative.pageSize())
        assertEquals(minOf(50, RimeNative.allCandidates().size), keyboard.candidates.size)
        activity.slideTo(6f, index = 1)
        // The engine takes it off the main thread.
        await { RimeNative.pageSize() == 6 }
        keyboard.startInput()
        keyboard.type("shi")
        assertEquals(6, keyboard.candidates.size)
    }
}
