/*
 * Returns a callback that sends text to onKeyPress, onKeyRelease or onKeyPressDown, chosen by
 * classId.
 */
package com.melrorio.xime.ui.keyboard

internal fun KeyDispatchAction(env: QwertyRowEnv, text: String, classId: Int): () -> Unit = {
    when (classId) {
        16, 19 -> env.onKeyPress(text)
        1, 3, 5, 6, 8, 10, 12, 14 -> env.onKeyRelease?.invoke(text)
        else -> env.onKeyPressDown?.invoke(text)
    }
}
