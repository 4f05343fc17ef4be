/*
 * Panel page that records which main page type to return to, with a readable type name in
 * toString.
 */
package com.melrorio.xime.keyboard

/**
 * 面板页面类型。
 *
 * @property type 面板类型，1 为 NUMBER，2 为 COMMON_SYMBOL。
 * @property returnTo 返回的主键盘页面类型。
 */
data class Panel(val type: Int, val returnTo: Int) : KeyboardPage {
    override fun toString(): String {
        // Unknown types print as "null": Panel(7, 0) gives "Panel(type=null, returnTo=0)".
        val typeName = when (type) {
            1 -> "NUMBER"
            2 -> "COMMON_SYMBOL"
            else -> "null"
        }
        return "Panel(type=$typeName, returnTo=$returnTo)"
    }
}
