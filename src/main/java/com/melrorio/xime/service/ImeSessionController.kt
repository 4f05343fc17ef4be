package com.melrorio.xime.service

import com.melrorio.xime.rime.RimeCandidate
import com.melrorio.xime.rime.RimeComposition
import com.melrorio.xime.settings.SchemaEntry
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.KeyboardDispatchAction
import com.melrorio.xime.ui.keyboard.isHandwritingSchema

/** Keeps what the service shows in step with the engine's session: composition, schema, options. */
class ImeSessionController(private val service: XimeInputMethodService) {

    /**
     * Shows the composition: in the candidate state, and as composing text in the editor when the
     * input text goes to the input box (not while the tool panel's field takes the keys).
     */
    fun applyComposition(composition: RimeComposition) {
        service.candidateState.value = service.candidateState.value.copy(
            inputText = composition.input,
            isComposing = !composition.isEmpty,
            preeditCode = composition.preedit,
            rawInput = composition.input,
        )
        if (SettingsPreferences.getInputTextLocation(service) != "input_box") return
        // The letters typed for the tool panel's field are not the editor's: the bar shows them.
        if (service.panelField != null) return
        val ic = service.currentInputConnection ?: return
        if (composition.isEmpty) {
            // A composition gone without a commit (its letters deleted) takes its text out of the editor.
            if (service.inputBoxComposingActive) ic.setComposingText("", 1)
            service.endComposingInputBox()
        } else {
            ic.setComposingText(composition.preedit, 1)
            service.inputBoxComposingActive = true
        }
    }

    /** Maps each shown candidate to its index in the engine's page, so choosing it picks that one; the bar no longer offers recent copies. */
    fun applyCandidates(engineCandidates: List<RimeCandidate>, shown: List<RimeCandidate>) {
        service.candidateState.value = service.candidateState.value.copy(
            // A candidate at its own place on the page is that one, also where the page shows its text twice (a custom phrase and the dictionary's word).
            candidateActions = shown.mapIndexed { i, c -> CandidateAction("", if (engineCandidates.getOrNull(i)?.text == c.text) i else engineCandidates.indexOfFirst { it.text == c.text }) },
            isShowingRecentClipboard = false,
        )
    }

    fun updateSchemaName() {
        val engine = service.rimeEngine
        val schemaId = engine.getCurrentSchema()
        service.uiState.value = service.uiState.value.copy(
            currentSchemaId = schemaId,
            currentSchemaName = engine.getSchemaName(schemaId),
            isAsciiMode = engine.isAsciiMode,
            schemas = engine.getAvailableSchemas().filter(::switchable).map { SchemaEntry(it, engine.getSchemaName(it)) },
        )
    }

    /** The keyboard's list drops the schemas switched off on the settings' list meanwhile (their builds pruned). */
    fun dropSwitchedOffSchemas() {
        service.uiState.value = service.uiState.value.copy(schemas = service.uiState.value.schemas.filter { switchable(it.schemaId) })
    }

    /** A schema the keyboard switches to: a handwriting one still on the settings' list, or one compiled (switchSchema refuses the others until the engine deploys anew). */
    private fun switchable(schemaId: String) = isHandwritingSchema(schemaId) && schemaId in SchemaManager.getEnabledSchemas(service) || SchemaManager.isSchemaCompiled(service, schemaId)

    /** Puts back the ascii mode the current schema had when the user last left it, in the engine and on the keyboard. */
    fun restorePersistedSchemaOptions() {
        val engine = service.rimeEngine
        val prefs = SettingsPreferences.getPrefsPublic(service)
        engine.setAsciiMode(prefs.getBoolean(asciiKey(engine.getCurrentSchema()), false))
        service.keyboardViewModel.dispatch(KeyboardDispatchAction.AsciiModeChanged(engine.getCurrentSchema(), engine.isAsciiMode))
    }

    fun persistSchemaOptions() {
        val engine = service.rimeEngine
        SettingsPreferences.getPrefsPublic(service).edit()
            .putBoolean(asciiKey(engine.getCurrentSchema()), engine.isAsciiMode).apply()
    }

    private fun asciiKey(schemaId: String) = "ascii_mode_$schemaId"
}
