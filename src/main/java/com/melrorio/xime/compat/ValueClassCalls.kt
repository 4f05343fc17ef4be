package com.melrorio.xime.compat

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

/*
 * Members of Compose value classes and scopes as the compiled-style files call them: the static
 * `-impl` forms on the class name (reached through its companion) and the mangled getters. Each
 * takes and gives the packed values the files hold. A file reaches these through one import each.
 */

fun Color.Companion.getAlpha_impl(color: Any): Float = Color(packedColor(color).toULong()).alpha

fun Dp.Companion.compareTo_0680j_4(dp: Float, other: Float): Int = dp.compareTo(other)

fun IntSize.Companion.equals_impl0(size: Long, other: Long): Boolean = size == other

fun Constraints.Companion.getMinWidth_impl(constraints: Long): Int = Constraints(constraints).minWidth

fun Constraints.Companion.getMaxWidth_impl(constraints: Long): Int = Constraints(constraints).maxWidth

/** Constraints.copy with the library's defaults mask. */
fun Constraints.Companion.`copy_Zbe2FdA$default`(
    constraints: Long, minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, defaults: Int,
): Long = LibraryCall.static(
    "androidx.compose.ui.unit.Constraints", "copy-Zbe2FdA\$default", constraints, minWidth, maxWidth, minHeight, maxHeight, defaults, null,
)

fun DrawScope.getSize_NH_jbRc(): Long = size.packedValue

fun BoxWithConstraintsScope.getMaxWidth_D9Ej5fM(): Float = maxWidth.value

fun BoxWithConstraintsScope.getMaxHeight_D9Ej5fM(): Float = maxHeight.value

/** drawRoundRect(color, topLeft, size, cornerRadius, style); alpha, colorFilter and blendMode default (mask 240). */
fun DrawScope.Companion.`drawRoundRect_u_Aw5IA$default`(
    scope: DrawScope, color: Any, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle?, @Suppress("UNUSED_PARAMETER") defaults: Int,
) {
    scope.drawRoundRect(Color(packedColor(color).toULong()), Offset(topLeft), Size(size), CornerRadius(cornerRadius), style ?: Fill)
}

/** drawLine(color, start, end, strokeWidth); cap, pathEffect, alpha, colorFilter and blendMode default (mask 496). */
fun DrawScope.Companion.`drawLine_NGM6Ib0$default`(
    scope: DrawScope, color: Any, start: Long, end: Long, strokeWidth: Float, @Suppress("UNUSED_PARAMETER") cap: Int, @Suppress("UNUSED_PARAMETER") pathEffect: Any?,
    @Suppress("UNUSED_PARAMETER") defaults: Int,
) {
    scope.drawLine(Color(packedColor(color).toULong()), Offset(start), Offset(end), strokeWidth)
}

/** ImageVector.Builder.addPath as the hand-built icons call it (see ImageVectorBuilderBridge). */
fun ImageVector.Builder.addPath_oIyEayM(pathData: Any, fillType: Int, fill: Any?, fillAlpha: Float, strokeAlpha: Float): ImageVector.Builder {
    @Suppress("UNCHECKED_CAST")
    val nodes = if (pathData is PathStore) pathData.mAdded else pathData as List<PathNode>
    return ImageVectorBuilderBridge.`addPath_oIyEayM$default`(this, nodes, fillType, fill, fillAlpha, strokeAlpha)
}

/** A transition state's private `currentState` delegate, read as a State of its current state. */
val <S> androidx.compose.animation.core.TransitionState<S>.`currentState$delegate`: androidx.compose.runtime.State<S>
    get() = object : androidx.compose.runtime.State<S> {
        override val value: S get() = currentState
    }

/** Arrangement.SpacedAligned(space, rtlMirror, alignment) with the space in dp held as a float. */
fun androidx.compose.foundation.layout.Arrangement.SpacedAligned(
    space: Float, rtlMirror: Boolean, alignment: Any?,
): androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical = spacedAligned(space, rtlMirror, alignment)

