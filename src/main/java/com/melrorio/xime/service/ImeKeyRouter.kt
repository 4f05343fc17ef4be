package com.melrorio.xime.service

import android.content.Context
import android.os.SystemClock
import com.melrorio.xime.rime.RimeCandidate
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.rime.resolveRimeCandidateIndex
import com.melrorio.xime.settings.SettingsPreferences
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the keys of the keyboard (and of a hardware keyboard) to the Rime engine and the results
 * back to the editor and the candidate bar. Engine work runs as Rime jobs, one after another in
 * key order on the Rime thread; what the user sees changes on the main thread.
 */
class ImeKeyRouter(val service: XimeInputMethodService) {

    /** Keys that came before the engine was up, replayed in order once it is. */
    val pendingKeys = ArrayList<Pair<String, Boolean>>()

    @Volatile
    var flushScheduled = false

    fun engineReady(): Boolean = service.engineStarted && RimeEngine.isInitialized()

    /** The running wait for the engine (FlushScheduler): ended with the keys it waits for, when the editor goes. */
    var flushJob: Job? = null

    fun scheduleFlush() {
        flushScheduled = true
        flushJob = service.serviceScope.launch { FlushScheduler(this@ImeKeyRouter).run() }
    }

    /** Queues [block] as the next Rime job; jobs run one at a time in the order they were posted. */
    fun postRimeJob(block: suspend CoroutineScope.() -> Unit): Job {
        @Suppress("UNCHECKED_CAST")
        val body = `ImeKeyRouter$postRimeJob$job$1`(block as Function2<Any?, Continuation<Any?>, Any?>, null, 0)
            as suspend CoroutineScope.() -> Unit
        val job = service.serviceScope.launch(service.rimeDispatcher, CoroutineStart.LAZY, body)
        service.keyJobs.trySend(job)
        return job
    }

    /**
     * One key of the soft keyboard: a character, or a function key by name ("space", "delete",
     * "enter", "toggle_ascii" or "ime_switch" or a panel's "earth", "page_up", "page_down", "clear_composition"; or a key
     * action's "space_apart" or "clear_all" (from XimeInputMethodService.dispatchKey, so they keep their place behind keys waiting for the engine),
     * or the command "show_ime_picker".
     * [isLongPress] keys type their character as is, without the engine.
     */
    fun handleKeyPress(key: String, isLongPress: Boolean) {
        // While queued keys wait for their replay, a new key queues behind them (the flush replays in queue order).
        if (!engineReady() || flushScheduled) {
            synchronized(pendingKeys) {
                pendingKeys.add(key to isLongPress)
                if (!flushScheduled) scheduleFlush()
            }
            return
        }
        when (key) {
            "delete", "backspace" -> postRimeJob(`ImeKeyRouter$pageUp$1`(this, null, 2).asBlock())
            "space" -> postRimeJob { processSpace() }
            "enter" -> postRimeJob { processEnter() }
            "toggle_ascii", "earth", "ime_switch" -> toggleAscii()
            "page_up" -> pageUp()
            "page_down" -> pageDown()
            "clear_composition" -> service.clearInputState()
            // A key config's command the full keyboard or a panel presses by its name (dispatchCommandAction) is the service's, as on the pads.
            "show_ime_picker" -> service.executeCommand(key)
            // Before a space a key action types (XimeInputMethodService.dispatchKey), queued with it while the engine starts: the space is no second press.
            "space_apart" -> postRimeJob { withContext(Dispatchers.Main) { service.lastSpaceCommitAt = 0L } }
            // A clear_all queued behind keys (XimeInputMethodService.dispatchKey) runs once their jobs have shown what they left.
            "clear_all" -> postRimeJob { withContext(Dispatchers.Main) { service.dispatchKey(key) } }
            else -> postRimeJob { processCharacter(key, isLongPress) }
        }
    }

    fun pageUpAsync(): Job = postRimeJob(`ImeKeyRouter$pageUp$1`(this, null, 0).asBlock())

    fun pageUp(): Job = pageUpAsync()

    fun pageDown(): Job = postRimeJob(`ImeKeyRouter$pageUp$1`(this, null, 3).asBlock())

    /** Chooses the candidate shown at [displayIndex] (an association candidate when not composing). */
    fun selectCandidate(displayIndex: Int): Job = postRimeJob(SelectCandidateAction(this, displayIndex))

