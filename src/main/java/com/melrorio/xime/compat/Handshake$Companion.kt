package com.melrorio.xime.compat

import android.widget.EditText

/**
 * Statics that minification merged into okhttp's Handshake.Companion: the tool panel's text
 * fields and their edit flags, and two collection helpers of the Kotlin library. The files reach
 * it as okhttp3.Handshake$Companion and okhttp3.Handshake.Companion; okhttp's own companion is
 * left alone.
 */
object `Handshake$Companion` {
    /** The focused tool-panel field that committed text goes to, or null. */
    @JvmField
    var editText: EditText? = null

    /** The tool panel's main input field. */
    @JvmField
    var main: EditText? = null

    /** True while the program itself sets the main input's text. */
    @JvmField
    var applyingProgrammatically: Boolean = false

    /** True once the user has changed the main input's text. */
    @JvmField
    var userEdited: Boolean = false

    @JvmStatic
    fun <T> listOf(elements: Array<out T>): List<T> = elements.asList()

    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
}

/** What the files reach as okhttp3.Handshake: only its merged companion. */
object HandshakeOwner {
    @JvmField
    val Companion = `Handshake$Companion`
}