/** ImageVector.Builder(...) as the hand-built icons call it (see ImageVectorBuilderBridge). */
fun ImageVector.Companion.Builder(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float, tintColor: Long,
    tintBlendMode: Int, autoMirror: Boolean, defaults: Int,
): ImageVector.Builder = ImageVectorBuilderBridge(
    name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode, autoMirror, defaults,
)

/** Measurable.measure with the constraints held as their packed long. */
fun androidx.compose.ui.layout.Measurable.measure_BRTryo0(constraints: Long): androidx.compose.ui.layout.Placeable =
    measure(Constraints(constraints))

/**
 * ImageVector.Builder as a value, for `ImageVector.Builder.addPath...` (see ImageVectorBuilderBridge).
 * Kotlin reads `ImageVector.Builder` as the nested class when ImageVector is the class itself, so
 * the files that call it this way name ImageVector through [com.melrorio.xime.compat.ImageVector].
 */
val ImageVector.Companion.Builder: ImageVectorBuilderBridge get() = ImageVectorBuilderBridge

/** Density.toPx of a dp value held as a float. */
fun androidx.compose.ui.unit.Density.toPx_0680j_4(dp: Float): Float = Dp(dp).toPx()

/** Density.toPx of a sp value. */
fun androidx.compose.ui.unit.Density.toPx__R2X_6o(sp: androidx.compose.ui.unit.TextUnit): Float = sp.toPx()

/** Density.toDp of a pixel value, the dp given back as its float. */
fun androidx.compose.ui.unit.Density.toDp_u2uoSUM_2(px: Float): Float = px.toDp().value

/**
 * TextStyle.copy's default bridge as the files call it: minification kept the style, the color and
 * a few always-default slots; every argument the mask defaults goes to the library as zero or null.
 */
@Suppress("UNUSED_PARAMETER")
fun androidx.compose.ui.text.TextStyle.Companion.`copy_p1EtxEg$default`(
    style: androidx.compose.ui.text.TextStyle, color: Any, fontSize: Long, fontWeight: Any?, fontStyle: Any?, letterSpacing: Long,
    textDecoration: Any?, textAlign: Int, lineHeight: Long, textIndent: Any?, defaults: Int,
): androidx.compose.ui.text.TextStyle {
    require(defaults or 1 == COPY_ALL_DEFAULTS) { "copy sets more than the color: $defaults" }
    return LibraryCall.static(
        "androidx.compose.ui.text.TextStyle", "copy-p1EtxEg\$default", style, packedColor(color), 0L, null, null, null, null, null,
        0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, defaults, null,
    )
}

/** The mask bits of TextStyle.copy's 24 parameters. */
private const val COPY_ALL_DEFAULTS = 0xFFFFFF

/** The scope objects under the JVM field name of a Kotlin object (ColumnScopeInstance.INSTANCE). */
internal val androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE: androidx.compose.foundation.layout.ColumnScopeInstance get() = this

internal val androidx.compose.foundation.layout.RowScopeInstance.INSTANCE: androidx.compose.foundation.layout.RowScopeInstance get() = this

/** ProvidableCompositionLocal's internal defaultProvidedValue under its JVM name; `provides` is its public form. */
fun <T> androidx.compose.runtime.ProvidableCompositionLocal<T>.`defaultProvidedValue$runtime`(value: T): androidx.compose.runtime.ProvidedValue<T> =
    this provides value

/** ColumnScope's Modifier.weight as the minified files call it on the scope object, the modifier second. */
internal fun androidx.compose.foundation.layout.ColumnScopeInstance.weight(weight: Float, modifier: androidx.compose.ui.Modifier, fill: Boolean) =
    with(this) { modifier.weight(weight, fill) }

/** RowScope's Modifier.weight, likewise. */
internal fun androidx.compose.foundation.layout.RowScopeInstance.weight(weight: Float, modifier: androidx.compose.ui.Modifier, fill: Boolean) =
    with(this) { modifier.weight(weight, fill) }

/** FlowRowScope's Modifier.weight, likewise. */
internal fun androidx.compose.foundation.layout.FlowRowScopeInstance.weight(weight: Float, modifier: androidx.compose.ui.Modifier, fill: Boolean) =
    with(this) { modifier.weight(weight, fill) }
