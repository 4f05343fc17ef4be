/*
 * Supplies snackbar-host content as a composable function that takes a Composer and change flags.
 * Cases 0, 1, 2 and the default run identical code. Each case either composes a SnackbarHost for
 * the stored SnackbarHostState or skips to the end of the current group, depending on the change
 * flags.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.CardKt
import androidx.compose.material3.SnackbarHostState
import kotlin.Function2
import com.melrorio.xime.compat.shouldExecute

class LogViewerScreenSnackbarLambda(
    private val state: SnackbarHostState,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerAny: Any?, changedAny: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = composerAny as androidx.compose.runtime.Composer
                val changed = changedAny as Int
                // The low bit and a test of whether the two low bits differ from 2 decide whether
                // to compose. For changed = 2 the values are 0 and false. For changed = 1 they are
                // 1 and true, and the host is drawn.
                if ((composer as androidx.compose.runtime.GapComposer).shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The SnackbarHost shows snackbars from the stored state, so every call for
                    // one state renders the same queue.
                    CardKt.SnackbarHost(state, null, null, composer, 6)
                } else {
                    (composer as androidx.compose.runtime.GapComposer).skipToGroupEnd()
                }
            }
            1 -> {
                val composer = composerAny as androidx.compose.runtime.Composer
                val changed = changedAny as Int
                if ((composer as androidx.compose.runtime.GapComposer).shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.SnackbarHost(state, null, null, composer, 6)
                } else {
                    (composer as androidx.compose.runtime.GapComposer).skipToGroupEnd()
                }
            }
            2 -> {
                val composer = composerAny as androidx.compose.runtime.Composer
                val changed = changedAny as Int
                if ((composer as androidx.compose.runtime.GapComposer).shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.SnackbarHost(state, null, null, composer, 6)
                } else {
                    (composer as androidx.compose.runtime.GapComposer).skipToGroupEnd()
                }
            }
            else -> {
                val composer = composerAny as androidx.compose.runtime.Composer
                val changed = changedAny as Int
                if ((composer as androidx.compose.runtime.GapComposer).shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.SnackbarHost(state, null, null, composer, 6)
                } else {
                    (composer as androidx.compose.runtime.GapComposer).skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
