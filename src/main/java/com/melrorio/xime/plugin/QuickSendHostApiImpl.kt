/*
 * Exposes the clipboard manager's quick-send items to plugin code through QuickSendHostApi.
 */
package com.melrorio.xime.plugin

import android.content.Context

import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.plugin.core.js.QuickSendHostApi
import com.melrorio.xime.plugin.core.js.QuickSendItem

class QuickSendHostApiImpl(context: Context) : QuickSendHostApi {
    private val clipboardManager = ClipboardManager.getInstance(context)

    /**
     * Reads the current value on each call and maps every entry field by field.
     */
    override fun list(): List<QuickSendItem> =
        clipboardManager.quickSendItems.value.map {
            QuickSendItem(it.id, it.text, it.code, it.timestamp, it.isPinned)
        }
}
