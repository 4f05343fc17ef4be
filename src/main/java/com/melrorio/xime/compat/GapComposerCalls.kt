package com.melrorio.xime.compat

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.ui.graphics.Color

/*
 * GapComposer members as the compiled-style files call them: end(isNode) and
 * currentCompositionLocalScope() are private in the library, and minification swapped the
 * parameters of shouldExecute. A file reaches these through one import each.
 */

/** end(true) closes a node, end(false) a group: the library's endNode / endReplaceGroup. */
internal fun GapComposer.end(isNode: Boolean) {
    if (isNode) endNode() else endReplaceGroup()
}

internal fun GapComposer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

internal fun GapComposer.currentCompositionLocalScope(): androidx.compose.runtime.internal.PersistentCompositionLocalHashMap =
    currentCompositionLocalMap as androidx.compose.runtime.internal.PersistentCompositionLocalHashMap

/** Color.copy(alpha = [alpha]) of [color], minified with the color after the alpha. */
fun Color.Companion.`copy_wmQWz5c$default`(alpha: Float, color: Any): Color = Color(packedColor(color).toULong()).copy(alpha = alpha)

/** A color as the compiled calls pass it, packed (Long or Color.value's ULong) or as Color, to its packed value. */
fun packedColor(color: Any?): Long = when (color) {
    is Color -> color.value.toLong()
    is Long -> color
    is ULong -> color.toLong()
    null -> Color.Unspecified.value.toLong()
    else -> throw IllegalArgumentException("not a color: $color")
}

/** A text unit as the compiled calls pass it, packed (Long) or as TextUnit, to its packed value. */
fun packedTextUnit(unit: Any): Long = when (unit) {
    is androidx.compose.ui.unit.TextUnit -> unit.packedValue
    is Long -> unit
    else -> throw IllegalArgumentException("not a text unit: $unit")
}
