package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import com.melrorio.xime.correction.KeyTapLogger
import com.melrorio.xime.glide.GlideContext
import com.melrorio.xime.glide.GlideLocalKt
import com.melrorio.xime.settings.ButtonLayout
import com.melrorio.xime.settings.SettingsPreferences

/** The label size of a key when its caller sets none, and the size of its hint. */
internal val DEFAULT_KEY_FONT_SIZE = 20.sp
private val HINT_FONT_SIZE = 10.sp

/**
 * A key showing [text] on [color]: a tap calls [onClick], a long press [onLongClick] (else a tap),
 * and [onPress] and [onRelease] run as the finger comes down and lifts (the key's press feedback).
 * [hint] (what a swipe or long press gives) stands small in its corner.
 */
@Composable
fun KeyButton(
    text: String,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    onLongClick: (() -> Unit)? = null,
    onPress: (() -> Unit)? = null,
    shadowEnabled: Boolean = false,
    shadowElevation: Dp = 0.dp,
    shadowCornerRadius: Dp = 0.dp,
    hint: String = "",
    onRelease: (() -> Unit)? = null,
) {
    KeyFrame(onClick, color, modifier, onLongClick, onPress, shadowEnabled, shadowElevation, shadowCornerRadius, onRelease) {
        val size = if (fontSize.isUnspecified) DEFAULT_KEY_FONT_SIZE else fontSize
        Text(text, color = textColor, fontSize = size * LocalKeyFontScale.current, fontFamily = AppFonts.getKeyFontFamily(), maxLines = 1)
        if (hint.isNotEmpty()) {
            Text(
                hint,
                color = textColor.copy(alpha = 0.6f),
                fontSize = HINT_FONT_SIZE * LocalHintExtraScale.current,
                maxLines = 1,
                modifier = Modifier.align(if (LocalSwipeHintCorner.current) Alignment.TopEnd else Alignment.TopCenter).padding(horizontal = 3.dp),
            )
        }
    }
}

/** A key showing the icon [painter] (described by [contentDescription]), else as [KeyButton]. */
@Composable
fun IconKeyButton(
    painter: Painter,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    onPress: (() -> Unit)? = null,
    shadowEnabled: Boolean = false,
    shadowElevation: Dp = 0.dp,
    shadowCornerRadius: Dp = 0.dp,
    contentDescription: String? = null,
    onRelease: (() -> Unit)? = null,
    onRepeat: (() -> Unit)? = null,
) {
    val (onHold, stopRepeat) = rememberRepeatHold(onRepeat, onLongClick)
    KeyFrame(onClick, color, modifier, onLongClick, onPress, shadowEnabled, shadowElevation, shadowCornerRadius, { stopRepeat(); onRelease?.invoke() }, onHold) {
        Icon(painter, contentDescription = contentDescription, tint = textColor)
    }
}

/**
 * A key's hold and the end of its repeat: held past its long press, the key runs [onLongClick], then [onRepeat] again and again
 * until it is let go (the edit keyboard's repeat); without [onRepeat] the hold is [onLongClick].
 */
@Composable
private fun rememberRepeatHold(onRepeat: (() -> Unit)?, onLongClick: (() -> Unit)?): Pair<(() -> Unit)?, () -> Unit> {
    val (startRepeat, stopRepeat) = rememberRepeatAction(onRepeat ?: {})
    return (if (onRepeat == null) onLongClick else { { onLongClick?.invoke(); startRepeat() } }) to stopRepeat
}

/** What a T9 key's swipes do (each null when the key config sets none) and the texts they show. */
data class T9KeySwipes(
    val onSwipeUp: (() -> Unit)?,
    val onSwipeDown: (() -> Unit)?,
    val onSwipeLeft: (() -> Unit)?,
    val onSwipeRight: (() -> Unit)?,
    val swipeUpText: String?,
    val swipeDownText: String?,
    val swipeUpKeyLabel: String?,
    val swipeDownKeyLabel: String?,
    val swipeLeftKeyLabel: String?,
    val swipeRightKeyLabel: String?,
)

