/*
 * Slider callback that puts the new value into one HSV component, turns the result into a Compose
 * color and passes it with the three states to ColorPickerDialogSyncHex; classId 0 selects
 * component 0, classId 1 selects component 1, and any other value selects component 2.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class ColorPickerHsvChanged(
    val hsv: FloatArray,
    val hexState: MutableState<String?>,
    val previewState: MutableState<Color?>,
    val hsvState: MutableState<FloatArray?>,
    val classId: Int
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // Copies first, so the captured hsv array stays unchanged between calls.
        val copy = hsv.copyOf()
        when (classId) {
            0 -> {
                copy[0] = value
                // Example: hsv [120, 1, 1] with classId 0 and value 240 becomes [240, 1, 1], which
                // HSVToColor turns into opaque blue, 0xFF0000FF.
                val color = Color(android.graphics.Color.HSVToColor(copy))
                ColorPickerDialogSyncHex(hexState, previewState, hsvState, color)
            }

            1 -> {
                copy[1] = value
                val color = Color(android.graphics.Color.HSVToColor(copy))
                ColorPickerDialogSyncHex(hexState, previewState, hsvState, color)
            }

            else -> {
                copy[2] = value
                val color = Color(android.graphics.Color.HSVToColor(copy))
                ColorPickerDialogSyncHex(hexState, previewState, hsvState, color)
            }
        }
    }
}
