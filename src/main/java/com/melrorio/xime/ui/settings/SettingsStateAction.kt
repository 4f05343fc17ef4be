/*
 * Puts three settings actions behind one no-argument function, chosen by kind. Kind 0 saves and
 * applies the edited custom colour scheme, kind 1 starts restoring a remote backup through the
 * selected plugin, and kind 2 fills grammar fields from the recommended profile for a schema. Each
 * constructor fixes the kind and stores its arguments in shared fields whose meaning changes with
 * the kind; invoke casts them back. Every branch returns Unit.
 */
package com.melrorio.xime.ui.settings

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.settings.GrammarProfile
import com.melrorio.xime.settings.StorageStats
import com.ximegboard.R

import io.ktor.server.engine.`ShutDownUrl$doShutdown$2`

import kotlin.recommended
import kotlin.text.tr

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsStateAction : () -> Any {
    val kind: Int
    val payload: Any
    val selectionState: MutableState<Any?>
    val scopeOrState: Any
    val listState: MutableState<Any?>
    val statusState: MutableState<Any?>
    val target: Any
    val handler: Any
    val auxState: MutableState<Any?>

    /**
     * This constructor builds kind 1: the entry goes into payload, the plugin state into
     * listState, and the context and snackbar host into target and handler.
     */
    constructor(
        context: Context, snackbarHostState: SnackbarHostState, pendingEntryState: MutableState<Any?>,
        pluginState: MutableState<Any?>, operationState: MutableState<Any?>, resultState: MutableState<Any?>,
        entry: RemoteBackupEntry, scope: CoroutineScope
    ) {
        kind = 1
        payload = entry
        selectionState = pendingEntryState
        scopeOrState = scope
        listState = pluginState
        statusState = operationState
        target = context
        handler = snackbarHostState
        auxState = resultState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // Saves the edited scheme under a non-blank name and applies it
                val context = target as Context
                val onApplied = handler as () -> Unit
                val messageState = payload as MutableState<Any?>
                val messageHostState = scopeOrState as MutableState<Any?>
                val trimmed = (selectionState.value as CustomColorScheme).name.trim()
                // The name is trimmed, a fixed default replaces a blank one, and the result is cut
                // to 40 characters. For example, "  Ocean  " becomes "Ocean", "   " becomes the
                // default, and a 50-character name keeps its first 40 characters.
                val name = (if (trimmed.isBlank()) "\u6211\u7684\u914d\u8272" else trimmed).take(40)
                // copy keeps the scheme's id, so the lookup below can find the stored entry with
                // the same id.
                val scheme = (selectionState.value as CustomColorScheme).copy(name = name)
                val schemes = ArrayList(StorageStats.load(context))
                // indexOfFirst gives -1 when no stored scheme has this id, so a new scheme is
                // appended while an existing one is replaced in its original position.
                val index = schemes.indexOfFirst { it.id == scheme.id }
                if (index >= 0) {
                    schemes[index] = scheme
                } else {
                    schemes.add(scheme)
                }
                // The list is written to storage before the states are updated and the scheme is
                // applied, so what is shown matches what was saved.
                StorageStats.saveAll(context, schemes)
                listState.value = schemes
                selectionState.value = scheme
                `ThemeEditorContent$applyScheme`(context, onApplied, statusState, auxState, scheme)
                `ThemeEditorContent$showMessage$default`(
                    messageState, messageHostState,
                    tr(arrayOf<Any>(), R.string.s_baocunyingyong)
                )
                Unit
            }
            1 -> {
                // Starts restoring the chosen remote backup with the selected plugin
                val entry = payload as RemoteBackupEntry
                val scope = scopeOrState as CoroutineScope
                val context = target as Context
                val snackbarHostState = handler as SnackbarHostState
                // The pending entry is cleared first, even when no plugin is selected, so the
                // confirmation closes in every case.
                selectionState.value = null
                // The plugin state holds a nullable Pair whose second element is the plugin. A
                // missing pair or a null plugin leaves the restore unstarted.
                val pair = listState.value as Pair<*, *>?
                if (pair != null) {
                    val plugin = pair.second as BackupPlugin?
                    if (plugin != null) {
                        // For an entry id "abc", the operation string is "restore:abc". It is
                        // stored before the launch, so the running operation is visible at once.
                        val operation = "restore:" + entry.id
                        statusState.value = operation
                        // The restore block runs on Dispatchers.IO and receives the snackbar host
                        // together with the operation and result states.
                        scope.launch(
                            Dispatchers.IO,
                            block = `ShutDownUrl$doShutdown$2`(
                                context, plugin, entry, snackbarHostState, statusState, auxState, null, 7
                            ) as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
                Unit
            }
            else -> {
                // Fills the fields with the recommended grammar profile
                val schemaId = target as String
                val weakCollocationPenaltyState = payload as MutableState<Any?>
                val rearPenaltyState = scopeOrState as MutableState<Any?>
                val suggestionsState = handler as MutableState<Any?>
                val profile: GrammarProfile = recommended(schemaId)
                // Both lengths are written as plain integer strings, the four penalties go through
                // formatNumber, and the suggestions flag is stored unchanged, which overwrites any
                // values the user had typed.
                selectionState.value = profile.collocationMaxLength.toString()
                listState.value = profile.collocationMinLength.toString()
                statusState.value = formatNumber(profile.collocationPenalty)
                auxState.value = formatNumber(profile.nonCollocationPenalty)
                weakCollocationPenaltyState.value = formatNumber(profile.weakCollocationPenalty)
                rearPenaltyState.value = formatNumber(profile.rearPenalty)
                suggestionsState.value = profile.contextualSuggestions
                Unit
            }
        }
    }

    /**
     * This constructor builds kind 0: the scheme state goes into selectionState, the schemes list
     * into listState, and the two message states into payload and scopeOrState.
     */
    constructor(
        context: Context, schemeState: MutableState<Any?>, schemesState: MutableState<Any?>,
        onApplied: () -> Unit, themeState: MutableState<Any?>, previewState: MutableState<Any?>,
        messageState: MutableState<Any?>, messageHostState: MutableState<Any?>
    ) {
        kind = 0
        target = context
        selectionState = schemeState
        listState = schemesState
        handler = onApplied
        statusState = themeState
        auxState = previewState
        payload = messageState
        scopeOrState = messageHostState
    }

    /**
     * This constructor builds kind 2. The eight arguments fill the fields in the same order in
     * which branch 2 writes the profile values back.
     */
    constructor(
        schemaId: String, maxLengthState: MutableState<Any?>, minLengthState: MutableState<Any?>,
        collocationPenaltyState: MutableState<Any?>, nonCollocationPenaltyState: MutableState<Any?>,
        weakCollocationPenaltyState: MutableState<Any?>, rearPenaltyState: MutableState<Any?>,
        suggestionsState: MutableState<Any?>
    ) {
        kind = 2
        target = schemaId
        selectionState = maxLengthState
        listState = minLengthState
        statusState = collocationPenaltyState
        auxState = nonCollocationPenaltyState
        payload = weakCollocationPenaltyState
        scopeOrState = rearPenaltyState
        handler = suggestionsState
    }
}
