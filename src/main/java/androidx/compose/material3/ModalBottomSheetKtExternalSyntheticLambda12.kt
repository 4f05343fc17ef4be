/*
 * Packs many small zero-argument callbacks into one class that holds four untyped captures and an
 * integer class id. invoke switches on the id to choose a body and casts f$0 through f$3 to the
 * types that body needs, so a capture of the wrong type for its id throws ClassCastException only
 * when invoked. The bodies include sheet and drawer motion-spec setup, infinite-transition
 * retargeting and dialog parameter updates. Most of them are settings-screen actions that write
 * Compose MutableState, launch coroutines, start activities, edit preferences or touch files.
 */
package androidx.compose.material3

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FloatToVector
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWrapper
import androidx.lifecycle.viewModelScope

import com.melrorio.xime.association.`UserLearningStore$remove$2`
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.objectstorage.StorageProtocol
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.plugin.core.model.TrustLevel
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.settings.RimeStorage
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.ui.keyboard.`SplitWordsViewKt$$ExternalSyntheticLambda7`
import com.melrorio.xime.ui.settings.`BackupSettingsScreenKt$BackupSettingsContent$6$1$4$4$1$1`
import com.melrorio.xime.ui.settings.`FontSettingsContent$applySelection`
import com.melrorio.xime.ui.settings.ObjectStorageSettingsViewModel
import com.melrorio.xime.ui.settings.buildPluginDiagnosticText
import com.melrorio.xime.ui.settings.ThemeColorField
import com.melrorio.xime.ui.settings.withColor
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.viewmodel.ModelItemState
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import com.ximegboard.R

import io.github.rosemoe.sora.widget.CodeEditor
import io.ktor.network.selector.`ActorSelectorManager$2`

import java.io.File

import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.tr

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import okhttp3.`Handshake$$ExternalSyntheticLambda0`

/**
 * Captures are read only inside invoke, so an instance can run many times and each call sees the
 * current value of any captured MutableState.
 */
