/*
 * Bundles many small callbacks behind one Function1. Each QuickJsLambda holds an integer classId
 * and two captured values, and invoke casts those values and its single argument to whatever types
 * the selected branch needs. The branches cover JavaScript job and callback handling, Compose
 * effects, list builders and layout callbacks for a keyboard and its settings screens, clipboard
 * tombstones, channel writes, coroutine completion, and embedded HTTP server startup, logging and
 * shutdown. If classId is paired with the wrong first, second or argument values, the branch fails
 * at its first cast with ClassCastException. Branches that produce no value fall through to the
 * final return of Unit.
 */
package com.dokar.quickjs

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.melrorio.xime.XimeApplication
import com.melrorio.xime.association.UserLearningStore
import com.melrorio.xime.clipboard.sync.objstore.ClipboardObjectStoreSync
import com.melrorio.xime.clipboard.sync.objstore.ClipboardTombstone
import com.melrorio.xime.clipboard.sync.objstore.ObjectStorageSyncCoordinator
import com.melrorio.xime.clipboard.sync.objstore.TombstoneStore
import com.melrorio.xime.correction.KeyTapLogger
import com.melrorio.xime.glide.GlideContext
import com.melrorio.xime.glide.GlideGeometryRegistry
import com.melrorio.xime.glide.GlideKey
import com.melrorio.xime.glide.GlideKeyRect
import com.melrorio.xime.glide.GlideKeyboardController
import com.melrorio.xime.plugin.core.js.JsScriptRuntime
import com.melrorio.xime.plugin.http.HttpHostApiImpl
import com.melrorio.xime.plugin.http.PluginBlobStore
import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.rime.T9InputController.DeleteResult
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.settings.SchemaManifestManager.MarketPackageInfo
import com.melrorio.xime.settings.SchemaPresets
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.UserDictIoManager.EntryInput
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.ui.keyboard.KeyboardCallbacks
import com.melrorio.xime.ui.keyboard.QwertyRowEnv
import com.melrorio.xime.ui.keyboard.invokeKeyAction
import com.melrorio.xime.ui.settings.BuiltInSchemaCard
import com.melrorio.xime.ui.settings.CustomPhraseEditableCard
import com.melrorio.xime.ui.settings.InstalledPackageCard
import com.melrorio.xime.ui.settings.SchemaLocalHeader
import com.melrorio.xime.viewmodel.CustomPhraseUiState
import com.melrorio.xime.viewmodel.CustomPhraseViewModel
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.viewmodel.LayoutMarketUiState
import com.melrorio.xime.viewmodel.LayoutMarketViewModel
import com.melrorio.xime.viewmodel.ModelManagementViewModel
import com.melrorio.xime.viewmodel.PluginMarketUiState
import com.melrorio.xime.viewmodel.PluginMarketViewModel
import com.melrorio.xime.viewmodel.SchemaLocalUiState
import com.melrorio.xime.viewmodel.SchemaLocalViewModel
import com.melrorio.xime.viewmodel.SchemaMarketUiState
import com.melrorio.xime.viewmodel.SchemaMarketViewModel
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import com.melrorio.xime.viewmodel.UserDictUiState
import com.melrorio.xime.viewmodel.UserDictViewModel
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.ApplicationStopping
import io.ktor.server.application.call
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.EnginePipeline
import io.ktor.server.engine.ShutdownHook
import io.ktor.server.engine.StartupInfo
import io.ktor.server.request.ApplicationReceivePipeline
import io.ktor.server.request.httpVersion
import io.ktor.server.response.ApplicationSendPipeline
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelinePhase
import io.ktor.utils.io.ByteReadChannel
import java.nio.ByteBuffer
import java.nio.channels.WritableByteChannel
import java.util.Collections
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import okhttp3.Dispatcher
import org.slf4j.Logger
import kotlin.jvm.internal.Ref

/**
 * classId picks the branch in invoke, and first and second are the values that branch captured.
 * Their meaning and required types change from branch to branch, so a caller must build an
 * instance with the exact pair that its classId's branch casts to. A classId outside 0 to 28
 * reaches the else branch, which expects an embedded server and a stop function.
 */
