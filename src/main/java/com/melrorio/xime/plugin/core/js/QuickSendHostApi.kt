package com.melrorio.xime.plugin.core.js

/** An entry of the quick-send list (the clipboard's quick-send items) as plugins see it. */
data class QuickSendItem(
    val id: Long,
    val text: String,
    val code: String?,
    val timestamp: Long,
    val isPinned: Boolean,
)

/** Host side of the plugins' `quickSend.list()`. */
interface QuickSendHostApi {
    fun list(): List<QuickSendItem>
}
