/*
 * Returns a handler that loads a dictionary entry and its index into the view model's editing
 * fields, then flags the state saved.
 */
package com.melrorio.xime.ui.menubar

import com.melrorio.xime.settings.DictEntry
import com.melrorio.xime.viewmodel.CustomPhraseViewModel
import kotlinx.coroutines.flow.update

internal fun QuickSendTabContentAction(model: CustomPhraseViewModel, index: Int, entry: DictEntry): () -> Unit = {
    model._uiState.update {
        // A null weight is stored as an empty string.
        it.copy(
            editingIndex = index,
            editingWord = entry.word,
            editingCode = entry.code,
            editingWeight = entry.weight?.toString() ?: ""
        )
    }
    model._uiState.update {
        // Set in a separate update, after the editing fields.
        it.copy(
            isSaved = true
        )
    }
}
