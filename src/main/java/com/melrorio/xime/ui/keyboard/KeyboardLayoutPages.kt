package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.automirrored.filled.KeyboardReturn
import androidx.compose.material.icons.filled.KeyboardCapslock
import androidx.compose.material.icons.outlined.KeyboardCapslock
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.ui.input.pointer.pointerInput
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.settings.KeysConfigHelper
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import com.melrorio.xime.i18n.tr
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.viewmodel.ShiftMode
import com.ximegboard.R

/** The letter rows of the full keyboard, top to bottom. */
private val QWERTY_ROWS = listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")

/** The number page's rows over its bottom row, and the common symbols page's rows. */
private val NUMBER_ROWS = listOf("1234567890", "-/:;()@&#*", ".,?!'\"%+=")
private val COMMON_SYMBOL_ROWS = listOf("，。？！、：；…～·", "“”‘’（）《》【】", "—_@#￥%&*+=")

/** What a key does on the full keyboard: its key name goes to [KeyboardCallbacks.onKeyPress]. */
internal class KeyHandler(
    private val model: KeyboardViewModel,
    private val callbacks: KeyboardCallbacks,
    private val shiftMode: ShiftMode,
) {
    /** A key's letter, shifted while shift is on; a one-shot shift ends with it. */
    fun letter(letter: Char): String = if (shiftMode == ShiftMode.OFF) letter.toString() else letter.uppercase()

    fun type(key: String) {
        callbacks.onKeyPress(key, false)
        if (shiftMode == ShiftMode.SINGLE) model.toggleShift()
    }

    fun press(key: String) = callbacks.onKeyPressDown(key)

    /** A swipe's or long press's [action] from the key config, as the key's own tap would run it. */
    fun run(action: KeyAction) = invokeKeyAction(action, { key: String -> type(key) }, callbacks.onCommitText, callbacks.onGestureAction)

    /** A panel key writes its text as it is, past the engine. */
    fun commit(text: String) = callbacks.onCommitText(text)

    /** The mode key asks for another page: the layout it leads to from the current one. */
    fun switchLayout(action: KeyboardLayoutAction, isAsciiMode: Boolean) {
        callbacks.onCommitCandidateBeforeModeChange()
        model.setKeyboardState(model.keyboardState.value.transition(action, isAsciiMode))
    }
}

/**
 * The full keyboard: three letter rows (shift and delete beside the last) over the mode key,
 * comma, space, period and enter. Shift shifts one letter; tapped twice quickly it locks.
 */
@Composable
internal fun QwertyKeyboard(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    shiftMode: ShiftMode,
    isEnglish: Boolean,
    colors: KeyColors,
    modifier: Modifier,
) {
    val handler = KeyHandler(model, callbacks, shiftMode)
    Column(modifier = modifier) {
        val rowModifier = Modifier.fillMaxWidth().weight(1f)
        Row(modifier = rowModifier) { LetterKeys(QWERTY_ROWS[0], handler, isEnglish, colors) }
        Row(modifier = rowModifier) {
            Spacer(0.5f)
            LetterKeys(QWERTY_ROWS[1], handler, isEnglish, colors)
            Spacer(0.5f)
        }
        Row(modifier = rowModifier) {
            val shiftIcon = if (shiftMode == ShiftMode.LOCKED) Icons.Filled.KeyboardCapslock else Icons.Outlined.KeyboardCapslock
            IconKeyButton(
                painter = rememberVectorPainter(shiftIcon),
                onClick = { consumeShiftKey(model, "shift") },
                color = if (shiftMode == ShiftMode.OFF) colors.specialKey else colors.accent,
                textColor = colors.keyText,
                modifier = Modifier.weight(1.5f).fillMaxHeight(),
                onLongClick = { consumeShiftKey(model, "shift_caps") },
                onPress = { handler.press("shift") },
                contentDescription = "shift",
            )
            LetterKeys(QWERTY_ROWS[2], handler, isEnglish, colors)
            DeleteKey(handler, colors, Modifier.weight(1.5f).fillMaxHeight())
        }
        Row(modifier = rowModifier) {
            KeyButton(
                text = "123",
                onClick = { handler.switchLayout(KeyboardLayoutAction.SwitchToNumber, uiState.isAsciiMode) },
                color = colors.specialKey,
                textColor = colors.keyText,
                modifier = Modifier.weight(1.5f).fillMaxHeight(),
                onPress = { handler.press("number") },
            )
            val comma = if (isEnglish) "," else "，"
            val period = if (isEnglish) "." else "。"
            KeyButton(comma, { handler.type(comma) }, colors.key, colors.keyText, Modifier.weight(1f).fillMaxHeight(), onPress = { handler.press(comma) })
            KeyButton(
                text = uiState.schemaName.ifEmpty { tr(R.string.keyboard_space) },
                onClick = { handler.type("space") },
                color = colors.key,
                textColor = colors.keyText,
                modifier = Modifier.weight(4f).fillMaxHeight(),
                onPress = { handler.press("space") },
            )
            KeyButton(period, { handler.type(period) }, colors.key, colors.keyText, Modifier.weight(1f).fillMaxHeight(), onPress = { handler.press(period) })
            EnterKey(uiState, handler, colors, Modifier.weight(1.5f).fillMaxHeight())
        }
    }
}

/**
 * The number page ([isNumber]) or the common symbols page: rows of keys that write themselves, over
 * the key to the other of the two, space, delete, back (to the full keyboard) and enter.
 */
