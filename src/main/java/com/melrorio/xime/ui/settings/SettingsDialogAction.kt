/*
 * Puts three unrelated settings-dialog actions behind one no-argument function, chosen by kind,
 * which each constructor fixes: 0 starts an update download, 1 closes a dialog and resets its
 * states, and 2 stores an entered key and launches a check against a preset. The four fields
 * scopeOrState, contextOrStore, infoOrPreset and textOrState hold different types depending on the
 * constructor, and invoke casts them back for its kind. If the constructor arguments do not match
 * the kind, the cast fails with an exception only when invoke runs. Every branch returns Unit.
 */
package com.melrorio.xime.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.melrorio.xime.settings.UpdateInfo
import com.melrorio.xime.speech.AsrKeyStore
import com.melrorio.xime.speech.AsrPreset

import io.ktor.server.cio.backend.`ServerPipelineKt$startServerConnectionPipeline$1$1`
import io.ktor.server.engine.`ShutDownUrl$doShutdown$2`

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsDialogAction : () -> Any {
    /**
     * Set only by the constructors and never changed, so one instance always runs the same branch.
     */
    val kind: Int
    val mainState: MutableState<Any?>
    val callbackState: MutableState<Any?>
    val progressState: MutableState<Any?>
    val detailState: MutableState<Any?>
    val optionState: MutableState<Any?>
    /**
     * This field and the next three are untyped because their content depends on the kind, for
     * example a CoroutineScope for kinds 0 and 2 but a MutableState for kind 1.
     */
    val scopeOrState: Any
    val contextOrStore: Any
    val infoOrPreset: Any
    val textOrState: Any

    constructor(
        visibleState: MutableState<Any?>, onCloseState: MutableState<Any?>, offsetXState: MutableState<Any?>,
        offsetYState: MutableState<Any?>, activeState: MutableState<Any?>, firstFlagState: MutableState<Any?>,
        secondFlagState: MutableState<Any?>, thirdFlagState: MutableState<Any?>, fourthFlagState: MutableState<Any?>
    ) {
        // The constructor maps nine states in order: the visible state becomes mainState, the
        // close-callback state becomes callbackState, and the four flag states fill the untyped
        // fields that branch 1 casts back.
        kind = 1
        mainState = visibleState
        callbackState = onCloseState
        progressState = offsetXState
        detailState = offsetYState
        optionState = activeState
        scopeOrState = firstFlagState
        contextOrStore = secondFlagState
        infoOrPreset = thirdFlagState
        textOrState = fourthFlagState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // Marks the download as running and starts it
                val scope = scopeOrState as CoroutineScope
                val context = contextOrStore as Context
                val info = infoOrPreset as UpdateInfo
                val text = textOrState as String
                mainState.value = true
                // The flag is set true before launching, so the running state is visible before
                // the coroutine is scheduled. Because launch returns at once, invoke finishes
                // before the block's work does.
                scope.launch(
                    block = `ServerPipelineKt$startServerConnectionPipeline$1$1`(
                        context, info, text, callbackState, progressState, detailState, optionState,
                        mainState, null
                    ) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            1 -> {
                // Hides the dialog, runs its close callback and resets the related states
                val firstFlagState = scopeOrState as MutableState<Any?>
                val secondFlagState = contextOrStore as MutableState<Any?>
                val thirdFlagState = infoOrPreset as MutableState<Any?>
                val fourthFlagState = textOrState as MutableState<Any?>
                mainState.value = false
                // The callback state holds a nullable function, and null simply skips the call.
                // The callback runs after the dialog is already hidden and before the other states
                // are reset.
                val onClose = callbackState.value as (() -> Any?)?
                onClose?.invoke()
                // Both offsets go back to 0.0f as Floats, and every remaining flag goes back to
                // false, so reopening starts from a clean state.
                progressState.value = 0.0f
                detailState.value = 0.0f
                optionState.value = false
                firstFlagState.value = false
                secondFlagState.value = false
                thirdFlagState.value = false
                fourthFlagState.value = false
                Unit
            }
            else -> {
                // Stores the entered key and starts checking it against the preset
                val scope = scopeOrState as CoroutineScope
                val store = contextOrStore as AsrKeyStore
                val preset = infoOrPreset as AsrPreset
                val resultState = textOrState as MutableState<Any?>
                // The key is persisted first, using the entered key in mainState and the saved key
                // in callbackState. Then testingState becomes true and any earlier error is
                // cleared while the new check runs.
                `BuiltinOnlineConfigSection$persistKey`(store, mainState, callbackState)
                progressState.value = true
                detailState.value = null
                // Both the entered key and the selected option must be non-null Strings here, or
                // the cast throws.
                val key = mainState.value as String
                val option = optionState.value as String
                scope.launch(
                    block = `ShutDownUrl$doShutdown$2`(
                        preset, key, option, resultState, detailState, progressState, null, 10
                    ) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
        }
    }

    constructor(
        scope: CoroutineScope, downloadingState: MutableState<Any?>, context: Context, info: UpdateInfo,
        text: String, firstState: MutableState<Any?>, secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>, fourthState: MutableState<Any?>
    ) {
        // This constructor passes the scope first and the text fifth. The four trailing states
        // become callbackState, progressState, detailState and optionState, in that order, which
        // is the order branch 0 passes them to the launched block.
        kind = 0
        scopeOrState = scope
        mainState = downloadingState
        contextOrStore = context
        infoOrPreset = info
        textOrState = text
        callbackState = firstState
        progressState = secondState
        detailState = thirdState
        optionState = fourthState
    }

    constructor(
        scope: CoroutineScope, store: AsrKeyStore, keyState: MutableState<Any?>, savedKeyState: MutableState<Any?>,
        testingState: MutableState<Any?>, errorState: MutableState<Any?>, optionState: MutableState<Any?>,
        preset: AsrPreset, resultState: MutableState<Any?>
    ) {
        kind = 2
        scopeOrState = scope
        contextOrStore = store
        mainState = keyState
        callbackState = savedKeyState
        progressState = testingState
        detailState = errorState
        // The parameter shadows the field of the same name, so this. is needed to assign the
        // field.
        this.optionState = optionState
        infoOrPreset = preset
        textOrState = resultState
    }
}
