package com.melrorio.xime.clipboard

import com.melrorio.xime.clipboard.db.ClipboardEntry
import kotlinx.coroutines.flow.FlowCollector

internal class ClipboardManagerItemsCollector(
    private val manager: ClipboardManager,
    private val classId: Int,
) : FlowCollector<List<ClipboardEntry>> {
    override suspend fun emit(value: List<ClipboardEntry>) {
        when (classId) {
            0 -> {
            manager._clipboardItems.value = value.map { ClipboardManager.toClipboardItem(it) }
            // Recent means text entries from the last 10 seconds not yet sent: with now at 50,000 ms,
            // an entry at 39,999 is dropped.
            val cutoff = System.currentTimeMillis() - 10_000
            manager._recentItems.value = manager._clipboardItems.value
                .filter { it.timestamp >= cutoff && !it.isImage && !it.consumed }
        }
            else -> {
                // Quick-send only replaces its own list; recent items are left as they were.
                manager._quickSendItems.value = value.map { ClipboardManager.toClipboardItem(it) }
        }
        }
    }
}
