package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.settings.KeyAction

/**
 * Runs a key config's [action] with its value (its label when the value is empty): commit puts the
 * text in the editor ([onKeyPress] when there is no [onCommitText]), send_rime presses it as keys,
 * command is a named key, none does nothing and every other action goes to [onGestureAction]. A
 * missing action does nothing.
 */
@Suppress("UNCHECKED_CAST")
fun invokeKeyAction(
    action: KeyAction?,
    onKeyPress: Function1<*, *>?,
    onCommitText: Function1<*, *>?,
    onGestureAction: Function2<*, *, *>?,
) {
    val gesture = action?.action ?: return
    val text = action.value.ifEmpty { action.label }
    val press = onKeyPress as ((String) -> Any?)?
    when (gesture) {
        GestureAction.COMMIT -> ((onCommitText ?: onKeyPress) as ((String) -> Any?)?)?.invoke(text)
        GestureAction.SEND_RIME -> press?.invoke(text)
        GestureAction.COMMAND -> dispatchCommandAction(text, press)
        GestureAction.NONE -> Unit
        else -> (onGestureAction as ((GestureAction, String) -> Any?)?)?.invoke(gesture, text)
    }
}

/**
 * Runs a letter row's key action (KeyboardRowContent) with [value]: select, switch-symbol and
 * English go to [swipeHandler] (the value, "sym", "english"); the others as [invokeKeyAction]
 * runs them, commit and send_rime pressing the text with [keyPressHandler], and the actions the
 * row doesn't name going to [longPressHandler] by their id with the text.
 */
fun handleGestureLambda(
    keyAction: KeyAction,
    value: String,
    swipeHandler: (String) -> Unit,
    keyPressHandler: (String) -> Unit,
    longPressHandler: (key: String, selection: String) -> Unit,
) {
    when (keyAction.action) {
        GestureAction.SELECT -> swipeHandler(value)
        GestureAction.SWITCH_SYMBOL -> swipeHandler("sym")
        GestureAction.ENGLISH -> swipeHandler("english")
        else -> invokeKeyAction(keyAction.copy(value = value), keyPressHandler, null) { action: GestureAction, text: String ->
            longPressHandler(action.value, text)
        }
    }
}

/** Runs a key's configured action, or presses [label] when none is set. */
fun dispatchKeyActionOrPress(
    action: KeyAction?,
    label: String,
    onKeyPress: Function1<*, *>?,
    onCommitText: Function1<*, *>?,
    onGestureAction: Function2<*, *, *>?,
) {
    @Suppress("UNCHECKED_CAST")
    if (action?.action != null) invokeKeyAction(action, onKeyPress, onCommitText, onGestureAction)
    else (onKeyPress as ((String) -> Any?)?)?.invoke(label)
}

/** A key config's command: the key it names is pressed; an empty command does nothing. */
fun dispatchCommandAction(command: String, onKeyPress: Function1<*, *>?) {
    @Suppress("UNCHECKED_CAST")
    if (command.isNotEmpty()) (onKeyPress as ((String) -> Any?)?)?.invoke(command)
}

/** The key layout's facade as the compiled-style callers name it. */
object KeyboardLayoutKt {
    @JvmStatic
    fun invokeKeyAction(action: KeyAction?, onKeyPress: Function1<*, *>?, onCommitText: Function1<*, *>?, onGestureAction: Function2<*, *, *>?) =
        com.melrorio.xime.ui.keyboard.invokeKeyAction(action, onKeyPress, onCommitText, onGestureAction)

    /** The full keyboard's mode key (QwertyRow.kt) as compiled: the cell's arguments, composer and changed flags. */
    @JvmStatic
    fun ModeChangeCell(vararg arguments: Any?) = callQwertyRow("ModeChangeCell", *arguments)

    /** The full keyboard's enter key (QwertyRow.kt) as compiled, its font size boxed. */
    @JvmStatic
    fun EnterCell_BjZ3Pls(vararg arguments: Any?) = callQwertyRow("EnterCell", *arguments)

    /**
     * The shift key (QwertyRow.kt) as compiled: its colours packed, its shadow's elevation and
     * corner in dp as Float, its callbacks as function classes, the composer and changed flags.
     */
    @JvmStatic
    fun ShiftCapsKeyButton_zvA8ues(vararg arguments: Any?) = callQwertyRow("ShiftCapsKeyButton", *arguments)

    /**
     * The key layout's swipe-state callback: [lastState] keeps a key's latest state,
     * [visibleState] whether it shows a bubble (a swipe, a press or a long press), and the bubble
     * takes it at the key's bounds (none: where the bubble stands).
     */
    @JvmStatic
    fun `KeyboardLayout$processSwipeState`(
        controller: SwipeBubbleController,
        visibleState: MutableState<Boolean>,
        lastState: MutableState<SwipeState?>,
        state: SwipeState,
        keyBounds: Rect?,
    ) {
        lastState.value = state
        visibleState.value = state.isSwiping || state.isPressed || state.isLongPress
        controller.update(state, keyBounds ?: controller.keyBounds)
    }
}

/** The gesture routing's facade as the compiled-style callers name it. */
object KeyboardGestureRoutingKt {
    @JvmStatic
    fun dispatchCommandAction(command: String, onKeyPress: Function1<*, *>?) =
        com.melrorio.xime.ui.keyboard.dispatchCommandAction(command, onKeyPress)
}

/** What the key layout runs before a key's action (closing what the key opened over the keys). */
typealias KeyboardLayoutPreActionLambda = () -> Unit
