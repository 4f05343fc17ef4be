/*
 * Lets a toolbar slot be dragged after a long press, using four callbacks. Start receives the slot
 * index with the shared dragSlot and dragOffset states. End and cancel receive only those two
 * states. The move callback also gets the positions map, the remove-drop distance, the threshold,
 * the current draft, the id and onDraftChange.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda5`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.melrorio.xime.ui.menubar.`ClipboardViewKt$$ExternalSyntheticLambda19`
import com.melrorio.xime.ui.menubar.`ToolbarCustomizeViewKt$$ExternalSyntheticLambda8`

/**
 * Each instance serves one slot, identified by the slot index and id. The dragSlot and dragOffset
 * states are handed to all four callbacks, so drag progress is kept outside the handler.
 */
class ToolbarStripDragHandler(
    private val slot: Int,
    private val dragSlot: MutableState<*>,
    private val dragOffset: MutableState<*>,
    private val positions: SnapshotStateMap<*, *>,
    private val removeDropPx: Float,
    private val onDraftChange: (Any?) -> Unit,
    private val threshold: Float,
    private val currentDraft: MutableState<*>,
    private val id: String,
) : PointerInputEventHandler {
    /**
     * Suspends for the life of the pointer input scope, handling one long-press drag after
     * another.
     */
    override suspend fun PointerInputScope.invoke() {
        // End and cancel are built from the same class with the same two states and differ only in
        // the trailing integer.
        detectDragGesturesAfterLongPress(
            onDragStart = `ToolbarCustomizeViewKt$$ExternalSyntheticLambda8`(
                slot,
                dragSlot,
                dragOffset,
                1,
            ) as (Offset) -> Unit,
            onDragEnd = `ClipboardViewKt$$ExternalSyntheticLambda19`(
                dragSlot,
                dragOffset,
                3,
            ) as () -> Unit,
            onDragCancel = `ClipboardViewKt$$ExternalSyntheticLambda19`(
                dragSlot,
                dragOffset,
                4,
            ) as () -> Unit,
            onDrag = `AppBarKt$$ExternalSyntheticLambda5`(
                positions,
                removeDropPx,
                onDraftChange,
                threshold,
                dragOffset,
                dragSlot,
                currentDraft,
                id,
            ) as (PointerInputChange, Offset) -> Unit,
        )
    }
}
