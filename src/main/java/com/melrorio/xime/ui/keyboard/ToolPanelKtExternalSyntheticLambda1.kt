@file:Suppress("EXPOSED_PARAMETER_TYPE")
/*
 * Packs one of many zero-argument actions into a single Function0, using classId to choose the
 * action and keeping up to five captured values in the untyped slots first to fifth. Each public
 * constructor sets classId (or takes it as i) and places its arguments into the slots in a fixed
 * order. invoke() later casts the slots back in that same order, so a constructor and its matching
 * branch must be changed together. Depending on the branch, invoke() updates Compose state,
 * persists settings or plugin config, launches coroutines, or calls keyboard and settings helpers.
 * Instances share nothing with each other; each call acts only on what it captured.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import com.melrorio.xime.MainActivityImportSchema1
import com.melrorio.xime.handwriting.HandwritingCandidate
import com.melrorio.xime.handwriting.StrokePoint
import com.melrorio.xime.handwriting.capture.HandwritingSample
import com.melrorio.xime.handwriting.capture.StrokePointMs
import com.melrorio.xime.plugin.core.config.IPluginConfigurable
import com.melrorio.xime.plugin.core.config.PluginConfigStore
import com.melrorio.xime.settings.FontImporter
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.settings.FontSettingsContentApplySelection
import com.melrorio.xime.ui.settings.RimeFileBrowserContentRefresh
import com.melrorio.xime.ui.settings.SchemaLocalContentRequireImportWarning
import com.melrorio.xime.ui.settings.SchemaLocalScreenKtExternalSyntheticLambda7
import com.ximegboard.R
import io.ktor.network.selector.`ActorSelectorManager$2`
import java.io.File
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class ToolPanelKtExternalSyntheticLambda1 private constructor(
    public val classId: Int,
    public val first: Any?,
    public val second: Any?,
    public val third: Any?,
    public val fourth: Any?,
    public val fifth: Any?,
) : Function0<Unit> {

    /**
     * For id 8: function goes to first, s to second, state1 to third, the stroke list to fourth
     * and state to fifth.
     */
    public constructor(
        list: SnapshotStateList<*>,
        function: Function1<*, *>,
        s: String,
        state: MutableState<*>,
        state1: MutableState<*>,
    ) : this(8, function, s, state1, list, state)

    /**
     * The caller supplies classId. Here state lands in fifth, state1 in fourth and state2 in
     * third, which is the layout branch 2 reads: state2 holds the callback and state1 is the flag
     * that gets cleared.
     */
    public constructor(
        state: MutableState<*>,
        o: Any?,
        o1: Any?,
        state1: MutableState<*>,
        state2: MutableState<*>,
        i: Int,
    ) : this(i, o, o1, state2, state1, state)

    /**
     * For id 7: scope goes to first, context to fourth and the state passed first goes to fifth,
     * where it serves as the busy flag.
     */
    public constructor(
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        s: String,
        scope: CoroutineScope,
    ) : this(7, scope, s, state1, context, state)

    /**
     * For id 1: the popup arguments are spread over the slots, and branch 1 reorders them back for
     * updateParameters.
     */
    public constructor(
        layout: PopupLayout,
        function: Function0<*>,
        properties: PopupProperties,
        s: String,
        direction: LayoutDirection,
    ) : this(1, layout, s, properties, function, direction)

    public constructor(
        action: KeyAction?,
        s: String,
        function: Function1<*, *>,
        function1: Function1<*, *>,
        function2: Function2<*, *, *>,
    ) : this(3, function, s, function2, action, function1)

    public constructor(
        action: KeyAction?,
        function: Function1<*, *>,
        callbacks: KeyboardCallbacks,
        function1: Function2<*, *, *>,
        s: String,
    ) : this(4, function, s, function1, action, callbacks)

    /**
     * The caller supplies classId, and context always lands in second. This layout fits ids 6 and
     * 12 and the fallback branch, which all read second as a Context.
     */
    public constructor(
        o: Any?,
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        i: Int,
    ) : this(i, o, context, state2, state1, state)

    public constructor(
        s: String,
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
    ) : this(5, context, s, state2, state1, state)

    /**
     * For id 9: the state passed here ends up in fifth, which is the flag set before the launch.
     */
    public constructor(
        s: String,
        context: Context,
        scope: CoroutineScope,
        state: MutableState<*>,
        configurable: IPluginConfigurable,
    ) : this(9, context, s, configurable, scope, state)

    public constructor(
        s: String,
        state: MutableState<*>,
        store: PluginConfigStore,
        s1: String,
        state1: MutableState<*>,
    ) : this(11, store, s, state1, s1, state)

    /**
     * For id 10: the current selection set goes to first and the toggled value s to second.
     */
    public constructor(
        set: Set<*>,
        s: String,
        state: MutableState<*>,
        store: PluginConfigStore,
        s1: String,
    ) : this(10, set, s, store, s1, state)

    /**
     * For id 0: s is both stored in state and passed as the second argument to function1.
     */
    public constructor(
        function: Function1<*, *>,
        s: String,
        function1: Function2<*, *, *>,
        s1: String,
        state: MutableState<*>,
    ) : this(0, function, s, function1, s1, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            // Calls function(false) first, then stores s, then calls function1(s1, s), so the
            // state already holds s by the time function1 runs.
            0 -> {
                val function = first as (Boolean) -> Unit
                val s = second as String
                val function1 = third as (String, String) -> Unit
                val s1 = fourth as String
                val state = fifth as MutableState<String?>
                function(false)
                state.value = s
                function1(s1, s)
            }
            // Reorders the slots into updateParameters' argument order: fourth is the dismiss
            // callback, third the properties, second the string and fifth the layout direction.
            1 -> {
                (first as PopupLayout).updateParameters(
                    fourth as () -> Unit,
                    third as PopupProperties,
                    second as String,
                    fifth as LayoutDirection
                )
            }
            2 -> {
                val state = fifth as State<Boolean>
                val state1 = first as State<Boolean>
                val state2 = second as State<Boolean>
                val state3 = fourth as MutableState<Boolean>
                val state4 = third as State<() -> Unit>
                // The stored callback runs only when all four flags are false. state3 is reset to
                // false in every case, so setting it true skips exactly one run. Example: with
                // state3 true the call is skipped and state3 becomes false, so the next call with
                // the other flags false does invoke the callback.
                if (!state.value && !state1.value && !state2.value && !state3.value) {
                    state4.value.invoke()
                }
                state3.value = false
            }
            3 -> {
                dispatchKeyActionOrPress(
                    fourth as KeyAction?,
                    second as String,
                    first as (String) -> Unit,
                    fifth as (String) -> Unit,
                    third as (com.melrorio.xime.plugin.core.IPlugin, com.melrorio.xime.plugin.core.slot.IPluginSlotContributor) -> Unit
                )
            }
            4 -> {
                val action = fourth as KeyAction?
                val function = first as (String) -> Unit
                val callbacks = fifth as KeyboardCallbacks
                val function1 = third as (com.melrorio.xime.plugin.core.IPlugin, com.melrorio.xime.plugin.core.slot.IPluginSlotContributor) -> Unit
                val s = second as String
                // A KeyAction runs only if both it and its inner action are non-null. Otherwise
                // the key's own string goes to function, so a null KeyAction simply sends s.
                if (action != null && action.action != null) {
                    invokeKeyAction(action, function, callbacks.onCommitText, function1)
                } else {
                    function(s)
                }
            }
            5 -> {
                val s = second as String
                val context = first as Context
                val state = fifth as MutableState<String>
                val state1 = fourth as MutableState<String>
                val state2 = third as State<String>
                // Both states are set to s before the choice is persisted, with state2's current
                // value passed alongside s.
                state.value = s
                state1.value = s
                SettingsPreferences.setAsrModel(context, state2.value, s)
            }
            6 -> {
                val imported = first as FontImporter.Imported
                // Applies the imported font by its relative path, together with the theme, font
                // and int states.
                FontSettingsContentApplySelection(
                    second as Context,
                    fifth as MutableState<com.melrorio.xime.settings.KeyboardTheme?>,
                    fourth as MutableState<com.melrorio.xime.settings.FontOption>,
                    third as ParcelableSnapshotMutableIntState,
                    imported.relativePath
                )
            }
            7 -> {
                val scope = first as CoroutineScope
                val state = fifth as MutableState<Boolean>
                val context = fourth as Context
                val s = second as String
                val state1 = third as MutableState<String?>
                // The flag is set to true before launching, so repeated invocations while it stays
                // true start no second job.
                if (!state.value) {
                    state.value = true
                    scope.launch(
                        block = MainActivityImportSchema1(context, s, state1, state, null, 29)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
            }
            8 -> {
                val list = fourth as SnapshotStateList<List<StrokePoint>>
                val function = first as (HandwritingSample) -> Unit
                val s = second as String
                val state = fifth as State<Pair<*, *>>
                val state1 = third as State<List<HandwritingCandidate>>
                // Each value of the pair is truncated to an Int before becoming a Float, so 320.7
                // becomes 320.0.
                val f = (state.value.first as Number).toInt().toFloat()
                val f1 = (state.value.second as Number).toInt().toFloat()
                // Stroke times are stored relative to the first point of the first stroke
                val timeMs = list.firstOrNull()?.firstOrNull()?.timeMs ?: 0L
                // Only the top candidate is kept. When there are none, its char and score are
                // passed as null.
                val candidate = state1.value.firstOrNull()
                // Every point's time is shifted by the base. Example: with a base of 1000, a point
                // at 1250 becomes 250. If the first stroke is empty, the base is 0 and the times
                // stay unchanged.
                val strokes = list.map { stroke ->
                    stroke.map { point -> StrokePointMs(point.x, point.y, point.timeMs - timeMs) }
                }
                function(HandwritingSample(s, f, f1, strokes, candidate?.char_, candidate?.score))
            }
            9 -> {
                val s = second as String
                val context = first as Context
                val scope = fourth as CoroutineScope
                val state = fifth as MutableState<Boolean>
                val configurable = third as IPluginConfigurable
                // A blank string only shows a message and launches nothing. Otherwise the flag is
                // set to true before the coroutine starts.
                if (s.isBlank()) {
                    `DeprecationLevel$EnumUnboxingLocalUtility`.m(R.string.s_weipeizhidongzuo, arrayOf<Any>(), context, 0)
                } else {
                    state.value = true
                    scope.launch(
                        block = `ActorSelectorManager$2`(context, configurable, s, state, null, 2)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
            }
            10 -> {
                val set = first as Set<String>
                val s = second as String
                val state = fifth as MutableState<String>
                val store = third as PluginConfigStore
                val s1 = fourth as String
                // Toggles s in the set and stores the result sorted and comma-joined, so the order
                // is stable. Example: from {b, c}, toggling a gives "a,b,c", while toggling b
                // gives "c".
                state.value = (if (set.contains(s)) set - s else set + s).sorted().joinToString(",")
                // Persists under s1 the same text that was just stored in the state.
                store.set(s1, state.value)
            }
            11 -> {
                val s = second as String
                val state = fifth as MutableState<String>
                val store = first as PluginConfigStore
                val s1 = fourth as String
                val state1 = third as MutableState<Boolean>
                // Stores and persists the chosen value, then sets state1 to false, after the
                // write.
                state.value = s
                store.set(s1, state.value)
                state1.value = false
            }
            12 -> {
                val file = first as File
                val context = second as Context
                val state = fifth as MutableState<File?>
                val state1 = fourth as MutableState<File?>
                val state2 = third as MutableState<File>
                // Directories are removed together with their contents, while plain files are
                // deleted directly.
                if (file.isDirectory) {
                    file.deleteRecursively()
                } else {
                    file.delete()
                }
                // Clears the selection, refreshes the listing from state1 and state2, then shows a
                // message containing the file's name.
                state.value = null
                RimeFileBrowserContentRefresh(state1, state2)
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(R.string.s_yishanchu, arrayOf<Any>(file.name), context, 0)
            }
            else -> {
                // This fallback handles every id not matched above.
                val state = fifth as MutableState<Boolean>
                val launcher = first as ManagedActivityResultLauncher<android.content.Intent, androidx.activity.result.ActivityResult>
                val context = second as Context
                val state1 = fourth as MutableState<com.melrorio.xime.settings.SchemaItem>
                val state2 = third as MutableState<Boolean>
                // Clears the flag, then passes the context, the schema state, state2 and a wrapper
                // built from the result launcher to the import-warning helper.
                state.value = false
                SchemaLocalContentRequireImportWarning(
                    context,
                    state1,
                    state2,
                    SchemaLocalScreenKtExternalSyntheticLambda7(launcher, 0)
                )
            }
        }
    }
}
