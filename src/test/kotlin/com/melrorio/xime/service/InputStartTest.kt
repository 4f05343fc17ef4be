package com.melrorio.xime.service

import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.util.Size
import android.view.inputmethod.InlineSuggestion
import android.view.inputmethod.InlineSuggestionInfo
import android.widget.inline.InlinePresentationSpec
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.KeyboardLayoutState
import com.melrorio.xime.ui.menubar.tapIcon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputStartTest {
    @Test
    fun aNewEditorDropsTheLastOnesSuggestionsAndTheResizePanel() {
        val h = ServiceHarness()
        val manager = h.service.inlineSuggestionManager!!
        // An editor's suggestion as the system hands it over (its content left out).
        val spec = InlinePresentationSpec.Builder(Size(10, 10), Size(100, 40)).build()
        val info = InlineSuggestionInfo::class.java.methods.first { it.name == "newInlineSuggestionInfo" && it.parameterCount == 5 }
            .invoke(null, spec, InlineSuggestionInfo.SOURCE_AUTOFILL, null, InlineSuggestionInfo.TYPE_SUGGESTION, false)
        val suggestion = InlineSuggestion::class.java.methods.first { it.name == "newInlineSuggestion" }
            .invoke(null, info) as InlineSuggestion
        manager.suggestions = listOf(suggestion)
        h.service.uiState.value = h.service.uiState.value.copy(showKeyboardResize = true)

        // The same editor starting again keeps both.
        h.service.onStartInput(EditorInfo(), true)
        h.settle()
        assertEquals(1, manager.suggestions.size)
        assertTrue(h.service.uiState.value.showKeyboardResize)

        h.service.onStartInput(EditorInfo(), false)
        h.settle()
        assertTrue(manager.suggestions.isEmpty())
        assertFalse(h.service.uiState.value.showKeyboardResize)
    }

    @Test
    fun aPhoneFieldOpensTheNumberPanelUntilAnotherFieldUnlessSwitchedOff() {
        val h = ServiceHarness(EditorInfo().apply { packageName = "com.example.editor"; inputType = InputType.TYPE_CLASS_PHONE })
        val layout = h.service.keyboardViewModel.keyboardState
        assertEquals(KeyboardLayoutState.Number, layout.value)
        h.service.onStartInput(EditorInfo().apply { inputType = InputType.TYPE_CLASS_TEXT }, false)
        assertEquals(KeyboardLayoutState.Chinese, layout.value)

        // 数字框自动数字键盘 switched off on the layout screen.
        SettingsPreferences.getPrefsPublic(h.service).edit().putBoolean("auto_number_keyboard_for_number_fields", false).commit()
        h.service.onStartInput(EditorInfo().apply { inputType = InputType.TYPE_CLASS_NUMBER }, false)
        assertEquals(KeyboardLayoutState.Chinese, layout.value)
    }

    @Test
    fun theClipboardOpenedInAPhoneFieldStaysWhenTheScreenTurns() {
        val phone = EditorInfo().apply { packageName = "com.example.editor"; inputType = InputType.TYPE_CLASS_PHONE }
        val h = ServiceHarness(phone)
        val root = findRoot(h.showInputView())!!
        root.measureAndLayoutForTest()
        tapIcon(root, "剪贴板")
        val clipboard = h.service.keyboardViewModel.page.value
        assertTrue(clipboard.toString(), clipboard is KeyboardPage.Overlay)
        // The screen turns: the system starts the input again in the same editor.
        h.service.onStartInput(phone, true)
        h.settle()
        assertEquals(clipboard, h.service.keyboardViewModel.page.value)
    }

    @Test
    fun theAssociationsGoWhenTheSameFieldRestartsAsAPasswordField() {
        val h = ServiceHarness()
        h.type("nihao", "space")
        assertEquals(listOf("的", "吧"), h.service.candidateState.value.associationCandidates.take(2))
        // A sign-in form turns its field into the password's: the system starts the input again in the same editor.
        h.service.onStartInput(EditorInfo().apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD }, true)
        h.settle()
        // A tap where the bar showed 的 writes nothing into the password.
        h.service.keyRouter.selectCandidate(0)
        h.settle()
        assertEquals("你好", h.editor.text)
    }

    @Test
    fun aPhoneFieldsPanelLeftUnderTheClipboardIsGoneInTheNextField() {
        val h = ServiceHarness(EditorInfo().apply { packageName = "com.example.editor"; inputType = InputType.TYPE_CLASS_PHONE })
        val root = findRoot(h.showInputView())!!
        root.measureAndLayoutForTest()
        tapIcon(root, "剪贴板")
        h.service.onStartInput(EditorInfo().apply { inputType = InputType.TYPE_CLASS_TEXT }, false)
        h.settle()
        // The clipboard panel, still open, is closed with the system back key: the keys under it show.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(h.service.onKeyDown(back.keyCode, back))
        assertEquals(KeyboardLayoutState.Chinese, h.service.keyboardViewModel.keyboardState.value)
        assertEquals(KeyboardPage.Main(0), h.service.keyboardViewModel.page.value)

        // A phone field started while the clipboard is open over the panel another one opened: the next field closes it too.
        val phone = EditorInfo().apply { inputType = InputType.TYPE_CLASS_PHONE }
        h.service.onStartInput(phone, false)
        root.measureAndLayoutForTest()
        tapIcon(root, "剪贴板")
        h.service.onStartInput(phone, false)
        h.service.onStartInput(EditorInfo().apply { inputType = InputType.TYPE_CLASS_TEXT }, false)
        assertEquals(KeyboardLayoutState.Chinese, h.service.keyboardViewModel.keyboardState.value)
        // The input starts' Rime jobs (the compositions cleared and shown) end before the next test's set-up.
        h.settle()
    }

    @Test
    fun anArithmeticInputEndsWhenTheAppEmptiesItsFieldAndRestartsTheInput() {
        val h = ServiceHarness()
        h.type("1", "+", "2")
        assertEquals("1+2 = 3", h.candidates.firstOrNull())
        // The message is sent: the app empties its field, and the system starts the input again in the same editor.
        h.editor.editable!!.clear()
        h.service.onStartInput(EditorInfo(), true)
        h.settle()
        h.type("4")
        assertEquals("4" to emptyList<String>(), h.editor.text to h.candidates.filter { "=" in it })
    }
}
