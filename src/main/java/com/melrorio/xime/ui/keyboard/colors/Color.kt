package com.melrorio.xime.ui.keyboard.colors

/**
 * Compose Color's static members as the Java files of the keyboard call them, on the packed long
 * form of a colour (Java can't name the value class's mangled members).
 */
object Color {
    @JvmField
    val `$r8$clinit`: Int = 0

    @JvmStatic
    fun equals_impl0(color: Long, other: Long): Boolean = color == other

    @JvmStatic
    fun toString_impl(color: Long): String = androidx.compose.ui.graphics.Color(color.toULong()).toString()
}
