package com.melrorio.xime.ui.keyboard

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import com.melrorio.xime.i18n.tr
import com.ximegboard.R
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.style.TextOverflow
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.SettingsPreferences

/**
 * The space key showing [label]: its touch is [SpaceKeyPointerHandler]'s (a tap [onTap], else
 * "space" to [onKeyPress]; a swipe [onSwipe] by its direction; a hold the long-press bubble of
 * [longPressItems], whose chosen one goes to [onLongPressSelect], or after half a second "TRY" to
 * [onLongPress] or, with speech input on ([isSttEnabled]), voice mode; while voice mode is sticky
 * ([voiceSticky]) a press only leaves it). As an accessibility action its click is the tap.
 */
@Composable
fun SpaceKey(
    label: String,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier,
    onKeyPress: (String) -> Unit,
    onKeyPressDown: ((String) -> Unit)?,
    onKeyRelease: ((String) -> Unit)?,
    onSwipeStateChange: ((SwipeState, Rect) -> Unit)?,
    voiceSticky: Boolean = false,
    isSttEnabled: Boolean = false,
    onVoiceModeChange: ((Boolean) -> Unit)? = null,
    onTap: (() -> Unit)? = null,
    onLongPress: ((String) -> Unit)? = null,
    onSwipe: ((String) -> Unit)? = null,
    longPressItems: List<String>? = null,
    longPressDrawableIds: List<Int>? = null,
    onLongPressSelect: ((String) -> Unit)? = null,
    shadowEnabled: Boolean = false,
    shadowElevation: Dp = 0.dp,
    shadowCornerRadius: Dp = 0.dp,
) {
    val context = LocalContext.current
    val isPressed = remember { mutableStateOf(false) }
    val buttonBounds = remember { mutableStateOf(Rect.Zero) }
    // The key effect screen's long-press delay, read again when it is changed while the keyboard stays (as the letter keys read it at each press).
    val longPressBubbleDelayMs = remember { mutableIntStateOf(SettingsPreferences.getLongPressBubbleDelayMs(context)) }
    DisposableEffect(context) {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "long_press_bubble_delay_ms") longPressBubbleDelayMs.intValue = SettingsPreferences.getLongPressBubbleDelayMs(context)
        }
        SettingsPreferences.getPrefsPublic(context).registerOnSharedPreferenceChangeListener(listener)
        onDispose { SettingsPreferences.getPrefsPublic(context).unregisterOnSharedPreferenceChangeListener(listener) }
    }
    // The bubble's callback is read when it reports, so a new one does not restart the touch.
    val currentOnSwipeStateChange = rememberCurrent(onSwipeStateChange)
    // Where the finger went down on the key: the handler's long-press pick counts its choices from there.
    val downX = remember { mutableFloatStateOf(0f) }
    val report: ((SwipeState, Rect) -> Unit)? = onSwipeStateChange?.let { { state, bounds -> currentOnSwipeStateChange.value?.invoke(state.copy(longPressAnchorX = downX.floatValue), bounds) } }
    val handler = SpaceKeyPointerHandler(
        voiceSticky, rememberCoroutineScope(), LocalDensity.current, report, isPressed,
        rememberCurrent(onVoiceModeChange), rememberCurrent(onKeyPressDown), rememberCurrent(longPressItems),
        longPressBubbleDelayMs.intValue, LocalView.current, rememberCurrent(longPressDrawableIds), buttonBounds,
        rememberCurrent(onTap), rememberCurrent(onKeyPress), rememberCurrent(onLongPressSelect),
        rememberCurrent(onKeyRelease), isSttEnabled, context, rememberCurrent(onLongPress), rememberCurrent(onSwipe),
    )
    val touch = modifier
        .onGloballyPositioned { buttonBounds.value = it.boundsInWindow() }
        .semantics { onClick { (onTap ?: { onKeyPress("space") }).invoke(); true } }
        .pointerInput(Unit) { awaitEachGesture { downX.floatValue = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial).position.x } }
        .pointerInput(voiceSticky, isSttEnabled, longPressBubbleDelayMs.intValue, onSwipeStateChange != null, block = handler)
    KeyFace(backgroundColor, touch, shadowEnabled, shadowElevation, shadowCornerRadius) {
        // The schema's name as the first-commit T9 and stroke pads' space keys show it: 14 sp within 8 dp each side, an ellipsis where it is too long.
        Text(
            label, Modifier.padding(horizontal = 8.dp), color = textColor, fontSize = 14.sp * LocalKeyFontScale.current,
            fontFamily = AppFonts.getKeyFontFamily(), overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
        // With speech input on, the voice icon in the bottom-left corner, as the first-commit T9 and stroke pads' space keys show it.
        if (isSttEnabled && !voiceSticky) {
            Icon(
                painterResource(R.drawable.voice), tr(R.string.s_yuyinshuru),
                Modifier.size(18.dp).align(Alignment.BottomStart).padding(start = 6.dp, bottom = 2.dp), tint = textColor.copy(alpha = 0.3f),
            )
        }
    }
}

/**
 * The full keyboard's space key from its row's [env]: the key config's space binding gives its
 * swipes (by their direction, ArrowKeyHandler; a left or right one marks the row's cursor move as
 * taken) and long-press choices, each run as that key's action.
 */
@Composable
fun SpaceKey(label: String, env: QwertyRowEnv, modifier: Modifier) {
    @Suppress("UNCHECKED_CAST")
    val onKeyPress = env.onKeyPress as (String) -> Unit
    val binding = KeysConfigHelper.getKeyGesture("space", env.isAsciiMode)
    val run = { action: KeyAction? -> invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction) }
    val swipes = binding?.takeIf { listOf(it.swipeUp, it.swipeDown, it.swipeLeft, it.swipeRight).any { swipe -> swipe?.action != null } }
    val longPress = binding?.longPress
    @Suppress("UNCHECKED_CAST")
    SpaceKey(
        label, Color(env.keyBackgroundColor.toULong()), Color(env.keyTextColor.toULong()), modifier, onKeyPress,
        env.onKeyPressDown as (String) -> Unit, env.onKeyRelease as (String) -> Unit, env.processSwipeState as (SwipeState, Rect) -> Unit,
        voiceSticky = env.isVoiceSticky, isSttEnabled = env.isSttEnabled, onVoiceModeChange = env.onVoiceModeChange as (Boolean) -> Unit,
        onSwipe = swipes?.let { ArrowKeyHandler(it.swipeUp, it.swipeDown, it.swipeLeft, it.swipeRight, env) },
        longPressItems = KeysConfigHelper.longPressDisplayItems(longPress)?.takeIf { it.isNotEmpty() },
        onLongPressSelect = longPress?.let { KeysConfigHelper.longPressActionMap(it) }?.let { actions -> { chosen: String -> run(actions[chosen]) } },
        shadowEnabled = env.shadowEnabled, shadowElevation = env.shadowElevation.dp, shadowCornerRadius = env.shadowShapeRadius.dp,
    )
}

/** The latest [value] in a state that a touch handler reads (as rememberUpdatedState, as the MutableState the handlers take). */
@Composable
internal fun <T> rememberCurrent(value: T): MutableState<T> = remember { mutableStateOf(value) }.apply { this.value = value }
