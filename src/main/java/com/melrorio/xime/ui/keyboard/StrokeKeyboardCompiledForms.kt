/*
 * Adapts callers that hand the stroke pad's colours and font sizes over as packed Longs, its dp
 * values as Floats and some callbacks in another function type's slot. Each overload converts only
 * those arguments, through color, textUnit, Dp and the two cast helpers, and passes every other
 * argument through unchanged, in its own position, to the declared composable of the same name.
 * Nothing is stored between calls, and nothing is checked beyond the casts, so the packing a
 * caller uses must match what these helpers read.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/*
 * The stroke pad's composables in the form its restart holders and lambda classes call them, as
 * compiled: colours and font sizes as their packed Long, dp as Float, and a callback typed as the
 * slot it travels in (a (SwipeState, Rect) callback as a composable slot, a (Boolean) callback as
 * a (String) one; both are the same function class on the JVM). Each hands on to the declared one.
 */

private fun color(packed: Long): Color = Color(packed.toULong())

/** A packed text unit: its value in the low 32 bits, its unit (sp 1, em 2, else unspecified) above them. */
internal fun textUnit(packed: Long): TextUnit = when (packed ushr 32 and 0xFF) {
    // Only bits 32 to 39 pick the unit; the low 32 bits are read back as a Float's raw bits, so a
    // value with 1 in those bits and the bits of 14f below them gives 14.sp.
    1L -> TextUnit(Float.fromBits(packed.toInt()), TextUnitType.Sp)
    // Any other unit tag, 0 included, falls to Unspecified and drops the stored value entirely.
    2L -> TextUnit(Float.fromBits(packed.toInt()), TextUnitType.Em)
    else -> TextUnit.Unspecified
}

/**
 * The slot object is reinterpreted, not wrapped; passing through Any is what lets Kotlin accept a
 * cast between two unrelated function types.
 */
@Suppress("UNCHECKED_CAST")
private fun swipeStateCallback(slot: @Composable () -> Unit): (SwipeState, Rect) -> Unit = (slot as Any) as (SwipeState, Rect) -> Unit

/**
 * Takes Any so the same helper serves the plain (String) parameters and, via ::voiceStateCallback,
 * the nullable one in StrokeKeyboardContent.
 */
@Suppress("UNCHECKED_CAST")
private fun voiceStateCallback(callback: Any): (Boolean) -> Unit = callback as (Boolean) -> Unit

/**
 * Converts both colours, the two shadow Floats to Dp, the font size through textUnit and the
 * swipe-state slot; the label, swipe digit, click callbacks and swipes go on unchanged.
 */
@Composable
fun StrokeDigitKey(
    label: String, swipeDigit: String, onClick: () -> Unit, onLongClick: () -> Unit, bgColor: Long, textColor: Long, modifier: Modifier,
    hasShadow: Boolean, shadowElevation: Float, shadowCornerRadius: Float, fontSize: Long, onSwipeState: @Composable () -> Unit, swipes: StrokeKeySwipes,
) = StrokeDigitKey(
    label, swipeDigit, onClick, onLongClick, color(bgColor), color(textColor), modifier,
    hasShadow, Dp(shadowElevation), Dp(shadowCornerRadius), textUnit(fontSize), swipeStateCallback(onSwipeState), swipes,
)

/**
 * The same conversions as StrokeDigitKey, with compact passed through between the font size and
 * the swipe-state callback.
 */
@Composable
fun StrokeKeyItem(
    label: String, swipeDigit: String, onClick: () -> Unit, onLongClick: () -> Unit, bgColor: Long, textColor: Long, modifier: Modifier,
    hasShadow: Boolean, shadowElevation: Float, shadowCornerRadius: Float, fontSize: Long, compact: Boolean, onSwipeState: @Composable () -> Unit,
    swipes: StrokeKeySwipes,
) = StrokeKeyItem(
    label, swipeDigit, onClick, onLongClick, color(bgColor), color(textColor), modifier,
    hasShadow, Dp(shadowElevation), Dp(shadowCornerRadius), textUnit(fontSize), compact, swipeStateCallback(onSwipeState), swipes,
)

/**
 * Has no font size to unpack; besides the colours and shadow values, only the voice callback is
 * recast, while onSwipeUp and both labels pass through as they are.
 */
@Composable
fun StrokeSpaceButton(
    onKeyPress: (String) -> Unit, onKeyLongPress: (String) -> Unit, bgColor: Long, textColor: Long, modifier: Modifier, hasShadow: Boolean,
    shadowElevation: Float, shadowCornerRadius: Float, onSwipeUp: () -> Unit, swipeLabel: String, spaceLabel: String, voiceEnabled: Boolean,
    isVoiceRecording: Boolean, onVoiceStateChange: (String) -> Unit,
) = StrokeSpaceButton(
    onKeyPress, onKeyLongPress, color(bgColor), color(textColor), modifier, hasShadow, Dp(shadowElevation), Dp(shadowCornerRadius),
    onSwipeUp, swipeLabel, spaceLabel, voiceEnabled, isVoiceRecording, voiceStateCallback(onVoiceStateChange),
)

/**
 * Here onLongClick follows the modifier, and it keeps that same position in the call it hands on
 * to.
 */
