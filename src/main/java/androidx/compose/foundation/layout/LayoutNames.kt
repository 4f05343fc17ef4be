@file:Suppress("EXPOSED_FUNCTION_RETURN_TYPE")
package androidx.compose.foundation.layout

import androidx.compose.ui.unit.dp

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias OffsetKt = com.melrorio.xime.compat.PaddingBridge
typealias SizeKt = com.melrorio.xime.compat.SizeBridge
typealias ColumnKt = com.melrorio.xime.compat.LinearLayoutBridge
typealias RowKt = com.melrorio.xime.compat.LinearLayoutBridge
typealias BoxKt = com.melrorio.xime.compat.BoxBridge

fun `Arrangement$SpacedAligned`(space: Float, rtlMirror: Boolean, alignment: Any?): Arrangement.HorizontalOrVertical =
    com.melrorio.xime.compat.spacedAligned(space, rtlMirror, alignment)

/* PaddingBridge / SizeBridge / LinearLayoutBridge members imported one by one. */

val Top: Arrangement.Vertical get() = Arrangement.Top
val Start_2: Arrangement.Horizontal get() = Arrangement.Start

fun Spacer(composer: androidx.compose.runtime.Composer, modifier: androidx.compose.ui.Modifier) =
    com.melrorio.xime.compat.PaddingBridge.Spacer(composer, modifier)

fun padding_3ABfNKs(modifier: androidx.compose.ui.Modifier, all: Float) = com.melrorio.xime.compat.PaddingBridge.padding_3ABfNKs(modifier, all)

/** padding(start = [start]), the other sides 0. */
fun padding_qDBjuR0(modifier: androidx.compose.ui.Modifier, start: Float) =
    com.melrorio.xime.compat.PaddingBridge.padding_qDBjuR0(modifier, start, 0.0f, 0.0f, 0.0f)

fun size_3ABfNKs(modifier: androidx.compose.ui.Modifier, size: Float) = com.melrorio.xime.compat.SizeBridge.size_3ABfNKs(modifier, size)

fun width_3ABfNKs(modifier: androidx.compose.ui.Modifier, width: Float) = com.melrorio.xime.compat.SizeBridge.width_3ABfNKs(modifier, width)

fun height_3ABfNKs(modifier: androidx.compose.ui.Modifier, height: Float) = com.melrorio.xime.compat.SizeBridge.height_3ABfNKs(modifier, height)

fun columnMeasurePolicy(
    vertical: Arrangement.Vertical, horizontal: androidx.compose.ui.Alignment.Horizontal, composer: androidx.compose.runtime.Composer,
    changed: Int,
) = com.melrorio.xime.compat.LinearLayoutBridge.columnMeasurePolicy(vertical, horizontal, composer, changed)

fun rowMeasurePolicy(
    horizontal: Arrangement.Horizontal, vertical: androidx.compose.ui.Alignment.Vertical, composer: androidx.compose.runtime.Composer,
    changed: Int,
) = com.melrorio.xime.compat.LinearLayoutBridge.rowMeasurePolicy(horizontal, vertical, composer, changed)

/** The library's private scope class, named by the files as the public scope it implements. */
typealias BoxWithConstraintsScopeImpl = BoxWithConstraintsScope

/** PaddingValuesImpl as the files build it, from dp values held as floats. */
internal fun PaddingValuesImpl(start: Float, top: Float, end: Float, bottom: Float): PaddingValuesImpl =
    PaddingValuesImpl(start.dp, top.dp, end.dp, bottom.dp)

/** The library's file-private fillMaxSize() element, as the Modifier it is. */
val FillWholeMaxSize: androidx.compose.ui.Modifier get() = androidx.compose.ui.Modifier.fillMaxSize()

/** The library's private Box measure policy, named by the files as the MeasurePolicy it implements. */
typealias BoxMeasurePolicy = androidx.compose.ui.layout.MeasurePolicy
