package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** How long a held key waits before it repeats, and then between repeats (ms). */
private const val REPEAT_START_DELAY = 400L
private const val REPEAT_INTERVAL = 50L

/**
 * The edit keyboard in the keys' place: a back bar ([onBack]), the arrows with the select key
 * between them and line start and end under them, and the editing keys (cut or select all, copy,
 * paste, delete), each sending its action's name to [onAction]. Its keys take [cornerRadius], are
 * inset by [horizontalInset] and [verticalInset] and, [compact], draw smaller; [hasSelection]
 * (the editor has selected text) shows the select key active and offers cut for select all.
 */
@JvmName("EditKeyboardLayout")
@Composable
fun EditKeyboardLayout(
    onAction: (String) -> Unit,
    onBack: () -> Unit,
    backgroundColor: Color,
    circleColor: Color,
    contentColor: Color,
    selectedColor: Color,
    spacerHeight: Int,
    cornerRadius: Dp,
    compact: Boolean,
    horizontalInset: Dp,
    verticalInset: Dp,
    modifier: Modifier,
    hasSelection: Boolean,
) {
    // Whether the arrows extend the selection (the select key's toggle).
    val selectAllInProgress = remember { mutableStateOf(false) }
    // The editing keys are a shade of the navigation keys' fill.
    val labelColor = circleColor.copy(alpha = circleColor.alpha * 0.7f)
    BoxWithConstraints(modifier.fillMaxSize()) {
        EditKeyboardLayoutLambda2(
            cornerRadius.value, horizontalInset.value, verticalInset.value, spacerHeight, backgroundColor.value.toLong(),
            circleColor.value.toLong(), contentColor.value.toLong(), selectedColor.value.toLong(), labelColor.value.toLong(),
            selectAllInProgress, onBack, onAction, compact, hasSelection,
        ).invoke(this, currentComposer, 0)
    }
}

/**
 * The action a direction key ("arrow_left", "home"...) sends: while selecting ([selecting]), its
 * "select_to_" form (not "select_end", the select key's own action).
 */
fun editKeyboardDirectionAction(selecting: MutableState<*>, direction: String): String =
    if (selecting.value == true) "select_to_$direction" else direction

/**
 * A held key's touch callbacks: the touch-down one runs [action] at once and again every
 * [REPEAT_INTERVAL] ms after [REPEAT_START_DELAY] ms, until the touch-up one.
 */
@JvmName("rememberRepeatAction")
@Composable
fun rememberRepeatAction(action: () -> Unit): Pair<() -> Unit, () -> Unit> {
    val scope = rememberCoroutineScope()
    val currentAction = rememberUpdatedState(action)
    return remember(scope) {
        // The running repeat, if any.
        val running = arrayOfNulls<Job>(1)
        val start = {
            running[0]?.cancel()
            currentAction.value()
            running[0] = scope.launch {
                delay(REPEAT_START_DELAY)
                while (isActive) {
                    currentAction.value()
                    delay(REPEAT_INTERVAL)
                }
            }
        }
        val stop = {
            running[0]?.cancel()
            running[0] = null
        }
        start to stop
    }
}

/** An icon key of the edit keyboard ([iconSize], smaller [compact]); a touch runs [onTouchDown] and its release [onTouchUp]. */
@JvmName("EditIconKey")
@Composable
fun EditIconKey(
    painter: Painter,
    onClick: () -> Unit,
    color: Color,
    tint: Color,
    modifier: Modifier,
    iconSize: Dp,
    onTouchDown: (() -> Unit)?,
    onTouchUp: (() -> Unit)?,
    compact: Boolean,
    horizontalInset: Dp,
    verticalInset: Dp,
    contentDescription: String?,
) {
    val size = if (compact) iconSize * COMPACT_SCALE else iconSize
    KeyFace(color, modifier.editKeyTouch(onClick, onTouchDown, onTouchUp, horizontalInset, verticalInset), false, 0.dp, 0.dp) {
        Icon(painter, contentDescription, Modifier.size(size), tint = tint)
    }
}

/** A labelled key of the edit keyboard, outlined while [active]. */
@JvmName("EditKey")
@Composable
fun EditKey(
    label: String,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier,
    active: Boolean,
    fontSize: TextUnit,
    onTouchDown: (() -> Unit)?,
    onTouchUp: (() -> Unit)?,
    compact: Boolean,
    horizontalInset: Dp,
    verticalInset: Dp,
) {
    val outlined = if (active) Modifier.border(1.5.dp, textColor, androidx.compose.foundation.shape.RoundedCornerShape(LocalKeyCornerRadius.current)) else Modifier
    KeyFace(color, modifier.editKeyTouch(onClick, onTouchDown, onTouchUp, horizontalInset, verticalInset), false, 0.dp, 0.dp) {
        Text(label, Modifier.then(outlined).padding(horizontal = 6.dp), color = textColor, fontSize = if (compact) fontSize * COMPACT_SCALE else fontSize, maxLines = 1)
    }
}

/** How much smaller a compact edit keyboard draws its keys' icons and labels. */
private const val COMPACT_SCALE = 0.85f

/** A key's insets and touches: a tap runs [onClick]; a touch [onTouchDown], its release or cancel [onTouchUp]. */
private fun Modifier.editKeyTouch(
    onClick: () -> Unit,
    onTouchDown: (() -> Unit)?,
    onTouchUp: (() -> Unit)?,
    horizontalInset: Dp,
    verticalInset: Dp,
): Modifier = padding(horizontal = horizontalInset, vertical = verticalInset)
    .semantics { onClick { onClick(); true } }
    .pointerInput(onClick, onTouchDown, onTouchUp) {
        detectTapGestures(
            onPress = {
                onTouchDown?.invoke()
                tryAwaitRelease()
                onTouchUp?.invoke()
            },
            onTap = { onClick() },
        )
    }

/** The edit keyboard's direction keys' action (KeyboardActionLambda), as its compiled body names it. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun `KeyboardLayoutKt$$ExternalSyntheticLambda120`(onAction: Function1<*, *>, selecting: MutableState<*>, classId: Int): () -> Unit =
    KeyboardActionLambda(onAction as (String) -> Unit, selecting as MutableState<Any?>, classId)

/** A font size the compiled body boxes again: it is that size. */
@Suppress("FunctionName")
fun TextUnit(size: TextUnit): TextUnit = size