    /** Removes the candidate shown at [displayIndex] from what the engine learned. */
    fun deleteCandidate(displayIndex: Int): Job = postRimeJob(DeleteCandidateAction(this, displayIndex))

    /**
     * Removes the expanded page's candidate at [displayIndex] (its index in the whole list) from what the engine learned; the
     * page then reads the whole list again (the job's refresh reads the bar's page alone), so its places stay the engine's.
     */
    fun deleteCandidateGlobal(displayIndex: Int): Job = postRimeJob(DeleteCandidateGlobalAction(this, displayIndex))
        .also { postRimeJob { withContext(Dispatchers.Main) { service.refreshExpandedCandidates() } } }

    fun toggleAscii(): Job {
        val target = !service.uiState.value.isAsciiMode
        val schemaId = service.uiState.value.currentSchemaId
        return postRimeJob {
            withContext(Dispatchers.Main) { AsciiSwitchUiUpdate(this@ImeKeyRouter, target, schemaId).invoke(this) }
            // Letters the bar offers nothing for go as Return commits them, a choice made among them too (你vvv of nivvv, where their raw input would drop 你).
            if (service.candidateState.value.candidates.isEmpty() && service.rimeEngine.getInput().isNotEmpty()) processEnter()
            if (service.asciiModeController.switchAscii(Reason.ASCII_KEY)) {
                // The switch takes the top candidate; one that takes only part of the input (T9's 你 of 6499) leaves the rest composing: Return commits it as typed.
                if (service.rimeEngine.getInput().isNotEmpty()) processEnter()
                service.sessionController.persistSchemaOptions()
                // The bar follows the new mode as after a key: in English the Chinese associations go.
                refreshCandidatesAfterKey()
            }
        }
    }

    private suspend fun processCharacter(key: String, isLongPress: Boolean) {
        val engine = service.rimeEngine
        // A '.' right after typed digits is a decimal point, not the full stop the schema makes of it.
        val decimalPoint = key == "." && service.calculatorEngine.expression.lastOrNull()?.isDigit() == true
        // Written past the engine, it is told as a Return: librime's history of a digit ends, so a '.' next is its full stop (3.。).
        if (decimalPoint && engine.getInput().isEmpty()) engine.processKey(RimeEngine.KEY_RETURN)
        val toEngine = key.length == 1 && !isLongPress && !decimalPoint
        val composing = engine.getInput().isNotEmpty()
        var handled = toEngine && engine.processKey(RimeEngine.keyCodeOf(key[0]))
        // librime leaves a key beyond ASCII it does not take (the stroke pad's ，) with the composition open: the first candidate (and the input it leaves, as typed) goes before it, as librime commits before a key it rejects.
        if (toEngine && !handled && engine.getInput().isNotEmpty() && (!engine.selectCandidate(0) || engine.getInput().isNotEmpty())) engine.processKey(RimeEngine.KEY_RETURN)
        // The key goes to the engine again after that commit: librime passes a '.' on while composing after a digit it passed on ("3 nihao ."), and after the commit makes it the schema's full stop.
        if (toEngine && !handled && composing) handled = engine.processKey(RimeEngine.keyCodeOf(key[0]))
        val committed = engine.commit()
        withContext(Dispatchers.Main) {
            if (committed.isNotEmpty()) DeleteKeyEffect(this@ImeKeyRouter, committed).commitOrChain()
            if (!handled) {
                service.commitTextAndPredict(key, clearInput = false)
                service.calculatorEngine.handleKey(key)
            } else if (engine.getInput().isNotEmpty()) {
                clearAssociations()
            }
        }
        if (handled) service.calculatorEngine.clear()
        refreshCandidatesAfterKey()
    }

