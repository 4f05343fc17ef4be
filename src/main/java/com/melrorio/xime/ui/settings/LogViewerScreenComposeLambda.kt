/*
 * Wraps composable content as a two-argument function that takes a Composer and change flags. Each
 * public constructor fixes classId and stores its arguments in eight untyped slots, which invoke
 * casts back. Case 0 forwards the slots to LogFilesList. Case 1 draws a TextButton whose click
 * handler is built from the backup-entry arguments and remembered in the composition. A wrong slot
 * order between a constructor and invoke only shows up as a ClassCastException during composition.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.CardKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion.Empty
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.Function0
import kotlin.Function1
import kotlin.Function2
import com.melrorio.xime.compat.shouldExecute

/**
 * Only the two secondary constructors call this one, so classId is always 0 or 1. Any other value
 * would take the else branch with slots that do not match it.
 */
class LogViewerScreenComposeLambda private constructor(
    private val classId: Int,
    private val item0: Any?,
    private val item1: Any?,
    private val item2: Any?,
    private val item3: Any?,
    private val item4: Any?,
    private val item5: Any?,
    private val item6: Any?,
    private val item7: Any?
) : Function2<Any?, Any?, Any?> {
    /**
     * Slots follow parameter order: list, map, the four file callbacks, context, then modifier.
     */
    constructor(
        list: List<File?>,
        map: Map<File?, String?>,
        function: Function1<File?, Unit?>,
        function1: Function1<File?, Unit?>,
        function2: Function1<File?, Unit?>,
        function3: Function1<File?, Unit?>,
        context: Context,
        modifier: Modifier,
        i: Int
    ) : this(
        classId = 0,
        item0 = list,
        item1 = map,
        item2 = function,
        item3 = function1,
        item4 = function2,
        item5 = function3,
        item6 = context,
        item7 = modifier
    )
    /**
     * Slots do not follow parameter order. Slot 0 is scope, slot 1 is entry, slots 2 to 4 are the
     * three Boolean states, slot 5 is the snackbar state, slot 6 is context and slot 7 is the
     * entry state.
     */
    constructor(
        context: Context,
        state: SnackbarHostState,
        state1: MutableState<Boolean?>,
        state2: MutableState<Boolean?>,
        state3: MutableState<Boolean?>,
        state4: MutableState<RemoteBackupEntry?>,
        entry: RemoteBackupEntry,
        scope: CoroutineScope
    ) : this(
        classId = 1,
        item0 = scope,
        item1 = entry,
        item2 = state1,
        item3 = state2,
        item4 = state3,
        item5 = state,
        item6 = context,
        item7 = state4
    )
    override fun invoke(composerAny: Any?, changedAny: Any?): Any? {
        when (classId) {
            0 -> {
                // This case ignores changedAny and passes flags computed from the constant 1 to
                // LogFilesList.
                val composer = composerAny as androidx.compose.runtime.Composer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                LogFilesList(
                    item0 as List<File?>,
                    item1 as Map<File?, String?>,
                    item2 as Function1<File?, Unit?>,
                    item3 as Function1<File?, Unit?>,
                    item4 as Function1<File?, Unit?>,
                    item5 as Function1<File?, Unit?>,
                    item6 as Context,
                    item7 as Modifier,
                    composer,
                    updateChangedFlags
                )
            }
            else -> {
                val composer = composerAny as androidx.compose.runtime.Composer
                val changed = changedAny as Int
                // The low bit of changed and whether its two low bits differ from 2 decide whether
                // to compose. For example, changed = 2 gives 0 and false, while changed = 3 gives
                // 1 and true.
                if ((composer as GapComposer).shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val scope = item0 as CoroutineScope
                    val context = item6 as Context
                    val entry = item1 as RemoteBackupEntry
                    val changedInstance = composer.changedInstance(scope)
                    // The non-short-circuit or runs all three changedInstance calls on every
                    // composition. This keeps the values the composer records in step from one
                    // pass to the next.
                    val invalid = composer.changedInstance(context) or changedInstance or composer.changedInstance(entry)
                    var onClick = composer.rememberedValue()
                    // Empty means nothing was remembered yet, which happens on the first
                    // composition.
                    if (invalid || onClick == Empty) {
                        val lambda = ThemeEditorScreenBackupEntryLambda(
                            context,
                            item5 as SnackbarHostState,
                            item2 as MutableState<Boolean?>,
                            item3 as MutableState<Boolean?>,
                            item4 as MutableState<Boolean?>,
                            item7 as MutableState<RemoteBackupEntry?>,
                            entry,
                            scope
                        )
                        // Storing the lambda lets later recompositions reuse the same click
                        // handler until the scope, context or entry instance changes.
                        composer.updateRememberedValue(lambda)
                        onClick = lambda
                    }
                    CardKt.TextButton(
                        onClick as Function0<*>, null, false, null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_453844359`, composer, 805306368, 510
                    )
                } else {
                    (composer as Composer).skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
