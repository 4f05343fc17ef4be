/*
 * Gives the screens Compose layout constants, modifiers, measure policies and layout composables
 * under objects named for the foundation.layout classes in their docs. Dimensions arrive as plain
 * floats and are turned into dp before each library call. Calls the library does not expose to
 * this code go to LibraryCall.static with the class and method named as strings, built from the
 * LAYOUT prefix. The file-wide suppression lets the measure-policy functions return the library's
 * non-public ColumnMeasurePolicy and RowMeasurePolicy types.
 */
@file:Suppress("EXPOSED_FUNCTION_RETURN_TYPE")
package com.melrorio.xime.compat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Package prefix joined to every class name passed as a string in this file.
 */
private const val LAYOUT = "androidx.compose.foundation.layout."

/** What the compiled-style files reach as androidx.compose.foundation.layout.OffsetKt. */
object PaddingBridge {
    /**
     * These fields are read once, when the object is first used, and hold the library's shared
     * Arrangement instances.
     */
    @JvmField val Top: Arrangement.Vertical = Arrangement.Top
    @JvmField val Center: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val SpaceAround: Arrangement.HorizontalOrVertical = Arrangement.SpaceAround
    @JvmField val Start_2: Arrangement.Horizontal = Arrangement.Start
    @JvmField val End_2: Arrangement.Horizontal = Arrangement.End

    /** Picks the IME insets, as Modifier.imePadding does. */
    @JvmField internal val imeLambda: (WindowInsetsHolder) -> WindowInsets = { it.ime }

    /** The 8 dp gap of the edit keyboard's rows and columns (the calls don't carry the value). */
    @JvmStatic
    fun spacedBy_0680j_4(): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(8.dp)

    /**
     * The caller passes the composer first. The library takes the modifier, the composer and then
     * a fixed 0, so the order is swapped here.
     */
    @JvmStatic
    fun Spacer(composer: Composer, modifier: Modifier) {
        LibraryCall.static<Unit>(LAYOUT + "SpacerKt", "Spacer", modifier, composer, 0)
    }

    /**
     * Uses the same padding on every side that the PaddingValues gives for the current layout
     * direction.
     */
    @JvmStatic
    fun padding(modifier: Modifier, values: PaddingValues): Modifier = modifier.padding(values)

    /**
     * For example, 12f pads all four sides by 12 dp.
     */
    @JvmStatic
    fun padding_3ABfNKs(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /**
     * For example, padding_VpY3zN4(m, 16f, 8f) pads left and right by 16 dp and top and bottom by
     * 8 dp.
     */
    @JvmStatic
    fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal.dp, vertical.dp)

