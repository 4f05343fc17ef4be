package com.melrorio.xime.ui.keyboard

// Selection functions in SplitWordsSelection.kt

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.toSize

/**
 * The index of the chip under [position] (in the chip column's own coordinates, which sit at
 * [containerRootPos] in the root), or null when it lands on no chip.
 */
internal fun findChipAt(
    chipBounds: Map<Int, LayoutCoordinates>,
    containerRootPos: MutableState<Offset>,
    position: Offset,
): Int? {
    val rootPosition = containerRootPos.value + position
    return chipBounds.entries.firstOrNull { (_, coordinates) ->
        coordinates.isAttached && Rect(coordinates.positionInRoot(), coordinates.size.toSize()).contains(rootPosition)
    }?.key
}

/**
 * Types the selected parts in chip order in place of the text the last commit typed: that text
 * ([committedText]) is deleted by its length first, and the new one becomes [committedText].
 */
internal fun commitSelection(
    selectedIndices: SnapshotStateList<Int>,
    onDeleteText: (Int) -> Unit,
    splitParts: List<String>,
    committedText: MutableState<String>,
    onSelectChar: (String) -> Unit,
) {
    val text = selectedIndices.sorted().mapNotNull { splitParts.getOrNull(it) }.joinToString("")
    if (committedText.value.isNotEmpty()) onDeleteText(committedText.value.length)
    if (text.isNotEmpty()) onSelectChar(text)
    committedText.value = text
}
