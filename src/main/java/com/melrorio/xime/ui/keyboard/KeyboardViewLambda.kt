/*
 * Holds four composable bodies in one Function2 class. Each public constructor stores a classId,
 * the callback and nine captured slots. invoke(composer, changed) casts the slots back according
 * to classId and emits UI. Id 0 forwards everything to KeyboardView, id 1 draws a TopAppBar, id 2
 * draws a TextButton, and any other id draws one of two TextButtons or nothing, chosen by two
 * Boolean states. The slot order each constructor writes must match the casts in its branch, and
 * captured6 to captured8 must always be State objects.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TabRowKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.settings.UpdateInfo
import com.melrorio.xime.ui.settings.AboutScreenKt
import com.melrorio.xime.ui.settings.`SetupWizardScreenKt$$ExternalSyntheticLambda0`
import com.melrorio.xime.ui.settings.`ThemeEditorScreenKt$$ExternalSyntheticLambda40`
import com.melrorio.xime.ui.settings.`UpdateDownloadDialogKt$$ExternalSyntheticLambda9`
import com.melrorio.xime.ui.settings.`UserDictScreenKt$$ExternalSyntheticLambda17`
import com.melrorio.xime.ui.settings.`UserDictScreenKt$$ExternalSyntheticLambda36`
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.viewmodel.SchemaLocalViewModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.internal.connection.`ConnectPlan$$ExternalSyntheticLambda0`
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

// Several composable lambdas share this class; classId selects which body runs.
class KeyboardViewLambda private constructor(
    val classId: Int,
    val callback: Function0<*>?,
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val captured4: Any?,
    val captured5: Any?,
    val captured6: State<*>,
    val captured7: State<*>,
    val captured8: State<*>,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds classId 2. context goes to captured0 and scheme to captured1, and the seven states
     * fill captured2 to captured8 in order, so state4 to state6 land in the three State-typed
     * slots.
     */
    constructor(
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
        state6: MutableState<*>,
        scheme: CustomColorScheme,
        function: Function0<*>?,
    ) : this(2, function, context, scheme, state, state1, state2, state3, state4, state5, state6)

    /**
     * Builds classId 3, which the else branch of invoke handles. context, text, scope and info
     * take captured0 to captured3, and state to state4 fill captured4 to captured8, so state is
     * the first Boolean flag that branch tests and state1 the second.
     */
    constructor(
        context: Context,
        text: String,
        function: Function0<*>?,
        scope: CoroutineScope,
        info: UpdateInfo,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
    ) : this(3, function, context, text, scope, info, state, state1, state2, state3, state4)

    /**
     * Builds classId 0; the changed argument given here plays no part later, because invoke passes
     * KeyboardView a fixed flag value instead.
     */
    constructor(
        model: KeyboardViewModel,
        state: KeyboardUiState,
        callbacks: KeyboardCallbacks,
        modifier: Modifier,
        list: List<*>,
        function: Function4<*, *, *, *, *>,
        state1: State<*>,
        state2: State<*>,
        state3: State<*>,
        function1: Function0<*>?,
        changed: Int,
    ) : this(0, function1, model, state, callbacks, modifier, list, function, state1, state2, state3)

    /**
     * Builds classId 1: title, model, state, context and launcher fill captured0 to captured4, and
     * state1 to state4 fill captured5 to captured8.
     */
    constructor(
        title: String,
        function: Function0<*>?,
        model: SchemaLocalViewModel,
        state: MutableState<*>,
        context: Context,
        launcher: ManagedActivityResultLauncher<*, *>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
    ) : this(1, function, title, model, state, context, launcher, state1, state2, state3, state4)

    /**
     * Called with the current composer and a changed bitmask, and every branch returns Unit; in
     * every branch but 0, changedArg must be an Int or the cast throws.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val id = classId
        val empty = Composer.Companion.Empty
        val unit = Unit
        when (id) {
            0 -> {
                val model = captured0 as KeyboardViewModel
                val uiState = captured1 as KeyboardUiState
                val callbacks = captured2 as KeyboardCallbacks
                val modifier = captured3 as Modifier
                val list = captured4 as List<*>
                val function = captured5 as Function4<*, *, *, *, *>
                val composer = composerArg as Composer
                // Branch 0 never reads changedArg, so KeyboardView always receives the flags
                // computed from the fixed value 521, together with callback after the three State
                // slots.
                val updateChangedFlags = Updater.updateChangedFlags(521)
                KeyboardViewKt.KeyboardView(model, uiState, callbacks, modifier, list, function, captured6, captured7,
                        captured8, callback, composer, updateChangedFlags)
                return unit
            }
            1 -> {
                val title = captured0 as String
                val model = captured1 as SchemaLocalViewModel
                val state3 = captured2 as MutableState<*>
                val context = captured3 as Context
                val launcher = captured4 as ManagedActivityResultLauncher<*, *>
                val state4 = captured5 as MutableState<*>
                val state5 = captured6 as MutableState<*>
                val state6 = captured7 as MutableState<*>
                val state7 = captured8 as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Skipping depends on the low two bits of changed: changed = 2 gives shouldRun
                // false, and 0, 1 or 3 give true, with lowBit 1 for 1 or 3; when shouldExecute
                // returns false the group is skipped.
                val shouldRun = (changed and 3) != 2
                val lowBit = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, shouldRun)) {
                    // Each app bar slot is wrapped by rememberComposableLambda under its own fixed
                    // key, so the wrapper survives recomposition; the title lambda captures only
                    // title, and the navigation lambda only callback.
                    val titleLambda = Thread_jvmKt.rememberComposableLambda(-1363647496,
                            `UserDictScreenKt$$ExternalSyntheticLambda36`(title, 21, 0.toByte()), gapComposer)
                    val navigationLambda = Thread_jvmKt.rememberComposableLambda(-854868682,
                            `UserDictScreenKt$$ExternalSyntheticLambda17`(8, callback), gapComposer)
                    val actionsLambda = Thread_jvmKt.rememberComposableLambda(-231254227,
                            `SetupWizardScreenKt$$ExternalSyntheticLambda0`(model, state3, context, launcher,
                            state4, state5, state6, state7), gapComposer)
                    // LocalColorScheme is consumed twice: surface becomes the first color argument
                    // and onSurface the fourth, while the other color arguments are 0L.
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    AppBarKt.TopAppBar_GHTll3U(titleLambda, null, navigationLambda, actionsLambda, 0.0f, null,
                            TabRowKt.topAppBarColors_5tl4gsc((gapComposer.consume(colorSchemeLocal) as ColorScheme).surface, 0L,
                            0L, (gapComposer.consume(colorSchemeLocal) as ColorScheme).onSurface, 0L, gapComposer, 54),
                            gapComposer, 3462, 178)
                } else {
                    // When skipped, the app bar emitted earlier stays in place and no captured
                    // value is read.
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val context = captured0 as Context
                val scheme = captured1 as CustomColorScheme
                val state3 = captured2 as MutableState<*>
                val state4 = captured3 as MutableState<*>
                val state5 = captured4 as MutableState<*>
                val state6 = captured5 as MutableState<*>
                val state7 = captured6 as MutableState<*>
                val state8 = captured7 as MutableState<*>
                val state9 = captured8 as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Same skip rule as branch 1, applied to this branch's changed value.
                val shouldRun = (changed and 3) != 2
                val lowBit = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, shouldRun)) {
                    val changedInstance = gapComposer.changedInstance(context)
                    val function1 = callback
                    // The non-short-circuiting or makes every changed or changedInstance call run
                    // and record its value in the slot table; with || a true first check would
                    // skip the later calls and misalign the slots they read next time.
                    val invalid = changedInstance or gapComposer.changed(function1) or gapComposer.changedInstance(scheme)
                    var remembered = gapComposer.rememberedValue()
                    // The click handler is rebuilt on first composition, when the slot still holds
                    // Composer.Empty, or when context, callback or scheme changes; the seven
                    // states are captured but not keyed, so replacing only a state object keeps
                    // the earlier handler.
                    if (invalid || remembered === empty) {
                        val lambda = `ThemeEditorScreenKt$$ExternalSyntheticLambda40`(context,
                                state3, state4, state5, state6, state7, state8, state9, scheme, function1)
                        gapComposer.updateRememberedValue(lambda)
                        remembered = lambda
                    }
                    // The label is always the composable AboutScreenKt._lambda$_742518875; only
                    // the click handler varies between recompositions.
                    CardKt.TextButton(remembered as Function0<*>, null, false, null, null, null,
                            AboutScreenKt.`_lambda$_742518875`, gapComposer, 805306368, 510)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Here state3 is captured4, the first MutableState given to the classId 3
                // constructor, and state4 is captured5; both must hold Booleans, and a null or
                // non-Boolean value throws at the cast when it is read.
                val context = captured0 as Context
                val text = captured1 as String
                val scope = captured2 as CoroutineScope
                val info = captured3 as UpdateInfo
                val state3 = captured4 as MutableState<*>
                val state4 = captured5 as MutableState<*>
                val state5 = captured6 as MutableState<*>
                val state6 = captured7 as MutableState<*>
                val state7 = captured8 as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Same skip rule as branches 1 and 2.
                val shouldRun = (changed and 3) != 2
                val lowBit = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, shouldRun)) {
                    // Branch choice by example: state3 = true shows the first button whatever
                    // state4 holds; state3 = false with state4 = false shows the second; state3 =
                    // false with state4 = true shows nothing.
                    if (state3.value as Boolean) {
                        // Each outcome opens a replace group with its own key, so when the outcome
                        // changes, the composer discards the old group's remembered handler
                        // instead of handing it to the new branch.
                        gapComposer.startReplaceGroup(710919483)
                        val invalid = gapComposer.changedInstance(context) or gapComposer.changed(text) or
                                gapComposer.changed(callback)
                        var remembered = gapComposer.rememberedValue()
                        if (invalid || remembered === empty) {
                            // The handler captures context, text and callback, the same three
                            // values keyed just above, so it is rebuilt whenever any of them
                            // changes.
                            remembered = `ConnectPlan$$ExternalSyntheticLambda0`(context, text, callback, 10)
                            gapComposer.updateRememberedValue(remembered)
                        }
                        CardKt.TextButton(remembered as Function0<*>, null, false, null, null, null,
                                AboutScreenKt.`lambda$356272595`, gapComposer, 805306368, 510)
                        gapComposer.end(false)
                    } else if (!(state4.value as Boolean)) {
                        gapComposer.startReplaceGroup(711539824)
                        val invalid = gapComposer.changedInstance(scope) or gapComposer.changedInstance(context) or
                                gapComposer.changedInstance(info) or gapComposer.changed(text)
                        var remembered = gapComposer.rememberedValue()
                        // This handler is keyed on scope, context, info and text; it also captures
                        // state4 to state7 and state3, which are not keyed, and it does not use
                        // callback.
                        if (invalid || remembered === empty) {
                            remembered = `UpdateDownloadDialogKt$$ExternalSyntheticLambda9`(scope, state4, context, info,
                                    text, state5, state6, state7, state3)
                            gapComposer.updateRememberedValue(remembered)
                        }
                        CardKt.TextButton(remembered as Function0<*>, null, false, null, null, null,
                                AboutScreenKt.`lambda$332717628`, gapComposer, 805306368, 510)
                        gapComposer.end(false)
                    } else {
                        // The empty group is still opened and closed so that a group exists at
                        // this position even when no button is shown.
                        gapComposer.startReplaceGroup(712515239)
                        gapComposer.end(false)
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
