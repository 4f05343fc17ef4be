/*
 * Draws a stroke-input keyboard panel in Compose and turns every tap, long press and swipe into a
 * string code passed to onKeyPress, onKeyLongPress or onGestureAction. StrokeKeyboardLayout
 * forwards to StrokeKeyboardSwipeOverlay, which records the keyboard's bounds, sets composition
 * locals and padding, and hosts StrokeKeyboardContent with a SwipeBubbleOverlay drawn above it.
 * StrokeKeyboardContent lays out three columns: a side symbol list with a symbol key, the stroke
 * and punctuation grid with the bottom row, and backspace, reset and enter. Each stroke or digit
 * key gets its swipe handlers and hint texts from swipesFor, which reads
 * KeysConfigHelper._strokeGestureConfigs. While a key is swiped it reports its state through
 * onSwipeState, and processSwipeState moves the key's rect into keyboard-relative coordinates
 * before updating the shared swipe controller.
 */
package com.melrorio.xime.ui.keyboard

import android.content.res.Configuration
import android.view.HapticFeedbackConstants

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melrorio.xime.settings.DisplayMode
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.swipeHandlerFor
import com.melrorio.xime.util.SubcharHelper
import com.ximegboard.R

/**
 * Five stroke key definitions, each with a stroke glyph, a digit and a one-letter code; the layout
 * reads mainLabel, swipeDigit and code from them. It puts the first three entries in the top row
 * and the last two in the second row, beside the "*" key.
 */
val strokeKeys = listOf(
    StrokeKeyDef("一", "1", "h"),
    StrokeKeyDef("丨", "2", "s"),
    StrokeKeyDef("丿", "3", "p"),
    StrokeKeyDef("丶", "4", "n"),
    StrokeKeyDef("乛", "5", "z"),
)

/**
 * Icon-only key that calls onClick on a tap and onLongClick on a long press. It draws its own
 * shadow and press feedback instead of using SwipeableKeyButton, so it has no swipe behaviour. In
 * compact mode it drops its caption and uses a smaller icon.
 */