class `ModalBottomSheetKt$$ExternalSyntheticLambda12`(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `f$2`: Any?,
    @JvmField val `f$3`: Any?,
    @JvmField val `$r8$classId`: Int
) : Function0<Unit> {

    /**
     * Builds the id-3 drawer callback. The state goes to f$0, the first two springs go to f$1 and
     * f$2, and density goes to f$3; the third spring argument is not stored.
     */
    constructor(
        state: DrawerState,
        density: Density,
        spec: SpringSpec<Float>,
        spec1: SpringSpec<Float>,
        spec2: SpringSpec<Float>
    ) : this(state, spec, spec1, density, 3)

    // Each class id selects a different body over the four captured values.
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (this.`$r8$classId`) {
            0 -> {
                // Id 0 copies three spring specs onto the sheet state in capture order: show, then
                // hide, then anchored drag.
                val state = this.`f$0` as SheetState
                val spec = this.`f$1` as SpringSpec<Float>
                val spec1 = this.`f$2` as SpringSpec<Float>
                val spec2 = this.`f$3` as SpringSpec<Float>
                state.showMotionSpec = spec
                state.hideMotionSpec = spec1
                state.anchoredDraggableMotionSpec = spec2
            }
            1 -> {
                val f = this.`f$0` as Float
                val state = this.`f$1` as InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>
                val f1 = this.`f$2` as Float
                val spec = this.`f$3` as InfiniteRepeatableSpec<Float>
                // Rebuilds only when the start or end value differs from the stored pair, so
                // repeated calls with the same pair leave the running animation untouched.
                if (!f.equals(state.initialValue) || !f1.equals(state.targetValue)) {
                    state.initialValue = f
                    state.targetValue = f1
                    // After the new animation from f to f1 is built, the parent transition is
                    // flagged for refresh and the child is marked unfinished and set to start on
                    // the next frame.
                    state.animation = TargetBasedAnimation(spec, FloatToVector, f, f1, null)
                    state.`this$0`.`refreshChildNeeded$delegate`.value = true
                    state.isFinished = false
                    state.startOnTheNextFrame = true
                }
            }
            2 -> {
                val state = this.`f$0` as SheetState
                val scope = this.`f$1` as CoroutineScope
                val animatable = this.`f$2` as Animatable<Float, AnimationVector1D>
                val function = this.`f$3` as Function0<Unit>
                // Only an Expanded sheet that also has a PartiallyExpanded anchor takes the
                // two-launch path and returns early; any other value, or a missing anchor, falls
                // through.
                if (state.anchoredDraggableState.`currentValue$delegate`.value as SheetValue == SheetValue.Expanded) {
                    val anchors = state.anchoredDraggableState.getAnchors_2()
                    val value = SheetValue.PartiallyExpanded
                    if (anchors.anchors.containsKey(value)) {
                        scope.launch(block = `ModalBottomSheetKt$ModalBottomSheet$3$1$1`(animatable, null, 0) as (suspend CoroutineScope.() -> Unit))
                        scope.launch(block = `ModalBottomSheetKt$ModalBottomSheet$5$1`(state, null, 1) as (suspend CoroutineScope.() -> Unit))
                        return
                    }
                }
                // The fallback launches one coroutine with selector 2 and attaches a completion
                // handler built over function, so that handler runs once the coroutine completes
                // or is cancelled.
                scope.launch(block = `ModalBottomSheetKt$ModalBottomSheet$5$1`(state, null, 2) as (suspend CoroutineScope.() -> Unit))
                    .invokeOnCompletion(`AppBarKt$$ExternalSyntheticLambda7`(4, function))
            }
            3 -> {
                val state = this.`f$0` as DrawerState
                val density = this.`f$3` as Density
                val spec = this.`f$1` as SpringSpec<Float>
                val spec1 = this.`f$2` as SpringSpec<Float>
                // Density is read from f$3 because the secondary constructor puts it in the last
                // capture slot.
                state.`density$delegate`.value = density
                state.openDrawerMotionSpec = spec
                state.closeDrawerMotionSpec = spec1
            }
            4 -> {
                (this.`f$0` as DialogWrapper).updateParameters(this.`f$1` as Function0<Unit>, this.`f$2` as DialogProperties, this.`f$3` as LayoutDirection)
            }
            5 -> {
                // A COMMIT action goes to the one-string callback. Every other action, null
                // included, goes to the two-argument callback if one was supplied and is dropped
                // otherwise.
                val action = this.`f$0` as GestureAction?
                val function = this.`f$1` as Function1<String, Unit>
                val s = this.`f$2` as String
                val function1 = this.`f$3` as Function2<GestureAction?, String, Unit>?
                if (action == GestureAction.COMMIT) {
                    function.invoke(s)
                } else if (function1 != null) {
                    function1.invoke(action, s)
                }
            }
            6 -> {
                val state = this.`f$0` as MutableState<Boolean>
                val state1 = this.`f$1` as MutableState<Boolean>
                val state2 = this.`f$2` as MutableState<Boolean>
                val state3 = this.`f$3` as MutableState<Function0<Unit>>
                // The function is read from state3 at call time, so the most recently stored
                // callback runs, and only when all three flags are false.
                if (!state.value && !state1.value && !state2.value) {
                    state3.value.invoke()
                }
            }
            7 -> {
                val function = this.`f$0` as Function0<Unit>
                val state = this.`f$1` as MutableState<Boolean>
                val state1 = this.`f$2` as MutableState<Boolean>
                val state2 = this.`f$3` as MutableState<Boolean>
                // Same all-false gate as id 6, but state2 is cleared afterwards whether or not
                // function ran; clearing it before the check would change the check's outcome.
                if (!state.value && !state1.value && !state2.value) {
                    function.invoke()
                }
                state2.value = false
            }
            8 -> {
                val list = this.`f$0` as SnapshotStateList<String>
                val model = this.`f$1` as KeyboardViewModel
                val function = this.`f$2` as Function0<Unit>?
                val list1 = this.`f$3` as List<Any?>
                // Joins every entry with no separator, each mapped through a transform built over
                // list1. An empty result skips both the quick-send call and the optional callback.
                val s = list.joinToString("", transform = `SplitWordsViewKt$$ExternalSyntheticLambda7`(3, list1))
                if (s.length > 0) {
                    model.addQuickSendText(s, "")
                    function?.invoke()
                }
            }
            9 -> {
                val animatable = this.`f$0` as Animatable<Float, AnimationVector1D>
                val scope = this.`f$1` as CoroutineScope
                val state = this.`f$2` as MutableState<Float>
                val function = this.`f$3` as Function0<Unit>
                // Compares against 35 percent of the stored size on the negative side. With a
                // state of 200 the threshold is -70, so -80 takes the first launch and -50 takes
                // the second.
                if (animatable.value <= -state.value * 0.35f) {
                    scope.launch(block = `UserLearningStore$remove$2`(animatable, function, state, null, 10) as (suspend CoroutineScope.() -> Unit))
                } else {
                    scope.launch(block = `ModalBottomSheetKt$ModalBottomSheet$3$1$1`(animatable, null, 1) as (suspend CoroutineScope.() -> Unit))
                }
            }
            10 -> {
                val context = this.`f$0` as Context
                val scope = this.`f$1` as CoroutineScope
                val launcher = this.`f$2` as ManagedActivityResultLauncher<Any?, *>
                val state = this.`f$3` as SnackbarHostState
                // Without all-files access, the permission screen is opened on API 30 and up only,
                // and the snackbar coroutine is launched on every API level. With access, the
                // launcher is started with a null input.
                if (!RimeStorage.hasAllFilesAccess()) {
                    if (Build.VERSION.SDK_INT >= 30) {
                        // The "package:" URI points the settings screen at this app, and
                        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a Context that is not
                        // an Activity.
                        val intent = Intent(
                            "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                            Uri.parse("package:" + context.packageName)
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            context.startActivity(intent)
                        } catch (e: Throwable) {
                            // The settings screen may be missing; the snackbar below still informs the user.
                        }
                    }
                    scope.launch(block = `BackupSettingsScreenKt$BackupSettingsContent$6$1$4$4$1$1`(state, null, 0) as (suspend CoroutineScope.() -> Unit))
                } else {
                    launcher.launch(null)
                }
            }
            11 -> {
                // Forwards the four captures, each cast as nullable, with the fixed selection
                // "@system".
                `FontSettingsContent$applySelection`(this.`f$0` as Context?, this.`f$1` as MutableState<*>?, this.`f$2` as MutableState<*>?, this.`f$3` as ParcelableSnapshotMutableIntState?, "@system")
            }
            12 -> {
                val context = this.`f$0` as Context
                val s = this.`f$1` as String
                val s1 = this.`f$2` as String
                val list = this.`f$3` as List<*>
                // A null clipboard service skips the copy, but the confirmation message below
                // still runs.
                val systemService: ClipboardManager? = context.getSystemService(ClipboardManager::class.java)
                // Picks the installed plugin whose id equals s1; when none matches, the version
                // name becomes "?".
                val info: PluginInfo? = PluginManager.getAllInstallPlugins().firstOrNull { it.id == s1 }
                val versionName = info?.versionName ?: "?"
                // The fourth argument is always true here.
                val text = buildPluginDiagnosticText(s, s1, versionName, true, list)
                systemService?.setPrimaryClip(ClipData.newPlainText(tr(arrayOf(), R.string.s_xime_chajianzhenduanxinxi), text))
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(R.string.s_zhenduanxinxiyifuzhi, arrayOf(), context, 0)
            }
            13 -> {
                val state = this.`f$0` as ModelItemState
                val launcher = this.`f$1` as ManagedActivityResultLauncher<Array<String>, *>
                val state1 = this.`f$2` as MutableState<Boolean>
                val state2 = this.`f$3` as MutableState<ModelItemState?>
                state1.value = false
                state2.value = state
                launcher.launch(arrayOf("*/*"))
            }
            14 -> {
                val model = this.`f$0` as ObjectStorageSettingsViewModel
                val config = this.`f$1` as ObjectStorageConfig
                val protocol = this.`f$2` as StorageProtocol
                val state = this.`f$3` as MutableState<Boolean>
                // Stores a config copy built with the chosen protocol, then clears the flag.
                model.update(config.copy(protocol))
                state.value = false
            }
            15 -> {
                val info = this.`f$0` as PluginInfo
                val function = this.`f$1` as Function0<Unit>
                val state = this.`f$2` as MutableState<Any?>
                val state1 = this.`f$3` as MutableState<Boolean>
                // Trusted plugins run the action at once. Any other trust level stores a wrapper
                // built over function in state and raises state1, so the action waits.
                if (info.trustLevel == TrustLevel.TRUSTED) {
                    function.invoke()
                } else {
                    state.value = `Handshake$$ExternalSyntheticLambda0`(4, function)
                    state1.value = true
                }
            }
            16 -> {
                val context = this.`f$0` as Context
                val s = this.`f$1` as String
                val s1 = this.`f$2` as String
                val state = this.`f$3` as MutableState<Set<String>>
                // Removes host s1 from plugin s's saved hosts and writes the rest back as one
                // comma-separated string in private mode. For example, {a.com, b.com} minus a.com
                // is saved as "b.com", and removing the last host saves an empty string. apply
                // writes asynchronously.
                val set = SettingsPreferences.getPluginAuthorizedHosts(context, s) - s1
                context.getSharedPreferences("kime_settings", 0).edit()
                    .putString("plugin_net_auth_" + s, set.joinToString(",")).apply()
                // The UI set is updated separately from the stored one, so both drop s1.
                state.value = state.value - s1
            }
            17 -> {
                val file = this.`f$0` as File
                val context = this.`f$1` as Context
                val state = this.`f$2` as MutableState<CodeEditor?>
                val state1 = this.`f$3` as MutableState<Boolean>
                val value = state.value
                // A null editor or null text does nothing and leaves the flag set.
                if (value != null) {
                    val text = value.text
                    if (text != null) {
                        val s = text.toString()
                        try {
                            // Overwrites the file as UTF-8. The flag is cleared and the short
                            // toast shown only after the write succeeds; any Exception instead
                            // passes its message to the failure string.
                            file.writeText(s, Charsets.UTF_8)
                            state1.value = false
                            Toast.makeText(context, tr(arrayOf(), R.string.s_yibaocun), 0).show()
                        } catch (e: Exception) {
                            `DeprecationLevel$EnumUnboxingLocalUtility`.m(R.string.s_baocunshibai_2, arrayOf<Any?>(e.message), context, 0)
                        }
                    }
                }
            }
            18 -> {
                val file = this.`f$0` as File
                val context = this.`f$1` as Context
                val function = this.`f$2` as Function0<Unit>
                (this.`f$3` as MutableState<Boolean>).value = false
                // The flag is cleared first. The message naming the file and the callback run
                // regardless of what delete returns.
                file.delete()
                Toast.makeText(context, tr(arrayOf<Any?>(file.name), R.string.s_yishanchu), 0).show()
                function.invoke()
            }
            19 -> {
                val state = this.`f$0` as MutableState<String>
                val state1 = this.`f$1` as MutableState<List<Uri>>
                val state2 = this.`f$2` as MutableState<Boolean>
                val model = this.`f$3` as SchemaSettingsViewModel
                // Both values are read before state1 is emptied, because emptying it first would
                // leave no URIs to import. Each URI then gets its own coroutine in the view
                // model's scope with selector 6, and an empty list only closes the dialog.
                val value = state.value
                val uris = state1.value
                state2.value = false
                state1.value = emptyList()
                for (uri in uris) {
                    model.viewModelScope.launch(block = `ActorSelectorManager$2`(model, uri, value, null, 6) as (suspend CoroutineScope.() -> Unit))
                }
            }
            20 -> {
                val field = this.`f$0` as ThemeColorField
                val state = this.`f$1` as MutableState<CustomColorScheme>
                val state1 = this.`f$2` as MutableState<Boolean>
                val state2 = this.`f$3` as MutableState<Any?>
                // Replaces the scheme with one derived from the current scheme, the field and
                // state1's flag, passing an empty string, then clears state2.
                state.value = withColor(state.value, field, state1.value, "")
                state2.value = null
            }
            21 -> {
                val function = this.`f$0` as Function1<String, Unit>
                val state = this.`f$1` as MutableState<Boolean>
                val state1 = this.`f$2` as MutableState<String>
                val state2 = this.`f$3` as MutableState<Color>
                // Nothing is sent while state's flag is true.
                if (!state.value) {
                    val l = StorageStats.parseHexColor(state1.value)
                    // The fallback masks the ARGB Int into an unsigned Long. Opaque white gives
                    // toArgb -1, which becomes 0xFFFFFFFF (4294967295) before formatting.
                    val formatted = if (l != null) StorageStats.formatHexColor(l) else null
                    // Falls back to the current color when the typed text is not a valid hex color.
                    function.invoke(formatted ?: StorageStats.formatHexColor(state2.value.toArgb().toLong() and 0xffffffffL))
                }
            }
            else -> {
                // Every id not listed above, 22 included, runs this body: it stores the scheme and
                // copies state1's flag into state2.
                val scheme = this.`f$0` as KeyboardColorScheme
                val state = this.`f$1` as MutableState<KeyboardColorScheme>
                val state1 = this.`f$2` as MutableState<Boolean>
                val state2 = this.`f$3` as MutableState<Boolean>
                state.value = scheme
                val value = state1.value
                state2.value = value
            }
        }
    }
}
