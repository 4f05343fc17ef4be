/*
 * Four builders each return a lambda that turns a pressed key string into an action for one
 * keyboard layout: composing, full, T9 or 123. Layout keys change KeyboardViewModel state or open
 * the Symbol or Emoji overlay, and any other key goes to callbacks.onKeyPress with false. Switches
 * to another layout read layoutState.value when the key is pressed, so they start from the current
 * layout. uiState is the value passed in when the lambda is built, so its schema id and ASCII mode
 * stay fixed until the handler is rebuilt.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel

/**
 * 带输入组合的键盘动作处理器：切换到 123 前先提交候选并清除组合。
 */
fun buildComposingKeyActionHandler(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    layoutState: MutableState<KeyboardLayoutState>
): (String) -> Unit = { key ->
    when (key) {
        "abc" -> model.returnToMain(uiState.currentSchemaId, uiState.isAsciiMode)
        "?123" -> {
            // The candidate is committed before the layout change and before the clear at the end,
            // so the text being composed is kept rather than discarded.
            callbacks.onCommitCandidateBeforeModeChange()
            // The 123 layout comes from transition on the current layout state with SwitchToNumber
            // and the ASCII mode.
            model.setKeyboardState(
                layoutState.value.transition(
                    KeyboardLayoutAction.SwitchToNumber, uiState.isAsciiMode
                )
            )
            // Clearing the composition is sent as an ordinary key through onKeyPress. It runs
            // last, after the commit and the layout change.
            callbacks.onKeyPress("clear_composition", false)
        }
        else -> callbacks.onKeyPress(key, false)
    }
}

/**
 * 键盘动作处理器，生成 onKeyAction lambda，并处理 Shift 键。
 */
fun buildKeyActionHandler(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    layoutState: MutableState<KeyboardLayoutState>
): (String) -> Unit = { key ->
    when (key) {
        "shift", "shift_single", "shift_caps" ->
            consumeShiftKey(model, key)
        "abc" -> {
            // The schema id and ASCII mode passed to returnToMain come from uiState as it was when
            // this handler was built.
            model.returnToMain(uiState.currentSchemaId, uiState.isAsciiMode)
        }
        "number" -> model.setKeyboardState(
            layoutState.value.transition(
                KeyboardLayoutAction.SwitchToNumber, uiState.isAsciiMode
            )
        )
        "symbol" -> model.showOverlay(OverlayRoute.Symbol)
        "emoji" -> model.showOverlay(OverlayRoute.Emoji)
        else -> callbacks.onKeyPress(key, false)
    }
}

/**
 * T9 键盘专用的动作处理器
 */
fun buildT9KeyActionHandler(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    layoutState: MutableState<KeyboardLayoutState>
): (String) -> Unit = { key ->
    when (key) {
        "ime_switch" -> {
            // 先通知离开 T9，再发送切换按键
            callbacks.onT9SwitchAway()
            // The "ime_switch" key string itself is forwarded unchanged after onT9SwitchAway.
            callbacks.onKeyPress(key, false)
        }
        "abc" -> {
            // 进入当前方案的初始布局
            model.setKeyboardState(
                initialKeyboardLayoutState(
                    uiState.currentSchemaId, uiState.isAsciiMode
                )
            )
        }
        "number" -> {
            // 离开 T9 后切换到 123 布局
            callbacks.onT9SwitchAway()
            // This path derives the new state by transition from the current layout. "abc" instead
            // resets to initialKeyboardLayoutState without calling onT9SwitchAway.
            model.setKeyboardState(
                layoutState.value.transition(
                    KeyboardLayoutAction.SwitchToNumber, uiState.isAsciiMode
                )
            )
        }
        "symbol" -> model.showOverlay(OverlayRoute.Symbol)
        "emoji" -> model.showOverlay(OverlayRoute.Emoji)
        else -> callbacks.onKeyPress(key, false)
    }
}

/**
 * 数字键盘（123）专用的动作处理器。
 *
 * @param model KeyboardViewModel 实例
 * @param layoutState 当前布局状态的 State
 * @param uiState 当前 UI 状态
 * @param callbacks 键盘回调集合
 */
fun buildNumberKeyActionHandler(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    layoutState: MutableState<KeyboardLayoutState>
): (String) -> Unit = { key ->
    when (key) {
        "number" -> model.setKeyboardState(
            layoutState.value.transition(
                KeyboardLayoutAction.SwitchToNumber, uiState.isAsciiMode
            )
        )
        "abc" -> model.setKeyboardState(
            layoutState.value.transition(
                KeyboardLayoutAction.SwitchToFull, uiState.isAsciiMode
            )
        )
        "symbol" -> model.showOverlay(OverlayRoute.Symbol)
        "emoji" -> model.showOverlay(OverlayRoute.Emoji)
        else -> callbacks.onKeyPress(key, false)
    }
}