@Composable
private fun ResetKey(
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    bgColor: Color,
    contentColor: Color,
    modifier: Modifier,
    hasShadow: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    compact: Boolean,
) {
    // True from the moment a finger goes down until it lifts or the gesture is cancelled;
    // keyPressFeedback reads it to draw the pressed look.
    var isPressed by remember { mutableStateOf(false) }
    // pointerInput(Unit) below never restarts, so the gesture coroutine reads the newest callbacks
    // through these updated-state holders rather than the lambdas from the first composition.
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongClick by rememberUpdatedState(onLongClick)
    val density = LocalDensity.current
    val shape = RoundedCornerShape(shadowCornerRadius)
    // Cached on its inputs so the draw lambda is rebuilt only when the shadow settings, density or
    // colour change. The shadow is a copy of the key's rounded rect shifted down by the elevation;
    // for example, 2.dp at density 2.5 gives a 5 px downward offset.
    val shadowModifier = remember(hasShadow, shadowElevation, shadowCornerRadius, density, bgColor) {
        if (hasShadow) {
            val elevationPx = with(density) { shadowElevation.toPx() }
            val cornerPx = with(density) { shadowCornerRadius.toPx() }
            val shadowColor = crispShadowColor(bgColor)
            Modifier.drawBehind {
                drawRoundRect(
                    color = shadowColor,
                    topLeft = Offset(0f, elevationPx),
                    size = size,
                    cornerRadius = CornerRadius(cornerPx),
                )
            }
        } else {
            // With shadows off this is the empty Modifier, so then(shadowModifier) below adds
            // nothing.
            Modifier
        }
    }

    // The shadow modifier comes before clip in the chain, so the shifted rect is drawn outside the
    // clipped shape and can show below the key. Padding comes first, so both the shadow and the
    // clip fit inside the 2.dp/4.dp inset.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 2.dp, vertical = 4.dp)
            .then(shadowModifier)
            .clip(shape)
            .keyPressFeedback(isPressed, bgColor, shape)
            .pointerInput(Unit) {
                // onPress holds isPressed true across tryAwaitRelease, and the flag is cleared
                // whether the press ends in a release or a cancellation. When a long press is
                // detected, onTap does not also fire for the same press.
                detectTapGestures(
                    onPress = {
                        isPressed = true
                        tryAwaitRelease()
                        isPressed = false
                    },
                    onLongPress = { currentOnLongClick() },
                    onTap = { currentOnClick() },
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // 16.dp in compact mode and 20.dp otherwise.
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = "重输",
            modifier = Modifier.size(if (compact) 16.dp else 20.dp),
            tint = contentColor,
        )
        // The caption sits at 50% alpha and is shifted up 14.dp from the centre, so it shows above
        // the centred icon rather than on top of it.
        if (!compact) {
            // Caption above the icon
            Text(
                text = "重输",
                modifier = Modifier.offset(y = (-14).dp),
                color = contentColor.copy(alpha = 0.5f),
                fontSize = 9.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.getKeyFontFamily(),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
    }
}

/**
 * Digit-style key that turns a StrokeKeySwipes bundle into the callback shape SwipeableKeyButton
 * expects and shows swipeDigit as the hint label. The tap bubble showing the label is on unless
 * the gesture config for this label turns it off.
 */
@Composable
fun StrokeDigitKey(
    label: String,
    swipeDigit: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    bgColor: Color,
    textColor: Color,
    modifier: Modifier,
    hasShadow: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    fontSize: TextUnit,
    onSwipeState: (SwipeState, Rect) -> Unit,
    swipes: StrokeKeySwipes,
) {
    // Looked up by the displayed label. A missing config entry or a missing tap entry counts as
    // true, so the bubble is on by default.
    val tapBubble = KeysConfigHelper._strokeGestureConfigs[label]?.tap?.bubble ?: true
    val bubbleText = if (tapBubble) label else null
    // SwipeableKeyButton passes a String to its swipe callbacks. This wrapper ignores that string
    // and calls the no-argument action, and it stays null when no swipe-up action exists.
    val onSwipeUp: ((String) -> Unit)? = if (swipes.onSwipeUp != null) {
        { _: String -> swipes.onSwipeUp?.invoke() }
    } else {
        null
    }
    // Same adaptation for swipe down, written with let: null in, null out.
    val onSwipeDown: ((String) -> Unit)? = swipes.onSwipeDown?.let { action -> { _: String -> action() } }

    SwipeableKeyButton(
        text = label,
        onClick = onClick,
        bgColor = bgColor,
        textColor = textColor,
        modifier = modifier,
        bubbleText = bubbleText,
        swipeUpText = swipes.swipeUpText,
        swipeDownText = swipes.swipeDownText,
        swipeDownKeyLabel = swipes.swipeDownKeyLabel,
        swipeUpKeyLabel = swipes.swipeUpKeyLabel,
        onSwipeUp = onSwipeUp,
        onSwipeDown = onSwipeDown,
        onSwipeState = onSwipeState,
        onLongClick = onLongClick,
        hintLabel = swipeDigit,
        hasShadow = hasShadow,
        shadowElevation = shadowElevation,
        shadowCornerRadius = shadowCornerRadius,
    )
}

/**
 * Stroke key with the same swipe and bubble mapping as StrokeDigitKey, except that it also passes
 * its fontSize on to SwipeableKeyButton.
 */
@Composable
fun StrokeKeyItem(
    label: String,
    swipeDigit: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    bgColor: Color,
    textColor: Color,
    modifier: Modifier,
    hasShadow: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    fontSize: TextUnit,
    compact: Boolean,
    onSwipeState: (SwipeState, Rect) -> Unit,
    swipes: StrokeKeySwipes,
) {
    // A missing gesture config or tap entry means true, so tapping shows the label as a bubble.
    val tapBubble = KeysConfigHelper._strokeGestureConfigs[label]?.tap?.bubble ?: true
    val bubbleText = if (tapBubble) label else null
    // Turns the stored no-argument swipe action into a String-taking callback that ignores its
    // argument, or null when no action is set.
    val onSwipeUp: ((String) -> Unit)? = if (swipes.onSwipeUp != null) {
        { _: String -> swipes.onSwipeUp?.invoke() }
    } else {
        null
    }
    // Swipe-down counterpart of the adapter above; it stays null when swipes.onSwipeDown is null.
    val onSwipeDown: ((String) -> Unit)? = swipes.onSwipeDown?.let { action -> { _: String -> action() } }

    SwipeableKeyButton(
        text = label,
        onClick = onClick,
        bgColor = bgColor,
        textColor = textColor,
        modifier = modifier,
        bubbleText = bubbleText,
        swipeUpText = swipes.swipeUpText,
        swipeDownText = swipes.swipeDownText,
        swipeDownKeyLabel = swipes.swipeDownKeyLabel,
        swipeUpKeyLabel = swipes.swipeUpKeyLabel,
        onSwipeUp = onSwipeUp,
        onSwipeDown = onSwipeDown,
        onSwipeState = onSwipeState,
        onLongClick = onLongClick,
        hintLabel = swipeDigit,
        fontSize = fontSize,
        hasShadow = hasShadow,
        shadowElevation = shadowElevation,
        shadowCornerRadius = shadowCornerRadius,
    )
}

/**
 * Builds the key grid and maps each key to the string code it sends. Compact mode shrinks fonts
 * and spacing and hides swipe hint labels.
 */
@Composable
fun StrokeKeyboardContent(
    onKeyPress: (String) -> Unit,
    keyBackgroundColor: Color,
    keyTextColor: Color,
    functionKeyBackgroundColor: Color,
    hasShadow: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    onKeyLongPress: (String) -> Unit,
    onSwipeState: (SwipeState, Rect) -> Unit,
    functionKeyTextColor: Color,
    compact: Boolean,
    onGestureAction: (String, String) -> Unit,
    spaceLabel: String,
    voiceEnabled: Boolean,
    isVoiceRecording: Boolean,
    onVoiceStateChange: (Boolean) -> Unit,
) {
    // The control keys keep an unspecified size unless compact; for example, stroke labels are
    // 13.sp compact and 16.sp otherwise.
    val controlFontSize = if (compact) 11.sp else TextUnit.Unspecified
    val keyLabelFontSize = if (compact) 13.sp else 16.sp
    val symbolFontSize = if (compact) 11.sp else 13.sp
    // All swipe hint texts and corner labels built in swipesFor depend on this, so compact keys
    // show none.
    val showHints = !compact

    // Builds the swipe actions of a key from its gesture config, falling back to "swipe up = digit"
    fun swipesFor(label: String, digit: String): StrokeKeySwipes {
        // Picks the text shown for an action: its label, or its value when the label is empty, or
        // null when there is no action. For example, an action with label "" and value "?" shows
        // "?".
        fun hint(action: KeyAction?): String? {
            if (action != null) {
                val actionLabel = action.label
                if (actionLabel.isEmpty()) {
                    return action.value
                }
                return actionLabel
            }
            return null
        }

        // The key is the displayed label, so translated labels such as the tr(...) keys are looked
        // up by their current translated text.
        val binding = KeysConfigHelper._strokeGestureConfigs[label]
        if (binding != null) {
            val swipeUp = binding.swipeUp
            val swipeDown = binding.swipeDown
            // A config entry with neither swipe set falls through to the default below, just like
            // a missing entry.
            if (swipeUp != null || swipeDown != null) {
                // null hides the corner label entirely, and "" is returned when the swipe shows as
                // a bubble. Otherwise the label comes from hint. The swipe-down branch below tests
                // the opposite condition first but gives the same mapping.
                val swipeUpKeyLabel = if (!showHints) {
                    null
                } else if (swipeUp?.display == DisplayMode.BUBBLE) {
                    ""
                } else {
                    hint(swipeUp)
                }
                val swipeDownKeyLabel = if (!showHints) {
                    null
                } else if (swipeDown?.display != DisplayMode.BUBBLE) {
                    hint(swipeDown)
                } else {
                    ""
                }
                // Each handler comes from the configured action plus both outgoing callbacks, so
                // configured swipes can emit either a key code or a gesture action.
                val onSwipeUp = swipeHandlerFor(swipeUp, onKeyPress, onGestureAction)
                val onSwipeDown = swipeHandlerFor(swipeDown, onKeyPress, onGestureAction)
                // Bubble text shows only when hints are on and the action's bubble flag is true or
                // absent; a null action still gives null through hint.
                val swipeUpText = if (showHints && (swipeUp?.bubble ?: true)) hint(swipeUp) else null
                val swipeDownText = if (showHints && (swipeDown?.bubble ?: true)) hint(swipeDown) else null
                return StrokeKeySwipes(
                    onSwipeUp = onSwipeUp,
                    onSwipeDown = onSwipeDown,
                    swipeUpText = swipeUpText,
                    swipeDownText = swipeDownText,
                    swipeUpKeyLabel = swipeUpKeyLabel,
                    swipeDownKeyLabel = swipeDownKeyLabel,
                )
            }
        }
        // Default when nothing is configured: swiping up sends the key's digit and nothing is
        // bound to swiping down. For example, "*" with no config sends "6" on swipe up, and the
        // digit shows as its corner label unless compact.
        return StrokeKeySwipes(
            onSwipeUp = { onKeyPress(digit) },
            swipeUpKeyLabel = if (showHints) digit else null,
        )
    }

    // Shared flag that the backspace repeat sets before each repeated delete.
    val suppressCursorMove = LocalSuppressCursorMove.current
    // Collecting the version makes this composable recompose on config changes and re-runs the
    // remembered sideSymbols below. _strokeGestureConfigs is read directly on each composition.
    val configVersion by KeysConfigHelper.configVersion.collectAsState()
    // Falls back to the default symbol list when the stroke config has none.
    val sideSymbols = remember(configVersion) {
        KeysConfigHelper.keyboardStrokeConfig.sideSymbols ?: KeysConfigHelper.DEFAULT_STROKE_SIDE_SYMBOLS
    }
    val density = LocalDensity.current
    // Same shifted-rect shadow as in ResetKey, cached here for the side symbol panel and keyed on
    // the key background colour.
    val shadowModifier = remember(hasShadow, shadowElevation, shadowCornerRadius, density, keyBackgroundColor) {
        if (hasShadow) {
            val elevationPx = with(density) { shadowElevation.toPx() }
            val cornerPx = with(density) { shadowCornerRadius.toPx() }
            val shadowColor = crispShadowColor(keyBackgroundColor)
            Modifier.drawBehind {
                drawRoundRect(
                    color = shadowColor,
                    topLeft = Offset(0f, elevationPx),
                    size = size,
                    cornerRadius = CornerRadius(cornerPx),
                )
            }
        } else {
            Modifier
        }
    }

    // Column weights are 0.8, 3.2 and 0.9 out of 4.9. That gives the symbol column about 16%, the
    // grid about 65% and the control column about 18% of the width, before spacing.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(if (compact) 2.dp else 4.dp),
    ) {
        // Side symbol column with the symbol key below it
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.8f),
            verticalArrangement = Arrangement.spacedBy(if (compact) 2.dp else 4.dp),
        ) {
            // Weight 3 against the symbol key's weight 1 gives this panel three quarters of the
            // column height, minus spacing. Padding, shadow, clip and background are applied here
            // once for the whole panel, not per symbol.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(3f)
                    .padding(LocalKeyVisualPadding.current)
                    .then(shadowModifier)
                    .clip(RoundedCornerShape(LocalKeyCornerRadius.current))
                    .background(keyBackgroundColor),
            ) {
                // Up to four symbols share the panel height equally by weight and need no
                // scrolling; for example, four symbols get a quarter each. Five or more go into a
                // scrolling LazyColumn, where weight cannot be used, so each item gets fixed
                // vertical padding instead.
                if (sideSymbols.size <= 4) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                    ) {
                        // A symbol's tap and long press both send the symbol text itself.
                        for (symbol in sideSymbols) {
                            StrokeSymbolItem(
                                symbol,
                                { onKeyPress(symbol) },
                                { onKeyLongPress(symbol) },
                                keyBackgroundColor,
                                keyTextColor,
                                Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                symbolFontSize,
                            )
                        }
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                    ) {
                        items(sideSymbols) { symbol ->
                            StrokeSymbolItem(
                                symbol,
                                { onKeyPress(symbol) },
                                { onKeyLongPress(symbol) },
                                keyBackgroundColor,
                                keyTextColor,
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = if (compact) 4.dp else 8.dp),
                                symbolFontSize,
                            )
                        }
                    }
                }
            }
            // The symbol key sends the code "symbol" rather than its translated label.
            StrokeSymbolButton(
                tr(R.string.s_fuhao),
                { onKeyPress("symbol") },
                functionKeyBackgroundColor,
                functionKeyTextColor,
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                { onKeyLongPress("symbol") },
                hasShadow,
                shadowElevation,
                shadowCornerRadius,
                controlFontSize,
            )
        }

        // Stroke keys, punctuation and space
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(3.2f),
            verticalArrangement = Arrangement.Top,
        ) {
            // The four rows each have weight 1, so they split the grid height equally.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // First three stroke definitions; each tap sends the definition's code, not its
                // glyph.
                for (def in strokeKeys.take(3)) {
                    StrokeKeyItem(
                        def.mainLabel,
                        def.swipeDigit,
                        { onKeyPress(def.code) },
                        { onKeyLongPress(def.code) },
                        keyBackgroundColor,
                        keyTextColor,
                        Modifier.weight(1f),
                        hasShadow,
                        shadowElevation,
                        shadowCornerRadius,
                        keyLabelFontSize,
                        compact,
                        onSwipeState,
                        swipesFor(def.mainLabel, def.swipeDigit),
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // The remaining two strokes share this row with the "*" key, so all three keys in
                // the row have equal width.
                for (def in strokeKeys.drop(3)) {
                    StrokeKeyItem(
                        def.mainLabel,
                        def.swipeDigit,
                        { onKeyPress(def.code) },
                        { onKeyLongPress(def.code) },
                        keyBackgroundColor,
                        keyTextColor,
                        Modifier.weight(1f),
                        hasShadow,
                        shadowElevation,
                        shadowCornerRadius,
                        keyLabelFontSize,
                        compact,
                        onSwipeState,
                        swipesFor(def.mainLabel, def.swipeDigit),
                    )
                }
                // Its swipe digit is "6", continuing from the five stroke digits.
                StrokeDigitKey(
                    "*",
                    "6",
                    { onKeyPress("*") },
                    { onKeyLongPress("*") },
                    keyBackgroundColor,
                    keyTextColor,
                    Modifier.weight(1f),
                    hasShadow,
                    shadowElevation,
                    shadowCornerRadius,
                    keyLabelFontSize,
                    onSwipeState,
                    swipesFor("*", "6"),
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // The label is translated text but tap and long press send "'". Because swipesFor
                // uses the translated label, its gesture config entry must be keyed by that
                // translation.
                StrokeDigitKey(
                    tr(R.string.s_fenci),
                    "7",
                    { onKeyPress("'") },
                    { onKeyLongPress("'") },
                    keyBackgroundColor,
                    keyTextColor,
                    Modifier.weight(1f),
                    hasShadow,
                    shadowElevation,
                    shadowCornerRadius,
                    keyLabelFontSize,
                    onSwipeState,
                    swipesFor(tr(R.string.s_fenci), "7"),
                )
                // Full-width comma; the key sends the same character it displays.
                StrokeDigitKey(
                    "，",
                    "8",
                    { onKeyPress("，") },
                    { onKeyLongPress("，") },
                    keyBackgroundColor,
                    keyTextColor,
                    Modifier.weight(1f),
                    hasShadow,
                    shadowElevation,
                    shadowCornerRadius,
                    keyLabelFontSize,
                    onSwipeState,
                    swipesFor("，", "8"),
                )
                // Tapping sends "english" rather than the translated label.
                StrokeDigitKey(
                    tr(R.string.s_ying),
                    "9",
                    { onKeyPress("english") },
                    { onKeyLongPress("english") },
                    keyBackgroundColor,
                    keyTextColor,
                    Modifier.weight(1f),
                    hasShadow,
                    shadowElevation,
                    shadowCornerRadius,
                    keyLabelFontSize,
                    onSwipeState,
                    swipesFor(tr(R.string.s_ying), "9"),
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // Bottom row: weights 1, 1.8 and 1 give the space key 1.8/3.8, about 47% of the
                // row.
                StrokeSymbolButton(
                    "123",
                    { onKeyPress("123") },
                    keyBackgroundColor,
                    keyTextColor,
                    Modifier.weight(1f),
                    { onKeyLongPress("123") },
                    hasShadow,
                    shadowElevation,
                    shadowCornerRadius,
                    controlFontSize,
                )
                // Space reads its swipe-up config under the fixed key "space". The corner label
                // shows only when not compact and not in bubble display, using the label or, if
                // empty, the value.
                val spaceSwipeUp = KeysConfigHelper._strokeGestureConfigs["space"]?.swipeUp
                val spaceSwipeLabel = if (!compact && spaceSwipeUp?.display != DisplayMode.BUBBLE) {
                    spaceSwipeUp?.let { it.label.ifEmpty { it.value } }
                } else {
                    null
                }
                // The space key also gets a swipe-up handler from swipeHandlerFor, built from that
                // config.
                StrokeSpaceButton(
                    onKeyPress,
                    onKeyLongPress,
                    keyBackgroundColor,
                    keyTextColor,
                    Modifier.weight(1.8f),
                    hasShadow,
                    shadowElevation,
                    shadowCornerRadius,
                    swipeHandlerFor(spaceSwipeUp, onKeyPress, onGestureAction),
                    spaceSwipeLabel,
                    spaceLabel,
                    voiceEnabled,
                    isVoiceRecording,
                    onVoiceStateChange,
                )
                // The "." key sends itself.
                StrokeSymbolButton(
                    ".",
                    { onKeyPress(".") },
                    keyBackgroundColor,
                    keyTextColor,
                    Modifier.weight(1f),
                    { onKeyLongPress(".") },
                    hasShadow,
                    shadowElevation,
                    shadowCornerRadius,
                    controlFontSize,
                )
            }
        }

        // Backspace, reset and enter
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.9f),
            verticalArrangement = Arrangement.Top,
        ) {
            // Backspace sends "backspace" on tap, "clear" on swipe up, "undo" on swipe down, and
            // cursor moves on sideways swipes. Each auto-repeat step sets suppressCursorMove
            // before sending "backspace". Hint labels are dropped in compact mode.
            SwipeableIconKeyButton(
                painter = rememberVectorPainter(Icons.AutoMirrored.Filled.Backspace),
                onClick = { onKeyPress("backspace") },
                bgColor = functionKeyBackgroundColor,
                textColor = functionKeyTextColor,
                modifier = Modifier.weight(1f),
                swipeUpText = if (compact) null else tr(R.string.s_qingkong),
                onSwipeUp = { onKeyPress("clear") },
                onSwipeDown = { onKeyPress("undo") },
                onLongClick = { onKeyLongPress("backspace") },
                swipeUpKeyLabel = if (compact) null else tr(R.string.s_shanghuaqingkong),
                swipeDownKeyLabel = if (!compact) tr(R.string.s_xiahuachehui) else null,
                onSwipeLeft = { onKeyPress("cursor_left") },
                onSwipeRight = { onKeyPress("cursor_right") },
                onRepeat = {
                    suppressCursorMove.value = true
                    onKeyPress("backspace")
                },
                onSwipeState = onSwipeState,
                hasShadow = hasShadow,
                shadowElevation = shadowElevation,
                shadowCornerRadius = shadowCornerRadius,
                label = tr(R.string.s_tuige),
            )
            // The reset key sends "reset", sized by weight 1.
            ResetKey(
                { onKeyPress("reset") },
                { onKeyLongPress("reset") },
                functionKeyBackgroundColor,
                functionKeyTextColor,
                Modifier.weight(1f),
                hasShadow,
                shadowElevation,
                shadowCornerRadius,
                compact,
            )
            // Weights 1, 1 and 2 give backspace and reset a quarter of the column height each and
            // enter the lower half. The font size stays unspecified even in compact mode.
            StrokeSymbolButton(
                tr(R.string.s_queding),
                { onKeyPress("enter") },
                functionKeyBackgroundColor,
                functionKeyTextColor,
                Modifier.weight(2f),
                { onKeyLongPress("enter") },
                hasShadow,
                shadowElevation,
                shadowCornerRadius,
                TextUnit.Unspecified,
            )
        }
    }
}

