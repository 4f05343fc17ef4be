/*
 * Wraps a MenuCard call with fixed entries, position, height cap and dismiss callback as a plain
 * (Composer, Int) function object, for places that expect a Composable stored as a function value.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp

/**
 * 菜单卡片 Composable 的重组入口。
 */
class ClipboardViewLambda4(
    private val entries: List<LongPressMenuEntry>,
    private val menuPosition: Offset,
    private val maxHeight: Dp,
    private val onDismiss: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * MenuCard receives the constructor values unchanged on every invoke.
     */
    private val content: @Composable () -> Unit = {
        MenuCard(entries, menuPosition, maxHeight, onDismiss)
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
