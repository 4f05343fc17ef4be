package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.melrorio.xime.compat.packedColor
import androidx.compose.ui.unit.dp

// What a keyboard layout provides to its keys.

/** The corner radius of the keys. */
val LocalKeyCornerRadius: ProvidableCompositionLocal<Dp> = compositionLocalOf { 8.dp }

/** The space between a key's touch area and the key drawn in it. */
val LocalKeyVisualPadding: ProvidableCompositionLocal<PaddingValues> = compositionLocalOf { PaddingValues(2.dp) }

/** The user's scale of key labels. */
val LocalKeyFontScale: ProvidableCompositionLocal<Float> = compositionLocalOf { 1f }

/** A further scale of the swipe hints (larger on tablets). */
val LocalHintExtraScale: ProvidableCompositionLocal<Float> = compositionLocalOf { 1f }

/** Whether a key's swipe hint sits in its corner (landscape and tablets) rather than above its label. */
val LocalSwipeHintCorner: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** Set by a key whose sideways swipe took the drag, so the space key does not move the cursor with it. */
val LocalSuppressCursorMove: ProvidableCompositionLocal<MutableState<Boolean>> = compositionLocalOf { mutableStateOf(false) }

/** How much the keyboard is stretched beyond its set height (1 when it is not). */
val LocalStretchFactor: ProvidableCompositionLocal<Float> = compositionLocalOf { 1f }

/** The scale of a key's label and hints for its height [heightDp], against the height [baseHeightDp] they are sized for. */
fun adaptiveKeyContentScale(heightDp: Float, baseHeightDp: Float): Float =
    if (heightDp <= 0f || baseHeightDp <= 0f) 1f else (heightDp / baseHeightDp).coerceIn(0.7f, 1.3f)

fun adaptiveKeyContentScale(height: Dp, baseHeightDp: Float): Float = adaptiveKeyContentScale(height.value, baseHeightDp)

fun adaptiveKeyContentScale(height: Dp, baseHeight: Dp): Float = adaptiveKeyContentScale(height.value, baseHeight.value)

/** The solid shadow under a key of [background]: the key's colour darkened, more on light keys. */
fun crispShadowColor(background: Color): Color =
    lerp(background, Color.Black, if (background.luminance() > 0.5f) 0.25f else 0.5f)

/** A key's background in [shape], darkened (on light keys) or lightened (on dark ones) while it is pressed. */
fun Modifier.keyPressFeedback(isPressed: Boolean, color: Color, shape: Shape): Modifier =
    background(if (!isPressed) color else lerp(color, if (color.luminance() > 0.5f) Color.Black else Color.White, 0.15f), shape)

/** The keys' facade as the compiled-style callers name it. */
object KeyButtonKt {
    @JvmField val LocalKeyCornerRadius = com.melrorio.xime.ui.keyboard.LocalKeyCornerRadius
    @JvmField val LocalKeyVisualPadding = com.melrorio.xime.ui.keyboard.LocalKeyVisualPadding

    /**
     * The edit keyboard's icon key ([EditIconKey]) as its compiled body calls it: colours packed,
     * dp as Float; the composer's flags are left to be compared.
     */
    @JvmStatic
    fun IconKeyButton_mQVfmi4(
        painter: Painter, onClick: Function0<*>, color: Long, tint: Long, modifier: Modifier, iconSize: Float,
        onTouchDown: Function0<*>?, onTouchUp: Function0<*>?, compact: Boolean, horizontalInset: Float, verticalInset: Float,
        contentDescription: String?, composer: Composer, changed: Int, defaults: Int,
    ) = callDeclared(
        EDIT_KEYBOARD_LAYOUT, "EditIconKey",
        arrayOf(painter, onClick, color, tint, modifier, iconSize, onTouchDown, onTouchUp, compact, horizontalInset, verticalInset, contentDescription, composer),
    )

    /**
     * The edit keyboard's labelled key ([EditKey]) as its compiled body calls it: the label's colour
     * packed or as a Color, its size boxed, dp as Float; [onLongClick] and [hint], which it passes
     * null, no edit key has.
     */
    @JvmStatic
    fun KeyButton_88WaZ88(
        label: String, onClick: Function0<*>, color: Long, textColor: Any, modifier: Modifier, active: Boolean,
        fontSize: TextUnit, onLongClick: Function0<*>?, onTouchDown: Function0<*>?, onTouchUp: Function0<*>?, compact: Boolean,
        horizontalInset: Float, verticalInset: Float, hint: String?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = callDeclared(
        EDIT_KEYBOARD_LAYOUT, "EditKey",
        arrayOf(label, onClick, color, packedColor(textColor), modifier, active, fontSize.packedValue, onTouchDown, onTouchUp, compact, horizontalInset, verticalInset, composer),
    )

    /**
     * The swipeable key's setter of one of its Boolean states (a delegated `var`), which the
     * compiled callers reach through the key's file: it sets [state] to [value].
     */
    @JvmStatic
    fun `_access$SwipeableKeyButton_7_Nl948$lambda$2`(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }
}

private const val EDIT_KEYBOARD_LAYOUT = "com.melrorio.xime.ui.keyboard.EditKeyboardLayoutKt"