/**
 * A key with swipes: [text] with [hintText] in its corner and each direction's label at its side;
 * a swipe runs its direction's action as the drag passes it (SwipeDragHandler; up and down get
 * their texts, shown in the bubble), a tap [onClick] (also a drag let go short of a swipe up or
 * down), a long press [onLongClick] where [longClickOnHold] (else a key without choices taps when let go however long it was held,
 * as the first commit's key handler has no long press for it). With glide typing off a key with [longPressItems] and [onLongPressSelect] is held through
 * awaitSwipeableKeyPress: its choices open in the bubble, the one at [longPressDefaultIndex] (else the one under the finger) chosen,
 * the finger moves to another, and letting go gives it to [onLongPressSelect]; with glide typing on a long press gives the chosen one as it fires, with no bubble.
 * While pressed it reports itself (its [bubbleText]) to
 * [onSwipeStateChange] with its bounds in the window, for the bubble above it; [onPress] and
 * [onRelease] run as the finger comes down and lifts.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SwipeableKeyButton(
    text: String,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    bubbleText: String? = null,
    swipeUpText: String? = null,
    swipeDownText: String? = null,
    swipeDownKeyLabel: String? = null,
    swipeUpKeyLabel: String? = null,
    swipeLeftKeyLabel: String? = null,
    swipeRightKeyLabel: String? = null,
    onSwipeUp: ((String?) -> Unit)? = null,
    onSwipeDown: ((String?) -> Unit)? = null,
    onSwipeLeft: (() -> Unit)? = null,
    onSwipeRight: (() -> Unit)? = null,
    onSwipeStateChange: ((SwipeState, Rect) -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onLongPressSelect: ((String) -> Unit)? = null,
    longPressItems: List<String>? = null,
    hintText: String? = null,
    hintFontSize: TextUnit = TextUnit.Unspecified,
    shadowEnabled: Boolean = false,
    shadowElevation: Dp = 0.dp,
    shadowCornerRadius: Dp = 0.dp,
    contentDescription: String? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    onPress: (() -> Unit)? = null,
    onRelease: (() -> Unit)? = null,
    buttonLayout: ButtonLayout = ButtonLayout.CLASSIC,
    longPressDefaultIndex: Int? = null,
    longClickOnHold: Boolean = false,
) {
    val drag = remember { SwipeDragStates() }
    val bounds = drag.bounds
    val width = drag.size.value.width.toFloat()
    val glide = GlideLocalKt.LocalGlideContext.current as GlideContext
    // A key with choices gives its chosen one (else the first) on a long press with glide typing on and as an accessibility action.
    val choices = longPressItems?.takeIf { it.isNotEmpty() && onLongPressSelect != null }
    // A touch's tap is recorded where the finger came down (the key tap log), as the choice gesture's click records it.
    val density = LocalDensity.current
    val tapped = { KeyTapLogger.recordTap(text, drag.pressAt.value.x, drag.pressAt.value.y, bounds.value, density.density); onClick() }
    // Held through awaitSwipeableKeyPress, the key's tap is that gesture's (none after a sideways slide): its drag's end gives none.
    val dragClick = if (choices == null || glide.enabled) tapped else ({})
    val swipes = swipeDrags(drag, glide, onSwipeStateChange, bubbleText, dragClick, swipeUpText, swipeDownText, onSwipeUp, onSwipeDown, onSwipeLeft, onSwipeRight)
    val longClick = onLongPressSelect?.let { select -> choices?.let { items -> { select(items.getOrElse(longPressDefaultIndex ?: 0) { items.first() }) } } } ?: onLongClick
    val choicePress = if (choices == null || onLongPressSelect == null || glide.enabled) null else rememberChoicePress(
        choices, longPressDefaultIndex, text, bubbleText, onClick, onLongPressSelect, onSwipeStateChange, onPress, onRelease, drag, bounds, glide, width / 3,
    )
    val pressed: () -> Unit = {
        onSwipeStateChange?.invoke(SwipeState(isPressed = true, pressedText = bubbleText), bounds.value)
        onPress?.invoke()
    }
    // The lifted finger ends the press's bubble.
    val released: () -> Unit = {
        onSwipeStateChange?.invoke(SwipeState(), bounds.value)
        onRelease?.invoke()
    }
    // The key's description for a screen reader, where its caller gives one (the T9 digit key's digit and letters).
    val described = if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier
    KeyFrame(onClick, color, modifier.then(swipes).then(described), longClick, pressed, shadowEnabled, shadowElevation, shadowCornerRadius, released,
        longClick.takeIf { choices != null || longClickOnHold }, choicePress, tapped) {
        val size = if (fontSize.isUnspecified) DEFAULT_KEY_FONT_SIZE else fontSize
        val hintSize = if (hintFontSize.isUnspecified) HINT_FONT_SIZE else hintFontSize
        if (buttonLayout == ButtonLayout.COMPACT) {
            CompactKeyContent(text, swipeUpKeyLabel, hintText, swipeDownKeyLabel, textColor, hintSize, fontSize, AppFonts.getKeyFontFamily())
        } else {
            Text(text, color = textColor, fontSize = size * LocalKeyFontScale.current, fontFamily = AppFonts.getKeyFontFamily(), maxLines = 1)
            for ((label, place) in listOf(
                hintText to Alignment.TopEnd, swipeUpKeyLabel to Alignment.TopCenter, swipeDownKeyLabel to Alignment.BottomCenter,
                swipeLeftKeyLabel to Alignment.CenterStart, swipeRightKeyLabel to Alignment.CenterEnd,
            )) {
                if (!label.isNullOrEmpty()) {
                    // As the first commit's key face has its top and bottom texts: one line cut to 4 characters, more lines stacked whole.
                    val side = place == Alignment.CenterStart || place == Alignment.CenterEnd
                    val lines = if (side) 1 else label.count { it == '\n' } + 1
                    val shown = if (!side && lines == 1 && label.length > 4) label.take(4) else label
                    Text(shown, color = textColor.copy(alpha = 0.6f), fontSize = hintSize, maxLines = lines, modifier = Modifier.align(place).padding(horizontal = 3.dp))
                }
            }
        }
    }
}

/**
 * An icon key with swipes ([swipeLeftText] named on its left side): as [SwipeableKeyButton], each
 * direction's action taking no text.
 */
