package com.melrorio.xime.clipboard

/**
 * 剪贴板历史条目实体类
 *
 * @property id 唯一标识符
 * @property text 剪贴板文本内容
 * @property code 编码（可选）
 * @property timestamp 时间戳（毫秒）
 * @property isPinned 是否置顶
 * @property isQuickSend 是否快速发送模式
 * @property consumed 是否已消费（用于快速发送模式）
 */
data class ClipboardItem(
    val id: Long = 0,
    val text: String,
    val code: String = "",
    val timestamp: Long,
    val isPinned: Boolean = false,
    val isQuickSend: Boolean = false,
    val consumed: Boolean = false,
    val type: String = "text",
    val imagePath: String = "",
    val imageHash: String = "",
    val mimeType: String = "",
    val sizeBytes: Long = 0,
    val width: Int = 0,
    val height: Int = 0
) {
    /**
     * Only the exact value "image" counts as an image. The default "text" and any other type
     * string give false.
     */
    val isImage: Boolean
        get() = type == "image"

    /** An item known only by its text and time, as the add task announces a new entry. */
    constructor(id: Long, text: String, timestamp: Long, isPinned: Boolean) :
        this(id, text, "", timestamp, isPinned)
}
