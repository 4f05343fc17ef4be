/*
 * These tests drive the keyboard's menu and its tool cards in a Robolectric run. Each test shows
 * the service's input view through a ServiceHarness and lays out its Compose root by hand before
 * and after taps. It then checks the view model's page, the service's ui state, or the keys and
 * text the editor received. Several tests build a second harness to check what the stored
 * preferences keep across a restart. One test calls `addToToolbarFifo` directly.
 */
package com.melrorio.xime.ui.menubar

import android.app.Activity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import com.melrorio.xime.MainActivity
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.texts
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.addToToolbarFifo
import com.melrorio.xime.ui.settings.SettingsScreenDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The keyboard's menu, opened from the bar's button beside the toolbar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class MenuBarMenuTest {
    /**
     * JUnit builds a new instance for each test, so every test starts from its own harness and
     * service.
     */
    private val h = ServiceHarness()

    /**
     * Being lazy, the first access shows the input view. Tests that change `uiState` before
     * touching `root` therefore have the view built with that state. The `!!` fails the test if
     * the window holds no Compose root.
     */
    private val root: RootForTest by lazy { findRoot(h.showInputView())!! }

    /**
     * The layout before the tap gives the bar's icons their bounds. The layout after it puts the
     * menu's cards into the semantics tree, so that `clickText` can find them.
     */
    private fun openMenu() {
        root.measureAndLayoutForTest()
        tapIcon(root, "更多")
        root.measureAndLayoutForTest()
    }

    @Test
    fun theToolbarsButtonsSitCentredEachAtMostAnEvenShareWide() {
        h.service.uiState.value = h.service.uiState.value.copy(toolbarButtons = listOf("clipboard", "quick_send"))
        root.measureAndLayoutForTest()
        val first = clickableIcon(root, "剪贴板").boundsInRoot
        val second = clickableIcon(root, "快捷发送").boundsInRoot
        val windowRight = root.semanticsOwner.unmergedRootSemanticsNode.boundsInRoot.right
        // 23dp converted to pixels with the display density, in the same units as `boundsInRoot`.
        val extra = 23 * h.service.resources.displayMetrics.density
        // Two buttons on a bar W wide are (W + 23dp) / 3 wide each (below W / 2), side by side,
        // with the rest split evenly on both sides: the gap after them is (width - 23dp) / 2.
        assertEquals(first.width, second.width, 0.5f)
        assertEquals(first.right, second.left, 0.5f)
        // Worked case on this 411dp screen: each button is (411 + 23) / 3 ≈ 144.7dp wide, and the
        // two fill ≈ 289.3dp. The ≈ 121.7dp left over splits to ≈ 60.8dp on each side, which
        // equals (144.7 − 23) / 2. The check allows one pixel of rounding.
        assertEquals((first.width - extra) / 2, windowRight - second.right, 1f)
    }

    @Test
    fun aToolsCardOpensItsPanel() {
        openMenu()
        assertTrue(texts(root).toString(), clickText(root, "快捷发送"))
        settle()
        // The hard cast throws if the page is not an overlay, which fails the test before the
        // route is compared.
        assertEquals(OverlayRoute.Clipboard(1), (h.service.keyboardViewModel.page.value as KeyboardPage.Overlay).route)
    }

    @Test
    fun theSchemaListsBackButtonGoesBackToTheMenu() {
        openMenu()
        tapIcon(root, "方案")
        settle()
        root.measureAndLayoutForTest()
        tapIcon(root, "返回")
        settle()
        // `as?` turns a non-overlay page into null, so the failure is a plain inequality rather
        // than a cast error.
        assertEquals(OverlayRoute.Menu, (h.service.keyboardViewModel.page.value as? KeyboardPage.Overlay)?.route)
    }

    @Test
    fun theSchemaListOpenedFromTheToolbarGoesBackToTheKeyboard() {
        // Opened from the toolbar rather than the menu, the same back button must leave the
        // overlay entirely.
        h.service.uiState.value = h.service.uiState.value.copy(toolbarButtons = listOf("schema_list"))
        root.measureAndLayoutForTest()
        tapIcon(root, "方案")
        root.measureAndLayoutForTest()
        tapIcon(root, "返回")
        assertFalse(h.service.keyboardViewModel.page.value is KeyboardPage.Overlay)
    }

    @Test
    fun inEditingATappedCardJoinsTheToolbarAndTheSaveKeepsIt() {
        h.service.uiState.value = h.service.uiState.value.copy(toolbarButtons = listOf("clipboard"))
        openMenu()
        tapIcon(root, "编辑")
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), clickText(root, "方案"))
        settle()
        tapIcon(root, "保存")
        // The tapped card is appended after the button already on the toolbar.
        assertEquals(listOf("clipboard", "schema_list"), h.service.uiState.value.toolbarButtons)
    }

    @Test
    fun aButtonTakenOutInEditingStaysOutAfterARestart() {
        h.service.uiState.value = h.service.uiState.value.copy(toolbarButtons = listOf("clipboard"))
        openMenu()
        tapIcon(root, "编辑")
        root.measureAndLayoutForTest()
        // In editing the first card's badge (剪贴板's) takes the toolbar's one button out; the save keeps a toolbar without buttons.
        tapIcon(root, "删除")
        tapIcon(root, "保存")
        assertEquals(emptyList<String>(), h.service.uiState.value.toolbarButtons)
        // A fresh harness only sees what was saved. Any failure of `clickableIcon` to find the
        // icon counts as the button being absent.
        val restarted = findRoot(ServiceHarness().showInputView())!!
        restarted.measureAndLayoutForTest()
        assertTrue(runCatching { clickableIcon(restarted, "剪贴板") }.isFailure)
    }

    @Test
    fun theEditCardOpensTheEditKeyboardWhoseKeysReachTheEditor() {
        openMenu()
        assertTrue(texts(root).toString(), clickText(root, "编辑"))
        settle()
        root.measureAndLayoutForTest()
        tapIcon(root, "段首")
        h.settle()
        assertEquals(listOf(KeyEvent.KEYCODE_MOVE_HOME), h.editor.keys)
        tapIcon(root, "返回")
        assertFalse(h.service.keyboardViewModel.page.value is KeyboardPage.Overlay)
    }

    @Test
    fun afterADigitAPasteOrCutFromTheEditKeyboardMakesADotTheFullStop() {
        // The edit keyboard's paste (of an empty clipboard), then its cut of the digit selected, in a real editor, each right after a digit: the digit's run ends, as
        // for a paste from the clipboard panel (the router's calculator and librime are told), so a '.' is 。.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The app's field has the focus (an editor's cut without it takes all its text).
        val editText = EditText(activity).also { activity.setContentView(it); it.requestFocus() }
        // The input connection comes from a real `EditText`, so the paste and cut act on actual
        // text.
        h.startInput(connection = editText.onCreateInputConnection(EditorInfo()))
        for (key in listOf("粘贴", "剪切")) {
            h.type("3")
            // Before the cut the text is "3。3". The selection 2..3 covers the new digit, and
            // `onUpdateSelection` tells the service the caret moved from 3..3 to that selection.
            if (key == "剪切") editText.setSelection(2, 3).also { h.service.onUpdateSelection(3, 3, 2, 3, -1, -1) }
            openMenu()
            assertTrue(texts(root).toString(), clickText(root, "编辑"))
            settle()
            root.measureAndLayoutForTest()
            assertTrue(texts(root).toString(), clickText(root, key))
            h.settle()
            tapIcon(root, "返回")
            h.type(".")
        }
        // Trace: paste, then "." gives "3。". Then "3" gives "3。3", the cut gives "3。", and "."
        // gives "3。。". Each dot follows a finished digit run, so each becomes 。.
        assertEquals("3。。", editText.text.toString())
    }

    @Test
    fun theSystemBackKeyClosesAToolOpenedFromTheMenuToTheKeys() {
        openMenu()
        assertTrue(texts(root).toString(), clickText(root, "编辑"))
        settle()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // `true` means the service consumed the back key instead of letting the system hide the
        // keyboard.
        assertTrue(h.service.onKeyDown(back.keyCode, back))
        assertEquals(KeyboardPage.Main(0), h.service.keyboardViewModel.page.value)
    }

    @Test
    fun aSelectionMadeInTheAppMakesTheEditKeyboardOfferCut() {
        h.editor.commitText("你好世界", 1)
        // The user selects the text in the app; the system tells the keyboard.
        h.service.onUpdateSelection(4, 4, 0, 4, -1, -1)
        openMenu()
        assertTrue(texts(root).toString(), clickText(root, "编辑"))
        settle()
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), clickText(root, "剪切"))
        h.settle()
        assertEquals(listOf(android.R.id.cut), h.editor.menuActions)
    }

    @Test
    fun inANewEditorWithNoSelectionTheEditKeyboardOffersSelectAllAgain() {
        // The old selection 0..4 is reported first. The new editor then starts with a bare caret
        // at 2, which must replace it.
        h.service.onUpdateSelection(0, 0, 0, 4, -1, -1)
        h.service.onStartInput(EditorInfo().apply { initialSelStart = 2; initialSelEnd = 2 }, false)
        h.settle()
        openMenu()
        assertTrue(texts(root).toString(), clickText(root, "编辑"))
        settle()
        root.measureAndLayoutForTest()
        // With no selection carried over, the cut key must be absent.
        assertFalse(texts(root).toString(), clickText(root, "剪切"))
    }

    @Test
    fun afterATurnOfTheScreenTheEditKeyboardStillOffersCutForTheSelection() {
        h.editor.commitText("你好世界", 1)
        h.service.onUpdateSelection(4, 4, 0, 4, -1, -1)
        // The screen turns: the system starts the input again in the same editor with the EditorInfo it began
        // with (no selection then), and the input view is made anew.
        h.service.onStartInput(EditorInfo().apply { packageName = "com.example.editor" }, true)
        h.settle()
        openMenu()
        assertTrue(texts(root).toString(), clickText(root, "编辑"))
        settle()
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), clickText(root, "剪切"))
    }

    @Test
    fun inSelectModeTheEditKeyboardsArrowsGrowTheSelection() {
        openMenu()
        assertTrue(texts(root).toString(), clickText(root, "编辑"))
        settle()
        touchIcon(root, "向左")
        assertTrue(clickText(root, "选择"))
        settle()
        touchIcon(root, "向右")
        // The shift is sent only once select mode is on, so the first left arrow stays unshifted.
        assertEquals(listOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT), h.editor.keys)
        // Only the keys sent while shift was down are listed here.
        assertEquals(listOf(KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT), h.editor.shiftedKeys)
    }

    @Test
    fun inSelectModeTheLineEndKeySelectsToTheLineEnd() {
        openMenu()
        assertTrue(texts(root).toString(), clickText(root, "编辑"))
        settle()
        root.measureAndLayoutForTest()
        assertTrue(clickText(root, "选择"))
        settle()
        tapIcon(root, "段尾")
        h.settle()
        assertEquals(listOf(KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_MOVE_END), h.editor.shiftedKeys)
    }

    @Test
    fun theNightCardTurnsTheKeyboardDarkInTheDarkModesThemeAndItStaysSoAfterARestart() {
        // The theme screen's mix-and-match picked one theme for each mode.
        SettingsPreferences.setKeyboardThemeForMode(h.service, "iphone", isDarkMode = false)
        SettingsPreferences.setKeyboardThemeForMode(h.service, "wechat", isDarkMode = true)
        openMenu()
        turnMenuPage(root, 1)
        assertTrue(texts(root).toString(), clickText(root, "夜间"))
        settle()
        // The menu stays, the keyboard dark under it in the dark mode's theme, and so after the keyboard starts again.
        assertEquals(OverlayRoute.Menu, (h.service.keyboardViewModel.page.value as? KeyboardPage.Overlay)?.route)
        // The dark mode flag and the theme id must both switch, to the theme stored for dark mode.
        assertEquals(1 to "wechat", h.service.uiState.value.let { it.darkMode to it.themeId })
        // A new harness reads the stored settings, so this checks that the night choice was saved.
        assertEquals(1 to "wechat", ServiceHarness().also { it.showInputView() }.service.uiState.value.let { it.darkMode to it.themeId })
    }

    @Test
    fun theFloatingResizeAndSettingsCardsEachDoWhatTheySayAndGoBackToTheKeys() {
        // Each menu card text maps to a check on the harness, run after the card is tapped.
        val done = mapOf<String, (ServiceHarness) -> Boolean>(
            "浮动" to { it.service.uiState.value.isFloatingMode },
            "调整大小" to { it.service.uiState.value.showKeyboardResize },
            "设置" to { shadowOf(it.service).nextStartedActivity?.component?.className == MainActivity::class.java.name },
        )
        // Each card gets its own harness, so one card's effect, such as floating mode or a started
        // activity, cannot leak into the next.
        for ((card, did) in done) {
            val keyboard = ServiceHarness()
            val shown = findRoot(keyboard.showInputView())!!
            shown.measureAndLayoutForTest()
            tapIcon(shown, "更多")
            turnMenuPage(shown, 1)
            assertTrue(texts(shown).toString(), clickText(shown, card))
            settle()
            assertTrue(card, did(keyboard))
            assertFalse(card, keyboard.service.keyboardViewModel.page.value is KeyboardPage.Overlay)
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    fun aFuzzyPinyinOptionSwitchedOnWhileTheKeyboardRunsIsOfferedAfterTheReloadCard() {
        root.measureAndLayoutForTest()
        // The settings screen is driven in the same process, so it writes the shared preferences
        // the running service reads.
        val settings = SettingsScreenDriver().apply { tap("输入引擎"); tap("模糊音"); toggle("n / l") }
        settings.waitUntil { SettingsPreferences.getPrefsPublic(h.service).getString("deployment_hash", null) == "" }
        // The running keyboard keeps the spelling it deployed: the patch waits for the engine's next start, or the card.
        h.type("lihao")
        assertFalse(h.candidates.toString(), "你好" in h.candidates)
        // Five deletes clear the five letters of "lihao" before the menu opens.
        h.type("delete", "delete", "delete", "delete", "delete")
        openMenu()
        turnMenuPage(root, 1)
        assertTrue(texts(root).toString(), clickText(root, "重新加载"))
        settle()
        h.settle()
        assertFalse(h.service.keyboardViewModel.page.value is KeyboardPage.Overlay)
        h.type("lihao")
        // After the reload the engine has deployed the n / l option, so "lihao" now offers 你好.
        assertTrue(h.candidates.toString(), "你好" in h.candidates)
    }

    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    fun theReloadCardAfterTheCurrentSchemaWasSwitchedOffGoesToRimesFirstAsTheKeyboardsStartDoes() {
        // The session starts on t9, which the settings then switch off.
        h.service.switchSchema("t9")
        h.settle()
        root.measureAndLayoutForTest()
        // 九键 switched off in the settings, then a fuzzy option that the card deploys.
        val settings = SettingsScreenDriver().apply { tap("输入引擎"); toggle("九键"); tap("模糊音"); toggle("n / l") }
        settings.waitUntil { SettingsPreferences.getPrefsPublic(h.service).getString("deployment_hash", null) == "" }
        openMenu()
        turnMenuPage(root, 1)
        assertTrue(texts(root).toString(), clickText(root, "重新加载"))
        settle()
        h.settle()
        // The keyboard shows the schema the engine types with, on its own keys.
        assertEquals("rime_ice" to "雾凇拼音", h.service.uiState.value.let { it.currentSchemaId to it.currentSchemaName })
        assertEquals(KeyboardPage.Main(0), h.service.keyboardViewModel.page.value)
    }

    @Test
    fun aButtonAddedToAFullToolbarPushesOutTheOldest() {
        val full = listOf("a", "b", "c", "d", "e", "f")
        // Worked case: the toolbar is full at six. Adding "g" drops the oldest, "a", and puts "g"
        // at the end.
        assertEquals(listOf("b", "c", "d", "e", "f", "g"), addToToolbarFifo("g", full))
    }
}
