package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioManager
import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.collect
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.texts
import com.melrorio.xime.glide.glideDecodeDispatcher
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.model.ModelManager
import com.melrorio.xime.compat.`Handshake$Companion`
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.runtime.PluginManager
import java.nio.file.Files
import com.melrorio.xime.rime.RimeNative
import com.melrorio.xime.settings.KeysConfigHelper
import com.ximegboard.R
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.viewmodel.ShiftMode
import java.io.File
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

/** The service's input view, shown in a window and typed on by taps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class KeyboardViewTest {
    private fun shown(h: ServiceHarness): RootForTest = findRoot(h.showInputView())!!

    /** Taps each key by its label, or (an icon key) by its description. */
    private fun tap(h: ServiceHarness, root: RootForTest, vararg keys: String) {
        for (key in keys) {
            assertTrue("no key $key in ${texts(root)}", clickText(root, key) || clickDescribed(root, key))
            h.settle()
            settle()
            // Robolectric runs no layout pass for a changed lazy list (the candidates) by itself.
            root.measureAndLayoutForTest()
        }
    }

    /** The innermost node with [action] that shows [label]. */
    private fun keyNode(root: RootForTest, label: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>): SemanticsNode? {
        fun find(node: SemanticsNode): SemanticsNode? {
            node.children.forEach { child -> find(child)?.let { return it } }
            val shown = mutableListOf<String>().also { collect(node, it) }
            return node.takeIf { label in shown && node.config.getOrNull(action) != null }
        }
        return find(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun clickKey(root: RootForTest, label: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>): Boolean =
        keyNode(root, label, action)?.config?.get(action)?.action?.invoke() ?: false

    private fun clickDescribed(root: RootForTest, description: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick): Boolean =
        describedKey(root, description, action)?.config?.get(action)?.action?.invoke() ?: false

    /** The node with [action] around the one described as [description]. */
    private fun describedKey(root: RootForTest, description: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick): SemanticsNode? {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.children.firstNotNullOfOrNull { find(it) }
                ?: node.takeIf { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        var node = find(root.semanticsOwner.unmergedRootSemanticsNode)
        while (node != null && node.config.getOrNull(action) == null) node = node.parent
        return node
    }

    @Test
    fun tappedPinyinShowsItsWordAndTappingItCommits() {
        val h = ServiceHarness()
        val root = shown(h)
        assertTrue(texts(root).containsAll(listOf("q", "p", "a", "l", "z", "m")))
        tap(h, root, "n", "i", "h", "a", "o")
        assertTrue(texts(root).contains("你好"))
        tap(h, root, "你好")
        assertEquals("你好", h.editor.text)
        // The associations shown after the commit go with the bar's close button.
        assertTrue(h.service.candidateState.value.associationCandidates.isNotEmpty())
        assertTrue(clickDescribed(root, h.service.getString(R.string.s_guanbitishi)))
        h.settle()
        assertTrue(h.service.candidateState.value.associationCandidates.isEmpty())
    }

    @Test
    fun typingOverTheOfferOfARecentCopyCommitsTheTappedWordNotTheCopy() {
        val h = ServiceHarness()
        h.offerRecentCopy("HelloWorld!")
        val root = shown(h)
        assertTrue(texts(root).contains("HelloWor..."))
        tap(h, root, "n", "i")
        tap(h, root, h.candidates.first())
        assertEquals("你", h.editor.text)
    }

    @Test
    fun theInputViewIsAsHighAsTheKeyboardWithItsCandidates() {
        val h = ServiceHarness()
        val root = shown(h)
        val heightDp = h.service.uiState.value.keyboardHeightDp
        assertTrue(heightDp > 40)
        val density = h.service.resources.displayMetrics.density
        assertEquals((heightDp * density).toInt(), (root as View).height)
        // The keyboard reports its own bounds to the service (the floating card's height).
        assertEquals(heightDp, h.service.currentFloatingCardHeightDp)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theKeyboardIsDarkWhenDarkIsChosenAndLightWhenItFollowsALightSystem() {
        assertTrue(brightness { putInt("dark_mode", 1) } < brightness { putInt("dark_mode", 2) })
    }

    /** The mean brightness (0 to 255) of the input view drawn with the [settings] written (dark_mode: 0 light, 1 dark, 2 the system's). */
    private fun brightness(settings: SharedPreferences.Editor.() -> Unit): Double {
        RuntimeEnvironment.getApplication().getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().apply(settings).commit()
        val pixels = pixels(drawn(shown(ServiceHarness())))
        return pixels.sumOf { ((it shr 16 and 255) + (it shr 8 and 255) + (it and 255)) / 3.0 } / pixels.size
    }

    @Test
    fun shiftShiftsOneLetterAndItsLongPressLocksThem() {
        val h = ServiceHarness()
        val root = shown(h)
        tap(h, root, "shift")
        assertTrue(texts(root).contains("Q"))
        tap(h, root, "W")
        assertTrue(texts(root).contains("q"))
        assertTrue(clickDescribed(root, "shift", SemanticsActions.OnLongClick))
        settle()
        tap(h, root, "E")
        assertTrue(texts(root).contains("Q"))
        tap(h, root, "shift")
        assertTrue(texts(root).contains("q"))
    }

    @Test
    fun twoQuickTapsOnShiftLockTheCapitals() {
        val h = ServiceHarness()
        val root = shown(h)
        val shift = describedKey(root, "shift")!!.boundsInRoot.center
        val view = root as View
        val time = SystemClock.uptimeMillis()
        for (down in listOf(time, time + 100)) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, shift.x, shift.y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, shift.x, shift.y, 0))
        }
        settle()
        tap(h, root, "E")
        assertTrue(texts(root).contains("Q"))
    }

    @Test
    fun spaceDeleteAndEnterDoWhatTheySay() {
        val h = ServiceHarness()
        val root = shown(h)
        tap(h, root, "w", "o", "删除")
        assertEquals("w", h.service.candidateState.value.inputText)
        tap(h, root, "o", h.service.uiState.value.currentSchemaName)
        assertEquals("我", h.editor.text)
        // A delete takes the word away, and the associations shown after the commit with it.
        tap(h, root, "删除")
        assertEquals("", h.editor.text)
        tap(h, root, "n", "i", "回车")
        assertEquals("ni", h.editor.text)
    }

    @Test
    fun theEnterKeyShowsTheEditorsActionLabelOnTheFullKeyboardAndTheT9Pad() {
        val h = ServiceHarness(EditorInfo().apply { packageName = "com.example.editor"; imeOptions = EditorInfo.IME_ACTION_GO; actionLabel = "登录" })
        val root = shown(h)
        tap(h, root, "登录")
        openT9Pad(h, root)
        tap(h, root, "登录")
        assertEquals(listOf(EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_GO), h.editor.editorActions)
        // A multi-line field's enter is a new line (IME_FLAG_NO_ENTER_ACTION): its key shows no action's label.
        h.startInput(info = EditorInfo().apply { imeOptions = EditorInfo.IME_ACTION_GO or EditorInfo.IME_FLAG_NO_ENTER_ACTION; actionLabel = "登录" })
        settle()
        assertFalse("登录" in texts(root))
        // With no label the T9 pad's enter key says 回车, where it was blank.
        openT9Pad(h, root)
        tap(h, root, "回车")
        assertEquals("\n", h.editor.text.toString())
    }

    @Test
    fun aLongPressOrSwipeUpGivesTheHintedKey() {
        val h = ServiceHarness()
        val root = shown(h)
        // The config's swipe-up texts stand on the top row as hints: "1" on q, "2" on w.
        assertTrue(texts(root).containsAll(listOf("1", "2")))
        assertTrue(clickKey(root, "q", SemanticsActions.OnLongClick))
        h.settle()
        assertEquals("1", h.editor.text)
        swipeUp(root, "w")
        h.settle()
        assertEquals("12", h.editor.text)
        // The config's swipe down on a is undo, an action of the editor's menu.
        swipeUp(root, "a", down = true)
        h.settle()
        assertEquals(listOf(android.R.id.undo), h.editor.menuActions)
    }

    @Test
    fun anUndoSwipedWithAssociationsShownTakesThemAwayWithTheTextItUndoes() {
        val h = ServiceHarness()
        val root = shown(h)
        h.type("nihao", "space")
        // The swipe down on a undoes 你好 in the editor: its associations (的, 吧) no longer follow the text.
        swipeUp(root, "a", down = true)
        h.settle()
        assertEquals(listOf(android.R.id.undo) to emptyList<String>(), h.editor.menuActions to h.service.candidateState.value.associationCandidates)
    }

    @Test
    fun theLetterCaseSettingShowsTheLettersInUpperCaseUntilItIsSetBack() {
        val h = ServiceHarness()
        val settings = h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
        settings.edit().putString("letter_display_case", "upper").commit()
        val root = shown(h)
        assertTrue(texts(root).containsAll(listOf("Q", "A", "Z")) && "q" !in texts(root))
        // Set back while the keyboard is shown.
        settings.edit().putString("letter_display_case", "lower").commit()
        settle()
        assertTrue(texts(root).containsAll(listOf("q", "a", "z")) && "Q" !in texts(root))
    }

    @Test
    fun withKeyLabelsHiddenTheLetterKeysShowNoLetter() {
        val h = ServiceHarness()
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putBoolean("hide_key_labels", true).commit()
        val root = shown(h)
        val shown = texts(root)
        assertTrue("letters on the keys: $shown", listOf("q", "Q", "a", "A", "m", "M").none { it in shown })
    }

    /** A finger put down on key [label], moved up (or [down]) by the key's height and lifted. */
    private fun swipeUp(root: RootForTest, label: String, down: Boolean = false) {
        val bounds = keyNode(root, label, SemanticsActions.OnClick)!!.boundsInRoot
        drag(root, bounds.center.x, bounds.center.y, bounds.center.x, bounds.center.y + if (down) bounds.height else -bounds.height)
    }

    /** A finger put down at (x0, y0) in the view, moved in ten steps to (x1, y1) and lifted. */
    private fun drag(root: RootForTest, x0: Float, y0: Float, x1: Float, y1: Float, settled: Boolean = true) {
        val view = root as View
        var time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0))
        for (i in 1..10) {
            time += 16
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, x1, y1, 0))
        if (settled) settle()
    }

    @Test
    fun theChineseEnglishSwitchLetsLettersThroughAndBack() {
        val h = ServiceHarness()
        val root = shown(h)
        // English has its own comma and period.
        tap(h, root, "中英切换", "h", "i", ",", ".")
        assertEquals("hi,.", h.editor.text)
        tap(h, root, "中英切换", "n", "i")
        assertEquals("hi,.", h.editor.text)
        assertEquals("ni", h.service.candidateState.value.inputText)
    }

    @Test
    fun theT9SchemaOpensItsPadWhoseDigitsTypeItsWords() {
        val h = ServiceHarness()
        val root = shown(h)
        openT9Pad(h, root)
        // A screen reader names each digit key by its digit and letters (no key shows 6 MNO as a text).
        tap(h, root, "6 MNO", "4 GHI", "4 GHI", "2 ABC", "6 MNO")
        assertEquals("你好", h.candidates.first())
        tap(h, root, "你好")
        assertEquals("你好", h.editor.text)
        // Back on the pinyin schema, the full keyboard again.
        h.service.switchSchema("rime_ice")
        h.settle()
        settle()
        assertTrue(texts(root).contains("q"))
    }

    private fun openT9Pad(h: ServiceHarness, root: RootForTest) {
        h.service.switchSchema("t9")
        h.settle()
        settle()
        root.measureAndLayoutForTest()
    }

    @Test
    fun theT9PadsSideSymbolsShareThePanelAndATapTypesOne() =
        withKeys("t9:\n  side_symbols: [\"，\", \"。\", \"？\", \"！\", \"、\", \"：\"]\n") { h, root ->
            // Six side symbols: each an equal share of the panel's height.
            openT9Pad(h, root)
            assertTrue(texts(root).containsAll(listOf("，", "。", "？", "！", "、", "：")))
            pressSideSymbol(h, root, "？")
            assertEquals("？", h.editor.text)
        }

    /** The symbols answer touches (no click action): a press and a lift on [symbol] types it. */
    private fun pressSideSymbol(h: ServiceHarness, root: RootForTest, symbol: String) {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.children.firstNotNullOfOrNull { find(it) } ?: node.takeIf { symbol in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        val bounds = find(root.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot
        val time = SystemClock.uptimeMillis()
        touch(root, MotionEvent.ACTION_DOWN, time, bounds.center.x, bounds.center.y)
        touch(root, MotionEvent.ACTION_UP, time + 50, bounds.center.x, bounds.center.y)
        settle()
        h.settle()
    }

    @Test
    fun aT9LayoutsSemicolonKeyTappedWhileComposingCommitsTheWordAndTheSemicolon() =
        withKeys("t9:\n  layout:\n    left: [candidates]\n    rows: [[\"4\", \"6\", \"9\", \"；\"]]\n    right: [delete]\n") { h, root ->
            openT9Pad(h, root)
            tap(h, root, "MNO", "GHI", "；")
            assertEquals("你；", h.editor.text)
            // 你 takes 6 4 only: the semicolon commits it and the digits left, as librime commits 你99 before a key it rejects.
            tap(h, root, "MNO", "GHI", "WXYZ", "WXYZ", "；")
            assertEquals("你；你99；", h.editor.text)
        }

    @Test
    fun theT9PadsEnglishKeyWhileComposingCommitsTheWordAndTheDigitsLeft() {
        val h = ServiceHarness()
        val root = shown(h)
        openT9Pad(h, root)
        // 你 takes 6 4 only: the switch to English commits it and the digits left, not leaving 99 composing in English.
        tap(h, root, "MNO", "GHI", "WXYZ", "WXYZ", "中英切换")
        assertEquals("你99", h.editor.text)
    }

    @Test
    fun aWordPickedOnTheBarGivesTheT9SidePanelItsSymbolsBack() {
        val h = ServiceHarness()
        val root = shown(h)
        openT9Pad(h, root)
        tap(h, root, "MNO", "GHI")
        // While the digits compose, the panel offers their spellings, not the symbols.
        assertFalse(texts(root).toString(), "，" in texts(root))
        // The pick commits 你: nothing is typed, so the symbols show.
        tap(h, root, "你")
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("，", "。")))
    }

    @Test
    fun theStrokeSchemaOpensItsPadWhoseStrokesTypeItsCharacters() {
        val h = ServiceHarness()
        val root = shownStrokePad(h)
        tap(h, root, "一", "丨")
        assertEquals("十", h.candidates.first())
        tap(h, root, "十")
        assertEquals("十", h.editor.text)
        // The number page's back key leads back to the stroke pad it was opened from.
        tap(h, root, "123", "返回字母键盘")
        assertTrue(texts(root).contains("丨"))
    }

    @Test
    fun theStrokePadsModeKeyTappedWhileComposingLeavesNoStrokesOnTheNumberPagesBar() {
        val h = ServiceHarness()
        val root = shownStrokePad(h)
        // 十 takes 一丨 only: the stroke left goes with the composition, as the full keyboard's 123 key lets go of the letters its first candidate does not take in.
        tap(h, root, "一", "丨", "丨", "123")
        assertFalse("hss" in texts(root))
        assertEquals("", h.service.rimeEngine.getInput())
    }

    @Test
    fun aStrokeKeyHeldPastTheLongPressDelayTypesItsStrokeWhenLetGo() {
        val h = ServiceHarness()
        val root = shownStrokePad(h)
        root.measureAndLayoutForTest()
        // The stroke keys have no long-press choices: held for a second and let go, 一 is typed as by a tap.
        hold(root, keyNode(root, "一", SemanticsActions.OnClick)!!.boundsInRoot.center, 1000)
        h.settle()
        assertEquals("一", h.candidates.firstOrNull())
    }

    @Test
    fun aFullWidthCommaTappedWhileComposingStrokesCommitsTheWordAndTheComma() {
        val h = ServiceHarness()
        // The comma is no stroke: it ends the strokes with their first word.
        tap(h, shownStrokePad(h), "一", "丨", "，")
        assertEquals("十，", h.editor.text)
    }

    @Test
    fun theStrokePadsEnglishKeyLeadsToTheEnglishKeyboardAndItsSwitchBack() {
        val h = ServiceHarness()
        val root = shownStrokePad(h)
        // In English the stroke keys would type their codes (一 gives h): the English keyboard shows.
        tap(h, root, h.service.getString(R.string.s_ying), "a")
        assertEquals("a", h.editor.text)
        tap(h, root, h.service.getString(R.string.s_zhongyingqiehuan))
        assertTrue(texts(root).contains("丨"))
    }

    /** The input view of [h] showing the stroke pad. */
    private fun shownStrokePad(h: ServiceHarness): RootForTest {
        // A stroke schema imported into the Rime folder and put on the list: strokes h s p n z.
        val rimeDir = SchemaManager.getRimeDir(h.service)
        File(rimeDir, "stroke.schema.yaml").writeText(
            "schema:\n  schema_id: stroke\n  name: 笔画\nspeller:\n  alphabet: hspnz\ntranslator:\n  dictionary: stroke\n",
        )
        File(rimeDir, "stroke.dict.yaml").writeText("name: stroke\n...\n一\th\t10\n十\ths\t10\n木\thspn\t10\n")
        SchemaManager.setEnabledSchemas(h.service, listOf("rime_ice", "stroke"))
        RimeNative.startup(rimeDir.path, rimeDir.path)
        val root = shown(h)
        h.service.switchSchema("stroke")
        h.settle()
        settle()
        return root
    }

    /** The bounds of the stroke pad's delete key, with [text] in the editor. */
    private fun strokeDeleteKey(h: ServiceHarness, root: RootForTest, text: String): Rect {
        root.measureAndLayoutForTest()
        h.editor.commitText(text, 1)
        return describedKey(root, h.service.getString(R.string.s_tuige))!!.boundsInRoot
    }

    @Test
    fun aSwipeLeftOnTheStrokePadsDeleteKeyMovesTheCursor() {
        val h = ServiceHarness()
        val root = shownStrokePad(h)
        val key = strokeDeleteKey(h, root, "ab")
        drag(root, key.center.x, key.center.y, key.center.x - 100 * h.service.resources.displayMetrics.density, key.center.y)
        h.settle()
        assertEquals("ab", h.editor.text)
        assertEquals(listOf(KeyEvent.KEYCODE_DPAD_LEFT), h.editor.keys)
    }

    @Test
    fun holdingTheStrokePadsDeleteKeyDeletesOnUntilItIsLetGo() {
        val h = ServiceHarness()
        val root = shownStrokePad(h)
        assertHeldDeleteKeyDeletesOnUntilLetGo(h, root, strokeDeleteKey(h, root, "abcdef"))
    }

    @Test
    fun holdingTheFullKeyboardsDeleteKeyDeletesOnUntilItIsLetGo() {
        val h = ServiceHarness()
        val root = shown(h)
        h.editor.commitText("abcdef", 1)
        assertHeldDeleteKeyDeletesOnUntilLetGo(h, root, describedKey(root, h.service.getString(R.string.keyboard_delete))!!.boundsInRoot)
    }

    @Test
    fun holdingTheNumberPanelsDeleteKeyDeletesOnUntilItIsLetGo() {
        // A number field opens the number panel.
        val h = ServiceHarness(android.view.inputmethod.EditorInfo().apply { packageName = "com.example.editor"; inputType = android.text.InputType.TYPE_CLASS_NUMBER })
        val root = shown(h)
        h.editor.commitText("abcdef", 1)
        assertHeldDeleteKeyDeletesOnUntilLetGo(h, root, describedKey(root, h.service.getString(R.string.keyboard_delete))!!.boundsInRoot)
    }

    /** The delete [key] held for two seconds over abcdef: it deletes on, and stops once let go. */
    private fun assertHeldDeleteKeyDeletesOnUntilLetGo(h: ServiceHarness, root: RootForTest, key: Rect) {
        // The repeat's waits run on the clock, the long press on the looper's: both go on for two seconds.
        hold(root, key.center, 2000)
        h.settle()
        val left = h.editor.text
        // After the long press the key deletes again every moment; let go, it stops.
        assertTrue(left, left.length <= 3)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        h.settle()
        assertEquals(left, h.editor.text)
    }

    @Test
    fun eachStrokeKeyShowsTheDigitItsSwipeUpTypesOnce() {
        val shown = texts(shownStrokePad(ServiceHarness()))
        // 一 swiped up types 1: the 1 stands on it once.
        assertEquals(shown.toString(), 1, shown.count { it == "1" })
    }

    @Test
    fun withSpeechInputOnHoldingTheStrokePadsSpaceKeyStartsVoiceInput() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        SettingsPreferences.setSttEnabled(RuntimeEnvironment.getApplication(), true)
        val h = ServiceHarness()
        val root = shownStrokePad(h)
        root.measureAndLayoutForTest()
        fun spaceKey(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull(::spaceKey)
            ?: node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.map { shown -> shown.text } == listOf("笔画") }
        val key = spaceKey(root.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot
        hold(root, key.center, 1000)
        try {
            assertTrue(h.service.uiState.value.isVoiceMode)
        } finally {
            h.service.voiceRecognitionHandler.speechRecognitionManager?.release()
        }
    }

    @Test
    fun withSpeechInputOnTheSpaceKeyShowsTheVoiceIcon() {
        SettingsPreferences.setSttEnabled(RuntimeEnvironment.getApplication(), true)
        val h = ServiceHarness()
        val root = shown(h)
        val space = keyNode(root, h.service.uiState.value.currentSchemaName, SemanticsActions.OnClick)!!
        fun descriptions(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap { descriptions(it) }
        assertTrue(descriptions(space).toString(), h.service.getString(R.string.s_yuyinshuru) in descriptions(space))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSchemasNameOnTheSpaceKeyIsShownWholeAtTheLargestSystemFontSize() {
        // Android's 200% font size.
        RuntimeEnvironment.setFontScale(2.0f)
        val h = ServiceHarness()
        val root = shown(h)
        val name = h.service.uiState.value.currentSchemaName
        fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { find(it) }
            ?: node.takeIf { node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } == listOf(name) }
        val label = find(root.semanticsOwner.unmergedRootSemanticsNode)!!
        val layout = mutableListOf<TextLayoutResult>().also { label.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()
        // On one line whole, as the first-commit T9 and stroke pads' space keys size it (14 sp within 8 dp, T9KeyboardLayout.kt:1120-1128).
        assertFalse("$name cut at ${label.boundsInWindow}", layout.multiParagraph.didExceedMaxLines)
    }

    /** The input view of [h] showing the handwriting pad, its model (一 十 人) downloaded. */
    private fun shownHandwritingPad(h: ServiceHarness): RootForTest {
        // The handwriting model, as its download leaves it.
        val modelDir = ModelManager.getModelDir(h.service, "ochwpro").apply { mkdirs() }
        File(modelDir, "ochwpro.onnx").writeBytes(ByteArray(0))
        File(modelDir, "char_index.json").writeText("""{"一": 0, "十": 1, "人": 2, "二": 3}""")
        val root = shown(h)
        // The pad is chosen in the menu bar's keyboard choice, which is not in the build yet.
        h.service.keyboardViewModel.setKeyboardState(KeyboardLayoutState.Handwriting)
        settle()
        return root
    }

    /** The handwriting pad shown in [root] under [abovePx] (an open tool panel's height): strokes over its writing area, taps on its side sheet and dock. */
    private inner class HandwritingPad(private val root: RootForTest, abovePx: Float = 0f) {
        private val view = root as View
        private val density = view.resources.displayMetrics.density
        private val top = abovePx + 40 * density
        private val writingHeight = view.height - top - 48 * density
        private val middle = top + writingHeight / 2

        /** A stroke across; [more] when the character's next stroke follows at once (strokes 400 ms apart by the clock are two characters, and a settle can take that long). */
        fun across(more: Boolean = false) = drag(root, view.width * 0.2f, middle, view.width * 0.6f, middle, !more)

        fun down() = drag(root, view.width * 0.4f, middle - 60 * density, view.width * 0.4f, middle + 60 * density)

        /** 十 (across, then down), until [h]'s editor shows [text]. */
        fun writeTen(h: ServiceHarness, text: String = "十") {
            across(more = true)
            down()
            h.awaitUntil("the written character") { h.editor.text == text }
        }

        /** A tap on the side sheet at [share] of the writing area's height. */
        fun sheetKey(share: Float) = tapAt(view.width - 28 * density, top + writingHeight * share)

        /** A tap on the dock at [share] of the pad's width. */
        fun dockKey(share: Float) = tapAt(view.width * share, view.height - 24 * density)

        private fun tapAt(x: Float, y: Float) = drag(root, x, y, x, y)

        /** The writing area's pixels as drawn, the side sheet aside. */
        fun writingArea(): IntArray = pixels(Bitmap.createBitmap(drawn(root), 0, top.toInt(), (view.width - 56 * density).toInt(), writingHeight.toInt()))
    }

    /**
     * Holds every thread of Dispatchers.Default (where the handwriting model reads) until the function it gives is called,
     * which returns once the work queued there meanwhile has run: all its threads then take a task of a new round together.
     */
    private fun holdDefaultDispatcher(): () -> Unit {
        val threads = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
        fun round(hold: CountDownLatch) {
            val all = CountDownLatch(threads)
            repeat(threads) { CoroutineScope(Dispatchers.Default).launch { all.countDown(); all.await(1, TimeUnit.MINUTES); hold.await(1, TimeUnit.MINUTES) } }
            check(all.await(1, TimeUnit.MINUTES)) { "Dispatchers.Default has fewer threads than held" }
        }
        val held = CountDownLatch(1)
        round(held)
        return { held.countDown(); round(CountDownLatch(0)) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun whatIsWrittenOnTheHandwritingPadGoesIntoTheEditor() {
        val h = ServiceHarness()
        val pad = HandwritingPad(shownHandwritingPad(h))
        val empty = pad.writingArea()
        pad.writeTen(h)
        val tenDrawn = pad.writingArea()
        // 一 after a pause, still being read when the sheet's second key, "。", ends the writing.
        Thread.sleep(500)
        val release = holdDefaultDispatcher()
        pad.across()
        pad.sheetKey(0.3f)
        release()
        h.settle()
        assertEquals("十。", h.editor.text)
        assertTrue("the strokes stay drawn", pad.writingArea().contentEquals(empty))
        // The next writing is drawn as the first was: the reading ended fades none of its strokes.
        pad.writeTen(h, "十。十")
        assertTrue("the new strokes are drawn otherwise", pad.writingArea().contentEquals(tenDrawn))
        // The dock's 中英切换 key (its fourth) switches Chinese and English; the pad stays.
        pad.dockKey(0.74f)
        h.settle()
        assertTrue(h.service.uiState.value.isAsciiMode)
        assertEquals(KeyboardLayoutState.Handwriting, h.service.keyboardViewModel.keyboardState.value)
    }

    @Test
    fun aHardwareKeyEndsTheWritingAsAKeyOfThePadDoes() {
        val h = ServiceHarness()
        val pad = HandwritingPad(shownHandwritingPad(h))
        pad.writeTen(h)
        // A hardware keyboard's full stop, then 一 after a pause: a new writing, 十 is not written again.
        KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD).let { assertTrue(h.service.onKeyDown(it.keyCode, it)) }
        h.settle()
        assertEquals("十。", h.editor.text)
        Thread.sleep(500)
        pad.across()
        h.awaitUntil("the new character") { h.editor.text.length > 2 }
        Thread.sleep(300)
        h.settle()
        assertEquals("十。一", h.editor.text)
    }

    @Test
    fun anotherFieldTappedEndsTheWritingOfTheLast() {
        val h = ServiceHarness()
        val pad = HandwritingPad(shownHandwritingPad(h))
        pad.writeTen(h)
        val other = com.melrorio.xime.service.RecordingInputConnection(View(h.service))
        h.startInput(connection = other, info = EditorInfo())
        // 一 after a pause in the new field: the last field's 十 is not written there.
        Thread.sleep(500)
        pad.across()
        h.awaitUntil("the new character") { other.text.isNotEmpty() }
        Thread.sleep(300)
        h.settle()
        assertEquals("十" to "一", h.editor.text to other.text)
    }

    /** The handwriting pad of [h] under a tool plugin's panel, which the plugin's button on the bar opens over it. */
    private fun handwritingPadUnderToolPanel(h: ServiceHarness): HandwritingPad {
        val echo = TestPlugins.write(Files.createTempDirectory("echo").toFile(), TestPlugins.manifest("org.test.echo", "tool"), "globalThis.plugin = { tool: { panel: () => ({ items: [] }) } };")
        SettingsPreferences.setPluginEnabled(h.service, "org.test.echo", true)
        runBlocking { PluginManager.installPlugin(echo).getOrThrow().also { PluginManager.launchPlugin("org.test.echo") } }
        h.awaitUntil("the tool plugin") { ExtensionManager.getPluginById("org.test.echo") != null }
        h.startInput()
        // The field an earlier test's panel left taking the keys (its keyboard never destroyed, the field never losing the focus) is not this one's.
        `Handshake$Companion`.editText = null
        val root = shownHandwritingPad(h)
        assertTrue(clickDescribed(root, "org.test.echo"))
        repeat(2) {
            settle()
            root.measureAndLayoutForTest()
        }
        return HandwritingPad(root, h.service.toolPanelHeightPxState.value.toFloat())
    }

    @Test
    fun whatIsWrittenOnTheHandwritingPadGoesIntoTheToolPanelsFieldWhileItTakesTheKeys() {
        val h = ServiceHarness()
        val pad = handwritingPadUnderToolPanel(h)
        // A tap on the panel's field gives it the keys.
        val field = `Handshake$Companion`.main!!
        field.performClick()
        settle()
        pad.across(more = true)
        pad.down()
        h.awaitUntil("the written character") { field.text.isNotEmpty() || h.editor.text.isNotEmpty() }
        h.settle()
        assertEquals("十" to "", field.text.toString() to h.editor.text)
    }

    @Test
    fun theToolPanelsFieldTakingTheKeysEndsTheWritingInTheEditor() {
        val h = ServiceHarness()
        val pad = handwritingPadUnderToolPanel(h)
        pad.writeTen(h)
        val field = `Handshake$Companion`.main!!
        field.performClick()
        settle()
        // 一 after a pause in the panel's field: the editor's 十 is not written there.
        Thread.sleep(500)
        pad.across()
        h.awaitUntil("the new character") { field.text.isNotEmpty() }
        Thread.sleep(300)
        h.settle()
        assertEquals("十" to "一", h.editor.text to field.text.toString())
    }

    @Test
    fun aCharacterWrittenOnThePadTakesAwayTheAssociationsOfTheWordBeforeIt() {
        val h = ServiceHarness()
        h.type("nihao", "space")
        assertTrue(h.service.candidateState.value.associationCandidates.isNotEmpty())
        val pad = HandwritingPad(shownHandwritingPad(h))
        pad.writeTen(h, "你好十")
        h.settle()
        // 你好's associations no longer follow the text: a tap on one would write it after 十.
        assertEquals(emptyList<String>(), h.service.candidateState.value.associationCandidates)
    }

    @Test
    fun aSavedHandwritingSchemaWithItsModelStartsOnTheHandwritingPad() {
        val app = RuntimeEnvironment.getApplication()
        val modelDir = ModelManager.getModelDir(app, "ochwpro").apply { mkdirs() }
        File(modelDir, "ochwpro.onnx").writeBytes(ByteArray(0))
        File(modelDir, "char_index.json").writeText("""{"一": 0, "十": 1, "人": 2}""")
        SettingsPreferences.setCurrentSchema(app, "handwriting")
        val h = ServiceHarness()
        h.settle()
        val root = shown(h)
        // The engine's start shows the handwriting keyboard: the pad's side sheet and dock, no letter keys.
        val shownTexts = texts(root)
        assertTrue(shownTexts.toString(), shownTexts.containsAll(listOf("，", "123")))
        assertFalse(shownTexts.toString(), shownTexts.contains("q"))
        // What is written goes into the editor.
        val pad = HandwritingPad(root)
        pad.writeTen(h)
        // Its commit's Rime job ends before the next test's set-up.
        h.settle()
    }

    @Test
    fun takingBackTheStrokeOfTheCharacterWrittenAfterAPauseLeavesTheOneBeforeIt() {
        val h = ServiceHarness()
        val pad = HandwritingPad(shownHandwritingPad(h))
        // 十, a pause, then 一 over it: a second character.
        pad.writeTen(h)
        Thread.sleep(500)
        pad.across()
        h.awaitUntil("the second character") { h.editor.text == "十一" }
        // The sheet's last key, delete, takes back the stroke of 一: the strokes left read 十.
        pad.sheetKey(0.9f)
        h.awaitUntil("the strokes read again") { h.editor.text != "十一" }
        assertEquals("十", h.editor.text)
        // Delete again leaves 一; two strokes across after a pause are 二, not what the taken-back ones read.
        pad.sheetKey(0.9f)
        h.awaitUntil("the stroke left") { h.editor.text == "一" }
        Thread.sleep(500)
        pad.across(more = true)
        pad.across()
        // The first stroke's reading (一一) may come before the reading of both.
        h.awaitUntil("the new character") { h.editor.text == "一二" }
    }

    @Test
    fun theNumberPageWritesItsKeysAndGoesBack() {
        val h = ServiceHarness()
        val root = shown(h)
        tap(h, root, "123")
        // The key config's number panel: its operator column beside the digits.
        assertTrue(texts(root).contains("+"))
        tap(h, root, "5", "返回字母键盘")
        assertEquals("5", h.editor.text)
        assertTrue(texts(root).contains("q"))
    }

    @Test
    fun theNumberPagesDigitsAndOperatorsOfferTheCalculatorsResult() {
        val h = ServiceHarness()
        val root = shown(h)
        // The operator column's keys answer touches, as the T9 pad's side symbols.
        tap(h, root, "123", "3")
        pressSideSymbol(h, root, "+")
        tap(h, root, "4")
        pressSideSymbol(h, root, "*")
        tap(h, root, "2")
        assertEquals("3+4*2", h.editor.text)
        assertEquals("3+4*2 = 11", h.candidates.firstOrNull())
        tap(h, root, "3+4*2 = 11")
        assertEquals("3+4*2 = 11", h.editor.text)
    }

    @Test
    fun aPanelsCommaAndPeriodKeysWriteTheMarksTheyShow() =
        withKeys("panels:\n  number:\n    rows: [[\"1\", comma, period]]\n") { h, root ->
            tap(h, root, "123", "1", "，", "。")
            assertEquals("1，。", h.editor.text)
        }

    @Test
    fun aPanelsEmojiKeyOpensTheEmojiPanelRatherThanTypingItsName() =
        withKeys("panels:\n  number:\n    rows: [[\"1\", emoji]]\n") { h, root ->
            tap(h, root, "123", "emoji")
            assertEquals("", h.editor.text)
            assertEquals(OverlayRoute.Emoji, (h.service.keyboardViewModel.page.value as? KeyboardPage.Overlay)?.route)
        }

    @Test
    fun thePanelsBackKeyAfterItsEarthKeyLeadsToTheKeyboardOfTheModeSwitchedTo() =
        withKeys("panels:\n  number:\n    rows: [[\"1\", earth]]\n") { h, root ->
            tap(h, root, "123")
            // Drawn as the first-commit T9 pad draws it (an icon described 中英切换), not by its id.
            assertFalse("earth" in texts(root))
            tap(h, root, "中英切换", "返回字母键盘")
            assertEquals(KeyboardLayoutState.English, h.service.keyboardViewModel.keyboardState.value)
            // The English keyboard's comma, not the Chinese one's ，.
            tap(h, root, ",")
            assertEquals(",", h.editor.text)
        }

    @Test
    fun aPanelsCapsKeyLocksTheCapitalsRatherThanTypingItsName() =
        withKeys("panels:\n  number:\n    rows: [[\"1\", caps]]\n") { h, root ->
            tap(h, root, "123", "caps")
            assertEquals("", h.editor.text)
            assertEquals(ShiftMode.LOCKED, h.service.keyboardViewModel._shiftMode.value)
        }

    @Test
    fun aModeChangeCommandCommitsTheTypedWordAndTypesNoCommandName() =
        withKeys("keys:\n  q:\n    swipe_up: { action: command, value: mode_change }\n  w:\n    swipe_up: { action: command, value: show_ime_picker }\n") { h, root ->
            // The first commit's command show_ime_picker (ImeKeyRouterPageUp 7) is the service's, as on the T9 and stroke pads: it shows the system's picker.
            swipeUp(root, "w")
            h.settle()
            assertEquals("", h.editor.text)
            tap(h, root, "n", "i")
            swipeUp(root, "q")
            h.settle()
            assertEquals("你", h.editor.text)
            assertEquals(KeyboardLayoutState.Number, h.service.keyboardViewModel.keyboardState.value)
        }

    @Test
    fun theModeKeyOfAKeyboardStartedAgainLeadsToThePageAModeCommandLastChose() =
        withKeys("keys:\n  q:\n    swipe_up: { action: command, value: mode_change_common_symbol }\n") { h, root ->
            swipeUp(root, "q")
            h.settle()
            assertEquals(KeyboardLayoutState.CommonSymbol, h.service.keyboardViewModel.keyboardState.value)
            // The keyboard starts again: its mode key leads to the common symbols, the choice kept as mode_change_target.
            val next = ServiceHarness()
            tap(next, shown(next), "123")
            assertEquals(KeyboardLayoutState.CommonSymbol, next.service.keyboardViewModel.keyboardState.value)
        }

    @Test
    fun aT9KeysModeCommandLeadsToThePageItNamesAsOnTheFullKeyboard() =
        withKeys("t9:\n  keys:\n    \"2\":\n      tap: { action: command, value: mode_change_common_symbol }\n") { h, root ->
            openT9Pad(h, root)
            tap(h, root, "ABC")
            assertEquals(KeyboardLayoutState.CommonSymbol, h.service.keyboardViewModel.keyboardState.value)
            assertEquals("", h.editor.text)
        }

    @Test
    fun aT9KeysModeChangeTappedWhileComposingKeepsTheWordComposingAsThePadsOwn123KeyDoes() =
        withKeys("t9:\n  keys:\n    \"2\":\n      tap: { action: command, value: mode_change }\npanels:\n  number:\n    rows: [[\"1\"]]\n") { h, root ->
            openT9Pad(h, root)
            // The pad's own 123 key leads to the number page with 你 still composing.
            tap(h, root, "MNO", "GHI", "123")
            assertEquals("你", h.candidates.firstOrNull())
            tap(h, root, "返回字母键盘", "ABC")
            assertEquals(KeyboardLayoutState.Number, h.service.keyboardViewModel.keyboardState.value)
            assertEquals("你", h.candidates.firstOrNull())
        }

    @Test
    fun aPanelKeysModeCommandLeadsToThePageItNamesRatherThanTypingItsName() =
        withKeys(
            "panels:\n  number:\n    rows: [[\"2\"]]\n    keys:\n      \"2\": { tap: { action: command, value: mode_change_common_symbol } }\n" +
                "  common_symbols:\n    rows: [[\"，\"]]\n",
        ) { h, root ->
            // The panel's key shows its tap's value.
            tap(h, root, "123", "mode_change_common_symbol")
            assertEquals(KeyboardLayoutState.CommonSymbol, h.service.keyboardViewModel.keyboardState.value)
            // The common symbols' key writes itself, where the command's name was typed.
            tap(h, root, "，")
            assertEquals("，", h.editor.text)
        }

    @Test
    fun aNewlineSwipedWhileComposingInTheEditorLeavesTheLettersThereComposing() =
        withKeys("keys:\n  q:\n    swipe_up: { action: newline }\n") { h, root ->
            // 编码显示: 显示在输入框. The line break goes in before the letters, which the engine still holds.
            SettingsPreferences.getPrefsPublic(h.service).edit().putString("input_text_location", "input_box").commit()
            tap(h, root, "n", "i")
            swipeUp(root, "q")
            h.settle()
            assertEquals("\nni", h.editor.text)
        }

    @Test
    fun aRepeatSpaceSwipeTypesItsSpacesWithNoDoubleSpacePunctuation() =
        withKeys("keys:\n  q:\n    swipe_up: { action: repeat_space, value: \"3\" }\n") { h, root ->
            swipeUp(root, "q")
            h.settle()
            assertEquals("   ", h.editor.text)
        }

    @Test
    fun aRepeatSwipedAfterAPickAndDeletedLeavesThePickLearned() =
        withKeys("keys:\n  q:\n    swipe_up: { action: repeat }\n") { h, root ->
            // 十, the fourth for shi, picked and written again by the repeat; a delete takes back the repeat's 十, not what the pick learned.
            tap(h, root, "s", "h", "i")
            assertEquals("十", h.candidates[3])
            tap(h, root, "十")
            swipeUp(root, "q")
            h.settle()
            tap(h, root, "删除", "s", "h", "i")
            assertEquals("十", h.editor.text)
            assertEquals("十", h.candidates.first())
        }

    @Test
    fun theModeKeyCommitsTheTypedWordAndTheBarNoLongerShowsItsLetters() {
        val h = ServiceHarness()
        val root = shown(h)
        tap(h, root, "n", "i", "123")
        assertEquals("你", h.editor.text)
        assertFalse("ni" in texts(root))
        // Letters its first candidate does not take in (nii: 你 takes ni) go with the composition: the number page's bar is empty.
        tap(h, root, "返回字母键盘", "n", "i", "i", "123")
        assertFalse("nii" in texts(root))
        assertEquals("", h.service.rimeEngine.getInput())
    }

    @Test
    fun aDigitOfTheNumberPageDeletedRightAfterAPickOnTheT9PadLeavesThePickLearned() {
        val h = ServiceHarness()
        val root = shown(h)
        openT9Pad(h, root)
        // 十, the fourth for 744 (shi), picked and learned; the number page's 3 typed and deleted right after takes none of that back.
        tap(h, root, "PQRS", "GHI", "GHI")
        assertEquals("十", h.candidates[3])
        tap(h, root, "十", "123", "3", "删除", "返回字母键盘", "PQRS", "GHI", "GHI")
        assertEquals("十", h.editor.text)
        assertEquals("十", h.candidates.first())
    }

    @Test
    fun aT9LayoutsEmojiAbcAndImeSwitchKeysOpenTheEmojiPanelTheFirstPageAndEnglishRatherThanTypingTheirNames() =
        withKeys("t9:\n  layout:\n    left: [candidates]\n    rows: [[emoji, abc, ime_switch]]\n    right: [delete]\n") { h, root ->
            openT9Pad(h, root)
            tap(h, root, "EMOJI")
            assertEquals("", h.editor.text)
            assertEquals(OverlayRoute.Emoji, (h.service.keyboardViewModel.page.value as? KeyboardPage.Overlay)?.route)
            // The system back key closes the panel, back to the pad.
            val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
            assertTrue(h.service.onKeyDown(back.keyCode, back))
            h.settle()
            // abc: the schema's first page, the T9 pad itself for a T9 schema in Chinese.
            tap(h, root, "ABC")
            assertEquals("", h.editor.text)
            assertEquals(KeyboardLayoutState.T9Pinyin, h.service.keyboardViewModel.keyboardState.value)
            tap(h, root, "IME_SWITCH")
            assertEquals("", h.editor.text)
            assertEquals(KeyboardLayoutState.English, h.service.keyboardViewModel.keyboardState.value)
        }

    @Test
    fun aT9KeyThatTheLayoutOnlyRelabelsStillTypesItsKey() =
        withKeys(
            "t9:\n  layout:\n    left: [candidates]\n    rows: [[\"1\", \"2\", \"@\"]]\n    right: [delete]\n" +
                "  keys:\n    \"@\": { tap: { label: \"＠\" } }\n",
        ) { h, root ->
            openT9Pad(h, root)
            tap(h, root, "＠")
            assertEquals("@", h.editor.text)
        }

    @Test
    fun aKeyConfigAppliedWhileTheKeyboardIsShownShowsAtOnce() {
        val h = ServiceHarness()
        val root = shown(h)
        assertFalse("!" in texts(root))
        // As the store applies a layout: the keyboard's key config is replaced and read again.
        val keys = File(SchemaManager.getRimeDir(h.service), "keys.yaml")
        keys.writeText("swipe_up: { q: \"!\" }\n")
        try {
            runBlocking { KeysConfigHelper.loadConfig(h.service) }
            settle()
            assertTrue("!" in texts(root))
        } finally {
            keys.delete()
            runBlocking { KeysConfigHelper.loadConfig(h.service) }
        }
    }

    @Test
    fun aLetterKeysLongSwipeUpTextShowsItsFirstFourCharactersOnTheKey() =
        withKeys("swipe_up: { q: \"哈哈哈哈哈\" }\n") { h, root ->
            // The first commit's key face: a one-line top text over 4 characters shows its first 4 (KeyButtonContent.2.kt:220-223).
            assertTrue(texts(root).toString(), "哈哈哈哈" in texts(root))
            assertFalse("哈哈哈哈哈" in texts(root))
        }

    @Test
    fun aLayoutsCandidateTextColourIsTheCandidatesColour() =
        withKeys("colors:\n  candidate_text: \"#FF0000\"\n  candidate_text_dark: \"#00FF00\"\n") { h, root ->
            fun secondCandidateColour(): Color {
                tap(h, root, "h", "a", "o")
                // The second candidate (the first stands on the accent).
                val second = h.candidates[1]
                fun find(node: SemanticsNode): SemanticsNode? =
                    node.children.firstNotNullOfOrNull { find(it) } ?: node.takeIf { node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } == listOf(second) }
                val layouts = mutableListOf<TextLayoutResult>()
                find(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
                return layouts.single().layoutInput.style.color
            }
            assertEquals(Color.Red, secondCandidateColour())
            // The black theme picked for the light mode: its bar is dark, so the colour for a dark bar.
            SettingsPreferences.setKeyboardThemeForMode(h.service, SettingsPreferences.defaultDarkKeyboardTheme, isDarkMode = false)
            h.startInput()
            assertEquals(Color.Green, secondCandidateColour())
        }

    @Test
    fun theKeyTextSizeSetOnTheLayoutScreenScalesTheLettersOfTheShownKeyboard() {
        val h = ServiceHarness()
        val root = shown(h)
        fun letterSize(): Float {
            fun find(node: SemanticsNode): SemanticsNode? =
                node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.map { text -> text.text } == listOf("q") }
                    ?: node.children.firstNotNullOfOrNull { find(it) }
            val layouts = mutableListOf<TextLayoutResult>()
            find(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
            return layouts.single().layoutInput.style.fontSize.value
        }
        val before = letterSize()
        // As the layout screen's slider stores it (a percentage).
        SettingsPreferences.getPrefsPublic(h.service).edit().putInt("keyboard_text_scale", 130).commit()
        settle()
        root.measureAndLayoutForTest()
        assertEquals(before * 1.3f, letterSize(), 0.01f)
    }

    @Test
    fun aCompactLayoutDrawsEachLetterInItsKeysTopLeftCorner() =
        withKeys("button_layout: compact\n") { _, root ->
            val key = keyNode(root, "q", SemanticsActions.OnClick)!!
            fun label(node: SemanticsNode): SemanticsNode? =
                node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.map { text -> text.text } == listOf("q") }
                    ?: node.children.firstNotNullOfOrNull { label(it) }
            val letter = label(key)!!.boundsInRoot
            assertTrue("q at ${letter} in ${key.boundsInRoot}", letter.center.x < key.boundsInRoot.center.x - key.boundsInRoot.width / 8)
            assertTrue(letter.center.y < key.boundsInRoot.center.y)
        }

    /** The input view shown on a service whose key config is [yaml]; the shipped config is put back after [test]. */
    private fun withKeys(yaml: String, test: (ServiceHarness, RootForTest) -> Unit) {
        val h = ServiceHarness()
        val keys = File(SchemaManager.getRimeDir(h.service), "keys.yaml")
        keys.writeText(yaml)
        runBlocking { KeysConfigHelper.loadConfig(h.service) }
        try {
            test(h, shown(h))
        } finally {
            keys.delete()
            runBlocking { KeysConfigHelper.loadConfig(h.service) }
        }
    }

    /** A finger held on [at] for [millis] (the clock and the looper both going on), then let go. */
    private fun hold(root: RootForTest, at: Offset, millis: Long) {
        val time = SystemClock.uptimeMillis()
        touch(root, MotionEvent.ACTION_DOWN, time, at.x, at.y)
        repeat((millis / 50).toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        touch(root, MotionEvent.ACTION_UP, time + millis, at.x, at.y)
        settle()
    }

    /** A finger's [action] at ([x], [y]) in the view at [time]. */
    private fun touch(root: RootForTest, action: Int, time: Long, x: Float, y: Float) {
        (root as View).dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    @Test
    fun withGlideTypingOnAFingerGlidingOverNIHAOWritesItsSentence() {
        val h = ServiceHarness()
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putBoolean("glide_typing", true).commit()
        val root = shown(h)
        val time = SystemClock.uptimeMillis()
        glideOver(root, "nihao", time)
        h.awaitUntil("the glide's sentence") { h.editor.text == "你好" }
        // A tap is no glide: it types its key.
        val a = keyNode(root, "a", SemanticsActions.OnClick)!!.boundsInRoot.center
        touch(root, MotionEvent.ACTION_DOWN, time + 2000, a.x, a.y)
        touch(root, MotionEvent.ACTION_UP, time + 2050, a.x, a.y)
        settle()
        h.settle()
        assertEquals("a", h.service.candidateState.value.inputText)
    }

    /** A finger gliding from [time] over the keys of [letters]: 8 px every 8 ms along straight lines through their centres, then lifted unless [lift] is false. */
    private fun glideOver(root: RootForTest, letters: String, time: Long, lift: Boolean = true) {
        val centres = letters.map { keyNode(root, it.toString(), SemanticsActions.OnClick)!!.boundsInRoot.center }
        val points = centres.zipWithNext().flatMap { (a, b) ->
            val steps = maxOf(1, ((b - a).getDistance() / 8).toInt())
            (0 until steps).map { a + (b - a) * (it.toFloat() / steps) }
        } + centres.last()
        points.forEachIndexed { i, point ->
            touch(root, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, time + 8L * i, point.x, point.y)
            shadowOf(Looper.getMainLooper()).idle()
        }
        if (lift) touch(root, MotionEvent.ACTION_UP, time + 8L * points.size, centres.last().x, centres.last().y)
    }

    @Test
    fun aGlideCutShortByATurnOfTheScreenLeavesNoPreviewOnTheBar() {
        val h = ServiceHarness()
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putBoolean("glide_typing", true).commit()
        // The finger is still on the keys when the screen turns: the system makes the input view anew.
        glideOver(shown(h), "niha", SystemClock.uptimeMillis(), lift = false)
        h.awaitUntil("the glide's preview") { h.candidates.isNotEmpty() }
        // The previews of the moves made have come: their decodes, one after another, are over and shown.
        runBlocking(glideDecodeDispatcher) {}
        shadowOf(Looper.getMainLooper()).idle()
        RuntimeEnvironment.setQualifiers("+land")
        h.service.onConfigurationChanged(h.service.resources.configuration)
        h.showInputView()
        h.settle()
        assertEquals(emptyList<String>(), h.candidates)
        assertFalse(h.service.candidateState.value.isComposing)
    }

    /** With glide typing on, n and i tapped, then a glide over [letters]. */
    private fun glideAfterNI(h: ServiceHarness, letters: String) {
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putBoolean("glide_typing", true).commit()
        val root = shown(h)
        tap(h, root, "n", "i")
        glideOver(root, letters, SystemClock.uptimeMillis())
    }

    @Test
    fun aGlideAfterTypedLettersGoesOnFromThem() {
        val h = ServiceHarness()
        glideAfterNI(h, "hao")
        h.awaitUntil("the glide's sentence") { h.editor.text.isNotEmpty() }
        h.settle()
        assertEquals("你好", h.editor.text)
        assertFalse(h.service.candidateState.value.isComposing)
    }

    @Test
    fun aGlideAfterAChoiceFromTypedLettersWritesTheChoiceWithIt() {
        val h = ServiceHarness()
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putBoolean("glide_typing", true).commit()
        val root = shown(h)
        // 你 chosen from nihao leaves hao composing; the glide over m, a goes on from it.
        tap(h, root, "n", "i", "h", "a", "o", "你")
        glideOver(root, "ma", SystemClock.uptimeMillis())
        h.awaitUntil("the glide's sentence") { h.editor.text.isNotEmpty() }
        h.settle()
        assertEquals("你好吗", h.editor.text)
    }

    @Test
    fun aGlideThatGivesNoWordLeavesTheLettersTypedBeforeItOnTheBar() {
        val h = ServiceHarness()
        // No syllable starts with v: the glide decodes to nothing.
        glideAfterNI(h, "vbn")
        // The decode runs off the main thread.
        Thread.sleep(300)
        h.settle()
        assertEquals("ni", h.service.candidateState.value.inputText)
        assertTrue(h.candidates.contains("你"))
    }

    @Test
    fun aKeyTappedWhileTheGlidesSentenceIsLookedUpIsTyped() {
        val h = ServiceHarness()
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putBoolean("glide_typing", true).commit()
        val root = shown(h)
        val x = keyNode(root, "x", SemanticsActions.OnClick)!!.boundsInRoot.center
        // A glide over w-o-m-e-n lifts, and x is tapped as the glide's sentences are looked up in the engine (or 2 s later).
        glideOver(root, "women", SystemClock.uptimeMillis())
        shadowOf(Looper.getMainLooper()).idle()
        val end = System.currentTimeMillis() + 2000
        while (h.service.rimeEngine.getInput().isEmpty() && System.currentTimeMillis() < end) Thread.yield()
        touch(root, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis() + 1000, x.x, x.y)
        touch(root, MotionEvent.ACTION_UP, SystemClock.uptimeMillis() + 1050, x.x, x.y)
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking(glideDecodeDispatcher) {}
        h.settle()
        assertEquals("x", h.service.rimeEngine.getInput())
    }

    /** The held finger lifted at ([x], [y]) at [time], and what it gives written. */
    private fun lift(root: RootForTest, h: ServiceHarness, time: Long, x: Float, y: Float) {
        touch(root, MotionEvent.ACTION_UP, time, x, y)
        settle()
        h.settle()
    }

    /** A finger put down on the key at [space] (the space key, or a letter key with choices) and held there for 600 ms; the time it went down. */
    private fun holdSpace(root: RootForTest, space: Rect): Long {
        val time = SystemClock.uptimeMillis()
        touch(root, MotionEvent.ACTION_DOWN, time, space.center.x, space.center.y)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        return time
    }

    @Test
    fun holdingSpaceOffersItsLongPressChoicesAndTheOneMovedToIsWritten() =
        withKeys("keys:\n  space:\n    long_press: { values: [\"，\", \"。\"] }\n") { h, root ->
            val space = keyNode(root, h.service.uiState.value.currentSchemaName, SemanticsActions.OnClick)!!.boundsInRoot
            // The bubble opens after its delay (250 ms by default); the finger then moves to the second choice.
            val time = holdSpace(root, space)
            val x = space.center.x + space.width * 0.3f
            touch(root, MotionEvent.ACTION_MOVE, time + 700, x, space.center.y)
            lift(root, h, time + 716, x, space.center.y)
            assertEquals("。", h.editor.text)
        }

    @Test
    fun holdingSpaceWaitsTheLongPressDelayChosenWhileTheKeyboardShows() =
        withKeys("keys:\n  space:\n    long_press: { values: [\"，\", \"。\"] }\n") { h, root ->
            // The key effect screen's longest delay, chosen while the keyboard shows: a hold of 600 ms opens no choices.
            SettingsPreferences.getPrefsPublic(h.service).edit().putInt("long_press_bubble_delay_ms", 1000).commit()
            settle()
            val space = keyNode(root, h.service.uiState.value.currentSchemaName, SemanticsActions.OnClick)!!.boundsInRoot
            val time = holdSpace(root, space)
            lift(root, h, time + 600, space.center.x, space.center.y)
            assertEquals(" ", h.editor.text)
        }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSpacesChoiceDrawnHighlightedUnderTheFingerIsTheOneWritten() =
        withKeys("keys:\n  space:\n    long_press: { values: [\"，\", \"。\"] }\n") { h, root ->
            val space = keyNode(root, h.service.uiState.value.currentSchemaName, SemanticsActions.OnClick)!!.boundsInRoot
            val time = holdSpace(root, space)
            // A short move right, less than half a choice's share of the key (each has half) from where the finger went down.
            val x = space.center.x + space.width * 0.1f
            touch(root, MotionEvent.ACTION_MOVE, time + 700, x, space.center.y)
            settle()
            val bitmap = drawn(root)
            // Above the choices' text: the cell under the finger against the second choice's, further right.
            val y = (space.top - space.height * 0.8f).toInt()
            assertTrue("the choice under the finger is not the highlighted one", bitmap.getPixel(x.toInt(), y) != bitmap.getPixel((space.center.x + space.width * 0.4f).toInt(), y))
            lift(root, h, time + 716, x, space.center.y)
            assertEquals("，", h.editor.text)
        }

    @Test
    fun aLetterKeyHeldPastTheLongPressDelayOfTheKeyEffectScreenGivesItsLongPressChoice() =
        withKeys("keys:\n  a:\n    long_press: { values: [\"@\"] }\n") { h, root ->
            // The key effect screen's shortest delay, chosen while the keyboard shows; the hold is shorter than the system's long press.
            SettingsPreferences.getPrefsPublic(h.service).edit().putInt("long_press_bubble_delay_ms", 100).commit()
            val key = keyNode(root, "a", SemanticsActions.OnClick)!!.boundsInRoot
            // The long press's wait runs on the clock, then on the looper's.
            hold(root, key.center, 300)
            h.settle()
            assertEquals("", h.service.candidateState.value.inputText)
            assertEquals("@", h.editor.text)
        }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLetterKeyHeldOffersItsChoicesAndTheOneTheFingerMovesToIsHighlightedAndWritten() =
        withKeys("keys:\n  a:\n    long_press: { values: [\"@\", \"#\", \"$\"] }\n") { h, root ->
            val key = keyNode(root, "a", SemanticsActions.OnClick)!!.boundsInRoot
            val time = holdSpace(root, key)
            // The bubble opens on the first choice under the finger; one key's width to the right is the next.
            val x = key.center.x + key.width
            touch(root, MotionEvent.ACTION_MOVE, time + 700, x, key.center.y)
            settle()
            // Near the top of the bubble's row (44 dp high at this key's height), clear of the choices' text: the choices on either side are alike, this one not.
            val bitmap = drawn(root)
            val y = (key.top - 40 * root.density.density).toInt()
            val (before, under, after) = listOf(x - key.width, x, x + key.width).map { bitmap.getPixel(it.toInt(), y) }
            assertTrue("the choice under the finger is not the one highlighted", before == after && under != before)
            lift(root, h, time + 716, x, key.center.y)
            assertEquals("#", h.editor.text)
        }

    @Test
    fun onTheFloatingKeyboardTheChoicesOfItsLastKeyAreMovedInFromItsEdgeAndTheOneMovedToIsWritten() =
        withKeys("keys:\n  p:\n    long_press: { values: [\"@\", \"#\", \"$\"] }\n") { h, root ->
            h.service.keyboardCallbacks!!.onFloatingModeChange(true)
            h.settle()
            settle()
            root.measureAndLayoutForTest()
            // The bubble, kept inside the card, opens with the last choice under the finger; one key to the left is the middle one.
            val key = keyNode(root, "p", SemanticsActions.OnClick)!!.boundsInRoot
            val time = holdSpace(root, key)
            val x = key.center.x - key.width
            touch(root, MotionEvent.ACTION_MOVE, time + 700, x, key.center.y)
            lift(root, h, time + 716, x, key.center.y)
            assertEquals("#", h.editor.text)
        }

    @Test
    fun onTheFloatingKeyboardTheT9PadsHeldDigitWritesTheChoiceDrawnUnderTheFinger() {
        val h = ServiceHarness()
        val root = shown(h)
        h.service.keyboardCallbacks!!.onFloatingModeChange(true)
        openT9Pad(h, root)
        // 9's choices W X Y Z, in cells of the key's width, are drawn moved in 4 dp from the card's right edge; the finger goes to X's left quarter.
        val key = keyNode(root, "WXYZ", SemanticsActions.OnClick)!!.boundsInRoot
        val right = h.service.floatingCardBounds!!.right - 4 * root.density.density
        val time = holdSpace(root, key)
        val x = right - 3 * key.width + key.width / 4
        touch(root, MotionEvent.ACTION_MOVE, time + 700, x, key.center.y)
        lift(root, h, time + 716, x, key.center.y)
        assertEquals("X", h.editor.text)
    }

    @Test
    fun aFingerSlidFromALetterKeyWithChoicesOntoTheNextKeyTypesNeither() =
        withKeys("keys:\n  a:\n    long_press: { values: [\"@\"] }\n") { h, root ->
            val a = keyNode(root, "a", SemanticsActions.OnClick)!!.boundsInRoot.center
            val s = keyNode(root, "s", SemanticsActions.OnClick)!!.boundsInRoot.center
            // Down on a, over to s within 60 ms (before the choices open), lifted there.
            val time = SystemClock.uptimeMillis()
            touch(root, MotionEvent.ACTION_DOWN, time, a.x, a.y)
            for (i in 1..6) touch(root, MotionEvent.ACTION_MOVE, time + 10L * i, a.x + (s.x - a.x) * i / 6, a.y)
            lift(root, h, time + 70, s.x, s.y)
            assertEquals("", h.service.candidateState.value.inputText)
            assertEquals("", h.editor.text)
        }

    @Test
    fun aFingerMovedDownARowOfTheLongPressBubblePicksFromTheNextRow() =
        withKeys("keys:\n  a:\n    long_press: { values: [\"1\", \"2\", \"3\", \"4\", \"5\", \"6\", \"7\", \"8\"] }\n") { h, root ->
            val key = keyNode(root, "a", SemanticsActions.OnClick)!!.boundsInRoot
            val time = holdSpace(root, key)
            // Eight choices stand in two rows of four; a row's step is 44 dp at this key's height.
            val y = key.center.y + 50 * root.density.density
            touch(root, MotionEvent.ACTION_MOVE, time + 700, key.center.x, y)
            lift(root, h, time + 716, key.center.x, y)
            assertEquals("5", h.editor.text)
        }

    @Test
    fun holdingSpaceWithoutLongPressChoicesWritesNoKeyName() {
        val h = ServiceHarness()
        val root = shown(h)
        // The shipped key config gives space no long-press choices: a hold of over half a second.
        val space = keyNode(root, h.service.uiState.value.currentSchemaName, SemanticsActions.OnClick)!!.boundsInRoot
        val time = holdSpace(root, space)
        touch(root, MotionEvent.ACTION_UP, time + 700, space.center.x, space.center.y)
        settle()
        h.settle()
        assertEquals("", h.editor.text)
    }

    @Test
    fun holdingAT9DigitKeyGivesItsFirstLongPressChoice() {
        val h = ServiceHarness()
        val root = shown(h)
        openT9Pad(h, root)
        hold(root, keyNode(root, "ABC", SemanticsActions.OnClick)!!.boundsInRoot.center, 800)
        h.settle()
        assertEquals("A", h.editor.text)
    }

    @Test
    fun aT9KeysSwipeUpGivesItsBindingAsTheFingerPassesAThirdOfTheKey() =
        withKeys("t9:\n  keys:\n    \"2\":\n      swipe_up: { action: commit, value: \"@\" }\n") { h, root ->
            h.service.switchSchema("t9")
            h.settle()
            settle()
            root.measureAndLayoutForTest()
            val key = keyNode(root, "ABC", SemanticsActions.OnClick)!!.boundsInRoot
            val time = SystemClock.uptimeMillis()
            // Up most of the key: past the touch slop and a third of the key, whether or not the key's size has reached its swipe detector yet.
            touch(root, MotionEvent.ACTION_DOWN, time, key.center.x, key.center.y)
            for (i in 1..10) touch(root, MotionEvent.ACTION_MOVE, time + 16 * i, key.center.x, key.center.y - key.height * 0.08f * i)
            h.settle()
            // Written before the finger lifts; lifting it then gives no tap.
            assertEquals("@", h.editor.text)
            touch(root, MotionEvent.ACTION_UP, time + 176, key.center.x, key.center.y - key.height * 0.8f)
            settle()
            h.settle()
            assertEquals("@", h.editor.text)
            assertEquals("", h.service.candidateState.value.inputText)
        }

    @Test
    fun aT9KeysCommitTapAfterNumberPageDigitsEndsTheirArithmeticInput() =
        withKeys("t9:\n  keys:\n    \"2\":\n      tap: { action: commit, value: \"@\" }\npanels:\n  number:\n    rows: [[\"1\", \"2\"]]\n    left: [[\"+\"]]\n") { h, root ->
            openT9Pad(h, root)
            tap(h, root, "123", "1")
            pressSideSymbol(h, root, "+")
            tap(h, root, "2")
            assertEquals("1+2 = 3", h.candidates.firstOrNull())
            // The key's text is written past the engine, as a symbol tapped on a panel is.
            tap(h, root, "返回字母键盘", "ABC")
            assertEquals("1+2@", h.editor.text)
            assertFalse(h.candidates.toString(), "1+2 = 3" in h.candidates)
        }

    @Test
    fun switchingToEnglishTakesTheChineseAssociationsOffTheBar() {
        val h = ServiceHarness()
        val root = shown(h)
        tap(h, root, "n", "i", h.service.uiState.value.currentSchemaName)
        assertTrue(texts(root).contains("好"))
        tap(h, root, "中英切换")
        assertFalse(texts(root).contains("好"))
    }

    /** The pixels of the input view drawn in the key-sized box above [key] (where its bubble stands). */
    private fun aboveKey(root: RootForTest, key: Rect): List<Int> {
        val bitmap = drawn(root)
        return (maxOf(0, key.top.toInt() - key.height.toInt()) until key.top.toInt()).flatMap { y -> (key.left.toInt() until key.right.toInt()).map { x -> bitmap.getPixel(x, y) } }
    }

    /** Presses [label]'s key and sees a bubble above it: the key, the pixels above it before, and the press's time. */
    private fun pressShowingBubble(root: RootForTest, label: String): Triple<Rect, List<Int>, Long> {
        val key = keyNode(root, label, SemanticsActions.OnClick)!!.boundsInRoot
        val before = aboveKey(root, key)
        val time = SystemClock.uptimeMillis()
        touch(root, MotionEvent.ACTION_DOWN, time, key.center.x, key.center.y)
        settle()
        assertTrue("no bubble over the pressed key", aboveKey(root, key) != before)
        return Triple(key, before, time)
    }

    @Test
    fun withKeyUpVibrationChosenTheDeleteKeyVibratesAgainAsItIsLetGo() {
        val h = ServiceHarness()
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putBoolean("haptic_on_keyup", true).commit()
        val root = shown(h)
        val view = root as View
        val delete = describedKey(root, "删除")!!.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        touch(root, MotionEvent.ACTION_DOWN, time, delete.x, delete.y)
        settle()
        // Another feedback between the press's and the release's, so the release's shows.
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        touch(root, MotionEvent.ACTION_UP, time + 50, delete.x, delete.y)
        settle()
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(view).lastHapticFeedbackPerformed())
        // The delete's Rime job ends before the next test's set-up.
        h.settle()
    }

    @Test
    fun deleteSpaceAndEnterClickWithTheirOwnSounds() {
        val h = ServiceHarness()
        val clicks = ArrayList<Int>()
        Shadow.extract<ShadowContextImpl>(h.service.baseContext).setSystemService(Context.AUDIO_SERVICE, object : AudioManager(h.service) {
            override fun playSoundEffect(effectType: Int, volume: Float) { clicks.add(effectType) }
        })
        val root = shown(h)
        val keys = listOf(describedKey(root, "删除"), keyNode(root, h.service.uiState.value.currentSchemaName, SemanticsActions.OnClick),
            describedKey(root, "回车"), keyNode(root, "a", SemanticsActions.OnClick))
        for (key in keys) key!!.boundsInRoot.center.let { drag(root, it.x, it.y, it.x, it.y) }
        assertEquals(listOf(AudioManager.FX_KEYPRESS_DELETE, AudioManager.FX_KEYPRESS_SPACEBAR, AudioManager.FX_KEYPRESS_RETURN,
            AudioManager.FX_KEYPRESS_STANDARD), clicks)
        // The keys' Rime jobs (the enter's and the a's) end before the next test's set-up.
        h.settle()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aKeysPressBubbleGoesWhenTheFingerLifts() {
        val h = ServiceHarness()
        val root = shown(h)
        val (key, before, time) = pressShowingBubble(root, "s")
        touch(root, MotionEvent.ACTION_UP, time + 50, key.center.x, key.center.y)
        // The bubble lingers 60 ms and fades in 150 ms.
        h.awaitUntil("the bubble gone after the finger lifted") { settle(); aboveKey(root, key) == before }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLetterKeysSwipeShowsItsTextInTheBubbleAboveTheKey() {
        val h = ServiceHarness()
        val root = shown(h)
        val (key, before, time) = pressShowingBubble(root, "a")
        val pressed = aboveKey(root, key)
        // The config's swipe down on a (undo, shown as its label) by a key's height, the finger still down.
        for (i in 1..10) touch(root, MotionEvent.ACTION_MOVE, time + 16L * i, key.center.x, key.center.y + key.height * 0.1f * i)
        settle()
        val swiped = aboveKey(root, key)
        touch(root, MotionEvent.ACTION_UP, time + 176, key.center.x, key.center.y + key.height)
        settle()
        h.settle()
        assertEquals(listOf(android.R.id.undo), h.editor.menuActions)
        assertTrue("the swipe's bubble shows the press's", swiped != before && swiped != pressed)
    }

    /** The bounds of the T9 pad's delete key, with 你好 typed on the pad and committed. */
    private fun t9DeleteKeyAfterAWord(h: ServiceHarness, root: RootForTest): Rect {
        openT9Pad(h, root)
        h.type("64426", "space")
        return describedKey(root, h.service.getString(R.string.keyboard_delete))!!.boundsInRoot
    }

    @Test
    fun theT9PadsDeleteKeySwipedRightRedoesInTheEditor() {
        val h = ServiceHarness()
        val root = shown(h)
        val key = t9DeleteKeyAfterAWord(h, root)
        // The first commit's swipe right on the pad's delete key is redo, the editor's menu action: as an undo, it takes the associations away.
        drag(root, key.center.x, key.center.y, key.center.x + key.width, key.center.y)
        h.settle()
        assertEquals(listOf(android.R.id.redo) to emptyList<String>(), h.editor.menuActions to h.service.candidateState.value.associationCandidates)
    }

    @Test
    fun theT9PadsDeleteKeySwipedUpWithNothingTypedClearsTheEditorsText() {
        val h = ServiceHarness()
        val root = shown(h)
        val key = t9DeleteKeyAfterAWord(h, root)
        // The first commit's swipe up (上滑清空) is clear_all (T9KeyboardLayoutKt$$ExternalSyntheticLambda12 0): nothing composes, so the text goes.
        drag(root, key.center.x, key.center.y, key.center.x, key.center.y - key.height)
        h.settle()
        assertEquals("", h.editor.text)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theT9PadsDeleteKeySwipedUpShowsItsTextInTheBubbleAboveItUntilTheFingerLifts() {
        val (h, root) = shownIn("iphone")
        openT9Pad(h, root)
        // The keys composed again for the sizes their layout gave them.
        settle()
        val key = describedKey(root, h.service.getString(R.string.keyboard_delete))!!.boundsInRoot
        val before = aboveKey(root, key)
        val time = SystemClock.uptimeMillis()
        touch(root, MotionEvent.ACTION_DOWN, time, key.center.x, key.center.y)
        // Up by the key's height, past its swipe up (上滑清空, which clears), the finger still down.
        for (i in 1..10) touch(root, MotionEvent.ACTION_MOVE, time + 16L * i, key.center.x, key.center.y - key.height * 0.1f * i)
        settle()
        assertTrue("no bubble over the swiped delete key", aboveKey(root, key) != before)
        // Drawn in the iPhone palette's bubble grey, not its key white (0xFAF7F7).
        assertTrue(0xFFF0F2F5.toInt() in aboveKey(root, key))
        touch(root, MotionEvent.ACTION_UP, time + 176, key.center.x, key.center.y - key.height)
        h.awaitUntil("the bubble gone after the finger lifted") { settle(); aboveKey(root, key) == before }
    }

    /** The input view as drawn in the box of the lowest node that shows [text]. */
    private fun drawnIn(root: RootForTest, text: String): Bitmap {
        fun showing(node: SemanticsNode): List<SemanticsNode> = node.children.flatMap { showing(it) } +
            listOfNotNull(node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.map { shown -> shown.text } == listOf(text) })
        return drawnIn(root, showing(root.semanticsOwner.unmergedRootSemanticsNode).maxBy { it.boundsInRoot.top }.boundsInRoot)
    }

    /** The input view as drawn in [box]. */
    private fun drawnIn(root: RootForTest, box: Rect): Bitmap =
        Bitmap.createBitmap(drawn(root), box.left.toInt(), box.top.toInt(), box.width.toInt(), box.height.toInt())

    /** The input view shown with built-in theme [themeId] chosen for the light mode, or for the dark one with dark mode chosen. */
    private fun shownIn(themeId: String, isDarkMode: Boolean = false): Pair<ServiceHarness, RootForTest> {
        val context = RuntimeEnvironment.getApplication()
        if (isDarkMode) SettingsPreferences.getPrefsPublic(context).edit().putInt("dark_mode", 1).commit()
        SettingsPreferences.setKeyboardThemeForMode(context, themeId, isDarkMode)
        val h = ServiceHarness()
        return h to shown(h)
    }

    /** The input view as drawn in the box of the key described by string [descriptionId]. */
    private fun drawnKey(h: ServiceHarness, root: RootForTest, descriptionId: Int): Bitmap =
        drawnIn(root, describedKey(root, h.service.getString(descriptionId))!!.boundsInRoot)

    /** The red channels of [bitmap]'s pixels. */
    private fun reds(bitmap: Bitmap): List<Int> = pixels(bitmap).map { it shr 16 and 255 }

    /** The input view as drawn. */
    private fun drawn(root: RootForTest): Bitmap {
        val view = root as View
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** [bitmap]'s pixels, row by row. */
    private fun pixels(bitmap: Bitmap): IntArray =
        IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTypedLettersAreDrawnInTheBarsBubbleColours() {
        val context = RuntimeEnvironment.getApplication()
        val scheme = StorageStats.defaultScheme().let { it.copy(light = it.light.copy(keyboardBackground = "#00FF00", keyBackground = "#0000FF", keyText = "#FF0000", candidateText = "#000000")) }
        StorageStats.upsert(context, scheme)
        KeyboardThemes.reload(context)
        SettingsPreferences.setKeyboardThemeForMode(context, scheme.id, isDarkMode = false)
        val h = ServiceHarness()
        val root = shown(h)
        tap(h, root, "n", "i")
        val typed = drawnIn(root, h.service.candidateState.value.preedit)
        // The bubble in the key colour, the letters in the key text colour (red over blue).
        assertEquals(0xFF0000FF.toInt(), typed.getPixel(1, 1))
        assertTrue(reds(typed).max() > 128)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    // Dense enough for the comment's strokes to cover whole pixels.
    @Config(qualifiers = "w411dp-h800dp-xxhdpi")
    fun aCandidatesCommentIsDrawnInTheThemesCommentColour() {
        val (h, root) = shownIn("iphone")
        // The bar's comments shown (the layout screen's switch).
        SettingsPreferences.getPrefsPublic(h.service).edit().putBoolean("show_candidate_comments", true).commit()
        h.service.switchSchema("t9")
        h.type("64426")
        settle()
        root.measureAndLayoutForTest()
        // The second one's: the first stands on the accent. The iPhone palette's comment grey (0x66) is the darkest it gets.
        assertEquals(0x66, reds(drawnIn(root, h.service.candidateState.value.comments[1])).min())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHighlightedCandidateIsDrawnInTheThemesSelectedTextColour() {
        val (h, root) = shownIn("iphone")
        tap(h, root, "n", "i")
        // The iPhone palette's black on its orange accent (white would leave the red channel full).
        assertTrue(reds(drawnIn(root, h.candidates.first())).min() < 0x80)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDeleteKeyIsDrawnInTheThemesFunctionKeyColour() {
        val (h, root) = shownIn("iphone", isDarkMode = true)
        val delete = drawnKey(h, root, R.string.keyboard_delete)
        // The dark iPhone palette's function key grey (0x8A), near the key's left edge, off its icon.
        assertEquals(0xFF8A8A8A.toInt(), delete.getPixel(8, delete.height / 2))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theEnterKeysIconIsDrawnInTheThemesAccentKeyTextColour() {
        val (h, root) = shownIn("iphone")
        val enter = drawnKey(h, root, R.string.s_huiche)
        // The iPhone palette's white on its orange (the black key text would darken the red channel).
        assertTrue(reds(enter).min() > 0x80)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCustomSchemesEnterKeyAndCandidatesAreDrawnInTheColoursItsEditorSetForThem() {
        val scheme = StorageStats.defaultScheme().let { it.copy(id = "custom_enter", light = it.light.copy(enterKeyBackground = "#00C853", enterKeyIconColor = "#D50000")) }
        StorageStats.upsert(RuntimeEnvironment.getApplication(), scheme)
        val (h, root) = shownIn(scheme.id)
        val enter = drawnKey(h, root, R.string.s_huiche)
        // Near the key's left edge, off its icon; the icon in its own red, not the key text's near-black.
        assertEquals(0xFF00C853.toInt(), enter.getPixel(8, enter.height / 2))
        assertTrue(0xFFD50000.toInt() in pixels(enter))
        // The scheme does not highlight its first candidate (its editor's preview draws none): no accent blue behind it.
        tap(h, root, "n", "i")
        assertTrue(0xFF1A73E8.toInt() !in pixels(drawnIn(root, h.candidates.first())))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aKeysPressBubbleIsDrawnInTheThemesPopupColour() {
        val (_, root) = shownIn("iphone")
        val (key, _, _) = pressShowingBubble(root, "s")
        // The iPhone palette's bubble grey, not its key white (0xFAF7F7).
        assertTrue(0xFFF0F2F5.toInt() in aboveKey(root, key))
    }
}
