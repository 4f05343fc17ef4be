/*
 * Wraps a ClearClipboardConfirmOverlay call as a plain (Composer, Int) function object. It
 * forwards the count, four colours and both callbacks unchanged.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/**
 * 清空剪贴板确认浮层的重组入口。
 */
class ClipboardViewLambda43(
    private val count: Int,
    private val onSurface: Color,
    private val onSurfaceVariant: Color,
    private val errorColor: Color,
    private val onErrorColor: Color,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * Arguments are passed by position in constructor order. onConfirm precedes onCancel here, the
     * reverse of ClipboardViewLambda42's constructor, so this order must match the overlay's
     * parameters.
     */
    private val content: @Composable () -> Unit = {
        ClearClipboardConfirmOverlay(count, onSurface, onSurfaceVariant, errorColor, onErrorColor, onConfirm, onCancel)
    }

    // 强制重新执行，忽略传入的 changed
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        (content as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
