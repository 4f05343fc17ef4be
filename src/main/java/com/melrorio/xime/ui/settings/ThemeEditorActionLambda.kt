/*
 * Runs one of three deferred actions from the theme editor screen, chosen by which constructor
 * built the object and recorded in kind. Each constructor packs its captured values into the same
 * untyped slots (first, second, third, last) and three state fields, so a slot's meaning depends
 * on the constructor. invoke switches on kind and casts the slots back, which only works when kind
 * and the slot contents come from the same constructor. Kind 0 applies a scheme and then shows a
 * message, while kinds 1 and 2 clear firstState, set a busy marker and launch a coroutine on the
 * IO dispatcher without waiting for it.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import coil.`RealImageLoader$executeMain$result$1`
import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.melrorio.xime.settings.CustomColorScheme
import com.ximegboard.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.text.tr

/**
 * No-argument action picked by [kind]: apply a color scheme (0),
 * delete a remote backup (1) or import a local file (2).
 */
class ThemeEditorActionLambda : Function0<Any?> {
    /**
     * Only the constructors set kind, to 0, 1 or 2, so the else branch in invoke is reached only
     * for kind 2.
     */
    val kind: Int
    /**
     * Holds a CustomColorScheme for kind 0, a RemoteBackupEntry for kind 1 and a CoroutineScope
     * for kind 2.
     */
    val first: Any
    val firstState: MutableState<Any?>
    val second: Any
    val secondState: MutableState<Any?>
    val thirdState: MutableState<Any?>
    val third: Any
    val last: Any

    /**
     * For kind 0, last holds a MutableState that invoke reads back as the message state.
     */
    constructor(
        scheme: CustomColorScheme,
        context: Context,
        onApplied: () -> Unit,
        state: MutableState<Any?>,
        state1: MutableState<Any?>,
        state2: MutableState<Any?>,
        state3: MutableState<Any?>,
    ) {
        kind = 0
        first = scheme
        second = context
        third = onApplied
        firstState = state
        secondState = state1
        thirdState = state2
        last = state3
    }

    /**
     * For kind 1, third holds the snackbar host and last the state handed to the launched block.
     */
    constructor(
        entry: RemoteBackupEntry,
        state: MutableState<Any?>,
        scope: CoroutineScope,
        state1: MutableState<Any?>,
        state2: MutableState<Any?>,
        snackbarHostState: SnackbarHostState,
        state4: MutableState<Any?>,
    ) {
        kind = 1
        first = entry
        firstState = state
        second = scope
        secondState = state1
        thirdState = state2
        third = snackbarHostState
        last = state4
    }

    /**
     * For kind 2, third holds the file path and last the snackbar host, the reverse of the kind 1
     * layout.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<Any?>,
        state1: MutableState<Any?>,
        context: Context,
        filePath: String,
        snackbarHostState: SnackbarHostState,
        state3: MutableState<Any?>,
    ) {
        kind = 2
        first = scope
        firstState = state
        secondState = state1
        second = context
        third = filePath
        last = snackbarHostState
        thirdState = state3
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val args = arrayOfNulls<Any>(1)
                val scheme = first as CustomColorScheme
                val context = second as Context
                val onApplied = third as () -> Unit
                val messageState = last as MutableState<Any?>
                // The scheme is applied before the message is built, so the message only appears
                // after the apply call returns.
                themeEditorContentApplyScheme(context, onApplied, firstState, secondState, scheme)
                args[0] = scheme.name
                // The one-slot array carries the scheme name as the format argument for the string
                // resource.
                val message = tr(args, R.string.s_yiyongpese)
                themeEditorContentShowMessage(thirdState, messageState, message)
                return Unit
            }
            1 -> {
                val entry = first as RemoteBackupEntry
                val scope = second as CoroutineScope
                val snackbarHostState = third as SnackbarHostState
                val resultState = last as MutableState<Any?>
                // firstState is cleared before the plugin check, so it is cleared even when
                // nothing is launched.
                firstState.value = null
                // If secondState holds null, or its pair has a null second value, no job starts
                // and invoke just returns Unit.
                val pair = secondState.value as Pair<*, *>?
                if (pair != null) {
                    val plugin = pair.second as BackupPlugin?
                    if (plugin != null) {
                        // marks the entry as being deleted while the job runs
                        val busyKey = "delete:" + entry.id
                        // For an entry with id "abc", the marker becomes "delete:abc"; thirdState
                        // is also passed to the block.
                        thirdState.value = busyKey
                        // The job runs within the scope's lifetime, and invoke returns before the
                        // deletion finishes.
                        scope.launch(
                            Dispatchers.IO,
                            block = GrammarParamsSaveBlock(plugin, entry, snackbarHostState, thirdState, resultState, null),
                        )
                    }
                }
                return Unit
            }
            else -> {
                val scope = first as CoroutineScope
                val context = second as Context
                val filePath = third as String
                val snackbarHostState = last as SnackbarHostState
                firstState.value = null
                // The marker is set before the launch, and the same secondState is passed to the
                // block along with thirdState.
                secondState.value = "importLocal"
                scope.launch(
                    Dispatchers.IO,
                    block = `RealImageLoader$executeMain$result$1`(context, filePath, snackbarHostState, secondState, thirdState, null, 16),
                )
                return Unit
            }
        }
    }
}