/**
 * Public entry point that passes every parameter unchanged to StrokeKeyboardSwipeOverlay.
 */
@Composable
fun StrokeKeyboardLayout(
    onKeyPress: (String) -> Unit,
    keyBackgroundColor: Color,
    keyTextColor: Color,
    functionKeyBackgroundColor: Color,
    bubbleColor: Color,
    backgroundColor: Color,
    hasShadow: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    keyCornerRadius: Dp,
    horizontalPadding: Dp?,
    verticalPadding: Dp?,
    modifier: Modifier,
    onKeyLongPress: (String) -> Unit,
    isFloating: Boolean,
    functionKeyTextColor: Color,
    onGestureAction: (String, String) -> Unit,
    spaceLabel: String,
    voiceEnabled: Boolean,
    isVoiceRecording: Boolean,
    onVoiceStateChange: (Boolean) -> Unit,
) {
    StrokeKeyboardSwipeOverlay(
        modifier,
        backgroundColor,
        keyCornerRadius,
        keyTextColor,
        isFloating,
        onKeyPress,
        keyBackgroundColor,
        functionKeyBackgroundColor,
        bubbleColor,
        hasShadow,
        shadowElevation,
        shadowCornerRadius,
        onKeyLongPress,
        functionKeyTextColor,
        horizontalPadding,
        verticalPadding,
        onGestureAction,
        spaceLabel,
        voiceEnabled,
        isVoiceRecording,
        onVoiceStateChange,
    )
}