class QuickJsLambda(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {
    /**
     * Builds the channel-drain variant with classId 25. The IntRef becomes first and the channel
     * becomes second, and the marker argument is not stored.
     */
    constructor(marker: Any?, ref: Ref.IntRef, channel: WritableByteChannel) : this(
        classId = 25,
        first = ref,
        second = channel,
    )

    /**
     * The meaning of dumpThrow depends on classId. It can be a completion cause, an effect scope,
     * a plugin id, a label, layout coordinates, a list scope, a buffer or an Application, among
     * others. Branches that build a value, such as an effect result or an API object, return it.
     * Every other branch ends with Unit.
     */
    override fun invoke(
        dumpThrow: Any?,
    ): Any? {
        when (classId) {
            0 -> {
                val qjs = first as QuickJs
                val promiseTx = second as Job
                // Completion handling is delegated to QuickJs.handleJobCompletion. The cause is
                // null when the job finished normally.
                QuickJs.handleJobCompletion(qjs, promiseTx, dumpThrow as Throwable?)
                Unit
            }
            1 -> {
                val controller = first as NavHostController
                val owner = second as LifecycleOwner
                val scope = dumpThrow as DisposableEffectScope
                val impl = controller.impl
                val lifecycleObserver = impl.lifecycleObserver
                // The observer moves only when the owner actually changes. It is removed from the
                // previous owner before being added to the new one, so it never listens to two
                // lifecycles at the same time. Passing the same owner again does nothing.
                if (owner != impl.lifecycleOwner) {
                    val previousLifecycleOwner = impl.lifecycleOwner
                    if (previousLifecycleOwner != null) {
                        previousLifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
                    }
                    impl.lifecycleOwner = owner
                    owner.lifecycle.addObserver(lifecycleObserver)
                }
                return object : DisposableEffectResult {
                    override fun dispose() {}
                }
            }
            2 -> {
                val application = first as XimeApplication
                val store = second as PluginBlobStore
                val pluginId = dumpThrow as String
                // Each call builds a new HttpHostApiImpl bound to the given plugin id. The
                // application and blob store captured in this instance are shared by every API
                // object it creates.
                return HttpHostApiImpl(application, pluginId, store)
            }
            3 -> {
                val coordinator = first as ObjectStorageSyncCoordinator
                val tombstoneChannel = second as SendChannel<Unit>
                val it = dumpThrow as String
                val engine: ClipboardObjectStoreSync = coordinator.engine
                val prefs = SettingsPreferences.getPrefsPublic(engine.context)
                // Records a deletion tombstone for the canonical key, stamped with the current
                // wall-clock time, into the settings preferences of the sync engine's context.
                TombstoneStore.mergeInto(
                    prefs,
                    Collections.singletonList(
                        ClipboardTombstone(
                            canonicalKey = it,
                            deletedAtMillis = System.currentTimeMillis(),
                        )
                    ),
                )
                // trySend never suspends, so this branch can run from non-coroutine code. If the
                // channel cannot accept the signal right now, the returned failure is ignored and
                // no wake-up is queued.
                tombstoneChannel.trySend(Unit)
                return Unit
            }
            4 -> {
                val inputTypeClass = first as String
                val packageName = second as String
                val builder = dumpThrow as JsonObjectBuilder
                // take(64) keeps at most the first 64 characters, so shorter values are stored
                // unchanged. For example, a 100-character class name is written as its first 64
                // characters.
                builder.put(
                    "in",
                    inputTypeClass.take(64),
                )
                builder.put(
                    "pe",
                    packageName.take(
                        64
                    ),
                )
                Unit
            }
            // The runtime, the argument list and the invocation argument are passed to
            // JsScriptRuntime.handleCallback, and whatever it returns is the lambda's result.
            5 -> return JsScriptRuntime.handleCallback(first as JsScriptRuntime, second as ArrayList<*>, dumpThrow)
            6 -> {
                val geo = first as GlideContext
                val label = second as String
                val coords = dumpThrow as LayoutCoordinates
                // Only the semicolon key is recorded here, and only while glide is enabled. All
                // other labels return immediately without touching the registry.
                if (!geo.enabled || label != ";") return Unit
                val rootCoords = coords.findRootCoordinates()
                // Bounds are taken in root coordinates with clipping applied, so a key that is
                // partly off-screen is recorded only by its visible part.
                val bounds = rootCoords.localBoundingBoxOf(coords, clipBounds = true)
                val reg = geo.registry ?: return Unit
                val key =
                    GlideKey(
                        keyId = "k_semicolon",
                        label = ";",
                        bounds =
                            GlideKeyRect(
                                left = bounds.left,
                                top = bounds.top,
                                right = bounds.right,
                                bottom = bounds.bottom,
                            ),
                    )
                // The entry is stored under the fixed id k_semicolon, so each new layout pass
                // replaces the previous rectangle. When isValid rejects the key, the old entry is
                // kept.
                if (key.isValid()) {
                    reg.keys.put("k_semicolon", key)
                }
            }
            7 -> {
                val controller = first as GlideKeyboardController
                val glideBaseCallbacks = second as KeyboardCallbacks
                val endKey = dumpThrow as String
                // The session state is read directly, and only the text of each candidate is kept.
                val candidates = controller.coordinator.session._state.candidates.map { it.text }
                // Nothing is forwarded when the candidate list is empty. Otherwise the raw input
                // is passed along with the texts.
                if (candidates.isNotEmpty()) {
                    glideBaseCallbacks.onGlideCandidates(
                        controller.coordinator.session._state.rawInput,
                        candidates,
                    )
                }
            }
            8 -> {
                val rowEntries = first as List<KeyAction>?
                val env = second as QwertyRowEnv
                val label = dumpThrow as String
                // Finds the first row entry whose label matches. A null row list is handled the
                // same way as no match.
                val action = rowEntries?.find { it.label == label }
                val onKeyPress = env.onKeyPress
                if (action != null) {
                    invokeKeyAction(action, onKeyPress, env.onCommitText, env.onGestureAction)
                } else {
                    // The fallback depends only on the label. The label number sends
                    // mode_change_number, and any other unmatched label sends
                    // mode_change_common_symbol.
                    onKeyPress(if (label == "number") "mode_change_number" else "mode_change_common_symbol")
                }
            }
            9 -> {
                val geometryRegistry = first as GlideGeometryRegistry
                val geometryRoot = second as MutableState<Rect>
                val coords = dumpThrow as LayoutCoordinates
                // Stores the keyboard's clipped bounds in root coordinates. The width, height and
                // origin below are all derived from this one rectangle.
                geometryRoot.value = coords.findRootCoordinates().localBoundingBoxOf(coords, clipBounds = true)

                // Debug: 记录已显示键盘包围盒
                KeyTapLogger.keyboardBounds = geometryRoot.value

                // For example, bounds spanning left 0 to right 1080 and top 1500 to bottom 2300
                // give a width of 1080, a height of 800 and an origin of (0, 1500).
                val width = geometryRoot.value.right - geometryRoot.value.left
                val height = geometryRoot.value.bottom - geometryRoot.value.top
                val originX = geometryRoot.value.left
                val originY = geometryRoot.value.top

                // The generation bump, the cleared key map and the new size and origin are all
                // changed while holding the registry's monitor. Keys recorded under an earlier
                // layout are dropped and must be registered again.
                synchronized(geometryRegistry) {
                    geometryRegistry.generation += 1
                    geometryRegistry.keys.clear()
                    geometryRegistry.widthPx = width
                    geometryRegistry.heightPx = height
                    geometryRegistry.originX = originX
                    geometryRegistry.originY = originY
                }
            }
            10 -> {
                val packedDp = first as Density
                val localDensityDpOverride = second as MutableIntState
                val intSize = dumpThrow as IntSize
                // Converts a pixel width to dp using the captured Density and rounds to the
                // nearest whole dp. For example, 1080 px at a density of 2.75 gives about 392.7
                // dp, which is stored as 393.
                localDensityDpOverride.intValue = with(packedDp) { intSize.width.toDp() }.value.roundToInt()
                Unit
            }
            11 -> {
                val t9Ctrl2 = first as T9InputController
                val qwertyBase = second as KeyboardCallbacks
                val result2 = dumpThrow as DeleteResult
                // UNDO_COMMIT clears Rime state and resends input. NOT_CONSUMED passes a plain
                // delete key press to the base callbacks. Every other result is treated as already
                // handled.
                when (result2) {
                    DeleteResult.UNDO_COMMIT -> t9Ctrl2.clearRimeAndResend()
                    DeleteResult.NOT_CONSUMED -> qwertyBase.onKeyPress("delete", false)
                    else -> {}
                }
            }
            12 -> {
                val uiState = first as KeyboardUiState
                val viewModel = second as KeyboardViewModel
                val editedContent = dumpThrow as String
                val editingId = uiState.quickSendEditClipboardItemId
                // Nothing is saved when no clipboard item is being edited or when the edited text
                // is blank.
                if (editingId != null) {
                    val id = editingId.toLong()
                    if (editedContent.isNotBlank()) {
                        // Cancelling the previous job before launching a new one means only the
                        // latest edit's save keeps running. The job runs in viewModelScope, so it
                        // stops when the view model is cleared.
                        viewModel.clipboardEditSaveJob?.cancel()
                        viewModel.clipboardEditSaveJob =
                            viewModel.viewModelScope.launch {
                                viewModel.savePredictionToClipboard(editingId = id, content = editedContent)
                            }
                    }
                }
            }
            13 -> {
                val context = first as Context
                val currentScale = second as MutableFloatState
                val scope = dumpThrow as DisposableEffectScope
                val prefs = SettingsPreferences.getPrefsPublic(context)
                // The listener reacts only to the keyboard-scale key and re-reads the scale
                // through getKeyboardScalePublic. Changes to any other preference are ignored.
                val listener =
                    SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                        if (key ==
                            SettingsPreferences.KEY_KEYBOARD_SCALE
                        ) {
                            currentScale.value =
                                SettingsPreferences.getKeyboardScalePublic(context)
                        }
                    }
                // The listener is registered when the effect starts and unregistered in dispose.
                // This keeps exactly one registration per active effect.
                prefs.registerOnSharedPreferenceChangeListener(listener)
                return object : DisposableEffectResult {
                    override fun dispose() {
                        prefs.unregisterOnSharedPreferenceChangeListener(listener)
                    }
                }
            }
            14 -> {
                val t9Ctrl = first as T9InputController
                val onSlashModeChange = second as Function1<String, Unit>
                val result = dumpThrow as DeleteResult
                // This branch covers all four delete results explicitly. An unconsumed delete is
                // sent as the string delete through the captured mode-change callback instead of
                // through a key press.
                when (result) {
                    DeleteResult.UNDO_COMMIT -> t9Ctrl.clearRimeAndResend()
                    DeleteResult.NOT_CONSUMED -> onSlashModeChange("delete")
                    DeleteResult.DELETED, DeleteResult.UNDO_CHOICE -> {}
                }
            }
            15 -> {
                val uiState = first as CustomPhraseUiState
                val viewModel = second as CustomPhraseViewModel
                val listScope = dumpThrow as LazyListScope
                val filteredEntries = uiState.filteredEntries
                // Items are keyed by entry id, so ids must be unique within filteredEntries,
                // because the lazy list rejects duplicate keys. Saving and deleting go straight to
                // the view model by id.
                listScope.items(
                    count = filteredEntries.size,
                    key = { index -> filteredEntries[index].id },
                ) { index ->
                    val entry = filteredEntries[index]
                    CustomPhraseEditableCard(
                        entry = entry,
                        onSave = { id, content ->
                            viewModel.save(
                                id,
                                content,
                            )
                        },
                        onDelete = { id -> viewModel.delete(id) },
                    )
                }
            }
            16 -> {
                val slider = first as SettingSpec.Slider
                val onValueChange = second as Function1<Int, Unit>
                val value = dumpThrow as Float
                val snapStep = slider.step
                // Rounds the slider value to the nearest multiple of step, then clamps the result
                // to the slider's range. For example, a value of 37.4 with step 5 becomes 7.48
                // steps, which rounds to 7, giving 35. With min 0 and max 30, that is then clamped
                // to 30.
                val snapped =
                    ((value / snapStep).roundToInt() * snapStep)
                        .coerceIn(slider.min, slider.max)
                onValueChange(snapped)
            }
            17 -> {
                val currentPage = first as LifecycleOwner
                val viewModel = second as ModelManagementViewModel
                val scope = dumpThrow as DisposableEffectScope
                // Only ON_STOP reaches the view model. Every other lifecycle event is ignored.
                val observer =
                    LifecycleEventObserver { source, event ->
                        if (event ==
                            Lifecycle.Event.ON_STOP
                        ) {
                            viewModel.onLifecycleStop()
                        }
                    }
                // The observer is added when the effect starts and removed from the same owner in
                // dispose, so a recomposition with a new owner does not leave the old observer
                // attached.
                currentPage.lifecycle.addObserver(observer)
                return object : DisposableEffectResult {
                    override fun dispose() {
                        currentPage.lifecycle.removeObserver(observer)
                    }
                }
            }
            18 -> {
                val viewModel = first as PluginMarketViewModel
                val uiState = second as State<*>
                val tag = dumpThrow as String
                // Works as a toggle. Tapping the tag that is already selected clears the selection
                // to null, and any other tag becomes the new selection.
                val selected = if (tag == (uiState.value as PluginMarketUiState).selectedCategory) null else tag
                viewModel._uiState.update { it.copy(selectedCategory = selected) }
                Unit
            }
            19 -> {
                val viewModel = first as SchemaMarketViewModel
                val uiState = second as State<SchemaMarketUiState>
                val tag = dumpThrow as String
                // Uses the same toggle rule for schema market tags. A repeated tap deselects the
                // tag, and a new tag replaces the old one.
                val newValue = if (tag == uiState.value.selectedTag) null else tag
                viewModel._uiState.update { it.copy(selectedTag = newValue) }
                Unit
            }
            20 -> {
                val viewModel = first as LayoutMarketViewModel
                val uiState = second as State<LayoutMarketUiState>
                val tag = dumpThrow as String
                // Uses the same toggle rule for layout market tags, based on the currently
                // observed selectedTag.
                val newValue = if (tag == uiState.value.selectedTag) null else tag
                viewModel._uiState.update { it.copy(selectedTag = newValue) }
                Unit
            }
            21 -> {
                val uiState = first as State<SchemaLocalUiState>
                val viewModel = second as SchemaLocalViewModel
                val listScope = dumpThrow as LazyListScope
                // The header is emitted as the first list item and reads the state inside its own
                // content, so it shows the latest value when it composes.
                listScope.item {
                    val state = uiState.value
                    SchemaLocalHeader(state = state)
                }
                val localPackages = uiState.value.packages
                // Package cards are keyed by packageId, which must be unique. Deleting a package
                // triggers a refresh, which rebuilds this list.
                listScope.items(
                    count = localPackages.size,
                    key = { index -> localPackages[index].packageId },
                ) { index ->
                    val pkg = localPackages[index]
                    InstalledPackageCard(
                        pkg = pkg,
                        viewModel = viewModel,
                        onPackageDeleted = { viewModel.refresh() },
                    )
                }
            }
            22 -> {
                val viewModel = first as SchemaSettingsViewModel
                val schemaConfig = second as MutableState<*>
                val listScope = dumpThrow as LazyListScope
                val builtInSchemas = SchemaPresets.ALL
                // Emits one card per built-in preset, keyed by preset id. Every card shares the
                // same config state and view model.
                listScope.items(
                    items = builtInSchemas,
                    key = { it.id },
                ) { schema ->
                    BuiltInSchemaCard(
                        schema = schema,
                        state = schemaConfig,
                        viewModel = viewModel,
                    )
                }
            }
            23 -> {
                val selectedPackages = first as SnapshotStateList<String>
                val pkg = second as MarketPackageInfo
                val isChecked = dumpThrow as Boolean
                val packageId = pkg.packageId
                // A checked box appends the id even if it is already in the list. An unchecked box
                // removes only the first matching occurrence.
                if (isChecked) {
                    selectedPackages.add(packageId)
                } else {
                    selectedPackages.remove(packageId)
                }
            }
            24 -> {
                val viewModel = first as UserDictViewModel
                val showAddDialog = second as MutableState<Boolean>
                val values = dumpThrow as EntryInput
                // The dialog is closed before the dictionary check, so it closes even when no
                // dictionary is selected and nothing gets inserted.
                showAddDialog.value = false
                val dictName =
                    (viewModel._uiState.value as UserDictUiState).selectedDict ?: return Unit
                // The insert runs in viewModelScope, so it does not block the caller and is
                // cancelled when the view model is cleared.
                viewModel.viewModelScope.launch { UserLearningStore.insert(dictName, values) }
            }
            25 -> {
                val temp = first as Ref.IntRef
                val out = second as WritableByteChannel
                val src = dumpThrow as ByteBuffer
                // Writes until the buffer is drained. The inner loop keeps writing while the last
                // write made progress. When a write returns 0, the inner loop ends, but the outer
                // loop keeps retrying while bytes remain, and temp holds the count from the last
                // write.
                while (src.hasRemaining()) {
                    do {
                        temp.element = out.write(src)
                    } while (src.hasRemaining() && temp.element > 0)
                }
            }
            26 -> {
                val coroutine = first as CompletableJob
                val result = second as CompletableDeferred<*>
                val cause = dumpThrow as Throwable?
                if (cause != null) {
                    result.completeExceptionally(cause)
                }
                coroutine.complete()
            }
            27 -> {
                val startupInfo = first as StartupInfo
                val configuration = second as EnginePipeline
                val application = dumpThrow as Application
                val receivePipeline = application.receivePipeline
                val sendPipeline = application.sendPipeline
                // The start time is reset only when this is not the first load, so the reload
                // message in the logging branch measures from this point.
                if (!startupInfo.isFirstLoading) {
                    startupInfo.initializedStartAt = System.currentTimeMillis()
                }
                // The engine's receive and send pipelines are merged into the application's
                // pipelines before any of the interceptors below are installed.
                receivePipeline.merge(configuration.receivePipeline)
                sendPipeline.merge(configuration.sendPipeline)
                val receiveTransformPhase = ApplicationReceivePipeline.Transform
                // In the Transform phase, a ByteReadChannel body is passed on with proceedWith.
                // Any other body type is left for other interceptors.
                receivePipeline.intercept(receiveTransformPhase) { body ->
                    if (body is ByteReadChannel) {
                        proceedWith(body)
                    }
                }
                val afterTransformPhase = PipelinePhase("AfterTransform")
                receivePipeline
                    .insertPhaseAfter(receiveTransformPhase, afterTransformPhase)
                // The AfterTransform phase is placed directly after Transform, and its interceptor
                // simply passes whatever body it receives down the pipeline.
                receivePipeline.intercept(afterTransformPhase) { body ->
                    proceedWith(body)
                }
                val sendRenderPhase = ApplicationSendPipeline.Render
                // During Render, OutgoingContent is left unchanged by returning early. Any other
                // body is passed on for later phases.
                sendPipeline.intercept(sendRenderPhase) { body ->
                    if (body is OutgoingContent) return@intercept
                    proceedWith(body)
                }
                // The Fallback phase answers 404 only if no response has been sent yet, so handled
                // calls are not overwritten.
                application.intercept(ApplicationCallPipeline.Fallback) {
                    if (call.response.isSent) return@intercept
                    call.respond(HttpStatusCode.NotFound)
                }
                application.intercept(ApplicationCallPipeline.Call) {
                    // Requests that report HTTP/0.9 are answered with 505 Version Not Supported
                    // during the Call phase.
                    if (call.request.httpVersion == "HTTP/0.9") {
                        call.respond(HttpStatusCode.VersionNotSupported)
                    }
                }
                val sendBodyTransformationCheckPhase =
                    PipelinePhase("BodyTransformationCheckPostRender")
                sendPipeline
                    .insertPhaseAfter(sendRenderPhase, sendBodyTransformationCheckPhase)
                // This check phase runs right after Render. Any body that is not OutgoingContent
                // by then triggers IllegalStateException, so every send body has to be rendered
                // into OutgoingContent before this point.
                sendPipeline.intercept(sendBodyTransformationCheckPhase) { body ->
                    if (body is OutgoingContent) return@intercept
                    throw IllegalStateException("You can't perform transformations below")
                }
            }
            28 -> {
                val startupInfo = first as StartupInfo
                val logger = second as Logger
                val application = dumpThrow as Application
                // Elapsed milliseconds are divided by 1000.0 to get seconds. For example, 1500 ms
                // is logged as 1.5 seconds.
                val duration =
                    (System.currentTimeMillis() - startupInfo.initializedStartAt) /
                            1000.0
                val isFirstLoading = startupInfo.isFirstLoading
                val readyAsyncCalls = logger
                // The first run logs a start message and clears isFirstLoading. Every later run
                // takes the reload branch.
                if (isFirstLoading) {
                    readyAsyncCalls
                        .info("Application started in $duration seconds.")
                    startupInfo.isFirstLoading = false
                } else {
                    readyAsyncCalls
                        .info("Application auto-reloaded in $duration seconds.")
                }
            }
            else -> {
                val server = first as EmbeddedServer<*, *>
                val stopFunction = second as () -> Unit
                val application = dumpThrow as Application
                // The captured stop function is wrapped in a JVM shutdown hook, so the server is
                // stopped if the process exits.
                val hook = ShutdownHook(stopFunction)
                // When the application begins stopping, the hook is removed so the stop function
                // is not run a second time during JVM exit.
                server.monitor.subscribe(ApplicationStopping) {
                    try {
                        Runtime.getRuntime().removeShutdownHook(hook)
                    } catch (alreadyShuttingDown: IllegalStateException) {
                        // The JVM is already exiting, so the hook cannot be removed.
                    }
                }
                Runtime.getRuntime().addShutdownHook(hook)
                Unit
            }
        }
        // Every branch that does not return its own value ends here with Unit.
        return Unit
    }
}
