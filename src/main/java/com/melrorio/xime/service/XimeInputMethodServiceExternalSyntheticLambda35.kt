/*
 * Renders the keyboard for the service inside a Compose composition, using the values captured by
 * the constructor and the state holders on XimeInputMethodService. Each run rebuilds only what the
 * composer reports as changed. It caches a KeyboardUiState, an overlay effect, a KeyboardCallbacks
 * bundle, a content lambda and a view callback in the composer's remembered slots. It then
 * publishes the callbacks on service.keyboardCallbacks and passes everything to KeyboardView. The
 * remembered slots are read in a fixed order on every run, so adding, removing or reordering a
 * remember block shifts which cached value each later block reads back.
 */
package com.melrorio.xime.service

import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda2`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.`FocusOwnerImpl$$ExternalSyntheticLambda2`
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.navigation.compose.`NavHostKt$$ExternalSyntheticLambda7`

import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.ui.keyboard.KeyboardCallbacks
import com.melrorio.xime.ui.keyboard.KeyboardView
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.compat.shouldExecute

/**
 * Holds the values the keyboard body closes over. enterKeyFlag, keyboardHeightDp, leadingFlag and
 * trailingFlag go into KeyboardUiState as they are, and callbackKey decides when the callbacks
 * bundle is rebuilt.
 */
class `XimeInputMethodService$$ExternalSyntheticLambda35`(
    @JvmField val service: XimeInputMethodService,
    @JvmField val state: InputUIState,
    @JvmField val enterKeyFlag: Boolean,
    @JvmField val keyboardHeightDp: Int,
    @JvmField val trailingFlag: Boolean,
    @JvmField val callbackKey: Int,
    @JvmField val leadingFlag: Boolean,
    @JvmField val density: Density
) : (Any?, Any?) -> Any? {
    /**
     * p1 must be the active Composer and p2 an Int of change flags; any other types make the casts
     * throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val clipboardItemsState = service.clipboardItemsState
        val composer = p1 as Composer
        val intValue = p2 as Int
        // Only the low two bits of the flags are tested: for example 6 gives 6 and 3 = 2, so
        // parametersChanged is false, while 1 gives 1, so it is true.
        val parametersChanged = (intValue and 3) != 2
        val composer1 = composer as GapComposer
        // When shouldExecute returns false, the body is skipped and skipToGroupEnd keeps the
        // previous output.
        if (composer1.shouldExecute(intValue and 1, parametersChanged)) {
            val calculatorEngine = service.calculatorEngine
            val recentClipboardItemsState = service.recentClipboardItemsState
            val quickSendItemsState = service.quickSendItemsState
            val clipboardItems = clipboardItemsState.value
            val quickSendItems = quickSendItemsState.value
            val recentClipboardItems = recentClipboardItemsState.value
            val active = calculatorEngine.isActive()
            // The non-short-circuit or makes every changed call run on every pass, so the composer
            // checks its slots in the same order each time; with || a true early result would skip
            // the later checks and misalign the slots.
            val inputsChanged = composer1.changed(state) or composer1.changed(enterKeyFlag) or
                composer1.changed(keyboardHeightDp) or composer1.changed(trailingFlag) or
                composer1.changed(callbackKey) or composer1.changed(leadingFlag)
            // The three list values and the calculator flag are checked here so that new
            // clipboard, quick-send or recent items, or a change in calculator activity, also
            // force a rebuild.
            val uiStateChanged = composer1.changed(clipboardItems) or inputsChanged or
                composer1.changed(quickSendItems) or composer1.changed(recentClipboardItems) or
                composer1.changed(active)
            // On the first composition rememberedValue returns Composer.Empty, which is what
            // forces the initial build below.
            var rememberedUiState = composer1.rememberedValue()
            val empty = Composer.Empty
            // Rebuild the keyboard UI state only when one of its inputs changed
            if (uiStateChanged || rememberedUiState === empty) {
                val voiceButtonState = state.voiceButtonState
                // The three list arguments are read again from their state holders at this point,
                // and calculatorEngine.isActive() is called again rather than reusing active.
                rememberedUiState = KeyboardUiState(
                    state.isAsciiMode, state.schemaName, state.currentSchemaId, state.schemas,
                    state.schemaSwitches, state.enterKeyText, enterKeyFlag, state.darkMode, state.themeId,
                    keyboardHeightDp, state.keyboardBottomPaddingDp, clipboardItemsState.value,
                    quickSendItemsState.value, recentClipboardItemsState.value, state.isVoiceMode,
                    state.voiceSticky, voiceButtonState.bottomActive, voiceButtonState.leftActive,
                    voiceButtonState.rightActive, state.voicePluginName, state.voiceRecognitionState,
                    state.voiceRecognizedText, state.isSttEnabled, state.toolbarButtons,
                    state.toolbarPluginButtons, calculatorEngine.isActive(), state.inputSessionId,
                    state.isInputSessionRestarting, state.isFloatingMode, state.hasSelection, leadingFlag,
                    trailingFlag, state.floatingOffsetX, state.floatingOffsetY, state.t9ResetSignal,
                    state.swipeCancelEpoch, state.t9RightCandidateSelectedCount, state.t9SelectedCandidatePinyin,
                    state.showQuickSendForm, state.quickSendFormFocused, state.quickSendEditingItemId,
                    state.quickSendEditingItemText, state.quickSendEditingItemCode,
                    state.quickSendEditClipboardItemId, state.toolPanelVisible, state.toolPanelInputFocused,
                    state.toolPanelPluginId, state.toolPanelTitle, state.toolPanelPrefillText, state.toolPanelItems,
                    state.toolPanelLoading, state.toolPanelRequestEpoch, state.toolPanelDisplay,
                    state.toolPanelUiNodes, state.clipboardSyncEnabled
                )
                // Stores the new state in the slot, so a later pass with no reported change reuses
                // this exact instance.
                composer1.updateRememberedValue(rememberedUiState)
            }
            val keyboardUiState = rememberedUiState as KeyboardUiState
            // collectAsState subscribes this composition to the view model's page, so a page
            // change triggers a new pass; isOverlay is true only when the page is a
            // KeyboardPage.Overlay.
            val isOverlay = Updater.collectAsState(service.keyboardViewModel.page, composer1)
                .value is KeyboardPage.Overlay
            // changedInstance compares the service by identity, so the effect lambda is recreated
            // if isOverlay flips or a different service instance is captured.
            val overlayChanged = composer1.changed(isOverlay) or composer1.changedInstance(service)
            var overlayEffect = composer1.rememberedValue()
            if (overlayChanged || overlayEffect === empty) {
                overlayEffect = `XimeInputMethodService$onStartInput$1`(isOverlay, service, null, 2)
                composer1.updateRememberedValue(overlayEffect)
            }
            // The effect is keyed on isOverlay, so it restarts each time the page moves into or
            // out of the overlay.
            Updater.LaunchedEffect(composer1, isOverlay, overlayEffect as (Any?, Any?) -> Any?)
            // The current Android View is taken from LocalView so the callbacks built below can be
            // bound to it.
            val view = composer1.consume(LocalView)
            val callbackKeyChanged = composer1.changed(callbackKey)
            var rememberedCallbacks = composer1.rememberedValue()
            // The callbacks are rebuilt only when callbackKey changes or on first composition. A
            // new view from LocalView does not by itself replace them, and neither does a new
            // service.
            if (callbackKeyChanged || rememberedCallbacks === empty) {
                // KeyboardCallbacks takes its handlers by position, so inserting or removing an
                // argument shifts every later handler into the wrong slot.
                val callbacks = KeyboardCallbacks(
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(service, 0),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(service, view, 0),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(service, view, 1),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 11),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 17),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 22),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 23),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 16),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(service, view, 2),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 17),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 0),
                    `AppBarKt$$ExternalSyntheticLambda2`(2),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 0),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 15),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 19),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 24),
                    `AppBarKt$$ExternalSyntheticLambda2`(2),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 18),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 19),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 20),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 1),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 2),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 1),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 2),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 3),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 4),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 5),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 3),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 4),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 5),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 6),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(service, 1),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 6),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(service, 2),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(service, 3),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 7),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 8),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 7),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 9),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 10),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(service, 4),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 12),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 13),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 8),
                    `FocusOwnerImpl$$ExternalSyntheticLambda2`(callbackKey, 3, service),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda37`(callbackKey, 0, service),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 9),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 14),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 16),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 10),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(service, 5),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 18),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 11),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 12),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 13),
                    `SliderDefaults$$ExternalSyntheticLambda3`(5, service),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(service, 6),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 20),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 21),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 14),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(service, 7),
                    `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1`(service, 15)
                )
                composer1.updateRememberedValue(callbacks)
                rememberedCallbacks = callbacks
            }
            val callbacks = rememberedCallbacks as KeyboardCallbacks
            // This assignment runs on every pass that executes the body, so
            // service.keyboardCallbacks always holds the same bundle that was last given to
            // KeyboardView.
            service.keyboardCallbacks = callbacks
            // LocalView is read a second time; this value feeds the view callback below.
            val view1 = composer1.consume(LocalView)
            val model = service.keyboardViewModel
            val candidateState = service.candidateState
            val voiceAmplitudeState = service.voiceAmplitudeState
            val voiceSpectrumState = service.voiceSpectrumState
            // When the service has no inlineSuggestionManager, an empty list is passed, so
            // KeyboardView never receives null suggestions.
            val suggestions = service.inlineSuggestionManager?.suggestions ?: emptyList()
            val contentChanged = composer1.changedInstance(service) or composer1.changed(density)
            var rememberedContent = composer1.rememberedValue()
            // The content lambda depends only on the service and the screen density, so it is
            // rebuilt on a density change but not on keyboard state changes.
            if (contentChanged || rememberedContent === empty) {
                rememberedContent = `UserDictScreenKt$$ExternalSyntheticLambda24`(1, service, density)
                composer1.updateRememberedValue(rememberedContent)
            }
            val content = rememberedContent as (Any?, Any?, Any?, Any?) -> Any?
            val viewCallbackChanged = composer1.changedInstance(service) or composer1.changedInstance(view1)
            var viewCallback = composer1.rememberedValue()
            // The view callback is keyed on both the service and the current view, unlike the
            // callbacks bundle, which ignores the view.
            if (viewCallbackChanged || viewCallback === empty) {
                viewCallback = `NavHostKt$$ExternalSyntheticLambda7`(5, service, view1)
                composer1.updateRememberedValue(viewCallback)
            }
            // Every argument here was either cached above or read fresh from the service on this
            // pass.
            KeyboardView(
                model, keyboardUiState, callbacks, null, suggestions, content, candidateState,
                voiceAmplitudeState, voiceSpectrumState, viewCallback as () -> Any?, composer1, 520
            )
        } else {
            // Skipping leaves service.keyboardCallbacks and all remembered values from the
            // previous pass untouched.
            composer1.skipToGroupEnd()
        }
        // The composable body produces no value, so Unit is returned whether or not the body ran.
        return Unit
    }
}
