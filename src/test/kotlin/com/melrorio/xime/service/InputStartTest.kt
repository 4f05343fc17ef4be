package com.melrorio.xime.service

import android.view.inputmethod.EditorInfo
import android.util.Size
import android.view.inputmethod.InlineSuggestion
import android.view.inputmethod.InlineSuggestionInfo
import android.widget.inline.InlinePresentationSpec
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
}