@Composable
fun SwipeableIconKeyButton(
    painter: Painter,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    swipeLeftText: String? = null,
    onSwipeLeft: (() -> Unit)? = null,
    onRepeat: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    swipeUpText: String? = null,
    swipeDownText: String? = null,
    onSwipeUp: (() -> Unit)? = null,
    onSwipeDown: (() -> Unit)? = null,
    onSwipeRight: (() -> Unit)? = null,
    onSwipeStateChange: ((SwipeState, Rect) -> Unit)? = null,
    shadowEnabled: Boolean = false,
    shadowElevation: Dp = 0.dp,
    shadowCornerRadius: Dp = 0.dp,
    contentDescription: String? = null,
    swipeUpKeyLabel: String? = null,
    swipeDownKeyLabel: String? = null,
) {
    // Its swipes as a text key's: each fires as the drag passes it, up and down reporting their texts for the bubble.
    val swipes = swipeDrags(
        remember { SwipeDragStates() }, GlideLocalKt.LocalGlideContext.current as GlideContext, onSwipeStateChange, null, onClick,
        swipeUpText, swipeDownText, onSwipeUp?.let { swipe -> { _: String -> swipe() } }, onSwipeDown?.let { swipe -> { _: String -> swipe() } }, onSwipeLeft, onSwipeRight,
    )
    // Held past its long press, the key runs [onRepeat] again and again until it is let go (the edit keyboard's repeat).
    val (onHold, stopRepeat) = rememberRepeatHold(onRepeat, onLongClick)
    KeyFrame(onClick, color, modifier.then(swipes), onLongClick, null, shadowEnabled, shadowElevation, shadowCornerRadius, stopRepeat, onHold) {
        Icon(painter, contentDescription = contentDescription, tint = textColor)
        for ((label, place) in listOf(swipeLeftText to Alignment.CenterStart, swipeUpKeyLabel to Alignment.TopCenter, swipeDownKeyLabel to Alignment.BottomCenter)) {
            if (!label.isNullOrEmpty()) {
                Text(label, color = textColor.copy(alpha = 0.6f), fontSize = HINT_FONT_SIZE, maxLines = 1, modifier = Modifier.align(place).padding(horizontal = 3.dp))
            }
        }
    }
}

/**
 * The touch of a key with [choices] (the first commit's awaitSwipeableKeyPress, each gesture): the
 * press ([bubbleText] in the bubble, [onPress]), the tap ([onClick], unless a swipe of [drag] fired
 * or it went [clickCancelThreshold] sideways) and, held for the key effect screen's long-press delay,
 * the bubble of choices, reported to [onSwipeStateChange] with its anchor on the key (as the bubble
 * draws it); the one chosen when the finger lifts goes to [onLongPressSelect]; then [onRelease].
 */
