package com.melrorio.xime.ui.keyboard

/**
 * 另一个返回 null 的默认值工厂。
 */
object KeyPressHighlightColorDefaultAlt : () -> Any? {
    /**
     * Like KeyPressHighlightColorDefault, this always returns null and never a color.
     */
    override fun invoke(): Any? = null
}
