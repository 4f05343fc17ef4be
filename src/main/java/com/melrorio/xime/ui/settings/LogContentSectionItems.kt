/*
 * Renders one lazy-list row using the kind fixed at construction: the item at the given index is
 * cast to the type that kind expects and drawn as tinted log text, a DictEntryItem, or an
 * icon-and-name upload result. The caller must pair each kind with a list of the matching element
 * type, or composing the row throws a ClassCastException.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.settings.DictEntry
import com.melrorio.xime.settings.UploadResult

// Item content for lazy lists: kind 0 renders log lines, 1 dictionary entries, anything else upload results.
class LogContentSectionItems(
    private val kind: Int,
    private val items: List<Any?>,
) {
    /**
     * scope is taken to fit the lazy item call shape but is never read; index must lie within
     * items or the lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val line = items[index] as String
                // Log lines are tinted by their severity marker
                val color = when {
                    // The checks run in order, so a line containing both ERROR and FATAL gets the
                    // full error colour, and only FATAL lines without ERROR or WARNING get the
                    // 0.8-alpha variant.
                    line.contains("ERROR") -> MaterialTheme.colorScheme.error
                    line.contains("WARNING") -> MaterialTheme.colorScheme.secondary
                    line.contains("FATAL") -> MaterialTheme.colorScheme.error.copy(alpha = 0.8f)
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                }
                Text(line, color = color, fontSize = 12.sp)
            }
            1 -> {
                DictEntryItem(items[index] as DictEntry)
            }
            else -> {
                // Any kind other than 0 or 1, such as 2, falls through to this upload-result
                // branch.
                val result = items[index] as UploadResult
                Row(
                    modifier = Modifier.padding(vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Success picks both the check icon and the primary tint, while failure picks
                    // the error icon and the error tint; the icon has no content description.
                    Icon(
                        if (result.success) Icons.Filled.CheckCircle
                        else Icons.Filled.Error,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = if (result.success) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.error
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(result.fileName, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
