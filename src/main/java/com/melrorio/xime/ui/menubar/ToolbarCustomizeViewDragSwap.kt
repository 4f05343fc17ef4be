/*
 * Handles each drag move: it adds up the finger movement, finds the other slot whose center is
 * nearest, and moves the dragged id there when that center is close enough.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class ToolbarCustomizeViewDragSwap(
    private val slotCenters: SnapshotStateMap<Int, Offset>,
    private val swapThresholdPx: Float,
    private val dragOffset: MutableState<Offset>,
    private val dragSlot: MutableState<Int>,
    private val selectedIds: MutableState<List<String>>,
    private val onUpdate: ((List<String>) -> Unit)?
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, amount: Offset) {
        change.consume()
        dragOffset.value = dragOffset.value + amount

        // The dragged chip's current center is its measured center plus the total offset. With no
        // stored center, for example when dragSlot is -1, the move is ignored.
        val startCenter = slotCenters[dragSlot.value] ?: return
        val newCenter = startCenter + dragOffset.value

        var targetIdx = -1
        var minDist = Float.MAX_VALUE
        // Every slot except the dragged one is checked, and the closest center wins.
        for ((idx, center) in slotCenters) {
            if (idx == dragSlot.value) continue
            val dist = (center - newCenter).getDistance()
            if (dist < minDist) {
                minDist = dist
                targetIdx = idx
            }
        }

        if (targetIdx >= 0 && minDist < swapThresholdPx) {
            val fromIdx = dragSlot.value
            val fromCenter = slotCenters[fromIdx]
            val toCenter = slotCenters[targetIdx]

            val ids = selectedIds.value.toMutableList()
            // Removing and then inserting shifts the ids in between. For example, [a, b, c, d]
            // moved from 0 to 2 becomes [b, c, a, d].
            ids.add(targetIdx, ids.removeAt(fromIdx))
            selectedIds.value = ids
            onUpdate?.invoke(ids)

            if (fromCenter != null && toCenter != null) {
                // The offset is rebased on the new slot so the chip stays under the finger. For
                // example, from (30, 20) with offset (55, 0) to (90, 20) gives a new offset of
                // (-5, 0), and the chip is still drawn at (85, 20).
                dragOffset.value = dragOffset.value + (fromCenter - toCenter)
            }
            dragSlot.value = targetIdx
        }
    }
}
