package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.automirrored.filled.KeyboardReturn
import androidx.compose.material.icons.filled.KeyboardCapslock
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.outlined.KeyboardCapslock
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.TextUnit
import com.melrorio.xime.glide.GlideContext
import com.melrorio.xime.glide.GlideLocalKt
import com.melrorio.xime.i18n.tr
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.viewmodel.ShiftMode
import com.ximegboard.R

/** A colour of the row's parameter pack, which keeps them packed. */
private val Long.color: Color get() = Color(toULong())

/** How wide a function key is against a letter key; the others are as wide as a letter. */
private val FUNCTION_KEY_WEIGHTS = mapOf("shift" to 1.5f, "delete" to 1.5f, "number" to 1.5f, "space" to 3f, "enter" to 1.5f)

/** The [KeyDispatchAction] kinds a cell's tap, press and release take: the key press, the press and the release feedback. */
private const val KEY_PRESS = 16
private const val KEY_PRESS_DOWN = 0
private const val KEY_RELEASE = 1

/** The ids of the function keys a row draws as their cells; the other keys are letters. */
private val FUNCTION_KEYS = setOf("shift", "caps", "delete", "number", "earth", "comma", "space", "period", "enter", ";")

/**
 * A row of the full keyboard: its letter keys, each run of them one row of letter keys
 * ([LetterKeys], as wide as its keys), and its function keys (by their ids, as the key config
 * names them) as their cells. Every key goes to [QwertyRowEnv.onKeyPress] by its name.
 */
@Composable
fun QwertyRow(keys: List<String>, env: QwertyRowEnv, modifier: Modifier) {
    Row(modifier = modifier) {
        for (run in keyRuns(keys)) {
            val key = run.first()
            val cell = Modifier.weight(FUNCTION_KEY_WEIGHTS[key] ?: run.size.toFloat()).fillMaxHeight()
            when (key) {
                "shift" -> ShiftCell(env, cell, key)
                "caps" -> CapsCell(env, cell)
                "delete" -> DeleteCell(env, cell)
                "number" -> ModeChangeCell(env, cell)
                "earth" -> EarthCell(env, cell)
                "comma" -> CommaCell(env, cell)
                "space" -> SpaceCell(env, cell)
                "period" -> PeriodCell(env, cell)
                "enter" -> EnterCell(env, cell, env.ctrlFontSize)
                ";" -> SemicolonCell(env, cell)
                else -> LetterKeys(run, env, cell)
            }
        }
    }
}

/** [keys] in runs: each function key alone, the letter keys that stand together in one run. */
private fun keyRuns(keys: List<String>): List<List<String>> = buildList<MutableList<String>> {
    for (key in keys) {
        val last = lastOrNull()
        if (key !in FUNCTION_KEYS && last != null && last.first() !in FUNCTION_KEYS) last.add(key) else add(mutableListOf(key))
    }
}

/**
 * Letter keys as a row of the key config's keys (KeyboardRowContent), in the row's colours, sizes
 * and shadow, shifted while shift is on: a tap or a committed text goes to the key press, the
 * row's switches ("sym": the symbols page, "english": Chinese/English) to the key press by those
 * keys' names, a selection to the gesture action SELECT, the other actions to the gesture action
 * of their id; a key's press and release go to the key's press and release feedback, its press and
 * swipes to the row's bubble ([QwertyRowEnv.processSwipeState]). While glide typing is on, the keys
 * register their bounds for it.
 */
@Composable
private fun LetterKeys(letters: List<String>, env: QwertyRowEnv, modifier: Modifier) {
    @Suppress("UNCHECKED_CAST")
    val onKeyPress = env.onKeyPress as (String) -> Unit
    val config = KeyboardRowConfig(
        env.keyBackgroundColor.color, env.keyTextColor.color, textUnit(env.fontSize), textUnit(env.swipeFontSize),
        env.shadowEnabled, env.shadowElevation, env.shadowShapeRadius,
    )
    val glide = GlideLocalKt.LocalGlideContext.current as GlideContext
    @Suppress("UNCHECKED_CAST")
    CompositionLocalProvider(LocalKeySwipeStateChange provides env.processSwipeState as (SwipeState, Rect) -> Unit) {
        KeyboardRowContent(
            modifier.glideKeys(letters, glide.registry), letters, env.isAsciiMode, env.isShifted, config,
            keyPressHandler = onKeyPress,
            swipeHandler = { name ->
                when (name) {
                    "sym" -> onKeyPress("symbol")
                    "english" -> onKeyPress("english")
                    else -> env.onGestureAction(GestureAction.SELECT, name)
                }
            },
            longPressHandler = { id, text -> GestureAction.entries.firstOrNull { it.value == id }?.let { env.onGestureAction(it, text) } },
            infoHandler = { key -> env.onKeyRelease(key) },
            infoLongHandler = { key -> env.onKeyPressDown(key) },
            isLandscape = env.landscape,
        )
    }
}

