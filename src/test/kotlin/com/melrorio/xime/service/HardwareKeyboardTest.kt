package com.melrorio.xime.service

import android.view.KeyEvent
import com.melrorio.xime.settings.SettingsPreferences
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Typing on a hardware keyboard: key events reach the service through onKeyDown. */
@RunWith(RobolectricTestRunner::class)
class HardwareKeyboardTest {
    private fun ServiceHarness.press(vararg codes: Int) = pressWith(0, *codes)

    /** Presses [codes] with the modifier [meta] state held (ctrl, alt). */
    private fun ServiceHarness.pressWith(meta: Int, vararg codes: Int) {
        // A key the service leaves goes on to the app's editor, as the system hands it on.
        for (code in codes) {
            KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta).let { if (!service.onKeyDown(code, it)) editor.sendKeyEvent(it) }
            settle()
        }
    }

    /** Starts the input in a real EditText, shown and focused, and gives it. */
    private fun ServiceHarness.inARealEditor(): android.widget.EditText {
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val editText = android.widget.EditText(activity).also { activity.setContentView(it); it.requestFocus() }
        startInput(connection = editText.onCreateInputConnection(android.view.inputmethod.EditorInfo()))
        return editText
    }

    @Test
    fun aDeleteTypedWhileTheEngineStartsTakesBackTheLetterTypedBeforeIt() {
        val h = ServiceHarness(start = false)
        h.service.onCreate()
        h.startInput(awaitEngine = false)
        h.editor.commitText("我", 1)
        // The engine comes up only as the main looper runs: the keys come before it.
        for (code in listOf(KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_DEL)) {
            KeyEvent(KeyEvent.ACTION_DOWN, code).let { if (!h.service.onKeyDown(code, it)) h.editor.sendKeyEvent(it) }
        }
        h.awaitEngine()
        h.awaitUntil("replayed keys") { h.service.keyRouter.engineReady() && h.service.keyRouter.pendingKeys.isEmpty() }
        h.settle()
        assertEquals("我", h.editor.text)
        assertEquals("n", h.service.candidateState.value.inputText)
    }

    @Test
    fun minusOnTheFirstPageEndsTheCompositionBeforeItsCharacter() {
        val h = ServiceHarness()
        h.press(KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_MINUS)
        assertEquals("", h.service.candidateState.value.inputText)
        assertEquals('我', h.editor.text.first())
    }

    @Test
    fun aDigitPastThePageTakesNoCandidateOfTheNextPage() {
        val h = ServiceHarness(start = false)
        SettingsPreferences.getPrefsPublic(h.service).edit().putInt("page_size", 5).commit()
        h.start()
        h.press(KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I)
        val first = h.candidates.first()
        // Taken, as librime's selector takes it: the composition stays and nothing is typed.
        h.press(KeyEvent.KEYCODE_7)
        assertEquals("", h.editor.text)
        assertEquals("shi", h.service.candidateState.value.inputText)
        assertEquals(first, h.candidates.first())
        // So is a 0 on the T9 schema, whose other digits spell.
        h.service.switchSchema("t9")
        h.settle()
        val before = h.editor.text
        h.press(KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_0)
        assertEquals(before, h.editor.text)
        assertTrue(h.service.candidateState.value.isComposing)
    }

    @Test
    fun zeroPicksTheTenthCandidateOfAPageOfTen() {
        // Ten candidates a page: the bar's selection keys are 1 to 9, then 0 for the tenth.
        val h = ServiceHarness(start = false)
        SettingsPreferences.getPrefsPublic(h.service).edit().putInt("page_size", 10).commit()
        h.start()
        h.press(KeyEvent.KEYCODE_S)
        val tenth = h.candidates[9]
        h.press(KeyEvent.KEYCODE_0)
        assertEquals(tenth, h.editor.text)
    }

    @Test
    fun aDigitPicksTheCandidateTheBarShowsAtItsPlace() {
        // A custom phrase that is also the dictionary's word for its code: the engine offers the word twice.
        val h = ServiceHarness(start = false)
        File(h.service.filesDir, "rime/custom_phrase.txt").apply { parentFile?.mkdirs() }.writeText("你好\tnihao\t1\n")
        h.start()
        h.press(KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_O)
        val second = h.candidates[1]
        h.press(KeyEvent.KEYCODE_2)
        assertEquals(second, h.editor.text)
    }

    @Test
    fun aTabGoesOnToTheAppRatherThanBeingTypedAsACharacter() {
        val h = ServiceHarness()
        h.press(KeyEvent.KEYCODE_TAB)
        assertEquals("", h.editor.text)
        assertEquals(listOf(KeyEvent.KEYCODE_TAB), h.editor.keys)
    }

    @Test
    fun aDeleteAfterAnArithmeticInputStartsItOver() {
        val h = ServiceHarness()
        h.press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PLUS, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_5)
        assertEquals("1+5", h.editor.text)
        assertFalse(h.candidates.any { it.startsWith("1+25") })
    }

    @Test
    fun aFullStopAfterADigitDeletedALineEndedOrAWordTypedIsTheSchemasFullStop() {
        val h = ServiceHarness()
        // As librime, a '.' right after a digit the engine passed on stays '.' (3.14); a word typed after the digit, a delete, an enter, a space or a field change the engine is told of ends that.
        h.press(KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_PERIOD)
        h.press(KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_PERIOD)
        h.press(KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_3)
        // A field change ends it too.
        h.startInput()
        h.press(KeyEvent.KEYCODE_PERIOD)
        // So does the decimal point: a second '.' is the full stop again, as on librime alone (3.。).
        h.press(KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_PERIOD)
        assertEquals("3你好。。3\n。3 。3。3.。", h.editor.text)
    }

    @Test
    fun aPickThenALineEndedAndItsBreakDeletedKeepsThePickLearned() {
        val h = ServiceHarness()
        // 十, the fourth for shi, picked; the enter goes on to the app, and a delete takes back the line break, not the pick
        // (librime's user dictionary takes back what its last commit learned on a BackSpace passed on next, within seconds).
        h.press(KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I)
        assertEquals("十", h.candidates[3])
        h.press(KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I)
        assertEquals("十", h.candidates.first())
    }

    @Test
    fun aPickThenASpaceOrAnEnglishLetterAndItsDeleteKeepsThePickLearned() {
        val h = ServiceHarness()
        // The space goes on to the app (no associations shown) and is told to the engine, as the enter is.
        h.press(KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_4)
        assertTrue(h.service.candidateState.value.associationCandidates.isEmpty())
        h.press(KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I)
        assertEquals("十", h.candidates.first())
        // So is a letter typed in English (中/英), which goes on to the app: 意, the fourth for yi, stays learned.
        h.press(KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_I)
        assertEquals("意", h.candidates[3])
        h.press(KeyEvent.KEYCODE_4)
        h.type("toggle_ascii")
        h.press(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_DEL)
        h.type("toggle_ascii")
        h.press(KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_I)
        assertEquals("意", h.candidates.first())
    }

    @Test
    fun anAltSpaceOrACtrlChordTheEditorTakesNotLeavesTheDecimalPoint() {
        val h = ServiceHarness()
        // Alt with space writes nothing (the system's search): the digit's run goes on, so the '.' is a decimal point.
        h.press(KeyEvent.KEYCODE_3)
        h.pressWith(KeyEvent.META_ALT_ON or KeyEvent.META_ALT_LEFT_ON, KeyEvent.KEYCODE_SPACE)
        // Nor is ctrl+V with Meta held, or ctrl+shift+X, the editor's paste or cut.
        h.pressWith(KeyEvent.META_CTRL_ON or KeyEvent.META_META_ON, KeyEvent.KEYCODE_V)
        h.pressWith(KeyEvent.META_CTRL_ON or KeyEvent.META_SHIFT_ON, KeyEvent.KEYCODE_X)
        h.press(KeyEvent.KEYCODE_PERIOD)
        assertEquals("3.", h.editor.text)
    }

    @Test
    fun aCtrlPasteOrUndoEndsTheDigitsRunAndTheArithmeticInput() {
        val h = ServiceHarness()
        // The app pastes on ctrl+V and undoes on ctrl+Z, as the edit keyboard's 粘贴 and undo: the engine is told, so a '.' is 。 and the sum goes.
        val ctrl = KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_LEFT_ON
        h.press(KeyEvent.KEYCODE_3)
        h.pressWith(ctrl, KeyEvent.KEYCODE_V)
        h.press(KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PLUS, KeyEvent.KEYCODE_2)
        h.pressWith(ctrl, KeyEvent.KEYCODE_Z)
        assertEquals("3。1+2", h.editor.text)
        assertTrue(h.candidates.isEmpty())
    }

    @Test
    fun aNumberPastedWithCtrlVAfterAnOperatorGoesOnWithTheArithmeticInput() {
        val h = ServiceHarness()
        val editText = h.inARealEditor()
        h.service.getSystemService(android.content.ClipboardManager::class.java)!!.setPrimaryClip(android.content.ClipData.newPlainText("", "23"))
        h.press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PLUS)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The app pastes on ctrl+V as on the edit keyboard's 粘贴: its caret moves past the 23, and the system tells the keyboard.
        val ctrlV = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_V, 0, KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_LEFT_ON)
        if (!h.service.onKeyDown(KeyEvent.KEYCODE_V, ctrlV)) editText.onTextContextMenuItem(android.R.id.paste)
        h.service.onUpdateSelection(2, 2, 4, 4, -1, -1)
        h.settle()
        h.press(KeyEvent.KEYCODE_4)
        assertEquals("1+234" to "1+234 = 235", editText.text.toString() to h.candidates.firstOrNull())
    }

    @Test
    fun anArithmeticInputTypedInEnglishOffersItsResultAsInChinese() {
        val h = ServiceHarness()
        val editText = h.inARealEditor()
        h.type("toggle_ascii")
        // In English the app types the keys itself: its caret moves past each, and the system tells the keyboard.
        for (code in listOf(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PLUS, KeyEvent.KEYCODE_2)) {
            val at = editText.selectionStart
            KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0).let { if (!h.service.onKeyDown(code, it)) editText.dispatchKeyEvent(it) }
            h.service.onUpdateSelection(at, at, editText.selectionStart, editText.selectionStart, -1, -1)
            h.settle()
        }
        assertEquals("1+2" to "1+2 = 3", editText.text.toString() to h.candidates.firstOrNull())
    }

    @Test
    fun anEnterWithAssociationsShownTakesThemAwayAsTheSoftEnterDoes() {
        val h = ServiceHarness()
        h.type("nihao", "space")
        // The app takes the enter (a new line): 你好's associations (的, 吧) no longer follow the text.
        h.press(KeyEvent.KEYCODE_ENTER)
        assertEquals("你好\n" to emptyList<String>(), h.editor.text to h.service.candidateState.value.associationCandidates)
    }

    @Test
    fun anEnterAfterAnArithmeticInputEndsIt() {
        val h = ServiceHarness()
        h.press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PLUS, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_5)
        assertEquals("1+2\n5", h.editor.text)
        assertTrue(h.candidates.isEmpty())
    }

    @Test
    fun aSpaceAfterAnArithmeticInputEndsIt() {
        val h = ServiceHarness()
        h.press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PLUS, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_5)
        assertTrue(h.candidates.isEmpty())
    }
}
