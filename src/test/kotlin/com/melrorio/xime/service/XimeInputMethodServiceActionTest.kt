/*
 * Tests the service's own actions, each built as XimeInputMethodServiceAction from the service and
 * a number and then invoked. The voice actions only set pendingVoiceAction, which the test then
 * runs itself, and saving the resize is checked in both the UI state and the stored preferences
 * for the current orientation.
 */
package com.melrorio.xime.service

import android.view.KeyEvent
import com.melrorio.xime.settings.SettingsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The service's own no-argument actions: voice commands and saving the resized keyboard. */
@RunWith(RobolectricTestRunner::class)
class XimeInputMethodServiceActionTest {
    @Test
    fun voiceCommandsWaitForTheKeyAndThenTakeBackOrSend() {
        val h = ServiceHarness()
        h.editor.commitText("ab", 1)
        // Marks the first 2 characters ("ab") as the text from before voice input, so "cde" counts
        // as the dictated part.
        h.service.voiceRecognitionHandler.textLengthBeforeVoiceInput = 2
        h.editor.commitText("cde", 1)

        XimeInputMethodServiceAction(h.service, 4)()
        assertEquals("abcde", h.editor.text)
        // Running the pending action cuts the text back to that length, "abcde" to "ab", and
        // resets the mark to 0.
        h.service.pendingVoiceAction!!()
        assertEquals("ab", h.editor.text)
        assertEquals(0, h.service.voiceRecognitionHandler.textLengthBeforeVoiceInput)

        XimeInputMethodServiceAction(h.service, 5)()
        h.service.pendingVoiceAction!!()
        // This pending action writes a newline and sends the enter key.
        assertEquals("ab\n", h.editor.text)
        assertEquals(KeyEvent.KEYCODE_ENTER, h.editor.keys.last())

        // Sticky voice mode is set first, so the action has a mode to leave.
        h.service.uiState.value = h.service.uiState.value.copy(isVoiceMode = true, voiceSticky = true)
        XimeInputMethodServiceAction(h.service, 6)()
        assertFalse(h.service.uiState.value.isVoiceMode)
    }

    @Test
    fun savingTheResizeKeepsThePreviewedSize() {
        val h = ServiceHarness()
        // The preferences are read and written per orientation, so the checks use the same
        // landscape flag as the save.
        val landscape = SettingsPreferences.isLandscapeNow(h.service)
        h.service.uiState.value = h.service.uiState.value.copy(
            isKeyboardResizeMode = true, editingKeyboardHeightDp = 300, editingKeyboardMarginStartDp = 12, editingKeyboardMarginEndDp = 8,
        )
        XimeInputMethodServiceAction(h.service, 3)()
        val ui = h.service.uiState.value
        assertEquals(listOf(300, 12, 8), listOf(ui.keyboardHeightDp, ui.keyboardMarginStartDp, ui.keyboardMarginEndDp))
        assertFalse(ui.isKeyboardResizeMode)
        assertEquals(300, SettingsPreferences.getKeyboardHeightDp(h.service, landscape))
        assertEquals(12, SettingsPreferences.getKeyboardMarginStartDp(h.service, landscape))
        assertEquals(8, SettingsPreferences.getKeyboardMarginEndDp(h.service, landscape))
        // Leaving resize mode without saving goes back to the saved size.
        h.service.uiState.value = h.service.uiState.value.copy(isKeyboardResizeMode = true, editingKeyboardHeightDp = 200)
        // Run with the same landscape flag, this lambda leaves resize mode, and the edited height
        // of 200 goes back to the saved 300.
        `XimeInputMethodService$$ExternalSyntheticLambda40`(h.service, landscape, 1)()
        assertEquals(300, h.service.uiState.value.editingKeyboardHeightDp)
    }
}