/** A function key showing [text] that sends [key]; [accent] keys are drawn in the accent colours. */
@Composable
private fun TextCell(env: QwertyRowEnv, modifier: Modifier, key: String, text: String, accent: Boolean = false, fontSize: TextUnit? = null) {
    KeyButton(
        text, KeyDispatchAction(env, key, KEY_PRESS),
        (if (accent) env.accentKeyBackgroundColor else env.specialKeyBackgroundColor).color,
        (if (accent) env.accentKeyTextColor else env.specialKeyTextColor).color,
        modifier, fontSize ?: TextUnit.Unspecified, onPress = KeyDispatchAction(env, key, KEY_PRESS_DOWN),
        onRelease = KeyDispatchAction(env, key, KEY_RELEASE),
    )
}

/** A function key showing [icon] that sends [key], [onLongPress] (a key name) on a long press. */
@Composable
private fun IconCell(
    env: QwertyRowEnv, modifier: Modifier, key: String, icon: ImageVector, description: String, accent: Boolean = false, onLongPress: String? = null,
    onRepeat: (() -> Unit)? = null,
) {
    IconKeyButton(
        painter = rememberVectorPainter(icon),
        onClick = KeyDispatchAction(env, key, KEY_PRESS),
        color = (if (accent) env.accentKeyBackgroundColor else env.specialKeyBackgroundColor).color,
        textColor = (if (accent) env.accentKeyTextColor else env.specialKeyTextColor).color,
        modifier = modifier,
        onLongClick = onLongPress?.let { KeyDispatchAction(env, it, KEY_PRESS) },
        onPress = KeyDispatchAction(env, key, KEY_PRESS_DOWN),
        contentDescription = description,
        onRelease = KeyDispatchAction(env, key, KEY_RELEASE),
        onRepeat = onRepeat,
    )
}

/** The shift key ([label] is the key a tap sends): lit while shift is on; a double tap locks the capitals. */
@Composable
fun ShiftCell(env: QwertyRowEnv, modifier: Modifier, label: String) {
    @Suppress("UNCHECKED_CAST")
    val onKeyPress = env.onKeyPress as (String) -> Unit
    ShiftCapsKeyButton(
        env.shiftMode, env.onKeyPressDown as (String) -> Unit, onKeyPress,
        (if (env.shiftMode == ShiftMode.OFF) env.specialKeyBackgroundColor else env.accentKeyBackgroundColor).color,
        (if (env.shiftMode == ShiftMode.OFF) env.specialKeyTextColor else env.accentKeyTextColor).color,
        modifier, env.shadowEnabled, env.shadowElevation.dp, env.shadowShapeRadius.dp,
        onTap = { onKeyPress(label) }, onDoubleTap = null, onSwipe = null,
    )
}

/**
 * The shift key (shiftCapsGesture): a tap shifts the next letter ([onTap], else "shift_single" to
 * [onKeyPress]), a second tap soon after locks the capitals ([onDoubleTap], else "shift_caps"), a
 * swipe goes to [onSwipe] by its direction. Its icon is filled while the capitals are locked. As
 * accessibility actions, its click is the tap and its long click the lock.
 */
@Composable
fun ShiftCapsKeyButton(
    shiftMode: ShiftMode,
    onKeyPressDown: ((String) -> Unit)?,
    onKeyPress: (String) -> Unit,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    onTap: (() -> Unit)?,
    onDoubleTap: (() -> Unit)?,
    onSwipe: ((String) -> Unit)?,
) {
    val isPressed = remember { mutableStateOf(false) }
    val currentOnKeyPressDown = rememberUpdatedState(onKeyPressDown)
    val currentOnKeyPress = rememberUpdatedState(onKeyPress)
    val currentOnSwipe = rememberUpdatedState(onSwipe)
    val currentOnTap = rememberUpdatedState(onTap)
    val currentOnDoubleTap = rememberUpdatedState(onDoubleTap)
    val touch = modifier
        .semantics {
            onClick { (onTap ?: { onKeyPress("shift_single") }).invoke(); true }
            onLongClick { (onDoubleTap ?: { onKeyPress("shift_caps") }).invoke(); true }
        }
        .pointerInput(Unit) {
            awaitEachGesture {
                shiftCapsGesture(currentOnKeyPressDown.value, { currentOnKeyPress.value(it) }, isPressed, currentOnSwipe, currentOnTap, currentOnDoubleTap)
            }
        }
    val icon = if (shiftMode == ShiftMode.LOCKED) Icons.Filled.KeyboardCapslock else Icons.Outlined.KeyboardCapslock
    KeyFace(backgroundColor, touch, shadowEnabled, shadowElevation, shadowCornerRadius) {
        Icon(rememberVectorPainter(icon), contentDescription = "shift", tint = textColor)
    }
}

