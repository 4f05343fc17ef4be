/*
 * Packs three one-argument callbacks behind a single (Any?) -> Unit type, and classId, set by the
 * constructor, picks among them. Branch 0 handles a candidate tap in handwriting mode, branch 1
 * seeds swipe tracking on key-down, and branch 2 appends the rows of a layout detail list. Each
 * constructor stores its arguments in the untyped slots first to eighth plus flag, and invoke
 * casts them back in that branch. The slot order in a constructor must therefore match its branch.
 * The invoke argument is an Int index, an Offset or a LazyListIntervalContent, respectively.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.melrorio.xime.settings.MarketLayout
import com.melrorio.xime.settings.MarketLayoutItem
import com.melrorio.xime.settings.LayoutVersion
import com.melrorio.xime.ui.settings.LayoutDetailScreenLambda0
import com.melrorio.xime.ui.settings.UserDictScreenLambda11
import com.melrorio.xime.viewmodel.LayoutMarketUiState
import com.melrorio.xime.viewmodel.LayoutMarketViewModel
import com.melrorio.xime.compat.item

/**
 * classId 0：手写候选/联想的点击；classId 1：按键按下时重置滑动状态；
 * classId 2：构建布局详情页的列表项。
 */
internal class KeyboardViewLambda44 : (Any?) -> Unit {

    private val classId: Int
    private val first: Any?
    private val second: MutableState<*>
    private val third: Any?
    private val fourth: Any?
    private val fifth: Any?
    private val sixth: Any?
    private val seventh: Any?
    private val eighth: Any?
    private val flag: Boolean

    constructor(
        layout: MarketLayout,
        version: LayoutVersion?,
        item: MarketLayoutItem,
        model: LayoutMarketViewModel,
        actionUrl: String,
        marketState: LayoutMarketUiState,
        flag: Boolean,
        context: Context,
        selectedVersion: MutableState<LayoutVersion?>,
    ) {
        this.classId = 2
        this.first = layout
        this.second = selectedVersion
        this.third = version
        this.fourth = item
        this.fifth = context
        this.sixth = model
        this.seventh = actionUrl
        this.eighth = marketState
        this.flag = flag
    }

    constructor(
        flag: Boolean,
        touchStart: MutableState<Offset>,
        pressed: MutableState<Boolean>,
        swiping: MutableState<Boolean>,
        dragDistance: MutableState<Float>,
        onSwipe: MutableState<((SwipeState, Rect) -> Unit)?>,
        keyLabel: MutableState<String>,
        keyBounds: MutableState<Rect>,
        onPress: MutableState<(() -> Unit)?>,
    ) {
        this.classId = 1
        this.first = keyBounds
        this.second = touchStart
        this.third = pressed
        this.fourth = swiping
        this.fifth = onPress
        this.sixth = dragDistance
        this.seventh = onSwipe
        this.eighth = keyLabel
        this.flag = flag
    }

    constructor(
        flag: Boolean,
        callbacks: KeyboardCallbacks,
        displayedCandidates: MutableState<List<String>>,
        showingAssociations: MutableState<Boolean>,
        displayedSyllableCandidates: MutableState<List<String>>,
        associationVersion: ParcelableSnapshotMutableIntState,
        handwritingPaths: MutableState<List<List<Offset>>>,
        handwritingPreviewComposing: MutableState<String>,
        lastCandidateLength: MutableState<Int>,
    ) {
        this.classId = 0
        this.first = callbacks
        this.second = displayedCandidates
        this.third = showingAssociations
        this.fourth = displayedSyllableCandidates
        this.fifth = associationVersion
        this.sixth = handwritingPaths
        this.seventh = handwritingPreviewComposing
        this.eighth = lastCandidateLength
        this.flag = flag
    }

