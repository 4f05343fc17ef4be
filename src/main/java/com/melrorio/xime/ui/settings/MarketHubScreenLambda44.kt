/*
 * Populates a lazy list from list, with s as the current selection and function as the selection
 * callback. Id 0 emits one FilterChip per item. Any other id emits a clickable radio row per item
 * and shows a spinner while the list is empty.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Lazy list content: category chips (classId 0) or the system font list. */
class MarketHubScreenLambda44(
    private val list: List<Any?>,
    private val s: String,
    private val function: (Any?) -> Unit,
    private val classId: Int
) : (LazyListScope) -> Unit {
    override fun invoke(content: LazyListScope) {
        when (classId) {
            0 -> {
                // The check item == s compares the raw item with the String, unlike the toString
                // match in the radio rows.
                content.itemsIndexed(list) { _, item ->
                    FilterChip(
                        selected = item == s,
                        onClick = { function(item) },
                        label = { Text(text = item.toString()) }
                    )
                }
            }

            else -> {
                // The spinner is the only content for an empty list, since the itemsIndexed call
                // below then adds nothing.
                if (list.isEmpty()) {
                    content.item { CircularProgressIndicator() }
                }
                // Keys come from item.toString(), so item texts must be distinct; a lazy list
                // rejects duplicate keys.
                content.itemsIndexed(list, key = { _, item -> item.toString() }) { _, item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { function(item) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = item.toString() == s, onClick = { function(item) })
                        Text(text = item.toString())
                    }
                }
            }
        }
    }
}
