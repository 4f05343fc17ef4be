/*
 * Invoking this callback converts the held hex string with toComposeColor and passes that color,
 * with the hex, preview and HSV states, to ColorPickerDialogSyncHex; every classId takes the same
 * call.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class ColorPickerHexChanged(
    val hex: String,
    val hexState: MutableState<String?>,
    val previewState: MutableState<Color?>,
    val hsvState: MutableState<FloatArray?>,
    val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> ColorPickerDialogSyncHex(hexState, previewState, hsvState, hex.toComposeColor())
            else -> ColorPickerDialogSyncHex(hexState, previewState, hsvState, hex.toComposeColor())
        }
    }
}
