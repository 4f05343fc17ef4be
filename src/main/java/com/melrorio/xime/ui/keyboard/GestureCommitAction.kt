/*
 * Turns a commit callback taking a string into a call on the key row's callbacks, using only the
 * texts and action fixed at construction.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.keyboard.GestureAction

/**
 * 手势上屏动作：优先取非空的 primary 文本，取不到才回落 fallback，两者都没有时上屏空串。
 * 按动作决定走 onCommitText（纯字符，缺省时用 onKeyPress）还是 onGestureAction（带动作）。
 * 传入的参数不参与上屏内容的决定。
 */
internal class GestureCommitAction(
    private val primaryText: String?,
    private val fallbackText: String?,
    private val gestureAction: GestureAction,
    private val rowEnv: QwertyRowEnv,
) : (String) -> Unit {
    override fun invoke(commitText: String) {
        // Only primary is checked for emptiness: primary "" with fallback "x" gives "x", but an
        // empty fallback still commits "".
        val text = primaryText?.takeIf { it.isNotEmpty() } ?: fallbackText ?: ""
        if (gestureAction == GestureAction.COMMIT) {
            (rowEnv.onCommitText ?: rowEnv.onKeyPress).invoke(text)
        } else {
            // Without an onGestureAction handler, non-commit actions do nothing.
            rowEnv.onGestureAction?.invoke(gestureAction, text)
        }
    }
}
