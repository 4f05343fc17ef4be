package com.melrorio.xime.plugin

/** Turns a secret into stored text and back. */
interface ValueCipher {
    fun encrypt(plain: String): String

    /** Null when [stored] can no longer be read (other key, damaged text). */
    fun decrypt(stored: String): String?
}