@Composable
internal fun PanelKeyboardPage(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    isNumber: Boolean,
    colors: KeyColors,
    modifier: Modifier,
) {
    val handler = KeyHandler(model, callbacks, ShiftMode.OFF)
    Column(modifier = modifier) {
        for (row in if (isNumber) NUMBER_ROWS else COMMON_SYMBOL_ROWS) {
            Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                for (symbol in row) {
                    val text = symbol.toString()
                    KeyButton(text, { handler.commit(text) }, colors.key, colors.keyText, Modifier.weight(1f).fillMaxHeight(), onPress = { handler.press(text) })
                }
            }
        }
        Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
            KeyButton(
                text = tr(R.string.s_fanhui),
                onClick = { handler.switchLayout(KeyboardLayoutAction.SwitchToFull, uiState.isAsciiMode) },
                color = colors.specialKey,
                textColor = colors.keyText,
                modifier = Modifier.weight(1.5f).fillMaxHeight(),
                onPress = { handler.press("back") },
            )
            KeyButton(
                text = if (isNumber) tr(R.string.keyboard_symbol) else "123",
                onClick = {
                    handler.switchLayout(if (isNumber) KeyboardLayoutAction.SwitchToCommonSymbol else KeyboardLayoutAction.SwitchToNumber, uiState.isAsciiMode)
                },
                color = colors.specialKey,
                textColor = colors.keyText,
                modifier = Modifier.weight(1.5f).fillMaxHeight(),
                onPress = { handler.press(if (isNumber) "symbol" else "number") },
            )
            KeyButton(tr(R.string.keyboard_space), { handler.commit(" ") }, colors.key, colors.keyText, Modifier.weight(3f).fillMaxHeight(), onPress = { handler.press("space") })
            DeleteKey(handler, colors, Modifier.weight(1.5f).fillMaxHeight())
            EnterKey(uiState, handler, colors, Modifier.weight(1.5f).fillMaxHeight())
        }
    }
}

/** The delete key. */
@Composable
internal fun DeleteKey(handler: KeyHandler, colors: KeyColors, modifier: Modifier) {
    IconKeyButton(
        painter = rememberVectorPainter(Icons.AutoMirrored.Filled.Backspace),
        onClick = { handler.type("delete") },
        color = colors.specialKey,
        textColor = colors.keyText,
        modifier = modifier,
        onPress = { handler.press("delete") },
        contentDescription = tr(R.string.keyboard_delete),
    )
}

/** The enter key: the editor's action label when it has one, else the return arrow. */
@Composable
internal fun EnterKey(uiState: KeyboardUiState, handler: KeyHandler, colors: KeyColors, modifier: Modifier) {
    if (uiState.enterKeyText.isNotEmpty()) {
        KeyButton(uiState.enterKeyText, { handler.type("enter") }, colors.accent, colors.keyText, modifier, onPress = { handler.press("enter") })
    } else {
        IconKeyButton(
            painter = rememberVectorPainter(Icons.AutoMirrored.Filled.KeyboardReturn),
            onClick = { handler.type("enter") },
            color = colors.accent,
            textColor = colors.keyText,
            modifier = modifier,
            onPress = { handler.press("enter") },
            contentDescription = tr(R.string.s_huiche),
        )
    }
}

/**
 * The letter keys: a letter's swipe up (its binding's, else the config's plain swipe-up text, shown
 * as its hint) also comes with a long press; its swipe down is its binding's.
 */
@Composable
private fun RowScope.LetterKeys(letters: String, handler: KeyHandler, isEnglish: Boolean, colors: KeyColors) {
    for (letter in letters) {
        val key = handler.letter(letter)
        val binding = KeysConfigHelper.getKeyGesture(letter.toString(), isEnglish)
        val swipeUp = binding?.swipeUp
            ?: KeysConfigHelper.config.swipeUp[letter.toString()]?.let { KeyAction(GestureAction.COMMIT, it) }
        val swipeDown = binding?.swipeDown
        KeyButton(
            text = key,
            onClick = { handler.type(key) },
            color = colors.key,
            textColor = colors.keyText,
            modifier = Modifier.weight(1f).fillMaxHeight().verticalSwipes(
                onSwipeUp = swipeUp?.let { { handler.run(it) } },
                onSwipeDown = swipeDown?.let { { handler.run(it) } },
            ),
            onLongClick = swipeUp?.let { { handler.run(it) } },
            onPress = { handler.press(key) },
            hint = swipeUp?.let { it.label.ifEmpty { it.value } }.orEmpty(),
        )
    }
}

/** A drag up or down past a third of the key's height runs [onSwipeUp] or [onSwipeDown] when let go. */
private fun Modifier.verticalSwipes(onSwipeUp: (() -> Unit)?, onSwipeDown: (() -> Unit)?): Modifier =
    if (onSwipeUp == null && onSwipeDown == null) this
    else pointerInput(onSwipeUp, onSwipeDown) {
        var dragged = 0f
        detectVerticalDragGestures(
            onDragStart = { dragged = 0f },
            onDragEnd = {
                when {
                    dragged < -size.height / 3f -> onSwipeUp?.invoke()
                    dragged > size.height / 3f -> onSwipeDown?.invoke()
                }
            },
        ) { change, amount ->
            change.consume()
            dragged += amount
        }
    }

@Composable
private fun RowScope.Spacer(weight: Float) = androidx.compose.foundation.layout.Spacer(Modifier.weight(weight))
