package com.melrorio.xime.compat

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materialize
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp

private const val FOUNDATION = "androidx.compose.foundation."

/** androidx.compose.ui.AbsoluteAlignment as the layouts use it: Composer.materializeModifier. */
object MaterializeBridge {
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}

/** androidx.compose.ui.Modifier$Companion with its static instance field. */
object ModifierCompanionBridge {
    @JvmField val `$$INSTANCE`: Modifier.Companion = Modifier
}

/** androidx.compose.ui.draw.ClipKt (clip, drawBehind and shadow of ui.draw). */
object DrawModifierBridge {
    @JvmStatic fun clip(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /** [onDraw] as the files type it, also as the Java view kotlin.jvm.functions.Function1. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun drawBehind(modifier: Modifier, onDraw: Any): Modifier = modifier.drawBehind(onDraw as (DrawScope) -> Unit)

    /** shadow(elevation, shape), clip and colors at their defaults. */
    @JvmStatic
    fun `shadow_s4CzXII$default`(modifier: Modifier, elevation: Float, shape: Shape): Modifier = modifier.shadow(elevation.dp, shape)
}

/** androidx.compose.ui.graphics.ColorKt (colors as the packed longs the compiled calls pass). */
object ColorBridge {
    @JvmField val RectangleShape: Shape = androidx.compose.ui.graphics.RectangleShape

    @JvmStatic fun Color(argb: Long): Long = androidx.compose.ui.graphics.Color(argb).value.toLong()

    @JvmStatic fun luminance_8_81llA(color: Any): Float = Color(packedColor(color).toULong()).luminance()

    @JvmStatic fun toArgb_8_81llA(color: Any): Int = Color(packedColor(color).toULong()).toArgb()
}

/** androidx.compose.ui.platform.CompositionLocalsKt */
object CompositionLocalsBridge {
    @JvmField val LocalDensity: ProvidableCompositionLocal<Density> = androidx.compose.ui.platform.LocalDensity
    @JvmField val LocalLayoutDirection: ProvidableCompositionLocal<LayoutDirection> = androidx.compose.ui.platform.LocalLayoutDirection
}

/** Modifier callbacks of ui.focus (FocusTraversalKt) and ui.layout (RulerKt). */
object ModifierCallbackBridge {
    @JvmStatic
    fun onFocusChanged(modifier: Modifier, onFocusChanged: Function1<*, *>): Modifier {
        @Suppress("UNCHECKED_CAST")
        return modifier.onFocusChanged(onFocusChanged as (FocusState) -> Unit)
    }

    @JvmStatic
    fun onFocusEvent(modifier: Modifier, onFocusEvent: Function1<*, *>): Modifier {
        @Suppress("UNCHECKED_CAST")
        return modifier.onFocusEvent(onFocusEvent as (FocusState) -> Unit)
    }

    @JvmStatic
    fun onGloballyPositioned(modifier: Modifier, onPositioned: Function1<LayoutCoordinates, Unit>): Modifier =
        modifier.onGloballyPositioned(onPositioned)
}

/** androidx.compose.ui.unit.ConstraintsKt (constraints as their packed long). */
object ConstraintsBridge {
    @JvmStatic fun constrainWidth_K40F9xA(width: Int, constraints: Long): Int = Constraints(constraints).constrainWidth(width)

    @JvmStatic fun constrainHeight_K40F9xA(height: Int, constraints: Long): Int = Constraints(constraints).constrainHeight(height)
}

/** androidx.compose.ui.graphics.vector: PathParserKt.rememberVectorPainter, VectorKt, ImageVector$Builder. */
object VectorBridge {
    /** Touching it initialises the vector defaults (VectorKt), as the minified class init did. */
    @JvmField val `$r8$clinit`: Unit = Unit

    @JvmStatic
    fun rememberVectorPainter(image: ImageVector, composer: Composer): Painter =
        LibraryCall.static("androidx.compose.ui.graphics.vector.VectorPainterKt", "rememberVectorPainter", image, composer, 0)
}

private const val BUILDER = "androidx.compose.ui.graphics.vector.ImageVector\$Builder"

/** ImageVector.Builder built through its defaults constructor, and addPath with its defaults mask. */
object ImageVectorBuilderBridge {
    operator fun invoke(
        name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float, tintColor: Any,
        tintBlendMode: Int, autoMirror: Boolean, defaults: Int,
    ): ImageVector.Builder = LibraryCall.construct(
        BUILDER, name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, packedColor(tintColor), tintBlendMode, autoMirror, defaults, null,
    )

    /** addPath(pathData, fillType, fill = [fill], fillAlpha, strokeAlpha); name, stroke and line settings default. */
    @JvmStatic
    fun `addPath_oIyEayM$default`(
        builder: ImageVector.Builder, pathData: List<*>, fillType: Int, fill: Any?, fillAlpha: Float, strokeAlpha: Float,
    ): ImageVector.Builder = LibraryCall.static(
        BUILDER, "addPath-oIyEayM\$default", builder, pathData, fillType, null, fill, fillAlpha, null, strokeAlpha, 0.0f, 0, 0, 0.0f,
        0.0f, 0.0f, 0.0f, ADD_PATH_DEFAULTS, null,
    )