@Composable
private fun rememberChoicePress(
    choices: List<String>,
    defaultIndex: Int?,
    text: String,
    bubbleText: String?,
    onClick: () -> Unit,
    onLongPressSelect: (String) -> Unit,
    onSwipeStateChange: ((SwipeState, Rect) -> Unit)?,
    onPress: (() -> Unit)?,
    onRelease: (() -> Unit)?,
    drag: SwipeDragStates,
    bounds: MutableState<Rect>,
    glide: GlideContext,
    clickCancelThreshold: Float,
): PointerInputEventHandler {
    val view = LocalView.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val items = rememberCurrent<List<String>?>(choices)
    val index = rememberCurrent(defaultIndex)
    val threshold = rememberCurrent(clickCancelThreshold)
    val report = rememberCurrent(onSwipeStateChange?.let { change ->
        { state: SwipeState, rect: Rect -> change(if (state.isLongPress) state.copy(longPressAnchorX = state.longPressAnchorX - rect.left) else state, rect) }
    })
    val pressText = rememberCurrent(bubbleText)
    val clickText = rememberCurrent<SwipeableText?>(text)
    val press = rememberCurrent(onPress)
    val release = rememberCurrent(onRelease)
    val click = rememberCurrent<(() -> Unit)?>(onClick)
    val select = rememberCurrent<((String) -> Unit)?>(onLongPressSelect)
    return remember(view, density, scope, glide) {
        val gesturePeakDx = mutableStateOf(0f)
        val lastPressOffset = mutableStateOf(Offset.Zero)
        val drawableIds = mutableStateOf<List<Int>?>(null)
        PointerInputEventHandler {
            awaitEachGesture {
                awaitSwipeableKeyPress(
                    glide, density, view, index.value, false, scope, drag.isPressed, drag.clickEmitted, gesturePeakDx, lastPressOffset,
                    items, bounds, drawableIds, report, pressText, press, SettingsPreferences.getLongPressBubbleDelayMs(view.context), select,
                    threshold.value, drag.hasTriggeredSwipeUp, drag.hasTriggeredSwipeDown, drag.hasTriggeredSwipeLeft, drag.hasTriggeredSwipeRight,
                    clickText, click, release,
                )
            }
        }
    }
}

/**
 * A swipeable key's drags (SwipeDragHandler), which keep the key's bounds in the window and its size in [drag]: a swipe fires past a
 * third of the key's height (up, down) or width (left, right); its bubble shows from half that. A swipe with an action and no text
 * gives an empty one.
 */
@Composable
private fun swipeDrags(
    drag: SwipeDragStates,
    glide: GlideContext,
    onSwipeStateChange: ((SwipeState, Rect) -> Unit)?,
    bubbleText: String?,
    onClick: () -> Unit,
    swipeUpText: String?,
    swipeDownText: String?,
    onSwipeUp: ((String) -> Unit)?,
    onSwipeDown: ((String) -> Unit)?,
    onSwipeLeft: (() -> Unit)?,
    onSwipeRight: (() -> Unit)?,
): Modifier {
    val height = drag.size.value.height.toFloat()
    val width = drag.size.value.width.toFloat()
    val handler = SwipeDragHandler(
        glide, false, drag.dragActivated, drag.isPressed, drag.clickEmitted, drag.dragOffsetY, drag.dragOffsetX,
        drag.hasTriggeredSwipeUp, drag.hasTriggeredSwipeDown, drag.hasTriggeredSwipeLeft, drag.hasTriggeredSwipeRight,
        drag.isSwiping, drag.isSwipeDown, rememberCurrent(onSwipeStateChange), rememberCurrent(bubbleText), drag.bounds,
        -height / 3, height / 3, rememberCurrent(onClick), width / 3, LocalSuppressCursorMove.current, -width / 3, width / 3,
        -height / 6, height / 6, rememberCurrent(swipeUpText ?: onSwipeUp?.let { "" }), rememberCurrent(swipeDownText ?: onSwipeDown?.let { "" }),
        rememberCurrent(onSwipeUp), rememberCurrent(onSwipeDown), rememberCurrent(onSwipeLeft), rememberCurrent(onSwipeRight),
    )
    return Modifier
        .onGloballyPositioned { drag.bounds.value = it.boundsInWindow(); drag.size.value = it.size }
        .pointerInput(Unit) { awaitEachGesture { drag.pressAt.value = awaitFirstDown(false, PointerEventPass.Initial).position } }
        .pointerInput(drag.size.value, block = handler)
}

