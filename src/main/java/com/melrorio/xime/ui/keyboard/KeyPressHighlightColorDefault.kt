/*
 * Supplies a default factory object whose invoke returns null.
 */
package com.melrorio.xime.ui.keyboard

/**
 * LocalKeyPressHighlightColor 的默认值工厂，返回 null。
 */
object KeyPressHighlightColorDefault : () -> Any? {
    override fun invoke(): Any? = null
}