    /**
     * start and end follow the layout direction, so in right-to-left layouts start is on the
     * right.
     */
    @JvmStatic
    fun padding_qDBjuR0(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /**
     * Passes the defaults mask and a trailing null straight to the library's `$default` method. A
     * side whose bit is set in the mask takes the library default instead of the value passed.
     */
    @JvmStatic
    fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        LibraryCall.static(LAYOUT + "PaddingKt", "padding-VpY3zN4\$default", modifier, horizontal, vertical, defaults, null)

    /**
     * Same as the two-value variant: each set bit in defaults swaps the matching side for the
     * library default.
     */
    @JvmStatic
    fun `padding_qDBjuR0$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        LibraryCall.static(LAYOUT + "PaddingKt", "padding-qDBjuR0\$default", modifier, start, top, end, bottom, defaults, null)

    /** PaddingValues(start, top, end, bottom) with start and end left at 0 (mask 5). */
    @JvmStatic
    fun `PaddingValues_a9UjIt4$default`(top: Float, end: Float, bottom: Float, defaults: Int): PaddingValues =
        LibraryCall.static(LAYOUT + "PaddingKt", "PaddingValues-a9UjIt4\$default", 0.0f, top, end, bottom, defaults, null)

    /**
     * Moves the content by x and y dp without changing its measured size. x is mirrored in
     * right-to-left layouts.
     */
    @JvmStatic
    fun offset_VpY3zN4(modifier: Modifier, x: Float, y: Float): Modifier = modifier.offset(x.dp, y.dp)

    /**
     * Ignores any defaults mask, so matchHeightConstraintsFirst keeps its library default. A ratio
     * of 0 or less makes the library throw IllegalArgumentException.
     */
    @JvmStatic
    fun `aspectRatio$default`(modifier: Modifier, ratio: Float): Modifier = modifier.aspectRatio(ratio)

    /**
     * insets chooses which insets to pad by. With imeLambda this gives the padding
     * Modifier.imePadding gives.
     */
    @JvmStatic
    internal fun windowInsetsPadding(modifier: Modifier, insets: (WindowInsetsHolder) -> WindowInsets): Modifier =
        LibraryCall.static(LAYOUT + "WindowInsetsPadding_androidKt", "windowInsetsPadding", modifier, NoInspectorInfo, insets)

    /**
     * Passes the arguments in the caller's own order, so the changed and defaults bits keep their
     * meaning for the library.
     */
    @JvmStatic
    fun FlowRow(
        modifier: Modifier?, horizontal: Arrangement.Horizontal?, vertical: Arrangement.Vertical?, itemAlignment: Alignment.Vertical?,
        maxItemsInEachRow: Int, maxLines: Int, content: Function3<*, *, *, *>, composer: Composer, changed: Int, defaults: Int,
    ) {
        LibraryCall.static<Unit>(
            LAYOUT + "FlowLayoutKt", "FlowRow", modifier, horizontal, vertical, itemAlignment, maxItemsInEachRow, maxLines,
            content, composer, changed, defaults,
        )
    }
}

/** What the compiled-style files reach as androidx.compose.foundation.layout.SizeKt. */
object SizeBridge {
    /**
     * Built once and shared, so every reader gets the same fill-max-size modifier instance.
     */
    @JvmField val FillWholeMaxSize: Modifier = Modifier.fillMaxSize()

    /**
     * fraction is the share of the maximum width. For example, 0.5f takes half of it.
     */
    @JvmStatic
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun fillMaxHeight(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxHeight(fraction)

    /**
     * The value is in dp. The constraints from the parent can still change the final height.
     */
    @JvmStatic
    fun height_3ABfNKs(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun width_3ABfNKs(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    @JvmStatic
    fun size_3ABfNKs(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
}

/** What the compiled-style files reach as ColumnKt, RowKt and BoxKt of foundation.layout. */
object LinearLayoutBridge {
    /**
     * Passes the arguments unchanged and returns the library's own policy instance, typed with the
     * non-public class.
     */
    @JvmStatic
    fun columnMeasurePolicy(
        vertical: Arrangement.Vertical, horizontal: Alignment.Horizontal, composer: Composer, changed: Int,
    ): androidx.compose.foundation.layout.ColumnMeasurePolicy =
        LibraryCall.static(LAYOUT + "ColumnKt", "columnMeasurePolicy", vertical, horizontal, composer, changed)

    /**
     * Like columnMeasurePolicy, with the main and cross axes swapped.
     */
    @JvmStatic
    fun rowMeasurePolicy(
        horizontal: Arrangement.Horizontal, vertical: Alignment.Vertical, composer: Composer, changed: Int,
    ): androidx.compose.foundation.layout.RowMeasurePolicy =
        LibraryCall.static(LAYOUT + "RowKt", "rowMeasurePolicy", horizontal, vertical, composer, changed)
}

/**
 * Stands for BoxKt, the Box member of the library classes named in the doc above.
 */
object BoxBridge {
    /**
     * Called directly, because this library function is visible here and needs no string lookup.
     */
    @JvmStatic
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /**
     * Lays out an empty Box that takes only the given modifier.
     */
    @JvmStatic
    fun Box(modifier: Modifier, composer: Composer, changed: Int) {
        LibraryCall.static<Unit>(LAYOUT + "BoxKt", "Box", modifier, composer, changed)
    }

    /**
     * Places one child in a box of boxWidth by boxHeight pixels, using the given alignment.
     * layoutDirection decides which side Start and End mean.
     */
    @JvmStatic
    fun `_access$placeInBox`(
        scope: Placeable.PlacementScope, placeable: Placeable, measurable: Measurable, layoutDirection: LayoutDirection,
        boxWidth: Int, boxHeight: Int, alignment: Alignment,
    ) {
        LibraryCall.static<Unit>(
            LAYOUT + "BoxKt", "access\$placeInBox", scope, placeable, measurable, layoutDirection, boxWidth, boxHeight, alignment,
        )
    }
}

/** What the compiled-style files reach as androidx.compose.foundation.layout.internal.InlineClassHelperKt. */
object LayoutPreconditions {
    /**
     * The declared return type is Unit, but the function never returns: every call throws.
     */
    @JvmStatic
    fun throwIllegalArgumentException(message: String) {
        throw IllegalArgumentException(message)
    }
}

/** Arrangement.SpacedAligned(space in dp, rtlMirror, alignment), built through its constructor. */
fun spacedAligned(space: Float, rtlMirror: Boolean, alignment: Any?): Arrangement.HorizontalOrVertical =
    LibraryCall.construct(LAYOUT + "Arrangement\$SpacedAligned", space, rtlMirror, alignment, null)

/** The alignment of Box's private measure policy (its field `alignment`). */
val androidx.compose.ui.layout.MeasurePolicy.alignment: androidx.compose.ui.Alignment
    get() = javaClass.getDeclaredField("alignment").also { it.isAccessible = true }.get(this) as androidx.compose.ui.Alignment
