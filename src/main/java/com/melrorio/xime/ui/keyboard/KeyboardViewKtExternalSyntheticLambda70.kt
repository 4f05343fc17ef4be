/*
 * Holds an integer selector plus six untyped slots, and when invoked casts the slots back to the
 * types the selected branch expects and runs one keyboard or settings action. Each typed
 * constructor fixes the variant and puts its arguments into particular slots, so slot order
 * differs per variant. Variants 0, 1, 6 and the fallback branch can only be built through the two
 * constructors that take the variant explicitly. The branches mostly write Compose state, write
 * preferences or launch coroutines. A slot's position and type must match between constructor and
 * branch, or invoke fails with a ClassCastException.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import com.melrorio.xime.compat.saveableholder.*

import com.melrorio.xime.settings.FontSlot
import com.melrorio.xime.settings.GramImporter
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.speech.AsrKeyStore
import com.melrorio.xime.speech.AsrModelManager
import com.melrorio.xime.speech.AsrPresetCatalog
import com.melrorio.xime.speech.SttEngine
import com.melrorio.xime.ui.settings.backupSettingsContentRefreshRemoteList
import com.melrorio.xime.ui.settings.speechToTextSettingsContentSelectEngine
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.viewmodel.ThemeSettingsViewModel
import com.melrorio.xime.viewmodel.ThemeUiState

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Shared no-argument callback; [variant] selects which captured action runs
 * and how the six captured values are read.
 */
class KeyboardViewKtExternalSyntheticLambda70 : () -> Unit {
    /**
     * Values 0 through 7 each have their own branch in invoke, and any other value runs the
     * theme-selection branch.
     */
    val variant: Int
    /**
     * Each slot's meaning depends on the variant: for example, first is a Context in variant 7, a
     * CoroutineScope in variant 3 and a font name in variant 4.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?

    constructor(
        context: Context,
        scope: CoroutineScope,
        engineState: MutableState<*>,
        modelReadyState: MutableState<*>,
        keyReadyState: MutableState<*>,
        providerNameState: MutableState<*>
    ) {
        // Context goes in first and the scope in sixth, matching the casts in branch 7.
        this.variant = 7
        this.first = context
        this.sixth = scope
        this.second = engineState
        this.third = modelReadyState
        this.fourth = keyReadyState
        this.fifth = providerNameState
    }

    /**
     * The slots take the parameters' names, and branch 2 passes them on in this same parameter
     * order.
     */
    constructor(
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
        first: MutableState<*>,
        sixth: MutableState<*>
    ) {
        this.variant = 2
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.first = first
        this.sixth = sixth
    }

    /**
     * The scope goes in first even though it is the second argument, because branch 3 reads it
     * from there.
     */
    constructor(
        expandedState: MutableState<*>,
        scope: CoroutineScope,
        remoteListState: MutableState<*>,
        loadingState: MutableState<*>,
        errorState: MutableState<*>,
        snackbarHostState: SnackbarHostState
    ) {
        this.variant = 3
        this.second = expandedState
        this.first = scope
        this.third = remoteListState
        this.fourth = loadingState
        this.fifth = errorState
        this.sixth = snackbarHostState
    }

    /**
     * Branch 5 reads the scope from fifth and the Context from sixth.
     */
    constructor(
        gramFile: GramImporter.GramFile,
        scope: CoroutineScope,
        confirmState: MutableState<*>,
        context: Context,
        progressState: MutableState<*>,
        resultState: MutableState<*>
    ) {
        this.variant = 5
        this.first = gramFile
        this.fifth = scope
        this.second = confirmState
        this.sixth = context
        this.third = progressState
        this.fourth = resultState
    }

    /**
     * The caller supplies the variant, and the arguments are stored as first, fifth, sixth, then
     * second, third and fourth.
     */
    constructor(
        first: Any?,
        fifth: Any?,
        sixth: Any?,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        variant: Int
    ) {
        this.variant = variant
        this.first = first
        this.fifth = fifth
        this.sixth = sixth
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        variant: Int
    ) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    /**
     * Branch 4 expects the font name in first, the Context in fifth and the version counter in
     * sixth.
     */
    constructor(
        fontName: String,
        context: Context,
        selectedFontState: MutableState<*>,
        deleteTargetState: MutableState<*>,
        menuTargetState: MutableState<*>,
        fontListVersion: MutableIntState
    ) {
        this.variant = 4
        this.first = fontName
        this.fifth = context
        this.second = selectedFontState
        this.third = deleteTargetState
        this.fourth = menuTargetState
        this.sixth = fontListVersion
    }

