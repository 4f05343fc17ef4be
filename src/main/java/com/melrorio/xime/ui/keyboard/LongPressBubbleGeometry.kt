package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.correction.KeyTapLogger
import kotlin.math.floor
import kotlin.math.roundToInt

/** The text a swipeable key writes on a tap, as its gesture keeps it for the click (a String where the drag handler keeps it). */
typealias SwipeableText = String

/**
 * The columns of a long-press bubble of [itemCount] choices: one row of up to six, else as few rows
 * as hold them six a row, filled evenly (eight choices: two rows of four).
 */
fun longPressColumns(itemCount: Int): Int {
    val rows = (itemCount + 5) / 6
    return if (rows <= 1) itemCount.coerceAtLeast(1) else (itemCount + rows - 1) / rows
}

/**
 * The width of each of the bubble's cells, one for all: the key's [buttonWidthPx], or more where
 * the widest choice needs it, its text estimated at [textSizePx] a character (six tenths of that
 * for one that is not CJK) with [horizontalPaddingPx] on each side. Choices with icons ([textOnly]
 * false) take an icon of the text's size.
 */
fun longPressCellWidthPx(items: List<String>, buttonWidthPx: Float, textSizePx: Float, horizontalPaddingPx: Float, textOnly: Boolean): Float {
    val content = if (!textOnly) textSizePx else items.maxOfOrNull { item ->
        item.sumOf { if (it.code >= 0x2E80) 1.0 else 0.6 }.toFloat() * textSizePx
    } ?: 0f
    return maxOf(buttonWidthPx, content + 2 * horizontalPaddingPx)
}

/**
 * The left edge of a bubble of [itemCount] choices in cells [cellWidthPx] wide: its first cell
 * centred on [anchorX], where the finger went down, moved in to keep [marginPx] from either side of
 * a keyboard [keyboardWidthPx] wide (at the left margin where it is wider than that).
 */
fun longPressBubbleLeft(anchorX: Float, cellWidthPx: Float, itemCount: Int, keyboardWidthPx: Float, marginPx: Float): Float =
    (anchorX - cellWidthPx / 2).coerceAtMost(keyboardWidthPx - marginPx - cellWidthPx * longPressColumns(itemCount)).coerceAtLeast(marginPx)

/**
 * The choice under the finger at [xInButton] (in the window, as [originPinnedX], where it went down
 * and where the bubble is pinned), [originPinnedY] below where it went down: the column under x in
 * the bubble of [longPressBubbleLeft] (margin [gapXPx]) on the keyboard [keyboardWidthPx] wide that starts
 * at the left of KeyTapLogger.keyboardBounds (the shown keyboard's, as the bubble is drawn in it); the row is [startRow]'s (the first where
 * none is given) moved by each whole row, [cellSizePx] and [gapYPx], that the finger travels down or
 * up. A finger beyond the bubble picks the nearest choice.
 */
fun longPressIndexAt(
    xInButton: Float,
    originPinnedX: Float,
    originPinnedY: Float,
    estimatedBalancedCellWidthPx: Float,
    cellSizePx: Float,
    itemCount: Int,
    keyboardWidthPx: Float,
    gapXPx: Float,
    gapYPx: Float,
    startRow: Int?,
): Int {
    val columns = longPressColumns(itemCount)
    val rows = (itemCount + columns - 1) / columns
    // 0 while no keyboard is recorded (the caller then gives the view's width).
    val keyboardLeft = KeyTapLogger.keyboardBounds.takeIf { it.width > 0f }?.left ?: 0f
    val left = keyboardLeft + longPressBubbleLeft(originPinnedX - keyboardLeft, estimatedBalancedCellWidthPx, itemCount, keyboardWidthPx, gapXPx)
    val column = floor((xInButton - left) / estimatedBalancedCellWidthPx).toInt().coerceIn(0, columns - 1)
    val row = ((startRow ?: 0) + (originPinnedY / (cellSizePx + gapYPx)).roundToInt()).coerceIn(0, (rows - 1).coerceAtLeast(0))
    return (row * columns + column).coerceAtMost(itemCount - 1)
}

/** The long-press bubble's scale on a key [keyHeightDp] high: the key content's growth half again, from 1 to 1.5. */
internal fun longPressBubbleScale(keyHeightDp: Float): Float =
    (1f + (adaptiveKeyContentScale(keyHeightDp, 56f) - 1f) * 1.5f).coerceIn(1f, 1.5f)
