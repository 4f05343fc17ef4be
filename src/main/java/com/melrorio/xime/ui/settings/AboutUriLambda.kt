/*
 * A click callback bound to an AndroidUriHandler that opens one of four fixed links, chosen by
 * classId, each time it is invoked.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.ui.platform.AndroidUriHandler

/**
 * Opens one of the project links on the about screen; [classId] selects the link.
 */
class AboutUriLambda(
    private val handler: AndroidUriHandler,
    private val classId: Int,
) : () -> Unit
{
    override fun invoke() {
        // classId 0, 1 and 2 pick fixed links. Any other value, including a negative one, opens
        // the last link, and every call goes straight to openUri.
        when (classId) {
            0 -> {
                handler.openUri("https://code.example/sample-dev/keyboard-fork")
            }
            1 -> {
                handler.openUri("https://code.example/sample-dev/keyboard-fork/releases")
            }
            2 -> {
                handler.openUri("https://code.example/sample-org/keyboard")
            }
            else -> {
                handler.openUri("https://code.example/sample-dev")
            }
        }
    }
}
