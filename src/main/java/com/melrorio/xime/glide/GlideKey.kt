package com.melrorio.xime.glide

data class GlideKey(
    val id: String,
    val code: String,
    @JvmField val rect: GlideKeyRect,
    @JvmField val eligible: Boolean = true,
    val zone: String = "",
    val row: Int = 0,
    val col: Int = 0,
) {
    /** The form a key's own geometry recorder names: its id and the letter it stands for. */
    constructor(keyId: String, representativeLetter: String, rect: GlideKeyRect) : this(id = keyId, code = representativeLetter, rect = rect)

    /**
     * True only when id and code are non-empty and the width and height are positive.
     */
    val isValid: Boolean
        get() = id.isNotEmpty() && code.isNotEmpty() &&
            rect.right - rect.left > 0 && rect.bottom > rect.top
}