    private suspend fun processSpace() {
        val engine = service.rimeEngine
        val state = service.candidateState.value
        if (engine.getInput().isNotEmpty()) {
            // Space takes the first candidate the bar shows (the engine's own space takes its highlighted one, a choice taken back).
            if (!engine.selectCandidate(0)) engine.processKey(' '.code)
            val committed = engine.commit()
            withContext(Dispatchers.Main) {
                if (committed.isNotEmpty()) DeleteKeyEffect(this@ImeKeyRouter, committed).commitOrChain()
            }
            refreshCandidatesAfterKey()
            return
        }
        // The engine is told of the space it passes on, as of a delete or an enter (librime's history of a digit then ends).
        engine.processKey(' '.code)
        val now = SystemClock.uptimeMillis()
        withContext(Dispatchers.Main) {
            val prefs = service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
            // The first association the bar shows: the compact bar of a hardware keyboard shows none, nor does the bar while it offers recent copies.
            val association = state.associationCandidates.firstOrNull()?.takeIf { !service.uiState.value.isCompact && !state.isShowingRecentClipboard }
            val punctuation = SettingsPreferences.getDoubleSpacePunctuation(service)
            when {
                association != null && prefs.getBoolean("space_commit_association", false) ->
                    DeleteKeyEffect(this@ImeKeyRouter, association).commitAssociation()
                // A second space soon after the first becomes the double-space punctuation, unless switched off; in the tool panel's
                // field, whose space the editor's connection cannot take back, it stays a space (as commitAfterSpaceDelete's fallback).
                prefs.getBoolean("double_space_punctuation_enabled", true) && service.panelField == null &&
                    punctuation.isNotEmpty() && service.lastSpaceCommitAt > 0 &&
                    now - service.lastSpaceCommitAt < DOUBLE_SPACE_MS ->
                    DeleteKeyEffect(this@ImeKeyRouter, punctuation).commitAfterSpaceDelete()
                else -> with(ImeKeyRouterHandleKeyPressJob9(this@ImeKeyRouter, now, 0)) { invokeSuspend() }
            }
        }
        // The space ends an arithmetic input: the calculator starts over and its candidate goes.
        endArithmeticInput()
    }

    /**
     * [text] written to the editor without the engine (a panel's symbol or emoji, a paste, a glided word, a voice result, an
     * association, a newline action, a key config's repeat, a hardware key the app takes; "" for text taken away: a cut, an undo,
     * a clear) ends an arithmetic input, and librime's history of a digit passed on (after which a '.'
     * stays '.'), unless it ends in a digit itself: the engine is told of it as of an enter (as of an escape, which leaves that
     * history, when it ends in a digit), when nothing is composing (a BackSpace there would make librime take back what its last
     * commit learned). Keys of the calculator written alone with nothing composing (the number page's digits, '.' and operators, a
     * copied number) go on with the arithmetic input instead, as typed ones do.
     * Written while composing, the text took the place of the letters shown in the editor (显示在输入框): they show again after it.
     */
    fun textWrittenAroundEngine(text: String) {
        val endsInDigit = text.lastOrNull()?.isDigit() == true
        if (engineReady()) postRimeJob {
            if (service.rimeEngine.getInput().isNotEmpty()) refreshCandidatesAfterKey()
            else service.rimeEngine.processKey(if (endsInDigit) RimeEngine.KEY_ESCAPE else RimeEngine.KEY_RETURN)
            if (text.isNotEmpty() && text.all { it.isDigit() || it in "+-*/." } && service.rimeEngine.getInput().isEmpty()) {
                text.forEach { service.calculatorEngine.handleKey(it.toString()) }
                refreshCandidatesAfterKey()
            } else if (!endsInDigit) endArithmeticInput()
        }
    }

    /**
     * The user moved the caret away from what was typed: an arithmetic input ends (the calculator starts over and its candidate goes),
     * and librime's history of its digits, told as an enter it passes on: a '.' where the caret went is the full stop;
     * the associations of the text that was before the caret go, as after a delete (a tap would write them at the new caret).
     */
    fun caretMovedByUser() {
        if (service.candidateState.value.associationCandidates.isNotEmpty()) showAssociations("", emptyList())
        if (engineReady() && service.calculatorEngine.expression.isNotEmpty()) postRimeJob {
            if (service.rimeEngine.getInput().isEmpty()) service.rimeEngine.processKey(RimeEngine.KEY_RETURN)
            endArithmeticInput()
        }
    }

    private suspend fun endArithmeticInput() {
        val calculating = service.calculatorEngine.isActive()
        service.calculatorEngine.clear()
        if (calculating) refreshCandidatesAfterKey()
    }

