/*
 * Handles long-press drags in one of two modes chosen by classId, which is set by whichever public
 * constructor is used. Mode 0 builds four drag callbacks: start, end, cancel and move. All four
 * share the drag callback, the dragging flag and the offset state. Start also gets the added and
 * center states. Move also gets the toolbar Rect, the toolbar callback, the center and added
 * states. Mode 1 runs, on every gesture, a block built from a snapshot list, a map, two states,
 * two callbacks and a list.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.material3.`CardKt$$ExternalSyntheticLambda0`
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda8`

class DraggableToolCardHandler : PointerInputEventHandler {
    /**
     * Only 0 selects the drag-card branch in invoke; every other value, including the 1 from the
     * list constructor, takes the gesture branch.
     */
    private val classId: Int
    /**
     * The field types are Any? because their contents depend on the mode, and invoke casts them
     * back per mode. In mode 1 the names do not describe what the fields hold.
     */
    private val onDragMove: Any?
    private val dragOffset: Any?
    private val dragging: MutableState<*>?
    private val cardRootCenter: Any?
    private val toolbarStripBounds: Any?
    private val added: MutableState<*>?
    private val onDragIntoToolbar: Any?

    private constructor(
        classId: Int,
        onDragMove: Any?,
        dragOffset: Any?,
        dragging: MutableState<*>?,
        cardRootCenter: Any?,
        toolbarStripBounds: Any?,
        added: MutableState<*>?,
        onDragIntoToolbar: Any?,
    ) {
        this.classId = classId
        this.onDragMove = onDragMove
        this.dragOffset = dragOffset
        this.dragging = dragging
        this.cardRootCenter = cardRootCenter
        this.toolbarStripBounds = toolbarStripBounds
        this.added = added
        this.onDragIntoToolbar = onDragIntoToolbar
    }

    /**
     * Stores the arguments in order. items goes to onDragMove, itemMap to dragOffset, firstState
     * to dragging, firstCallback to cardRootCenter, itemList to toolbarStripBounds, secondState to
     * added and secondCallback to onDragIntoToolbar.
     */
    constructor(
        items: SnapshotStateList<*>,
        itemMap: Map<*, *>,
        firstState: MutableState<*>,
        firstCallback: (Any?) -> Any?,
        itemList: List<*>,
        secondState: MutableState<*>,
        secondCallback: (Any?) -> Any?,
    ) : this(1, items, itemMap, firstState, firstCallback, itemList, secondState, secondCallback)

    /**
     * The parameter order differs from the private constructor. dragOffset and cardRootCenter are
     * reordered in the delegation so each value reaches the field of the same name.
     */
    constructor(
        onDragMove: (Any?, Any?) -> Unit,
        dragging: MutableState<*>,
        added: MutableState<*>,
        dragOffset: MutableState<*>,
        cardRootCenter: MutableState<*>,
        toolbarStripBounds: Rect,
        onDragIntoToolbar: () -> Unit,
    ) : this(0, onDragMove, dragOffset, dragging, cardRootCenter, toolbarStripBounds, added, onDragIntoToolbar)

    /**
     * Copies the fields to locals once, then suspends in a gesture loop that handles one gesture
     * after another for as long as the pointer input scope runs.
     */
    override suspend fun PointerInputScope.invoke() {
        val toolbarCallback = onDragIntoToolbar
        val bounds = toolbarStripBounds
        val center = cardRootCenter
        val offset = dragOffset
        val move = onDragMove
        when (classId) {
            0 -> {
                // These casts only hold for the second public constructor. Mode-1 values reach the
                // else branch instead, because classId is 1 there.
                val moveCallback = move as (Any?, Any?) -> Unit
                val offsetState = offset as MutableState<*>
                val centerState = center as MutableState<*>
                // Dragging starts only after a long press. The callbacks are, in order: start,
                // given the down Offset; end; cancel; and move, given each change and its delta.
                // Only move receives the toolbar Rect and the toolbar callback.
                detectDragGesturesAfterLongPress(
                    `NavControllerImpl$$ExternalSyntheticLambda8`(
                        moveCallback,
                        dragging,
                        added,
                        offsetState,
                        centerState,
                        7,
                    ) as (Offset) -> Unit,
                    `MenuBarKt$DraggableToolCard$4$1$$ExternalSyntheticLambda1`(
                        moveCallback,
                        dragging,
                        offsetState,
                        0,
                    ) as () -> Unit,
                    `MenuBarKt$DraggableToolCard$4$1$$ExternalSyntheticLambda1`(
                        moveCallback,
                        dragging,
                        offsetState,
                        1,
                    ) as () -> Unit,
                    `CardKt$$ExternalSyntheticLambda0`(
                        moveCallback,
                        bounds as Rect,
                        toolbarCallback as () -> Unit,
                        offsetState,
                        centerState,
                        added,
                        2,
                    ) as (PointerInputChange, Offset) -> Unit,
                )
            }
            else -> {
                // The block runs once per gesture, from the first down until all pointers are up,
                // with the mode-1 values cast back to their constructor types.
                awaitEachGesture(
                    `SplitWordsViewKt$SplitWordsView$1$1$2$1$1$2$1$1`(
                        onDragMove as SnapshotStateList<*>,
                        dragOffset as Map<*, *>,
                        dragging,
                        cardRootCenter as (Any?) -> Any?,
                        toolbarStripBounds as List<*>,
                        added,
                        onDragIntoToolbar as (Any?) -> Any?,
                        null,
                    ) as suspend AwaitPointerEventScope.() -> Unit,
                )
            }
        }
    }
}
