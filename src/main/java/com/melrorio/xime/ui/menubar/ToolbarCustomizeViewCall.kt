/*
 * Holds the twelve arguments for ToolbarCustomizeView, so the call can be stored and run later as
 * a value.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.keyboard.ToolbarButtonItem

internal class ToolbarCustomizeViewCall(
    private val allItems: List<ToolbarButtonItem>,
    private val selectedIds: List<String>,
    private val defaultIds: List<String>,
    private val enabled: Boolean,
    private val containerColor: Color,
    private val itemColor: Color,
    private val chipColor: Color,
    private val iconColor: Color,
    private val onUpdate: (List<String>) -> Unit,
    private val onDone: () -> Unit,
    private val spacerHeight: Int,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // The stored values are passed on in the order they were declared, with nothing changed or
        // checked.
        ToolbarCustomizeView(
            allItems,
            selectedIds,
            defaultIds,
            enabled,
            containerColor,
            itemColor,
            chipColor,
            iconColor,
            onUpdate,
            onDone,
            spacerHeight,
            modifier
        )
    }
}
