package com.melrorio.xime.service

import android.view.inputmethod.InlineSuggestion

/** The inline suggestions (autofill) the current editor offers, shown beside the candidates. */
class InlineSuggestionManager {
    var suggestions: List<InlineSuggestion> = emptyList()
}
