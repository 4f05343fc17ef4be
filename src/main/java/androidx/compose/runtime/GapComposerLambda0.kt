/*
 * Bundles three captured values and an integer selector into one no-argument callable, and on each
 * call runs the branch picked by the selector. That branch casts the three values to its own
 * types. Branches share no state with each other; each reads and writes only through its own three
 * values, so a caller must pair each selector with values of the matching types or the casts throw
 * ClassCastException. Branches cover composer state swapping, bring-into-view and scroll
 * bookkeeping, lazy list providers, sheet and tooltip coroutines, slot-table stack traces, ruler
 * and graphics-layer updates, view listener removal, and keyboard, clipboard, settings and
 * layout-market UI actions.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package androidx.compose.runtime

import android.content.Context
import android.view.View
import androidx.appcompat.view.menu.`StandardMenuPopup$2`
import androidx.collection.MutableScatterMap
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.ContentInViewNode.Request
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotReader
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue.Awaiter
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.layout.Ruler
import androidx.compose.ui.layout.RulerScope
import androidx.compose.ui.layout.VerticalRuler
import androidx.compose.ui.node.LookaheadCapablePlaceable
import androidx.compose.ui.node.LookaheadCapablePlaceable.ResettableRulerScope
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.unit.IntSize
import androidx.core.math.MathUtils
import androidx.lifecycle.viewModelScope
import androidx.navigation.compose.`NavHostKt$$ExternalSyntheticLambda7`
import coil.`RealImageLoader$execute$3`
import coil.size.Dimension
import coil.util._Bitmaps
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.handwriting.capture.HandwritingSample
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.ToolbarButtonItem
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.settings.LayoutVersion
import com.melrorio.xime.settings.MarketLayout
import com.melrorio.xime.settings.MarketLayoutItem
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.settings.declarative.SettingSpec.Slider
import com.melrorio.xime.settings.declarative.SettingValue
import com.melrorio.xime.ui.keyboard.DeletePendingWord
import com.melrorio.xime.ui.keyboard.KeyButtonKt
import com.melrorio.xime.ui.keyboard.KeyboardCallbacks
import com.melrorio.xime.ui.keyboard.KeyboardGestureRoutingKt
import com.melrorio.xime.ui.keyboard.KeyboardLayoutState
import com.melrorio.xime.ui.keyboard.MenuBarState
import com.melrorio.xime.ui.keyboard.QwertyRowEnv
import com.melrorio.xime.ui.settings.HandwritingCaptureViewModel
import com.melrorio.xime.ui.settings.SnapshotSettingsStore
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.viewmodel.LayoutMarketViewModel
import com.melrorio.xime.viewmodel.ModelItemState
import com.melrorio.xime.viewmodel.ModelManagementViewModel
import com.melrorio.xime.viewmodel.SchemaSwitchUiState
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Request.Builder
import okio.Okio
import org.fenrorio.UnsetAddrList
import kotlin.ranges.IntRange
import kotlin.ranges.coerceIn
import com.melrorio.xime.compat.equals_impl0

/**
 * value0, value1 and value2 are read positionally by the selected branch, so their meaning depends
 * entirely on classId; any classId not matched by 0 through 28 runs the final else branch.
 */
