/*
 * Connects a chip's pointer input to drag-to-reorder. A drag starts only after a long press. At
 * the start the chip's slot is marked as dragged, each move goes to ToolbarCustomizeViewDragSwap,
 * and ending or cancelling the drag clears the shared drag state.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ToolbarCustomizeViewDragGesture(
    private val slot: Int,
    private val dragSlot: MutableState<Int>,
    private val dragOffset: MutableState<Offset>,
    private val slotCenters: SnapshotStateMap<Int, Offset>,
    private val swapThresholdPx: Float,
    private val selectedIds: MutableState<List<String>>,
    private val onUpdateToolbarButtons: ((List<String>) -> Unit)?
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGesturesAfterLongPress(
            onDragStart = ToolbarCustomizeViewGraphicsLayer(slot, dragSlot, dragOffset, 2),
            onDrag = ToolbarCustomizeViewDragSwap(
                slotCenters, swapThresholdPx, dragOffset,
                dragSlot, selectedIds, onUpdateToolbarButtons
            ),
            onDragEnd = {
                dragSlot.value = -1
                dragOffset.value = Offset.Zero
            },
            onDragCancel = {
                dragSlot.value = -1
                dragOffset.value = Offset.Zero
            }
        )
    }
}