@Composable
fun StrokeSymbolButton(
    label: String, onClick: () -> Unit, bgColor: Long, textColor: Long, modifier: Modifier, onLongClick: () -> Unit, hasShadow: Boolean,
    shadowElevation: Float, shadowCornerRadius: Float, fontSize: Long,
) = StrokeSymbolButton(
    label, onClick, color(bgColor), color(textColor), modifier, onLongClick, hasShadow, Dp(shadowElevation), Dp(shadowCornerRadius), textUnit(fontSize),
)

/**
 * Takes no shadow arguments, so only the two colours and the font size are converted.
 */
@Composable
fun StrokeSymbolItem(label: String, onClick: () -> Unit, onLongClick: () -> Unit, bgColor: Long, textColor: Long, modifier: Modifier, fontSize: Long) =
    StrokeSymbolItem(label, onClick, onLongClick, color(bgColor), color(textColor), modifier, textUnit(fontSize))

/**
 * The callers type the swipe-state and gesture callbacks each as the other's slot, so both come as
 * Any. Null gesture, space-label and voice callbacks (the compiled form does not mark them) stand
 * for none, an empty label, none.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun StrokeKeyboardContent(
    onKeyPress: (String) -> Unit, keyBackgroundColor: Long, keyTextColor: Long, functionKeyBackgroundColor: Long, hasShadow: Boolean,
    shadowElevation: Float, shadowCornerRadius: Float, onKeyLongPress: (String) -> Unit, onSwipeState: Any,
    functionKeyTextColor: Long, compact: Boolean, onGestureAction: Any?, spaceLabel: String?, voiceEnabled: Boolean,
    isVoiceRecording: Boolean, onVoiceStateChange: ((String) -> Unit)?,
) = StrokeKeyboardContent(
    onKeyPress, color(keyBackgroundColor), color(keyTextColor), color(functionKeyBackgroundColor), hasShadow,
    Dp(shadowElevation), Dp(shadowCornerRadius), onKeyLongPress, onSwipeState as (SwipeState, Rect) -> Unit,
    color(functionKeyTextColor), compact, onGestureAction as ((String, String) -> Unit)? ?: { _, _ -> }, spaceLabel.orEmpty(), voiceEnabled,
    isVoiceRecording, onVoiceStateChange?.let(::voiceStateCallback) ?: {},
)

/**
 * The paddings already arrive as Dp? and pass through unchanged, while keyCornerRadius comes as a
 * Float like the shadow values; unlike StrokeKeyboardContent, the gesture callback has no fallback
 * for null and is cast straight to (String, String) -> Unit.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun StrokeKeyboardLayout(
    onKeyPress: (String) -> Unit, keyBackgroundColor: Long, keyTextColor: Long, functionKeyBackgroundColor: Long, bubbleColor: Long,
    backgroundColor: Long, hasShadow: Boolean, shadowElevation: Float, shadowCornerRadius: Float, keyCornerRadius: Float,
    horizontalPadding: Dp?, verticalPadding: Dp?, modifier: Modifier, onKeyLongPress: (String) -> Unit, isFloating: Boolean,
    functionKeyTextColor: Long, onGestureAction: @Composable () -> Unit, spaceLabel: String, voiceEnabled: Boolean,
    isVoiceRecording: Boolean, onVoiceStateChange: (String) -> Unit,
) = StrokeKeyboardLayout(
    onKeyPress, color(keyBackgroundColor), color(keyTextColor), color(functionKeyBackgroundColor), color(bubbleColor),
    color(backgroundColor), hasShadow, Dp(shadowElevation), Dp(shadowCornerRadius), Dp(keyCornerRadius),
    horizontalPadding, verticalPadding, modifier, onKeyLongPress, isFloating,
    color(functionKeyTextColor), (onGestureAction as Any) as (String, String) -> Unit, spaceLabel, voiceEnabled,
    isVoiceRecording, voiceStateCallback(onVoiceStateChange),
)

/**
 * The same conversions as StrokeKeyboardLayout, but in this overlay's own parameter order, which
 * starts with the modifier; each argument is converted where it stands.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun StrokeKeyboardSwipeOverlay(
    modifier: Modifier, backgroundColor: Long, keyCornerRadius: Float, keyTextColor: Long, isFloating: Boolean, onKeyPress: (String) -> Unit,
    keyBackgroundColor: Long, functionKeyBackgroundColor: Long, bubbleColor: Long, hasShadow: Boolean, shadowElevation: Float,
    shadowCornerRadius: Float, onKeyLongPress: (String) -> Unit, functionKeyTextColor: Long, horizontalPadding: Dp?, verticalPadding: Dp?,
    onGestureAction: @Composable () -> Unit, spaceLabel: String, voiceEnabled: Boolean, isVoiceRecording: Boolean,
    onVoiceStateChange: (String) -> Unit,
) = StrokeKeyboardSwipeOverlay(
    modifier, color(backgroundColor), Dp(keyCornerRadius), color(keyTextColor), isFloating, onKeyPress,
    color(keyBackgroundColor), color(functionKeyBackgroundColor), color(bubbleColor), hasShadow, Dp(shadowElevation),
    Dp(shadowCornerRadius), onKeyLongPress, color(functionKeyTextColor), horizontalPadding, verticalPadding,
    (onGestureAction as Any) as (String, String) -> Unit, spaceLabel, voiceEnabled, isVoiceRecording,
    voiceStateCallback(onVoiceStateChange),
)
