package com.melrorio.xime.ui.keyboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.KeyboardCapslock
import androidx.compose.material.icons.filled.Language
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.ui.keyboard.panel.QwertyRowEnv
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.ximegboard.R

/**
 * A function key of a panel: delete (an icon), space, enter (the confirm label), the number and
 * symbol keys leading to their panels, abc back to the keyboard, comma and period their marks, caps
 * locking the capitals (shift_caps); the others go to the key router by their id.
 */
@Composable
fun FunctionKeyCell(id: String, env: QwertyRowEnv, modifier: Modifier) {
    val onClick = {
        when (id) {
            "number" -> env.onPanelSwitch("number")
            "symbol" -> env.onPanelSwitch("common_symbols")
            "abc" -> env.onPanelSwitch(null)
            "comma" -> env.onKeyAction(KeyAction(GestureAction.SEND_RIME, "，"))
            "period" -> env.onKeyAction(KeyAction(GestureAction.SEND_RIME, "。"))
            "caps" -> env.onKeyAction(KeyAction(GestureAction.SEND_RIME, "shift_caps"))
            else -> env.onKeyAction(KeyAction(GestureAction.SEND_RIME, id))
        }
    }
    // Icon faces, as the first-commit T9 pad draws its earth key (Language, 中英切换).
    val icon = when (id) {
        "delete" -> Icons.AutoMirrored.Filled.Backspace to tr(R.string.keyboard_delete)
        "earth" -> Icons.Filled.Language to tr(R.string.s_zhongyingqiehuan)
        "caps" -> Icons.Filled.KeyboardCapslock to "caps"
        else -> null
    }
    if (icon != null) {
        IconKeyButton(
            rememberVectorPainter(icon.first), onClick, env.specialKeyBackgroundColor, env.specialKeyTextColor, modifier,
            onPress = { env.onKeyPress(id) }, shadowEnabled = env.shadowEnabled, shadowElevation = env.shadowElevation,
            shadowShapeRadius = env.shadowShapeRadius, contentDescription = icon.second,
            // Held, the delete key deletes on until let go, as the full keyboard's and the pads' do.
            onRepeat = if (id == "delete") onClick else null,
        )
        return
    }
    val label = when (id) {
        "space" -> tr(R.string.keyboard_space)
        "enter" -> env.confirmLabel
        "symbol" -> tr(R.string.keyboard_symbol)
        "number" -> "123"
        "comma" -> "，"
        "period" -> "。"
        else -> id
    }
    KeyButton(
        label, onClick, env.specialKeyBackgroundColor, env.specialKeyTextColor, modifier,
        fontSize = env.ctrlFontSize, onPress = { env.onKeyPress(id) }, shadowEnabled = env.shadowEnabled,
        shadowElevation = env.shadowElevation, shadowShapeRadius = env.shadowShapeRadius,
    )
}

/**
 * A panel key's tap [action] from the key config, run as a key's action on the keyboard is; the
 * keys it presses go to the panel's key handler (shift, emoji, symbol and abc as the panel takes
 * them, the others to the key router); a mode command goes to the key registry's command, as on the pads.
 */
@Suppress("UNUSED_PARAMETER")
fun handlePanelKeyAction(
    action: KeyAction,
    onKeyPress: (String) -> Unit,
    uiState: KeyboardUiState,
    viewModel: KeyboardViewModel,
    callbacks: KeyboardCallbacks,
) = if (action.action == GestureAction.COMMAND && action.value in MODE_COMMANDS) callbacks.onGestureAction(GestureAction.COMMAND, action.value)
    else invokeKeyAction(action, KeyboardViewKtExternalSyntheticLambda73(callbacks, viewModel, 0), callbacks.onCommitText, callbacks.onGestureAction)

/** The line under a pillar key: darker than a light key, lighter than a dark one. */
fun keyOutlineColor(background: Color): Color =
    lerp(background, if (background.luminance() > 0.5f) Color.Black else Color.White, 0.2f)

/** A panel row split in two for the landscape halves, the left one taking the odd key. */
fun splitRowForLandscape(row: List<String>): Pair<List<String>, List<String>> {
    val half = (row.size + 1) / 2
    return row.take(half) to row.drop(half)
}

/** [KeyButton] in the form the panels call it: the shadow's elevation and shape radius in dp. */
@Composable
fun KeyButton(
    text: String,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier,
    fontSize: TextUnit?,
    onPress: () -> Unit,
    shadowEnabled: Boolean,
    shadowElevation: Float,
    shadowShapeRadius: Float,
) = KeyButton(
    text, onClick, color, textColor, modifier, fontSize ?: TextUnit.Unspecified, onPress = onPress,
    shadowEnabled = shadowEnabled, shadowElevation = shadowElevation.dp, shadowCornerRadius = shadowShapeRadius.dp,
)

/** [IconKeyButton] in the form the panels call it: the shadow's elevation and shape radius in dp. */
@Composable
fun IconKeyButton(
    painter: Painter,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier,
    onPress: () -> Unit,
    shadowEnabled: Boolean,
    shadowElevation: Float,
    shadowShapeRadius: Float,
    contentDescription: String?,
    onRepeat: (() -> Unit)? = null,
) = IconKeyButton(
    painter, onClick, color, textColor, modifier, onPress = onPress, shadowEnabled = shadowEnabled,
    shadowElevation = shadowElevation.dp, shadowCornerRadius = shadowShapeRadius.dp, contentDescription = contentDescription, onRepeat = onRepeat,
)