/** What a swipeable key's drag handler keeps between the moves of a drag, with the key's bounds in the window and its size. */
private class SwipeDragStates {
    val bounds = mutableStateOf(Rect.Zero)
    val size = mutableStateOf(IntSize.Zero)
    val pressAt = mutableStateOf(Offset.Zero)
    val dragActivated = mutableStateOf(false)
    val isPressed = mutableStateOf(false)
    val clickEmitted = mutableStateOf(false)
    val dragOffsetX = mutableStateOf(0f)
    val dragOffsetY = mutableStateOf(0f)
    val hasTriggeredSwipeUp = mutableStateOf(false)
    val hasTriggeredSwipeDown = mutableStateOf(false)
    val hasTriggeredSwipeLeft = mutableStateOf(false)
    val hasTriggeredSwipeRight = mutableStateOf(false)
    val isSwiping = mutableStateOf(false)
    val isSwipeDown = mutableStateOf(false)
}

/**
 * The key's touch area and the rounded key drawn in it, with the taps, press and release of both key kinds
 * (KeyButtonPointerHandler; no swipe of its own sets its drag flags, a drag past the slop ends the press).
 * A touch held down runs [onHold], the accessibility long press [onLongClick]; a [gesture] given takes the touch instead.
 * A touch's tap runs [onTap], the accessibility tap [onClick].
 */
@Composable
private fun KeyFrame(
    onClick: () -> Unit,
    color: Color,
    modifier: Modifier,
    onLongClick: (() -> Unit)?,
    onPress: (() -> Unit)?,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    onRelease: (() -> Unit)? = null,
    onHold: (() -> Unit)? = onLongClick,
    gesture: PointerInputEventHandler? = null,
    onTap: () -> Unit = onClick,
    label: @Composable BoxScope.() -> Unit,
) {
    val currentOnPress = rememberCurrent(onPress)
    val swiped = remember { mutableStateOf(false) }
    val handler = KeyButtonPointerHandler(
        rememberCurrent(onHold), { currentOnPress.value?.invoke() }, remember { mutableStateOf(false) }, swiped,
        rememberCurrent(onRelease), swiped, swiped, rememberCurrent<(() -> Unit)?>(onTap),
        remember { mutableStateOf(false) }, LocalView.current,
    )
    // As accessibility actions: the tap, and the long press where the key has one.
    val touch = modifier
        .semantics {
            onClick { onClick(); true }
            if (onLongClick != null) onLongClick { onLongClick(); true }
        }
        .pointerInput(onHold != null, block = gesture ?: handler)
    KeyFace(color, touch, shadowEnabled, shadowElevation, shadowCornerRadius, label)
}

/** The rounded key drawn in its touch area [modifier] (which carries the key's gestures). */
@Composable
internal fun KeyFace(
    color: Color,
    modifier: Modifier,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    label: @Composable BoxScope.() -> Unit,
) {
    val corner = LocalKeyCornerRadius.current
    val shape = RoundedCornerShape(if (shadowCornerRadius > 0.dp) shadowCornerRadius else corner)
    Box(modifier = modifier.padding(LocalKeyVisualPadding.current)) {
        Box(
            modifier = Modifier.fillMaxSize()
                .then(if (shadowEnabled) Modifier.shadow(shadowElevation, shape) else Modifier)
                .clip(shape)
                .background(color),
            contentAlignment = Alignment.Center,
        ) { label() }
    }
}

/** [KeyButton] in the form the stroke pad calls it: its colour as [bgColor], its shadow as [hasShadow]. */
@Composable
fun KeyButton(
    text: String,
    onClick: () -> Unit,
    bgColor: Color,
    textColor: Color,
    modifier: Modifier,
    hasShadow: Boolean,
    fontSize: TextUnit = TextUnit.Unspecified,
    onLongClick: (() -> Unit)? = null,
    shadowElevation: Dp = 0.dp,
    shadowCornerRadius: Dp = 0.dp,
) = KeyButton(text, onClick, bgColor, textColor, modifier, fontSize, onLongClick, null, hasShadow, shadowElevation, shadowCornerRadius)

