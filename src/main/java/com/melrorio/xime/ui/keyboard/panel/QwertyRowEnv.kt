package com.melrorio.xime.ui.keyboard.panel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.viewmodel.ShiftMode

/**
 * What the keys of a panel (PanelKeyboardLayout: the number and symbol pages of the key config)
 * share, in the form that file builds it; the compiled-style key rows have their own
 * (com.melrorio.xime.ui.keyboard.QwertyRowEnv). [onKeyPress] is a key's press (its feedback),
 * [onCommitText] writes a key's text, [onKeyAction] runs its configured action and
 * [onPanelSwitch] leads to another panel (null: back to the keyboard).
 */
class QwertyRowEnv(
    val isAsciiMode: Boolean,
    val isNumericMode: Boolean,
    val shiftMode: ShiftMode,
    val keyBackgroundColor: Color,
    val specialKeyBackgroundColor: Color,
    val keyTextColor: Color,
    val specialKeyTextColor: Color,
    val hintTextColor: Color,
    val shadowEnabled: Boolean,
    val shadowElevation: Float,
    val shadowShapeRadius: Float,
    val onKeyPress: (String) -> Unit,
    val onPanelSwitch: (String?) -> Unit,
    val onLongPressKey: ((String) -> Unit)?,
    val onCommitText: (String) -> Unit,
    val onKeyAction: (KeyAction) -> Unit,
    val onSwipeKey: ((String) -> Unit)?,
    val isComposing: Boolean,
    val hasCandidates: Boolean,
    val isEnglishToolbar: Boolean,
    val composingText: String,
    val confirmLabel: String,
    val suppressCursorMove: MutableState<Boolean>,
    val onKeyBounds: (String, Rect) -> Unit,
    val rowIndex: Int,
    val showHints: Boolean,
    val fontSize: TextUnit,
    val ctrlFontSize: TextUnit?,
    val section: String,
)