    override fun invoke(any: Any?): Unit {
        when (classId) {
            0 -> {
                val callbacks = first as KeyboardCallbacks
                val displayedCandidates = second as MutableState<List<String>>
                val showingAssociations = third as State<Boolean>
                val displayedSyllableCandidates = fourth as MutableState<List<String>>
                val associationVersion = fifth as ParcelableSnapshotMutableIntState
                val handwritingPaths = sixth as MutableState<List<List<Offset>>>
                val handwritingPreviewComposing = seventh as MutableState<String>
                val lastCandidateLength = eighth as MutableState<Int>
                // The argument is a candidate index, and a negative value or a cleared flag sends
                // it straight to onAssociationSelect.
                val selectedIndex = any as Int
                if (flag && selectedIndex >= 0) {
                    val selects = displayedCandidates.value
                    // An index past the end of the displayed list also goes to onAssociationSelect
                    // instead of being handled locally.
                    if (selectedIndex < selects.size) {
                        // Key-press feedback fires once for each locally handled pick, before the
                        // pick is applied.
                        callbacks.onKeyPressDown.invoke("standard")
                        // While associations are showing, the chosen word is committed directly,
                        // with no handwriting bookkeeping.
                        if (showingAssociations.value) {
                            val selected = displayedCandidates.value[selectedIndex]
                            callbacks.onCommitText.invoke(selected)
                        } else {
                            // Index 0 finalizes the current handwriting as it is, clearing strokes
                            // without touching the preview text or lastCandidateLength.
                            if (selectedIndex == 0) {
                                handwritingPaths.value = emptyList()
                                callbacks.onHandwritingFinalize.invoke()
                            } else {
                                val selected = displayedCandidates.value[selectedIndex]
                                // The previous pick is swapped out by dropping its length from the
                                // end of the preview. Example: preview "ab" with
                                // lastCandidateLength 1 and selected "xyz" gives "axyz". A length
                                // larger than the preview yields just the selected text.
                                val merged = handwritingPreviewComposing.value.dropLast(lastCandidateLength.value) + selected
                                val handled = callbacks.onHandwritingAutoCommit.invoke(
                                    merged,
                                    handwritingPreviewComposing.value
                                )
                                // The preview becomes merged only if the host reports the
                                // auto-commit handled or there was no preview yet. Strokes and
                                // lastCandidateLength update either way.
                                var withoutPreview = handwritingPreviewComposing.value.isEmpty()
                                if (handled || withoutPreview) {
                                    handwritingPreviewComposing.value = merged
                                }
                                handwritingPaths.value = emptyList()
                                // Remembers this pick's length so the next pick can replace it in
                                // the preview.
                                lastCandidateLength.value = selected.length
                                callbacks.onHandwritingFinalize.invoke()
                            }
                        }
                        // After any local pick, both candidate lists are emptied and
                        // associationVersion is bumped, whichever of the three paths above ran.
                        val emptyList = emptyList<String>()
                        displayedCandidates.value = emptyList
                        displayedSyllableCandidates.value = emptyList
                        associationVersion.intValue++
                    } else {
                        callbacks.onAssociationSelect.invoke(selectedIndex)
                    }
                } else {
                    callbacks.onAssociationSelect.invoke(selectedIndex)
                }
            }

            1 -> {
                val keyBounds = first as MutableState<Rect>
                val touchStart = second as MutableState<Offset>
                val pressed = third as MutableState<Boolean>
                val swiping = fourth as MutableState<Boolean>
                val onPress = fifth as MutableState<(() -> Unit)?>
                val dragDistance = sixth as MutableState<Float>
                val onSwipe = seventh as MutableState<((SwipeState, Rect) -> Unit)?>
                val keyLabel = eighth as MutableState<String>
                val offset = any as Offset
                // Each press starts a fresh gesture: the origin is set to the touch point, pressed
                // is turned on, swiping is turned off and the drag distance is zeroed, so no state
                // from an earlier swipe carries over.
                touchStart.value = offset
                pressed.value = true
                swiping.value = false
                dragDistance.value = 0.0f
                // An installed swipe handler receives an initial SwipeState, using the key label
                // as direction, flag as isUp and false for completion, along with the current key
                // bounds.
                val showSwipeIndicator = onSwipe.value
                if (showSwipeIndicator != null) {
                    val swipeProgress = SwipeState(
                        direction = keyLabel.value, isUp = flag, isSwipeUpCompleted = false,
                    )
                    showSwipeIndicator.invoke(swipeProgress, keyBounds.value)
                }
                // onPress runs last, after all swipe state has been reset.
                val onSwipeActivated = onPress.value
                if (onSwipeActivated != null) {
                    onSwipeActivated.invoke()
                }
            }

            else -> {
                val layout = first as MarketLayout
                val version = third as LayoutVersion?
                val item = fourth as MarketLayoutItem
                val model = sixth as LayoutMarketViewModel
                val actionUrl = seventh as String
                val marketState = eighth as LayoutMarketUiState
                val context = fifth as Context
                val selectedVersion = second as MutableState<LayoutVersion?>
                // The argument is the lazy list content. Rows are appended in the fixed order
                // below, and each optional row appears only when its data is present.
                val listScope = any as LazyListIntervalContent
                // The first row is built from the layout alone and is always added.
                listScope.item(contentType = null, key = null, content = ComposableLambdaImpl(-930572146, LayoutDetailScreenLambda0(layout, 0), true))
                if (layout.description.isNotEmpty()) {
                    listScope.item(contentType = null, key = null, content = ComposableLambdaImpl(2111681769, LayoutDetailScreenLambda0(layout, 1), true))
                }
                if (!layout.tags.isEmpty()) {
                    listScope.item(contentType = null, key = null, content = ComposableLambdaImpl(-272594848, LayoutDetailScreenLambda0(layout, 2), true))
                }
                // The required-schemes row appears only when the layout lists any schemes, and it
                // also receives the market item.
                if (!layout.requiresSchemes.isEmpty()) {
                    listScope.item(contentType = null, key = null, content = ComposableLambdaImpl(993475937, ToolPanelLambda7(12, item, layout), true))
                }
                // The action row is always added and receives the view model, item, actionUrl,
                // market state and flag.
                listScope.item(contentType = null, key = null, content = ComposableLambdaImpl(994121413, UserDictScreenLambda11(model, item, actionUrl, marketState, layout, flag), true))
                // This row is added when either license or repo is non-empty.
                if (layout.license.isNotEmpty() || layout.repo.isNotEmpty()) {
                    listScope.item(contentType = null, key = null, content = ComposableLambdaImpl(-2035420574, LayoutDetailScreenLambda0(layout, 3), true))
                }
                // The version row is added only when a version was passed in.
                if (version != null) {
                    listScope.item(contentType = null, key = null, content = ComposableLambdaImpl(-769349789, ToolPanelLambda7(13, version, actionUrl), true))
                }
                // The versions row needs more than one version, so a size of 1 skips it and a size
                // of 2 adds it.
                if (layout.versions.size > 1) {
                    listScope.item(contentType = null, key = null, content = ComposableLambdaImpl(496720996, KeyboardViewLambda76(layout, model, actionUrl, 10), true))
                }
                // The screenshots row also receives the context and the selectedVersion state.
                if (!layout.screenshots.isEmpty()) {
                    listScope.item(contentType = null, key = null, content = ComposableLambdaImpl(1762791781, KeyboardViewLambda76(layout, context, selectedVersion, 11), true))
                }
            }
        }
    }
}
