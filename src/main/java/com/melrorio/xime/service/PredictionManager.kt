package com.melrorio.xime.service

import com.melrorio.xime.association.AssociationManager
import com.melrorio.xime.settings.SettingsPreferences

/** After each commit: learns what was typed in a row and offers association candidates. */
class PredictionManager(val context: XimeInputMethodService) {

    /** The text of the last commit, which the next commit pairs with and key actions re-commit. */
    var _lastCommittedText: String = ""
        private set

    @get:JvmName("lastCommittedText")
    val lastCommittedText: String get() = _lastCommittedText

    fun getLastCommittedText(): String = _lastCommittedText

    /** Set to skip the associations of the next commit once. */
    var suppressNextPrediction: Boolean = false

    /** Whether the last commit was typed in a password editor. */
    private var lastCommitSecret = false

    fun onTextCommitted(text: String) {
        val previous = _lastCommittedText
        _lastCommittedText = text
        // What is typed in a password editor is not learned, nor paired with what comes next.
        val secret = lastCommitSecret || context.editorSecret
        lastCommitSecret = context.editorSecret
        if (previous.isNotEmpty() && text.isNotBlank() && !secret && AssociationManager.isInitialized &&
            SettingsPreferences.isSmartPredictionEnabled(context)
        ) {
            AssociationManager.recordInput(AssociationManager.lastChar(previous) + text)
        }
        val show = !suppressNextPrediction && !context.editorSecret && !context.uiState.value.isAsciiMode &&
            AssociationManager.isInitialized
        suppressNextPrediction = false
        context.keyRouter.showAssociations(if (show) AssociationManager.getAssociations(text, ASSOCIATION_LIMIT) else emptyList())
    }

    /** A commit whose own pair its caller learned (the expanded page's pick): the next commit pairs with it. */
    fun onTextCommittedAndLearned(text: String) {
        _lastCommittedText = text
        lastCommitSecret = context.editorSecret
    }

    suspend fun getEnglishAssociations(word: String, limit: Int): List<String> = LoadAssociationsBlock(word, limit)()

    private companion object {
        const val ASSOCIATION_LIMIT = 20
    }
}