class GapComposerLambda0(
    val value0: Any?,
    val value1: Any?,
    val value2: Any?,
    val classId: Int,
) : () -> Any? {
    /**
     * Always yields selector 0, storing composer, changes and reader in that slot order; the
     * reference argument is not kept in any field.
     */
    constructor(
        composer: GapComposer,
        changes: ChangeList,
        complete: SlotReader,
        reference: MovableContentStateReference,
    ) : this(
        value0 = composer,
        value1 = changes,
        value2 = complete,
        classId = 0,
    )

    /**
     * The result is the last expression of the chosen branch: most return Unit, branch 2 returns a
     * new item provider, branch 3 a translated rect or null, branch 4 always true, and branch 6 a
     * stack trace.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> run {
            val composer = value0 as GapComposer
            val changes = value1 as ChangeList
            val complete = value2 as SlotReader

            val changeListWriter = composer.changeListWriter
            val previousChanges = changeListWriter.changeList
            try {
                // Redirects the writer into the given change list; the outermost finally puts the
                // previous list back even if the inner work throws.
                changeListWriter.changeList = changes
                val previousReader = composer.reader
                val previousNodeCountOverrides = composer.nodeCountOverrides
                val previousProviderUpdates = composer.providerUpdates
                // Clearing both before the inner work keeps it from seeing the outer pass's node
                // count overrides and provider updates; the finally below restores the saved
                // values.
                composer.nodeCountOverrides = null
                composer.providerUpdates = null
                try {
                    composer.reader = complete
                    val previousImplicitRoot = composer.changeListWriter.implicitRootStart
                    // The three nested finally blocks undo the replacements in reverse order: root
                    // flag first, then reader and override state, then the change list.
                    composer.changeListWriter.implicitRootStart = false

                    try {
                        throw NullPointerException()
                    } finally {
                        composer.changeListWriter.implicitRootStart = previousImplicitRoot
                    }
                } finally {
                    composer.reader = previousReader
                    composer.nodeCountOverrides = previousNodeCountOverrides
                    composer.providerUpdates = previousProviderUpdates
                }
            } finally {
                changeListWriter.changeList = previousChanges
            }
        }
        1 -> run {
            val node = value0 as ContentInViewNode
            val animationState = value1 as UpdatableAnimationState
            val spec = value2 as BringIntoViewSpec
            val requests = node.bringIntoViewRequests
            // resume the requests at the end of the queue whose bounds are already fully visible
            while (true) {
                // Only the last queued request is examined on each pass, so a visible request
                // earlier in the queue stays pending until every request after it has been
                // resumed.
                val items = requests.beyondBoundsItems
                val size = items.size
                if (size == 0) {
                    break
                }
                // A request whose bounds are null does not break the loop; it is resumed the same
                // way as one that is already fully visible.
                val rect = (items.content[size - 1] as Request).currentBounds.invoke() as Rect?
                if (rect != null && !ContentInViewNode.`isMaxVisible__EQwtKw$default`(node, rect, 0L, 0L, 3)) {
                    break
                }
                (requests.beyondBoundsItems.removeAt(requests.beyondBoundsItems.size - 1) as Request)
                    .continuation
                    .resumeWith(Result.success(Unit))
            }
            // Tracking of the focused child ends once its rect is fully visible, so later passes
            // no longer need to keep it in view.
            if (node.trackingFocusedChild) {
                val focusedRect = node.getFocusedRect.invoke() as Rect?
                if (focusedRect != null &&
                    ContentInViewNode.`isMaxVisible__EQwtKw$default`(node, focusedRect, 0L, 0L, 3)
                ) {
                    node.trackingFocusedChild = false
                }
            }
            // Runs last, after the queue has been trimmed and the tracking flag updated, and
            // stores the resulting delta as the animation's new target value.
            animationState.value = ContentInViewNode.`_access$calculateScrollDelta_I_oMVgE`(
                node,
                spec,
                0L,
            )
            Unit
        }
        2 -> run {
            val list = value0 as DerivedSnapshotState
            val state = value1 as LazyListState
            val itemScope = value2 as LazyItemScopeImpl
            val intervalContent = list.value as LazyListIntervalContent
            // The key index map is built from the list state's nearest range and the current
            // interval content, so a new provider reflects whatever content the derived state
            // holds at call time.
            val keyIndexMap = UnsetAddrList(
                state.scrollPosition.nearestRangeState.value as IntRange,
                intervalContent,
            )
            LazyListItemProviderImpl(state, intervalContent, itemScope, keyIndexMap)
        }
        3 -> run {
            val node = value0 as BringIntoViewResponderNode
            val content = value1 as NodeCoordinator
            val leafLambda = value2 as `NavHostKt$$ExternalSyntheticLambda7`

            // When no local rect can be computed, the let below is skipped and the branch
            // evaluates to null.
            val bounds = BringIntoViewResponderNode.`bringIntoView$localRect`(node, content, leafLambda)
            bounds?.let { rect ->
                val responder = node.responder
                // The -1L packed size is compared against before any offset math, and per the
                // message this rejects requests made before the parent layout has placed the
                // responder.
                if (IntSize.equals_impl0(responder.viewportSize, -1L)) {
                    throwIllegalStateException(
                        "Expected BringIntoViewRequester to not be used before parents are placed.",
                    )
                }
                // The offset is computed against the viewport size; negating it (see the next
                // comment) means an offset of (10f, -4f) moves the rect by (-10f, 4f).
                val relocationOffset = responder.relocationOffset_fbGrOKE(
                    rect,
                    responder.`getViewportSizeOrZero_YbymL2g$foundation`(),
                    0L,
                )
                // flipping both sign bits negates the two packed float components of the offset
                rect.translate_k_4lQ0M(relocationOffset xor 0x8000000080000000UL.toLong())
            }
        }
        4 -> run {
            val sheetState = value0 as SheetState
            val scope = value1 as CoroutineScope
            val targetState = value2 as SheetState

            // Expansion is launched only when the anchored-drag state's confirm callback accepts
            // Expanded; the branch still returns true when it refuses.
            if (sheetState.anchoredDraggableState.confirmValueChange.invoke(SheetValue.Expanded) as Boolean) {
                scope.launch {
                    targetState.expand()
                }
            }

            true
        }
        5 -> run {
            val tooltipState = value0 as TooltipStateImpl
            val scope = value1 as CoroutineScope
            val needToShow = value2 as MutableState<Boolean>

            // needToShow is cleared right away, while dismiss runs later in the launched
            // coroutine, so the flag can read false before the tooltip finishes hiding.
            if (tooltipState.isVisible) {
                scope.launch {
                    tooltipState.dismiss()
                }
                needToShow.value = false
            }
            Unit
        }
        6 -> run {
            val parent = value0 as GapAnchor?
            val reader = value1 as SlotWriter
            val errorContext = value2 as OperationErrorContext

            // With a parent anchor, the writer is moved forward by the distance from its current
            // group to the anchor's index, so the recompose trace starts at that parent.
            if (parent != null) {
                val parentLocation = reader.anchorIndex(parent)
                reader.advanceBy(parentLocation - reader.currentGroup)
            }

            // build recompose stack trace
            val recomposeFrames = _Bitmaps.buildTrace(reader, null, reader.currentGroup, null)
            // build change operation stack trace
            val anchorGroup = (recomposeFrames.lastOrNull() as ComposeStackTraceFrame?)?.groupOffset
            // When both traces exist, the first change frame is replaced by one with the same
            // group key, no source information and the recompose trace's last group offset,
            // joining the two traces at one group. Example: recompose frames ending at offset 42
            // and change frames [A, B] give [A' (A's key, offset 42), B].
            val changeTrace = errorContext.buildStackTrace(anchorGroup).let { frames ->
                if (anchorGroup != null && frames.isNotEmpty()) {
                    val lastFrame = frames.first() as ComposeStackTraceFrame
                    val rest = frames.drop(1)
                    listOf(
                        ComposeStackTraceFrame(lastFrame.groupKey, null, anchorGroup),
                    ) + rest
                } else {
                    frames
                }
            }
            // Recompose frames come first, then the change frames, and the error context's
            // source-information flag is carried into the trace.
            ComposeStackTrace(recomposeFrames + changeTrace, errorContext.sourceInformationEnabled)
        }
        7 -> run {
            val awaiter = value0 as Awaiter
            val builder = value1 as Builder
            val expectedRef = value2 as IntRef

            // The awaiter is cancelled before the counter update, and that cancellation does not
            // depend on whether the decrement below happens.
            awaiter.cancel()
            val counter = builder.headers as AtomicInt
            val expected = expectedRef.element
            // decrement only while the 4-bit field at bit 27 still holds the expected value
            var current: Int
            // The loop repeats until the compare-and-set wins, so a concurrent change is never
            // overwritten. When the field differs, the same value is written back, which ends the
            // loop with no change. Example: expected 2 and a value of (2 shl 27) + 5 becomes (2
            // shl 27) + 4.
            do {
                current = counter.get()
            } while (!counter.compareAndSet(current, if ((current ushr 27 and 0xf) == expected) current - 1 else current))
            Unit
        }
        8 -> run {
            val block = value0 as Function2<RulerScope, VerticalRuler, Unit>
            val cur = value1 as ObjectRef<*>
            val child = value2 as VerticalRuler

            val placeable = cur.element as LookaheadCapablePlaceable
            // The ruler scope map is created on first use and stored on the placeable, and one
            // scope per ruler is then reused across calls.
            var rulerScopes = placeable._rulerScopes
            if (rulerScopes == null) {
                rulerScopes = MutableScatterMap<Ruler, ResettableRulerScope>()
                placeable._rulerScopes = rulerScopes
            }
            var rulerScope = rulerScopes[child]
            if (rulerScope == null) {
                rulerScope = ResettableRulerScope(placeable)
                rulerScopes[child] = rulerScope
            }
            (rulerScope as ResettableRulerScope).coordinatesAccessed = false
            block.invoke(rulerScope, child)
            Unit
        }
        9 -> run {
            val layerBlock = value0 as Function1<ReusableGraphicsLayerScope, Unit>
            val coordinator = value1 as NodeCoordinator
            val outlineChangedRef = value2 as BooleanRef

            // The graphics layer scope is one shared object on NodeCoordinator, so the values
            // compared below are whatever this layer block just wrote into it.
            val scope = NodeCoordinator.graphicsLayerScope
            layerBlock.invoke(scope)
            val shapeChanged = coordinator.lastShape != scope.shape
            // Despite its name, sizeChanged holds whether the clip flag differs from the last
            // recorded one.
            val sizeChanged = coordinator.lastClip != scope.clip
            scope.outline =
                scope.shape.createOutline_Pq9zytI(scope.size, scope.layoutDirection, scope.graphicsDensity)
            // The outline is rebuilt on every call, and outlineChangedRef reports to the caller
            // whether its bounds differ from the cached bounds, with a null outline compared as
            // null.
            val outlineChanged = coordinator.graphicsOutlineBoundsCache != scope.outline?.bounds
            outlineChangedRef.element = outlineChanged
            if (shapeChanged || sizeChanged || outlineChanged) {
                coordinator.lastShape = scope.shape
                coordinator.lastClip = scope.clip
                coordinator.graphicsOutlineBoundsCache = scope.outline?.bounds ?: Rect.Zero
                // The stored outline bounds are rounded to whole-pixel edges and kept as a float
                // Rect; Rect.Zero stands in when there is no outline.
                val intRect = scope.outline?.bounds?.let { bounds ->
                    MathUtils.roundToIntRect(bounds).let { r ->
                        Rect(r.left.toFloat(), r.top.toFloat(), r.right.toFloat(), r.bottom.toFloat())
                    }
                }
                coordinator.lastOutlineBounds = intRect ?: Rect.Zero
                // Semantics are invalidated only after the block has run at least once, and only
                // when the clip changed or the shape changed while clipping. Because the flag is
                // set after this check, a first call never invalidates.
                if (coordinator.wasLayerBlockInvoked && (sizeChanged || (coordinator.lastClip && shapeChanged))) {
                    coordinator.layoutNode.`invalidateSemantics$ui`()
                }
            }
            coordinator.wasLayerBlockInvoked = true
            Unit
        }
        10 -> run {
            val view = value0 as AbstractComposeView
            val detachListener = value1 as `StandardMenuPopup$2`
            val poolingContainerListener =
                value2 as `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`

            // Removes both listeners this disposal strategy attached, the attach-state listener
            // and the pooling-container listener, so neither fires for the view again.
            view.removeOnAttachStateChangeListener(detachListener)
            Dimension.getPoolingContainerListenerHolder(view)
                .listeners.remove(poolingContainerListener)
            Unit
        }
        11 -> run {
            val scope = value0 as CoroutineScope
            val onStateRef = value1 as MutableState<Function0<Unit>?>
            val loadingJobRef = value2 as MutableState<Job?>

            (onStateRef.value as Function0<Unit>).invoke()
            loadingJobRef.value?.cancel()
            loadingJobRef.value = scope.launch(
                block = `RealImageLoader$execute$3`(onStateRef, null, 24) as suspend CoroutineScope.() -> Unit,
            )
            Unit
        }
        12 -> run {
            val view = value0 as View
            val isDeleteHeld = value1 as MutableState<Boolean>
            val onKeyRepeat = value2 as MutableState<(() -> Unit)?>

            val deletePadding = KeyButtonKt.LocalKeyVisualPadding

            // Marks delete as held and runs the repeat callback once at once, so one press acts
            // before any later repeats.
            isDeleteHeld.value = true
            view.performHapticFeedback(0)
            onKeyRepeat.value?.invoke()
            Unit
        }
        13 -> run {
            val action = value0 as GestureAction
            val keyAction = value1 as KeyAction?
            val env = value2 as QwertyRowEnv

            // A null key action gives an empty command string, which is then passed to whichever
            // handler the ordinal selects.
            val cmd = keyAction?.value ?: ""
            val kp = env.onKeyPress
            val ct = env.onCommitText
            val gesture = env.onGestureAction
            val out = cmd.ifEmpty { "" }
            // Ordinal 0 commits text, falling back to onKeyPress when onCommitText is null;
            // ordinal 1 always uses onKeyPress; ordinal 2 routes through command dispatch. Other
            // ordinals go to the gesture handler, except ordinal 15 or when no handler is set.
            // Example: ordinal 0, no commit handler and value "a" calls onKeyPress("a").
            when (action.ordinal) {
                0 -> (ct ?: kp).invoke(out)
                1 -> kp.invoke(out)
                2 -> KeyboardGestureRoutingKt.dispatchCommandAction(out, kp)
                else -> if (action.ordinal != 15 && gesture != null) {
                    gesture.invoke(action, out)
                }
            }
            Unit
        }
        14 -> run {
            val onCancel = value0 as Function0<Unit>?
            val word = value1 as DeletePendingWord
            val deletePendingWord = value2 as MutableState<DeletePendingWord?>

            // The pending word is cleared before onConfirm runs, so the confirm step already sees
            // no pending deletion in state.
            onCancel?.invoke()
            deletePendingWord.value = null
            word.onConfirm()
            Unit
        }
        15 -> run {
            val uiState = value0 as KeyboardUiState
            val item = value1 as ToolbarButtonItem
            val callbacks = value2 as KeyboardCallbacks

            // The item is cast as a schema-switch item, so any other toolbar item kind throws
            // here. The first switch whose converted toolbar id matches is toggled; with no match
            // nothing is called.
            val sw = uiState.schemaSwitches.firstOrNull { candidate ->
                Okio.asToolbarItem(candidate as SchemaSwitchUiState).id ==
                    (item as ToolbarButtonItem.SchemaSwitch).id
            }
            if (sw != null) {
                callbacks.onToggleSchemaSwitch(sw as SchemaSwitchUiState)
            }
            Unit
        }
        16 -> run {
            val callbacks = value0 as KeyboardCallbacks
            val currentPage = value1 as State<KeyboardPage?>
            val currentLayout = value2 as State<KeyboardLayoutState?>

            // True when the page is Main with type 2, or Main with type 1 while the layout is
            // Chinese, Stroke or T9Pinyin. Example: Main type 1 with any other layout, or a null
            // page, gives false.
            val isChinese =
                (currentPage.value is KeyboardPage.Main && (currentPage.value as KeyboardPage.Main).type == 2) ||
                    (
                        (
                            (currentLayout.value is KeyboardLayoutState.Chinese) ||
                                (currentLayout.value is KeyboardLayoutState.Stroke) ||
                                (currentLayout.value is KeyboardLayoutState.T9Pinyin)
                            ) &&
                            currentPage.value is KeyboardPage.Main &&
                            (currentPage.value as KeyboardPage.Main).type == 1
                        )
            callbacks.onKeyboardModeChange(isChinese)
            Unit
        }
        17 -> run {
            val state = value0 as MenuBarState
            val revertedToolbarButtons = value1 as MutableState<List<ToolbarButtonItem>?>
            val popupVisible = value2 as MutableState<Boolean>

            // The menu's current toolbar buttons are kept in revertedToolbarButtons before the
            // popup is marked visible.
            revertedToolbarButtons.value = state.toolbarButtons
            popupVisible.value = true
            Unit
        }
        18 -> run {
            val onSymbolsChange = value0 as Function1<List<String>, Unit>
            val symbols = value1 as List<String>
            val symbol = value2 as String

            // List minus an element drops only its first occurrence, so ["a", "b", "a"] minus "a"
            // reports ["b", "a"].
            onSymbolsChange(symbols - symbol)
            Unit
        }
        19 -> run {
            val context = value0 as Context
            val symbol = value1 as String
            val onSelectSymbol = value2 as Function1<String, Unit>

            // The symbol is recorded under the recent-symbols key before the selection callback
            // runs.
            ResultKt.record(context, "recent_symbols", symbol)
            onSelectSymbol(symbol)
            Unit
        }
        20 -> run {
            val viewModel = value0 as KeyboardViewModel
            val selectedIds = value1 as MutableState<Set<Long>>
            val isSelectionMode = value2 as MutableState<Boolean>

            val ids = selectedIds.value.toList()
            val clipboardManager = viewModel.clipboardManager
            // A job with the selected ids is launched on the clipboard manager's scope only for a
            // non-empty selection, but selection mode is left and the selection cleared in every
            // case.
            if (ids.isNotEmpty()) {
                clipboardManager.scope.launch(
                    block = `RealImageLoader$execute$3`(clipboardManager, ids, null, 13)
                        as suspend CoroutineScope.() -> Unit,
                )
            }
            isSelectionMode.value = false
            selectedIds.value = emptySet()
            Unit
        }
        21 -> run {
            val context = value0 as Context
            val clipboardManager = value1 as ClipboardManager
            val maxItemsValue = value2 as ParcelableSnapshotMutableFloatState

            val defaultTheme = SettingsPreferences.defaultKeyboardTheme
            // toInt truncates toward zero before clamping to the allowed range, so a slider at
            // 12.9 stores 12; the limit and expiry purges then run against the new setting.
            val value = maxItemsValue.floatValue.toInt()
            context.getSharedPreferences("kime_settings", 0).edit()
                .putInt("clipboard_max_items", value.coerceIn(SettingsPreferences.CLIPBOARD_MAX_ITEMS_RANGE))
                .apply()
            clipboardManager.enforceItemLimit()
            clipboardManager.purgeExpired()
            Unit
        }
        22 -> run {
            val onChange = value0 as Function2<SettingSpec, SettingValue, Unit>?
            val spec = value1 as SettingSpec
            val store = value2 as SnapshotSettingsStore

            if (onChange != null) {
                val slider = spec as Slider
                // The spec must be a slider. The value reported is the store's number for its key,
                // with the slider's coerced default passed as the fallback; with no onChange
                // nothing happens.
                onChange(
                    spec,
                    SettingValue.Number(store.number(slider.key, slider.coerce(slider.default))),
                )
            }
            Unit
        }
        23 -> run {
            val viewModel = value0 as HandwritingCaptureViewModel
            val target = value1 as String
            val lastUndoneSamples = value2 as MutableState<List<HandwritingSample>?>

            val samples = viewModel._samples
            // Every sample for the target is removed in one compare-and-set, and the loop
            // recomputes from the fresh list whenever another writer changed it in between.
            do {
                val current = samples.value
                val updated = (current as List<HandwritingSample>).filter { sample -> sample.target != target }
            } while (!samples.compareAndSet(current, updated))
            lastUndoneSamples.value = null
            Unit
        }
        24 -> run {
            val items = value0 as SnapshotStateList<*>
            val previewState = value1 as MutableState<List<*>>
            val columnsState = value2 as MutableState<List<*>>

            // The item list and both dependent states are emptied together.
            items.clear()
            previewState.value = emptyList<Any?>()
            columnsState.value = emptyList<Any?>()
            Unit
        }
        25 -> run {
            val viewModel = value0 as LayoutMarketViewModel
            val layout = value1 as MarketLayout
            val version = value2 as LayoutVersion

            // Only the layout id and version string are forwarded to the view model.
            viewModel.selectVersion(layout.id, version.version)
            Unit
        }
        26 -> run {
            val viewModel = value0 as LayoutMarketViewModel
            val item = value1 as MarketLayoutItem
            val version = value2 as String

            // The version string is forwarded to applyLayout as given.
            viewModel.applyLayout(item, version)
            Unit
        }
        27 -> run {
            val onDelete = value0 as Function1<String, Unit>
            val id = value1 as String
            val showConfirm = value2 as MutableState<Boolean>

            // The confirm state is cleared only after onDelete has returned.
            onDelete(id)
            showConfirm.value = false
            Unit
        }
        28 -> run {
            val viewModel = value0 as LayoutMarketViewModel
            val item = value1 as MarketLayoutItem
            val selectedItem = value2 as MutableState<MarketLayoutItem?>

            // Clears the selection first, then applies the item with a null version argument.
            selectedItem.value = null
            viewModel.applyLayout(item, null)
            Unit
        }
        else -> run {
            val viewModel = value0 as ModelManagementViewModel
            val modelWithState = value1 as ModelItemState
            val showDeleteDialog = value2 as MutableState<ModelItemState?>

            showDeleteDialog.value = null
            // The id is read before launching, so the coroutine deletes the model that was shown
            // even after the dialog state is cleared.
            val id = modelWithState.model.id
            viewModel.viewModelScope.launch {
                viewModel.deleteModel(id)
            }
            Unit
        }
    }
}
