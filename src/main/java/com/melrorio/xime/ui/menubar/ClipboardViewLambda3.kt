/*
 * Draws a long-press menu as a scrollable column of entries with thin dividers between neighbours.
 * The Composable is exposed in the raw (Composer, Int) function shape so it can be stored and
 * called as a plain function object. Tapping an entry runs that entry's own action and then
 * onDismiss.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 菜单项列表 Composable — 每个 item 之间插入细分隔线。
 */
class ClipboardViewLambda3(
    private val maxHeight: Dp,
    private val entries: List<LongPressMenuEntry>,
    private val onDismiss: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * heightIn comes before verticalScroll so the scroll container is bounded; Dp.Unspecified adds
     * no cap and the column grows with its content. The captured fields are fixed at construction.
     */
    private val content: @Composable () -> Unit = {
        Column(
            modifier =
                Modifier
                    .then(if (maxHeight != Dp.Unspecified) Modifier.heightIn(max = maxHeight) else Modifier)
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = 6.dp),
        ) {
            // The index > 0 test gives n-1 dividers for n entries, with none above the first; an
            // empty list draws only the padded, empty column.
            entries.forEachIndexed { index, entry ->
                if (index > 0) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 12.dp),
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
                    )
                }
                // A null tint falls back to onSurface. onDismiss runs after entry.onClick returns,
                // so it is skipped if the entry action throws.
                LongPressMenuItem(
                    icon = entry.icon,
                    label = entry.label,
                    tint = entry.tint ?: MaterialTheme.colorScheme.onSurface,
                    onClick = {
                        entry.onClick()
                        onDismiss()
                    },
                )
            }
        }
    }

    // 以 Composable lambda 的调用约定执行内容
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
