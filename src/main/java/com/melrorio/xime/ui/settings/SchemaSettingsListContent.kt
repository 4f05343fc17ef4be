/*
 * Lays out a column section: a title and a divider above a scrollable list of schema entries, with
 * fixed spacing above and below. The class is itself the column-scoped content lambda. The caller
 * hands in the ColumnScope, and the class needs it to apply weight to the list. That weight lets
 * the list take whatever height the title, divider and spacers leave, instead of measuring its own
 * full content height.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import com.ximegboard.R
import kotlin.text.tr

internal class SchemaSettingsListContent(
    private val selectedIndex: Int,
    private val selectedId: String,
    private val items: List<Any?>,
    private val onSelect: (Int) -> Unit
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Spacer(modifier = Modifier.height(24.dp))

        // The title string is resolved through tr with an empty argument array, so no format
        // values are substituted.
        val text = tr(arrayOf(), R.string.s_fanganbaolaiyuan)

        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
            style = MaterialTheme.typography.titleMedium
        )

        androidx.compose.material3.HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
        )

        // The list takes the remaining height of the column
        LazyColumn(
            modifier = with(scope) { Modifier.weight(1f) }
                .fillMaxWidth()
        ) {
            // All four constructor values are forwarded unchanged. Items are untyped (Any?), so
            // reading each entry and marking the selection are both left to schemaListItems.
            schemaListItems(items, selectedId, onSelect, selectedIndex)
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}