/**
 * [SwipeableKeyButton] in the form the stroke pad calls it: [bgColor], [hasShadow], the pressed
 * key reported to [onSwipeState], [hintLabel] in its corner unless a swipe-up label stands on the
 * key (the first commit's key face shows its top text, else the corner one), swipe actions taking a text.
 */
@Composable
fun SwipeableKeyButton(
    text: String,
    onClick: () -> Unit,
    bgColor: Color,
    textColor: Color,
    modifier: Modifier,
    onSwipeState: (SwipeState, Rect) -> Unit,
    hasShadow: Boolean,
    bubbleText: String? = null,
    swipeUpText: String? = null,
    swipeDownText: String? = null,
    swipeDownKeyLabel: String? = null,
    swipeUpKeyLabel: String? = null,
    onSwipeUp: ((String) -> Unit)? = null,
    onSwipeDown: ((String) -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    hintLabel: String? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    shadowElevation: Dp = 0.dp,
    shadowCornerRadius: Dp = 0.dp,
) = SwipeableKeyButton(
    text, onClick, bgColor, textColor, modifier, bubbleText, swipeUpText, swipeDownText, swipeDownKeyLabel, swipeUpKeyLabel,
    onSwipeUp = onSwipeUp?.takingNoText(), onSwipeDown = onSwipeDown?.takingNoText(), onSwipeStateChange = onSwipeState, onLongClick = onLongClick,
    hintText = hintLabel.takeIf { swipeUpKeyLabel == null }, fontSize = fontSize,
    shadowEnabled = hasShadow, shadowElevation = shadowElevation, shadowCornerRadius = shadowCornerRadius,
)

/** A swipe action taking a text, as a swipe that may come with none (an empty text). */
private fun ((String) -> Unit).takingNoText(): (String?) -> Unit = { swiped -> this(swiped.orEmpty()) }

/**
 * [SwipeableKeyButton] in the form a row of letter keys (KeyboardRowContent) calls it: its colour
 * as [backgroundColor]; the swipe-up and swipe-down hints ([swipeUpHintText], [swipeDownHintText],
 * [leftHintText] on its left side) stand at their sides in [hintUpFontSize], the bubble texts go
 * with the swipes, and [secondaryText] (the letter while key labels are hidden) stands in its
 * corner only where there is no swipe-up hint (an empty one hides it too). A long press offers [longPressItems] in the bubble, the one at
 * [longpressButtonCallback] chosen first, and gives the one chosen to [onLongPressChipSelected], or the swipe up where there are none.
 * [onInfoDown] and [onInfoUp] run as the finger comes down and lifts; [bottomContent] stands at
 * its foot. [buttonLayout] is the key config's face: compact puts the letter in the top-left corner.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SwipeableKeyButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
    buttonLayout: ButtonLayout,
    bubbleText: String?,
    swipeUpBubbleText: String?,
    swipeDownBubbleText: String?,
    swipeDownHintText: String?,
    swipeUpHintText: String?,
    secondaryText: String?,
    onSwipeUp: ((String) -> Unit)?,
    onSwipeDown: ((String) -> Unit)?,
    onSwipeLeft: (() -> Unit)?,
    onSwipeRight: (() -> Unit)?,
    bottomContent: @Composable () -> Unit,
    onInfoUp: () -> Unit,
    onInfoDown: () -> Unit,
    onLongPressChipSelected: (String) -> Unit,
    longPressItems: List<String>?,
    longpressButtonCallback: Int?,
    fontSize: TextUnit,
    hintUpFontSize: TextUnit,
    shadowEnabled: Boolean,
    shadowElevation: Float,
    shadowShapeRadius: Float,
    leftHintText: String?,
) {
    val items = longPressItems?.takeIf { it.isNotEmpty() }
    val onLongClick: (() -> Unit)? = if (items != null) null else onSwipeUp?.let { swipe -> { swipe(swipeUpBubbleText.orEmpty()) } }
    // With glide typing on its chosen one is given after the key effect screen's long-press delay, as the first commit's key handler waits longPressBubbleDelayMs.
    val system = LocalViewConfiguration.current
    val context = LocalView.current.context
    val touchTimes = remember(system, items != null) { if (items != null) BubbleDelayConfiguration(system, context) else system }
    CompositionLocalProvider(LocalViewConfiguration provides touchTimes) { Box(modifier) {
        SwipeableKeyButton(
            text, onClick, backgroundColor, textColor, Modifier.fillMaxSize(), bubbleText, swipeUpBubbleText, swipeDownBubbleText,
            swipeDownKeyLabel = swipeDownHintText, swipeUpKeyLabel = swipeUpHintText, swipeLeftKeyLabel = leftHintText,
            onSwipeUp = onSwipeUp?.takingNoText(), onSwipeDown = onSwipeDown?.takingNoText(), onSwipeLeft = onSwipeLeft, onSwipeRight = onSwipeRight,
            onSwipeStateChange = LocalKeySwipeStateChange.current,
            onLongClick = onLongClick, onLongPressSelect = onLongPressChipSelected, longPressItems = items,
            hintText = secondaryText.takeIf { swipeUpHintText == null },
            hintFontSize = hintUpFontSize, shadowEnabled = shadowEnabled, shadowElevation = shadowElevation.dp,
            shadowCornerRadius = shadowShapeRadius.dp, fontSize = fontSize, onPress = onInfoDown, onRelease = onInfoUp,
            buttonLayout = buttonLayout, longPressDefaultIndex = longpressButtonCallback, longClickOnHold = true,
        )
        Box(Modifier.align(Alignment.BottomCenter)) { bottomContent() }
    } }
}

/** [base] with its long press after the long-press delay stored in [context]'s settings, read at each press. */
private class BubbleDelayConfiguration(base: ViewConfiguration, private val context: Context) : ViewConfiguration by base {
    override val longPressTimeoutMillis: Long get() = SettingsPreferences.getLongPressBubbleDelayMs(context).toLong()
}

/**
 * Where a row's letter keys report their press and swipes for the bubble above them (the row's
 * processSwipeState), handed past KeyboardRowContent, which takes no such callback.
 */
internal val LocalKeySwipeStateChange = compositionLocalOf<((SwipeState, Rect) -> Unit)?> { null }

/** The letter row's key in landscape: drawn as in portrait ([SwipeableKeyButton]), [extraContent] at its foot. */
@Composable
fun SwipeableKeyButtonLandscape(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
    bubbleText: String?,
    swipeUpBubbleText: String?,
    swipeDownBubbleText: String?,
    swipeUpHintText: String?,
    swipeDownHintText: String?,
    longpressButtonCallback: Int?,
    longPressItems: List<String>?,
    fontSize: TextUnit,
    hintUpFontSize: TextUnit,
    onSwipeUp: ((String) -> Unit)?,
    onSwipeDown: ((String) -> Unit)?,
    onSwipeLeft: (() -> Unit)?,
    onSwipeRight: (() -> Unit)?,
    onInfoUp: () -> Unit,
    onInfoDown: () -> Unit,
    onLongPressChipSelected: (String) -> Unit,
    extraContent: @Composable () -> Unit,
    shadowEnabled: Boolean,
    shadowElevation: Float,
    shadowShapeRadius: Float,
) = SwipeableKeyButton(
    modifier, text, onClick, backgroundColor, textColor, ButtonLayout.CLASSIC, bubbleText, swipeUpBubbleText, swipeDownBubbleText,
    swipeDownHintText, swipeUpHintText, null, onSwipeUp, onSwipeDown, onSwipeLeft, onSwipeRight, extraContent, onInfoUp, onInfoDown,
    onLongPressChipSelected, longPressItems, longpressButtonCallback, fontSize, hintUpFontSize, shadowEnabled, shadowElevation, shadowShapeRadius, null,
)

/** [SwipeableIconKeyButton] in the form the stroke pad calls it ([label] describes the icon). */
@Composable
fun SwipeableIconKeyButton(
    painter: Painter,
    onClick: () -> Unit,
    bgColor: Color,
    textColor: Color,
    modifier: Modifier,
    onSwipeState: (SwipeState, Rect) -> Unit,
    hasShadow: Boolean,
    label: String,
    swipeUpText: String? = null,
    onSwipeUp: (() -> Unit)? = null,
    onSwipeDown: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    swipeUpKeyLabel: String? = null,
    swipeDownKeyLabel: String? = null,
    onSwipeLeft: (() -> Unit)? = null,
    onSwipeRight: (() -> Unit)? = null,
    onRepeat: (() -> Unit)? = null,
    shadowElevation: Dp = 0.dp,
    shadowCornerRadius: Dp = 0.dp,
) = SwipeableIconKeyButton(
    painter, onClick, bgColor, textColor, modifier,
    onSwipeLeft = onSwipeLeft, onRepeat = onRepeat, onLongClick = onLongClick, swipeUpText = swipeUpText,
    onSwipeUp = onSwipeUp, onSwipeDown = onSwipeDown, onSwipeRight = onSwipeRight, onSwipeStateChange = onSwipeState,
    shadowEnabled = hasShadow, shadowElevation = shadowElevation, shadowCornerRadius = shadowCornerRadius,
    contentDescription = label, swipeUpKeyLabel = swipeUpKeyLabel, swipeDownKeyLabel = swipeDownKeyLabel,
)

/**
 * [KeyButton] in the form the emoji panel calls it: its colour as [backgroundColor]; [isSpecial]
 * marks a function key, which the key draws as any other.
 */
@Composable
fun KeyButton(text: String, onClick: () -> Unit, backgroundColor: Color, textColor: Color, modifier: Modifier, isSpecial: Boolean, fontSize: TextUnit) =
    KeyButton(text, onClick, backgroundColor, textColor, modifier, fontSize = fontSize)

/** [KeyButton] in the form the symbol panel calls it: its font size as [textSize]. */
@Composable
fun KeyButton(text: String, onClick: () -> Unit, color: Color, textColor: Color, modifier: Modifier, textSize: TextUnit) =
    KeyButton(text, onClick, color, textColor, modifier, fontSize = textSize)

/**
 * [KeyButton] in the form the handwriting lookup keyboard calls it: its shadow as [enabled], with
 * its [elevation] and [cornerRadius] in dp.
 */
@Composable
fun KeyButton(
    text: String,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier,
    enabled: Boolean,
    cornerRadius: Float,
    elevation: Float,
    onLongClick: (() -> Unit)? = null,
) = KeyButton(text, onClick, color, textColor, modifier, onLongClick = onLongClick, shadowEnabled = enabled, shadowElevation = elevation.dp, shadowCornerRadius = cornerRadius.dp)

/**
 * The edit keyboard's labelled key ([EditKey]) in the form its restart holder (KeyButtonContent)
 * calls it, by the names it gives the places of the key's compiled call (KeyButtonKt.KeyButton_88WaZ88):
 * [enabled] is the key's active state, [textSize] its font size, [onRepeat] and [onRelease] its touch
 * down and up, [selected] its compact flag, [weight] and [labelSize] its horizontal and vertical
 * inset in dp. As in the compiled call, [onLongPress] and [hint] have no place on the edit key.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun KeyButton(
    label: String, onClick: () -> Unit, background: Color, tint: Color, modifier: Modifier, enabled: Boolean, textSize: TextUnit?,
    onLongPress: () -> Unit, onRepeat: () -> Unit, onRelease: () -> Unit, selected: Boolean, weight: Float, labelSize: Float, hint: String,
) = EditKey(label, onClick, background, tint, modifier, enabled, textSize ?: TextUnit.Unspecified, onRepeat, onRelease, selected, weight.dp, labelSize.dp)

/**
 * The edit keyboard's icon key ([EditIconKey]) in the form its restart holder (IconKeyButtonContent)
 * calls it, by the names it gives the places of the key's compiled call (KeyButtonKt.IconKeyButton_mQVfmi4):
 * [weight] is the icon's size in dp, [onLongPress] and [onSwipe] the touch down and up, [enabled] the
 * compact flag, [scale] and [labelSize] the horizontal and vertical inset in dp.
 */
@Composable
fun IconKeyButton(
    painter: Painter, onClick: () -> Unit, background: Color, tint: Color, modifier: Modifier, weight: Float, onLongPress: () -> Unit,
    onSwipe: () -> Unit, enabled: Boolean, scale: Float, labelSize: Float, contentDescription: String,
) = EditIconKey(painter, onClick, background, tint, modifier, weight.dp, onLongPress, onSwipe, enabled, scale.dp, labelSize.dp, contentDescription)