/**
 * Hosts the keyboard content and the swipe bubble layer around one swipe controller, converting
 * key rects into this keyboard's coordinates.
 */
@Composable
fun StrokeKeyboardSwipeOverlay(
    modifier: Modifier,
    backgroundColor: Color,
    keyCornerRadius: Dp,
    keyTextColor: Color,
    isFloating: Boolean,
    onKeyPress: (String) -> Unit,
    keyBackgroundColor: Color,
    functionKeyBackgroundColor: Color,
    bubbleColor: Color,
    hasShadow: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    onKeyLongPress: (String) -> Unit,
    functionKeyTextColor: Color,
    horizontalPadding: Dp?,
    verticalPadding: Dp?,
    onGestureAction: (String, String) -> Unit,
    spaceLabel: String,
    voiceEnabled: Boolean,
    isVoiceRecording: Boolean,
    onVoiceStateChange: (Boolean) -> Unit,
) {
    // Landscape only counts when the keyboard is not floating. panelMode, meaning landscape on a
    // non-tablet, is what makes the content compact.
    val configuration = LocalConfiguration.current
    val isLandscape = !isFloating && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val isTablet = isTablet()
    val panelMode = isLandscape && !isTablet
    // The single controller shared by every key's swipe reports and the bubble overlay.
    val swipeController = rememberSwipeBubbleController()
    // Stays an all-zero rect until the first layout pass. Until then, processSwipeState subtracts
    // nothing.
    var keyboardBounds by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }

    // The key width is fed to the bubble only while a key is pressed or swiped, and is 0
    // otherwise.
    val keyWidth = if (swipeController.state.isSwiping || swipeController.state.isPressed) {
        swipeController.keyBounds.width
    } else {
        0f
    }
    // Bubble drawing data is derived from the controller's state, key bounds and appear progress,
    // together with colours and the keyboard width.
    val bubbleData = rememberSwipeBubbleDrawData(
        swipeController.state,
        swipeController.keyBounds,
        bubbleColor,
        keyTextColor,
        functionKeyTextColor,
        keyWidth,
        keyboardBounds.width,
        swipeController.appearProgress,
        0f,
    )
    // Outer padding used only in landscape. In portrait the caller's padding values apply instead.
    val panelPadding = panelOuterPadding(isLandscape, isTablet)

    // Moves the key rect into keyboard coordinates; swipe-down text is parsed before display
    fun processSwipeState(swipeState: SwipeState, keyRect: Rect) {
        var state = swipeState
        if (state.isSwipeDown) {
            val swipeText = state.swipeText
            if (swipeText != null) {
                state = state.copy(swipeText = SubcharHelper.parseSwipeDownText(swipeText))
            }
        }
        swipeController.update(
            state,
            Rect(
                keyRect.left - keyboardBounds.left,
                keyRect.top - keyboardBounds.top,
                keyRect.right - keyboardBounds.left,
                keyRect.bottom - keyboardBounds.top,
            ),
        )
    }

    // Keys read these locals: the corner radius, whether swipe hints sit in a corner (landscape or
    // tablet), and a hint scale of 1.35 on tablets and 1 otherwise.
    CompositionLocalProvider(
        LocalKeyCornerRadius provides keyCornerRadius,
        LocalSwipeHintCorner provides (isLandscape || isTablet),
        LocalHintExtraScale provides if (isTablet) 1.35f else 1f,
    ) {
        // The outer Box records its root bounds; processSwipeState subtracts them to get positions
        // relative to this Box, where the overlay draws.
        Box(
            modifier = modifier
                .fillMaxSize()
                .onGloballyPositioned { keyboardBounds = it.boundsInRoot() },
        ) {
            // Landscape uses panelPadding and ignores horizontalPadding and verticalPadding.
            // Portrait uses those two values, with null treated as 0.dp.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        if (isLandscape) {
                            panelPadding
                        } else {
                            PaddingValues(
                                horizontal = horizontalPadding ?: 0.dp,
                                vertical = verticalPadding ?: 0.dp,
                            )
                        },
                    ),
            ) {
                // processSwipeState is wrapped in a lambda and passed as the content's
                // onSwipeState, and panelMode is passed as compact.
                StrokeKeyboardContent(
                    onKeyPress,
                    keyBackgroundColor,
                    keyTextColor,
                    functionKeyBackgroundColor,
                    hasShadow,
                    shadowElevation,
                    shadowCornerRadius,
                    onKeyLongPress,
                    { swipeState, keyRect -> processSwipeState(swipeState, keyRect) },
                    functionKeyTextColor,
                    panelMode,
                    onGestureAction,
                    spaceLabel,
                    voiceEnabled,
                    isVoiceRecording,
                    onVoiceStateChange,
                )
            }
            // Placed after the content in the unpadded outer Box, so bubbles draw on top of the
            // keys and share the origin used for keyboardBounds.
            SwipeBubbleOverlay(controller = swipeController, data = bubbleData)
        }
    }
}

