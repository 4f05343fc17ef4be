/*
 * Holds small suspendable jobs, each doing one task when run: selecting a candidate by its global
 * index and committing it, fetching English associations for a word, waiting for the oldest
 * clipboard entry to expire and then purging, inflating an inline suggestion view, and deleting
 * one custom phrase entry before saving and republishing the list. They share no state with each
 * other; each works through the router, manager, context or view model it is handed. Selection and
 * trimming switch to the main or IO dispatcher only for the steps that need it.
 */
package com.melrorio.xime.service

import android.util.Size
import android.view.inputmethod.InlineSuggestion
import com.melrorio.xime.association.AssociationManager
import com.melrorio.xime.association.UserDataExporter
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.rime.RimeCandidate
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.isT9Schema
import com.melrorio.xime.util.FileLogger
import com.melrorio.xime.viewmodel.CustomPhraseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class SelectCandidateGlobalBlock(
    private val router: ImeKeyRouter,
    private val globalIndex: Int,
    private val expandedCandidate: RimeCandidate,
) {

    /**
     * T9 schemas hand the whole pick to the router; other schemas select in the engine directly,
     * and a failed selection ends here with nothing committed or refreshed.
     */
    suspend fun runRouting() {
        val isT9 = isT9Schema(router.service.uiState.value.currentSchemaId)

        if (isT9) {
            router.selectCandidateAsync(globalIndex, expandedCandidate)
        } else {
            val ok = router.service.rimeEngine.selectCandidateByGlobalIndex(globalIndex)
            FileLogger.i(
                "ImeKeyRouter",
                "selectCandidateGlobal: index=$globalIndex ok=$ok"
            )
            if (ok) {
                val commitText = router.service.rimeEngine.commit()
                if (commitText.isNotEmpty()) {
                    if (SettingsPreferences.isSmartPredictionEnabled(router.service) && AssociationManager.isInitialized) {
                        val svc = router.service.predictionManager
                        // With no previously committed text the last character is empty, becomes
                        // null, and no pair is recorded.
                        val lastChar = AssociationManager.lastChar(svc.lastCommittedText).ifEmpty { null }
                        if (lastChar != null) {
                            // Record the pair formed by the previous character and the new commit
                            if (SettingsPreferences.isSmartPredictionEnabled(svc.context) && AssociationManager.isInitialized) {
                                AssociationManager.recordInput(lastChar + commitText)
                            }
                        }
                    }
                    // Committing and updating predictions run on the main thread, after the engine
                    // work above.
                    withContext(Dispatchers.Main) {
                        // While the tool panel's field takes the keys, the word picked for it goes there, as a pick on the bar does.
                        if (router.service.panelField != null) router.service.commitTextAndPredict(commitText, false) else {
                        router.service.currentInputConnection?.commitText(commitText, 1)
                            // The next commit pairs with this one, as after a pick on the bar (this one's own pair is learned above).
                            router.service.predictionManager.onTextCommittedAndLearned(commitText)
                        }
                    }
                } else {
                    // The engine committed nothing, so the candidate bar is refreshed instead.
                    withContext(Dispatchers.Main) {
                        router.refreshCandidates()
                    }
                }
            }
        }
    }
}

internal class LoadAssociationsBlock(
    private val word: String,
    private val limit: Int,
) {
    suspend operator fun invoke(): List<String> {
        if (word.isEmpty()) return emptyList()
        // Any exception from the lookup yields an empty list, so callers see a failure the same as
        // having no associations.
        return try {
            UserDataExporter.getEnglishAssociations(word, limit).map { it.text }
        } catch (e: Exception) {
            android.util.Log.e("AssociationService", "Failed to get associations", e)
            emptyList()
        }
    }
}

internal class SchedulePurgeBlock(
    private val manager: ClipboardManager,
) {
    suspend operator fun invoke(minutes: Int) {
        // A failed read is treated like an empty clipboard, so no purge is scheduled.
        val oldest = try { manager.dao.getOldest().firstOrNull()?.timestamp } catch (_: Throwable) { null }
        val now = System.currentTimeMillis()
        // For example, minutes = 30 with the oldest entry saved 29 minutes ago gives a wait of
        // 60,000 ms; minutes of zero or less, or no entries, give null and the method returns at
        // once.
        val delayMs = if (minutes <= 0 || oldest == null) null
        else (oldest + minutes * 60_000L) - now
        android.util.Log.d("ClipboardManager", "scheduleNextPurge: oldest=$oldest wait=$delayMs minutes=$minutes")
        if (delayMs != null) {
            // An entry that has already expired gives a negative wait, which is raised to one
            // second here.
            kotlinx.coroutines.delay(if (delayMs < 1000L) 1000L else delayMs)
            manager.purgeExpired()
        }
    }
}

internal class InflateSuggestionBlock(
    private val suggestion: InlineSuggestion,
    private val context: android.content.Context,
    private val width: Int,
    private val height: Int,
) {
    suspend operator fun invoke() {
        InlineSuggestionViews.inflate(suggestion, context, Size(width, height))
    }
}

internal class TrimEntriesBlock(
    private val index: Int,
) {
    /**
     * An index outside the list does nothing; otherwise a copy is edited, saved on IO, and only
     * then published, with the filtered view rebuilt from the current search query.
     */
    suspend operator fun invoke(viewModel: CustomPhraseViewModel) {
        val state = viewModel._uiState.value
        val list = ArrayList(state.entries)
        if (index in list.indices) {
            list.removeAt(index)
            withContext(Dispatchers.IO) {
                viewModel.saveEntries(list)
            }
            viewModel._uiState.update {
                it.copy(entries = list, filtered = CustomPhraseViewModel.filterEntries(it.searchQuery, list))
            }
        }
    }
}