    /**
     * Generic type arguments are erased, so these casts check only the raw class and a wrongly
     * typed state fails later, at use.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0 -> {
                val callbacks = first as KeyboardCallbacks
                val lengthState = second as MutableState<Int>
                val textState = third as MutableState<String>
                val listState = fourth as MutableState<List<Any?>>
                val otherListState = fifth as MutableState<List<Any?>>
                val counterState = sixth as MutableIntState
                // For example, with length 3 and text "abcdef", onDeleteText(3) runs, the text
                // becomes "abc", the length resets to 0, both lists empty and the counter goes up
                // by one. A length of zero or less does nothing.
                if (lengthState.value > 0) {
                    callbacks.onDeleteText.invoke(lengthState.value)
                    textState.value = textState.value.dropLast(lengthState.value)
                    lengthState.value = 0
                    // One empty list instance is shared by both states.
                    val emptyList = emptyList<Any?>()
                    listState.value = emptyList
                    otherListState.value = emptyList
                    // The counter only ever increases, so anything reading it sees a new value
                    // after each deletion.
                    counterState.intValue = counterState.intValue + 1
                }
            }
            // Updates a SaveableHolder in place. The registry is compared by identity and the key
            // by equality, and only those two comparisons set changed.
            1 -> {
                val holder = first as SaveableHolder<Any?>
                val saver = second as Saver<Any?, Any>
                val registry = third as SaveableStateRegistry?
                val key = fourth as String
                val inputs = sixth as Array<Any?>
                var changed = false
                if (holder.registry !== registry) {
                    holder.registry = registry
                    changed = true
                }
                if (holder.key != key) {
                    holder.key = key
                    changed = true
                }
                // Saver, value and inputs are always replaced, even when nothing else changed. The
                // value comes from fifth without a cast.
                holder.saver = saver
                holder.value = fifth
                holder.inputs = inputs
                val entry = holder.entry
                // Re-register only when the registry or key changed.
                if (entry != null && changed) {
                    // The old entry is unregistered before the holder registers again. When entry
                    // is null, nothing is registered here, even if the registry or key changed.
                    entry.unregister()
                    holder.entry = null
                    holder.register()
                }
            }
            2 -> swipeableKeyButtonLandscapeEmitClick(
                second as MutableState<*>,
                third as MutableState<*>,
                fourth as MutableState<*>,
                fifth as MutableState<*>,
                first as MutableState<*>,
                sixth as MutableState<*>
            )
            // Each call toggles expansion, and the remote list is fetched only on the change from
            // collapsed to expanded. Collapsing just hides the list.
            3 -> {
                val expandedState = second as MutableState<Boolean>
                val scope = first as CoroutineScope
                val remoteListState = third as MutableState<Any?>
                val loadingState = fourth as MutableState<Any?>
                val errorState = fifth as MutableState<Any?>
                val snackbarHostState = sixth as SnackbarHostState
                expandedState.value = !expandedState.value
                if (expandedState.value) {
                    backupSettingsContentRefreshRemoteList(scope, remoteListState, loadingState, errorState, snackbarHostState)
                }
            }
            4 -> {
                val fontName = first as String
                val context = fifth as Context
                val selectedFontState = second as MutableState<String?>
                val deleteTargetState = third as MutableState<Any?>
                val menuTargetState = fourth as MutableState<Any?>
                val fontListVersion = sixth as MutableIntState
                // Deleting the active font resets every slot to the system font.
                if (selectedFontState.value == fontName) {
                    // Mode 0 is Context.MODE_PRIVATE. apply() writes the "@system" value for each
                    // FontSlot asynchronously.
                    val editor = context.getSharedPreferences("font_settings", 0).edit()
                    val iterator = FontSlot.entries.iterator()
                    while (iterator.hasNext()) {
                        editor.putString(iterator.next().prefKey, "@system")
                    }
                    editor.apply()
                    selectedFontState.value = "@system"
                    KeysConfigHelper.reloadFonts(context)
                }
                // A blank name would make the path resolve to the rime directory itself, so blank
                // names skip deletion.
                if (!fontName.isBlank()) {
                    try {
                        val file = File(context.filesDir, "rime/$fontName")
                        if (file.exists()) {
                            // The result of delete() is ignored, and the cleanup below runs
                            // whether or not the file was removed.
                            file.delete()
                        }
                    } catch (e: Throwable) {
                        // Deletion is best effort.
                    }
                }
                // The delete and menu targets are cleared and fontListVersion is bumped on every
                // call, so the font list is refreshed even after a failed deletion.
                deleteTargetState.value = null
                menuTargetState.value = null
                fontListVersion.intValue = fontListVersion.intValue + 1
            }
            5 -> {
                val gramFile = first as GramImporter.GramFile
                val scope = fifth as CoroutineScope
                val confirmState = second as MutableState<Any?>
                val context = sixth as Context
                val progressState = third as MutableState<Any?>
                val resultState = fourth as MutableState<Any?>
                // The confirmation is cleared synchronously before the coroutine starts, so the
                // dialog closes while the import runs in scope.
                confirmState.value = null
                scope.launch {
                    importGramFile(context, gramFile, progressState, resultState)
                }
            }
            6 -> {
                val context = first as Context
                val authorizedHosts = second as MutableState<Set<String>>
                val pendingHosts = third as MutableState<Set<String>>
                val promptState = fourth as MutableState<Any?>
                val pluginId = fifth as String
                val host = sixth as String
                // The host's authorization is saved first, then the host moves from the pending
                // set to the authorized set. For example, with pending {a, b} and host a, pending
                // becomes {b} and authorized gains a. Set + and - build new sets, so both states
                // receive new values, and a duplicate host changes nothing.
                SettingsPreferences.authorizePluginHost(context, pluginId, host)
                authorizedHosts.value = authorizedHosts.value + host
                pendingHosts.value = pendingHosts.value - host
                promptState.value = null
            }
            7 -> {
                val context = first as Context
                val engineState = second as MutableState<SttEngine>
                val modelReadyState = third as MutableState<Boolean>
                val keyReadyState = fourth as MutableState<Boolean>
                val providerNameState = fifth as MutableState<String>
                val scope = sixth as CoroutineScope
                // The built-in online engine is selected first, then model readiness, key
                // readiness and provider name are recomputed from current preferences.
                speechToTextSettingsContentSelectEngine(context, scope, engineState, modelReadyState, SttEngine.BUILTIN_ONLINE)
                val selectedModelInfo = AsrModelManager(context.applicationContext).getSelectedModelInfo()
                // Ready only when a selected model exists and its name is non-null.
                modelReadyState.value = selectedModelInfo?.name != null
                val preset = AsrPresetCatalog.findOrDefault(SettingsPreferences.getAsrProvider(context))
                val keyStore = AsrKeyStore(SettingsPreferences.getPrefsPublic(context))
                // Not ready only when the preset requires a key and the stored key is blank. For
                // example, a blank key on a preset with requiresKey false still counts as ready.
                keyReadyState.value = !(keyStore.get(preset.id).isBlank() && preset.requiresKey)
                // The provider is looked up again instead of reusing preset, which gives the same
                // result unless the preference changed in between.
                providerNameState.value = AsrPresetCatalog.findOrDefault(SettingsPreferences.getAsrProvider(context)).displayName
            }
            else -> {
                // Applies the chosen KeyboardColorScheme by id to preferences and to the view
                // model's state flow, then closes the dialog and calls onDone.
                val themeSettingsViewModel = first as ThemeSettingsViewModel
                val uiState = themeSettingsViewModel._uiState
                val context = themeSettingsViewModel.context
                val keyboardColorScheme = fifth as KeyboardColorScheme
                val onDone = sixth as () -> Unit
                val themeState = second as State<ThemeUiState>
                val darkModeState = third as State<Boolean>
                val dialogState = fourth as MutableState<Any?>
                val id = keyboardColorScheme.id
                if (themeState.value.mixMatch) {
                    // Mix-and-match only changes the theme of the current mode.
                    val isDark = darkModeState.value
                    SettingsPreferences.setKeyboardThemeForMode(context, id, isDark)
                    uiState.update {
                        if (isDark) it.copy(darkThemeId = id) else it.copy(lightThemeId = id)
                    }
                } else {
                    // Without mix-and-match, the same id is saved for both light and dark mode,
                    // and both ids in the UI state are updated together.
                    SettingsPreferences.setKeyboardThemeForMode(context, id, false)
                    SettingsPreferences.setKeyboardThemeForMode(context, id, true)
                    uiState.update { it.copy(lightThemeId = id, darkThemeId = id) }
                }
                // The dialog is closed before onDone runs.
                dialogState.value = null
                onDone.invoke()
            }
        }
    }
}