    /** Bits of name, stroke, strokeLineWidth, cap, join, miter and the three trim values. */
    private const val ADD_PATH_DEFAULTS = 0x3FA4
}

/** androidx.compose.foundation.ImageKt (background, border, clickable, scroll of foundation). */
object FoundationModifierBridge {
    @JvmStatic
    fun background_bw27NRU(modifier: Modifier, color: Any, shape: Shape): Modifier = modifier.background(Color(packedColor(color).toULong()), shape)

    @JvmStatic
    fun border_xT4_qwU(modifier: Modifier, width: Float, color: Any, shape: Shape): Modifier =
        modifier.border(width.dp, Color(packedColor(color).toULong()), shape)

    /** clickable(enabled, onClick) with the defaults mask first, as the calls pass it. */
    @JvmStatic
    fun `clickable_oSLSa3U$default`(defaults: Int, modifier: Modifier, onClickLabel: String?, onClick: Function0<*>, enabled: Boolean): Modifier =
        LibraryCall.static(
            FOUNDATION + "ClickableKt", "clickable-oSLSa3U\$default", modifier, enabled, onClickLabel, null, null, onClick, defaults, null,
        )

    /** verticalScroll / horizontalScroll of [state]. */
    @JvmStatic
    fun `scroll$default`(modifier: Modifier, state: ScrollState, isVertical: Boolean): Modifier =
        if (isVertical) modifier.verticalScroll(state) else modifier.horizontalScroll(state)

    @JvmStatic
    fun rememberScrollState(composer: Composer): ScrollState =
        LibraryCall.static(FOUNDATION + "ScrollKt", "rememberScrollState", 0, composer, 0, 1)
}

/** androidx.compose.foundation.shape.RoundedCornerShapeKt */
object ShapeBridge {
    @JvmField val CircleShape: Shape = androidx.compose.foundation.shape.CircleShape

    @JvmStatic fun RoundedCornerShape_0680j_4(size: Float): Shape = RoundedCornerShape(size.dp)

    /** The fully rounded shape, the default of the buttons it is given to. */
    @JvmStatic fun RoundedCornerShape(): Shape = RoundedCornerShape(50)
}

/** androidx.compose.animation.CrossfadeKt: Modifier.animateContentSize() of animation. */
object AnimationModifierBridge {
    @JvmStatic fun `animateContentSize$default`(): Modifier = Modifier.animateContentSize()
}

/** Foundation composables and modifiers under their facades: ScrollableKt, PagerStateKt, BasicTextFieldKt. */
object FoundationBridge {
    /** scrollable(state, orientation, enabled, reverseDirection, interactionSource); flingBehavior defaults. */
    @JvmStatic
    fun `scrollable$default`(
        modifier: Modifier, state: Any, orientation: Any, enabled: Boolean, reverseDirection: Boolean, interactionSource: Any?,
    ): Modifier = LibraryCall.static(
        FOUNDATION + "gestures.ScrollableKt", "scrollable\$default", modifier, state, orientation, enabled, reverseDirection, null,
        interactionSource, 16, null,
    )

    /**
     * BasicTextField(value: String, ...) with the decoration box; minification dropped the
     * always-zero second `$changed` word, put back here.
     */
    @JvmStatic
    fun BasicTextField(
        value: String, onValueChange: Any, modifier: Modifier?, enabled: Boolean, readOnly: Boolean, textStyle: Any?,
        keyboardOptions: Any?, keyboardActions: Any?, singleLine: Boolean, maxLines: Int, minLines: Int,
        visualTransformation: Any?, onTextLayout: Any?, interactionSource: Any?, cursorBrush: Any?, decorationBox: Any?,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        LibraryCall.static<Unit>(
            FOUNDATION + "text.BasicTextFieldKt", "BasicTextField", value, onValueChange, modifier, enabled, readOnly, textStyle,
            keyboardOptions, keyboardActions, singleLine, maxLines, minLines, visualTransformation, onTextLayout,
            interactionSource, cursorBrush, decorationBox, composer, changed, 0, defaults,
        )
    }

    @JvmStatic
    fun rememberPagerState(initialPage: Int, pageCount: Function0<Int>, composer: Composer, changed: Int, defaults: Int): Any =
        LibraryCall.static(
            FOUNDATION + "pager.PagerStateKt", "rememberPagerState", initialPage, 0.0f, pageCount, composer, changed, defaults,
        )
}

/** PathNode.Close as the files read it, through the JVM field INSTANCE of its object. */
object PathNodeClose {
    @JvmField val INSTANCE: androidx.compose.ui.graphics.vector.PathNode.Close = androidx.compose.ui.graphics.vector.PathNode.Close
}