/** The caps key: locks the capitals. */
@Composable
fun CapsCell(env: QwertyRowEnv, modifier: Modifier) =
    IconCell(env, modifier, "shift_caps", Icons.Filled.KeyboardCapslock, "caps", accent = env.shiftMode == ShiftMode.LOCKED)

/** The delete key: held, it deletes on until let go, as the pads' delete keys do, each repeat first the first commit's hold of this key (EnvKeyEventInvoker 1). */
@Composable
fun DeleteCell(env: QwertyRowEnv, modifier: Modifier) =
    IconCell(env, modifier, "delete", Icons.AutoMirrored.Filled.Backspace, tr(R.string.keyboard_delete)) { EnvKeyEventInvoker(env, 1)(); env.onKeyPress("delete") }

/** The mode key: "mode_change", which commits the typed word, leads to the number page (or the common symbols, as a mode command last chose) and drops what is left of the composition. */
@Composable
fun ModeChangeCell(env: QwertyRowEnv, modifier: Modifier) = TextCell(env, modifier, "mode_change", "123", fontSize = env.ctrlFontSize)

/** The globe: switches Chinese and English. */
@Composable
fun EarthCell(env: QwertyRowEnv, modifier: Modifier) =
    IconCell(env, modifier, "earth", Icons.Filled.Language, tr(R.string.s_zhongyingqiehuan))

/** The comma (full width while typing Chinese), drawn as a letter key. */
@Composable
fun CommaCell(env: QwertyRowEnv, modifier: Modifier) = PunctuationCell(env, modifier, if (env.isAsciiMode) "," else "，")

@Composable
fun PeriodCell(env: QwertyRowEnv, modifier: Modifier) = PunctuationCell(env, modifier, if (env.isAsciiMode) "." else "。")

@Composable
private fun PunctuationCell(env: QwertyRowEnv, modifier: Modifier, mark: String) =
    KeyButton(mark, KeyDispatchAction(env, mark, KEY_PRESS), env.keyBackgroundColor.color, env.keyTextColor.color, modifier, onPress = KeyDispatchAction(env, mark, KEY_PRESS_DOWN),
        onRelease = KeyDispatchAction(env, mark, KEY_RELEASE))

/**
 * The ';' key (a double pinyin layout's final): its tap, press and release are the first commit's
 * EnvKeyEventInvoker 5 to 7; while glide typing is on, it registers its bounds as k_semicolon.
 */
@Composable
fun SemicolonCell(env: QwertyRowEnv, modifier: Modifier) =
    KeyButton(";", EnvKeyEventInvoker(env, 5), env.keyBackgroundColor.color, env.keyTextColor.color,
        modifier.glideKeys(listOf(";"), (GlideLocalKt.LocalGlideContext.current as GlideContext).registry),
        onPress = EnvKeyEventInvoker(env, 6), onRelease = EnvKeyEventInvoker(env, 7))

/** The space key, showing the schema's name (SpaceKey). */
@Composable
fun SpaceCell(env: QwertyRowEnv, modifier: Modifier) {
    val label = env.schemaName.ifEmpty { tr(R.string.keyboard_space) }
    SpaceKey(label, env, modifier)
}

/** The enter key: the editor's action label when it has one (in [fontSize]), else (回车) the return arrow. */
@Composable
fun EnterCell(env: QwertyRowEnv, modifier: Modifier, fontSize: TextUnit?) {
    if (env.enterKeyText.isNotEmpty() && env.enterKeyText != tr(R.string.s_huiche)) {
        TextCell(env, modifier, "enter", env.enterKeyText, accent = true, fontSize = fontSize)
    } else {
        IconCell(env, modifier, "enter", Icons.AutoMirrored.Filled.KeyboardReturn, tr(R.string.s_huiche), accent = true)
    }
}