    private suspend fun processEnter() {
        val engine = service.rimeEngine
        if (engine.getInput().isNotEmpty()) {
            engine.processKey(RimeEngine.KEY_RETURN)
            val committed = engine.commit()
            withContext(Dispatchers.Main) { DeleteKeyEffect(this@ImeKeyRouter, committed).commitOrChain() }
            refreshCandidatesAfterKey()
        } else {
            // The engine is told of the key it passes on, as of a delete: librime's history of a digit then ends, so a '.' next is its full stop.
            engine.processKey(RimeEngine.KEY_RETURN)
            withContext(Dispatchers.Main) {
                // A new line after a space: a space next is no second space (its full stop would take the line break).
                service.lastSpaceCommitAt = 0L
                // The editor's action (send, search...) is the app's: in the tool panel's field the enter goes there as a plain key.
                `ImeKeyRouter$pageUp$1$1`(this@ImeKeyRouter, null, if (service.panelField != null) 11 else 10).invoke(this)
                // The associations of the text before the enter go with it, as a space's commit takes them (ImeKeyRouterHandleKeyPressJob9).
                showAssociations("", emptyList())
            }
            // An enter in the editor ends an arithmetic input, as a space does: its candidate goes.
            endArithmeticInput()
        }
    }

    /** The delete key: back one letter of the composition (or the engine takes back its last choice), else delete in the editor (the associations shown go with it). */
    suspend fun processDeleteKey() {
        val engine = service.rimeEngine
        if (engine.getInput().isNotEmpty()) {
            engine.processKey(RimeEngine.KEY_BACKSPACE)
            // A choice taken back stays highlighted in the engine; the highlight goes back to the page's first, the one the bar highlights and a symbol or capital then takes.
            repeat(engine.highlightedIndex()) { engine.processKey(RimeEngine.KEY_UP) }
            refreshCandidatesAfterKey()
            return
        }
        // A delete in the editor ends an arithmetic input as well, and librime's history of a digit passed on (after which a '.' stays '.'): the engine is told of it.
        engine.processKey(RimeEngine.KEY_BACKSPACE)
        service.calculatorEngine.clear()
        withContext(Dispatchers.Main) {
            service.beginDeleteSession()
            // A delete in the editor ends the double-space window: the space it would replace may be gone.
            service.lastSpaceCommitAt = 0L
            `ImeKeyRouter$pageUp$1$1`(this@ImeKeyRouter, null, 18).invoke(this)
            // The offer of recent copies goes with the bar's candidates: what the bar shows next (associations) is no copy.
            service.candidateState.value = service.candidateState.value.copy(isShowingRecentClipboard = false)
        }
    }

    /** After a delete: the delete session ends once the key has been idle for a moment. */
    fun maybeScheduleFollowUp() {
        service.mainHandler.removeCallbacks(finishDeleteSession)
        service.mainHandler.postDelayed(finishDeleteSession, DELETE_SESSION_IDLE_MS)
    }

    private val finishDeleteSession = Runnable { service.finishDeleteSession() }

    /**
     * Chooses a candidate: an association candidate while nothing is composed, else the engine's
     * candidate at [displayIndex] on the current page, or [expanded] from the expanded panel.
     */
    suspend fun selectCandidateAsync(displayIndex: Int, expanded: RimeCandidate?) {
        val engine = service.rimeEngine
        val state = service.candidateState.value
        val external = state.candidateActions.getOrNull(displayIndex)
            ?.takeIf { it.engineIndex < 0 && it.candidate.isNotEmpty() && it.candidate == state.candidates.getOrNull(displayIndex) }
        if (expanded == null && external != null) {
            // A candidate from outside the engine (the calculator's) that the bar still shows commits what it adds to the typed text.
            val typed = service.calculatorEngine.expression
            service.calculatorEngine.clear()
            withContext(Dispatchers.Main) {
                service.commitTextAndPredict(external.candidate.removePrefix(typed), clearInput = true)
                refreshCandidates()
            }
            return
        }
        if (engine.getInput().isEmpty()) {
            val association = state.associationCandidates.getOrNull(displayIndex) ?: return
            withContext(Dispatchers.Main) { DeleteKeyEffect(this@ImeKeyRouter, association).commitAssociation() }
            textWrittenAroundEngine(association)
            return
        }
        val ok = if (expanded != null) {
            val globalIndex = engine.getAllCandidates().indexOf(expanded)
            globalIndex >= 0 && engine.selectCandidateByGlobalIndex(globalIndex)
        } else {
            val text = state.candidates.getOrNull(displayIndex) ?: return
            val engineIndex = state.candidateActions.getOrNull(displayIndex)?.engineIndex?.takeIf { it >= 0 }
                ?: resolveRimeCandidateIndex(displayIndex, text, engine.getCandidates().toList())
            engine.selectCandidate(engineIndex)
        }
        if (!ok) return
        val committed = engine.commit()
        withContext(Dispatchers.Main) {
            if (committed.isNotEmpty()) DeleteKeyEffect(this@ImeKeyRouter, committed).commitOrChain()
        }
        refreshCandidatesAfterKey()
    }