/**
 * Space key that also controls voice input: a long press starts recording when voice is enabled,
 * and while recording a tap stops it. An upward drag past the touch slop runs the optional
 * swipe-up action.
 */
@Composable
fun StrokeSpaceButton(
    onKeyPress: (String) -> Unit,
    onKeyLongPress: (String) -> Unit,
    bgColor: Color,
    textColor: Color,
    modifier: Modifier,
    hasShadow: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    onSwipeUp: (() -> Unit)?,
    swipeLabel: String?,
    spaceLabel: String,
    voiceEnabled: Boolean,
    isVoiceRecording: Boolean,
    onVoiceStateChange: (Boolean) -> Unit,
) {
    // The view is used only for long-press haptic feedback.
    val view = LocalView.current
    val density = LocalDensity.current
    // The gesture coroutines restart only when their keys change, so these holders let them call
    // the newest callbacks without restarting.
    val currentOnKeyPress by rememberUpdatedState(onKeyPress)
    val currentOnVoiceStateChange by rememberUpdatedState(onVoiceStateChange)
    val currentOnSwipeUp by rememberUpdatedState(onSwipeUp)
    // Same shifted-rect shadow as the other keys. Here it is applied only to the inner background
    // Box, so the labels are not clipped.
    val shadowModifier = remember(bgColor, hasShadow, shadowElevation, shadowCornerRadius, density) {
        if (hasShadow) {
            val elevationPx = with(density) { shadowElevation.toPx() }
            val cornerPx = with(density) { shadowCornerRadius.toPx() }
            val shadowColor = crispShadowColor(bgColor)
            Modifier.drawBehind {
                drawRoundRect(
                    color = shadowColor,
                    topLeft = Offset(0f, elevationPx),
                    size = size,
                    cornerRadius = CornerRadius(cornerPx),
                )
            }
        } else {
            Modifier
        }
    }

    Box(
        modifier = modifier
            .fillMaxHeight()
            .padding(horizontal = 2.dp, vertical = 2.dp)
            .pointerInput(isVoiceRecording, voiceEnabled) {
                // A tap stops recording if it is on and sends "space" otherwise. A long press
                // always gives haptic feedback, then starts recording only if voice is enabled and
                // not already recording; otherwise it reports a long press of "space".
                detectTapGestures(
                    onTap = {
                        if (isVoiceRecording) currentOnVoiceStateChange(false) else currentOnKeyPress("space")
                    },
                    onLongPress = {
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        if (voiceEnabled && !isVoiceRecording) {
                            currentOnVoiceStateChange(true)
                        } else {
                            onKeyLongPress("space")
                        }
                    },
                )
            }
            .pointerInput(isVoiceRecording, onSwipeUp) {
                // Drag detection is skipped entirely when there is no swipe-up action or while
                // recording.
                if (onSwipeUp == null || isVoiceRecording) return@pointerInput
                // Accumulates vertical movement, with upward drags negative. The action fires at
                // drag end only if the total passes the touch slop upward; for example, with an 8
                // px slop a total of -20 fires and -5 does not.
                var dragTotal = 0f
                detectVerticalDragGestures(
                    onDragStart = { dragTotal = 0f },
                    onDragEnd = {
                        if (dragTotal < -viewConfiguration.touchSlop) currentOnSwipeUp?.invoke()
                    },
                ) { _, dragAmount -> dragTotal += dragAmount }
            },
        contentAlignment = Alignment.Center,
    ) {
        // The background sits in its own layer behind the text, so the padding, shadow and clip
        // shape only the key face.
        Box(
            Modifier
                .fillMaxSize()
                .then(shadowModifier)
                .clip(RoundedCornerShape(LocalKeyCornerRadius.current))
                .background(bgColor),
        )
        // While recording, the key shows only the recording caption in place of the space label
        // and corner marker.
        if (isVoiceRecording) {
            Text(
                text = tr(R.string.s_qingchujieshuyuyin),
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.getKeyFontFamily(),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        } else {
            // The space label is ellipsized to one line with 8.dp side padding.
            Text(
                text = spaceLabel,
                modifier = Modifier.padding(horizontal = 8.dp),
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.getKeyFontFamily(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The bottom-start corner shows a faint voice icon when voice is enabled and a faint
            // caption otherwise, both at 30% alpha.
            if (voiceEnabled) {
                Icon(
                    painter = painterResource(R.drawable.voice),
                    contentDescription = tr(R.string.s_yuyinshuru),
                    modifier = Modifier
                        .size(18.dp)
                        .align(Alignment.BottomStart)
                        .padding(start = 6.dp, bottom = 2.dp),
                    tint = textColor.copy(alpha = 0.3f),
                )
            } else {
                Text(
                    text = tr(R.string.s_kongge),
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 6.dp, bottom = 2.dp),
                    color = textColor.copy(alpha = 0.3f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.getKeyFontFamily(),
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                )
            }
        }
        // The optional swipe-up label appears in the top-end corner, including while recording.
        if (swipeLabel != null) {
            Text(
                text = swipeLabel,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 4.dp, end = 4.dp),
                color = textColor.copy(alpha = 0.6f),
                fontSize = 9.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 1.sp,
                maxLines = 1,
            )
        }
    }
}

/**
 * Forwards a plain label key to KeyButton, passing the font size, long press and shadow settings
 * by name.
 */
@Composable
fun StrokeSymbolButton(
    label: String,
    onClick: () -> Unit,
    bgColor: Color,
    textColor: Color,
    modifier: Modifier,
    onLongClick: () -> Unit,
    hasShadow: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    fontSize: TextUnit,
) {
    KeyButton(
        label,
        onClick,
        bgColor,
        textColor,
        modifier,
        fontSize = fontSize,
        onLongClick = onLongClick,
        hasShadow = hasShadow,
        shadowElevation = shadowElevation,
        shadowCornerRadius = shadowCornerRadius,
    )
}

/**
 * Borderless symbol entry for the side panel. Its press feedback uses a transparent base colour
 * with an 8.dp rounded shape, so only the pressed effect shows over the panel background.
 */
@Composable
fun StrokeSymbolItem(
    label: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    bgColor: Color,
    textColor: Color,
    modifier: Modifier,
    fontSize: TextUnit,
) {
    // Press flag held for the duration of each press. As in ResetKey, pointerInput(Unit) never
    // restarts, so the click callbacks are read through updated-state holders.
    var isPressed by remember { mutableStateOf(false) }
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongClick by rememberUpdatedState(onLongClick)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .keyPressFeedback(isPressed, Color.Transparent, RoundedCornerShape(8.dp))
            .pointerInput(Unit) {
                detectTapGestures(
                    onPress = {
                        isPressed = true
                        tryAwaitRelease()
                        isPressed = false
                    },
                    onLongPress = { currentOnLongClick() },
                    onTap = { currentOnClick() },
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // Uses the candidate font family rather than the key font, unlike the other labels in this
        // layout.
        Text(
            text = label,
            color = textColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.getCandidateFontFamily(),
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}
