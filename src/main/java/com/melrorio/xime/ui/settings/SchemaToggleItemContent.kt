/*
 * Holds the eight inputs of SchemaToggleItem so they can be passed around as one composable
 * no-argument function. Each invoke recomposes the item from these stored values.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composable

import com.melrorio.xime.settings.SchemaMeta

/**
 * 重组时重新调用 SchemaToggleItem 的包装
 */
private class SchemaToggleItemContent(
    private val meta: SchemaMeta,
    private val checked: Boolean,
    private val showSource: Boolean,
    private val isCurrent: Boolean,
    private val onToggle: () -> Unit,
    private val onAction: () -> Unit,
    private val source: String?,
    private val isCompiled: Boolean
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Arguments are positional, so two Booleans given in the wrong order would still compile.
        SchemaToggleItem(
            meta,
            checked,
            showSource,
            isCurrent,
            onToggle,
            onAction,
            source,
            isCompiled
        )
    }
}
