package com.melrorio.xime.plugin

/** Turns a secret into stored text and back. */
interface ValueCipher {
    fun encrypt(plain: String): String

    /** The secret, or null when [stored] is not something this cipher wrote with its key. */
    fun decrypt(stored: String): String?
}
