/*
 * Handles one pointer gesture over the chips. The first touch toggles the chip under it, and
 * dragging applies the same action to every index between that chip and the chip under the finger.
 * The first chip's state decides whether the whole gesture selects or deselects. After each
 * change, commitSelection deletes the text it last typed and types the new selection, so the
 * editor follows the chips live. selectedIndices stays sorted because new indices are inserted at
 * their binarySearch slot.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.layout.LayoutCoordinates

// ---------- 拖拽选择 ---------------------------------------------------------------

/**
 * 处理拆字区域的指针输入：点击翻转和拖拽划选
 *
 * 手势分析：
 * - 开始拖拽的 chip 是否已选中 ≈ 翻转模式（选中→取消，未选中→选中）
 * - 拖过的所有 chip 应用与起始 chip 相同的模式
 * - 按下和拖拽时都会立即提交
 */
internal suspend fun AwaitPointerEventScope.handleSplitWordsSelection(
    selectedIndices: SnapshotStateList<Int>,
    chipBounds: MutableMap<Int, LayoutCoordinates>,
    containerRootPos: MutableState<Offset>,
    onDeleteText: (Int) -> Unit,
    splitParts: List<String>,
    committedText: MutableState<String>,
    onSelectChar: (String) -> Unit,
) {
    val down = awaitFirstDown()
    // startIdx is null when the press misses every chip. Nothing is toggled then, and later moves
    // change nothing, though the loop still consumes them until release.
    val startIdx = findChipAt(chipBounds, containerRootPos, down.position)
    // 起始 chip 的选中状态决定整个拖拽操作的模式
    val dragToSelect = startIdx != null && startIdx !in selectedIndices
    if (startIdx != null) {
        if (dragToSelect) {
            // A missing value makes binarySearch return -(insertion point)-1, so -pos-1 recovers
            // the slot. For example, searching 3 in [1, 4] returns -2, and inserting at index 1
            // gives [1, 3, 4].
            val pos = selectedIndices.binarySearch(startIdx)
            if (pos < 0) selectedIndices.add(-pos - 1, startIdx)
        } else {
            selectedIndices.remove(startIdx)
        }
        // 立即提交
        commitSelection(selectedIndices, onDeleteText, splitParts, committedText, onSelectChar)
    }
    var dragged = false
    while (true) {
        // Reading on the Final pass lets other handlers see the event first. The loop ends on
        // release or on an event with no changes.
        val event = awaitPointerEvent(PointerEventPass.Final)
        val change = event.changes.firstOrNull() ?: break
        if (!change.pressed) break
        change.consume()
        val hit = findChipAt(chipBounds, containerRootPos, change.position)
        if (hit != null && startIdx != null) {
            // 从起始位置到当前位置填充范围
            val start = minOf(startIdx, hit)
            val end = maxOf(startIdx, hit)
            for (i in start..end) {
                if (dragToSelect) {
                    if (i !in selectedIndices) {
                        val pos = selectedIndices.binarySearch(i)
                        if (pos < 0) selectedIndices.add(-pos - 1, i)
                    }
                } else {
                    selectedIndices.remove(i)
                }
            }
            // 拖拽过也立即提交
            commitSelection(selectedIndices, onDeleteText, splitParts, committedText, onSelectChar)
            dragged = true
        }
    }
}