    /** Reads the engine after a key and shows it (on the main thread). */
    suspend fun refreshCandidatesAfterKey() {
        val engine = service.rimeEngine
        val isAscii = engine.isAsciiMode
        val candidates = engine.getCandidates()
        val transformed = OptionSwitcher.transform(candidates, engine)
        val composition = engine.getComposition()
        val hasNext = engine.hasNextPage()
        val hasPrev = engine.hasPrevPage()
        withContext(Dispatchers.Main) {
            service.sessionController.applyComposition(composition)
            service.sessionController.applyCandidates(candidates.toList(), transformed.candidates)
            ImeKeyRouterHandleKeyPressJob30(
                this@ImeKeyRouter, isAscii, candidates, transformed.candidates, composition.input, transformed, hasNext, hasPrev,
            ).invokeSuspend()
        }
    }

    /** Shows the engine's state now; call on the main thread. */
    fun refreshCandidates() {
        val engine = service.rimeEngine
        val candidates = engine.getCandidates()
        val transformed = OptionSwitcher.transform(candidates, engine)
        service.candidateState.value = service.candidateState.value.copy(
            candidates = transformed.candidates.map { it.text },
            comments = transformed.candidates.map { it.comment },
            hasNextPage = engine.hasNextPage(),
            hasPrevPage = engine.hasPrevPage(),
            preedit = engine.getInput(),
            hasInput = engine.getInput().isNotEmpty(),
            activeOptionSwitches = transformed.actions,
        )
        service.sessionController.applyComposition(engine.getComposition())
        service.sessionController.applyCandidates(candidates.toList(), transformed.candidates)
    }

    /** Shows association candidates (e.g. after a commit). */
    fun showAssociations(associations: List<String>) {
        service.candidateState.value = service.candidateState.value.copy(
            associationCandidates = associations,
            isAssociation = associations.isNotEmpty(),
        )
    }

    /** Shows English associations for the English word [pending] being typed. */
    fun showAssociations(pending: String, associations: List<String>) {
        service.candidateState.value = service.candidateState.value.copy(
            pendingEnglishText = pending,
            associationCandidates = associations,
            isAssociation = associations.isNotEmpty(),
        )
    }

    private fun clearAssociations() = showAssociations(emptyList())

    /** Replaces the candidates with English words that follow [pending]. */
    suspend fun replaceEnglishCandidates(pending: String) {
        DeleteKeyAssociations(this, pending).run()
    }

    /** Shows the calculator's result as the first candidate while an arithmetic input is typed. */
    fun updateCalculatorCandidates() {
        val result = service.calculatorEngine.getCandidate() ?: return
        val state = service.candidateState.value
        if (state.candidates.firstOrNull() == result) return
        service.candidateState.value = state.copy(
            candidates = listOf(result) + state.candidates,
            comments = listOf("") + state.comments,
            candidateActions = listOf(CandidateAction(result, -1)) + state.candidateActions,
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun Any.asBlock(): suspend CoroutineScope.() -> Unit = this as suspend CoroutineScope.() -> Unit

    companion object {
        const val DOUBLE_SPACE_MS = 400L
        const val DELETE_SESSION_IDLE_MS = 500L
    }

    // --- the expanded panel's pick
    /**
     * Chooses [expanded], the candidate at [globalIndex] of all the engine's candidates (the expanded
     * panel); the bar then shows what the engine has left.
     */
    fun selectCandidateGlobal(globalIndex: Int, expanded: RimeCandidate): Job = postRimeJob {
        SelectCandidateGlobalBlock(this@ImeKeyRouter, globalIndex, expanded).runRouting()
        refreshCandidatesAfterKey()
    }
}
