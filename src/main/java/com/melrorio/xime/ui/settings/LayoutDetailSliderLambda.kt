/*
 * Acts as a one-argument callback for three kinds of input over a shared float state and a second
 * state. Kind 0 reads them as a scale and an Offset and applies both to a GraphicsLayerScope. The
 * other kinds use the second state as a text string kept in step with the float. Typed text moves
 * the float only when it parses to a number inside CLIPBOARD_MAX_ITEMS_RANGE, while slider moves
 * write the float and its truncated integer text.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.melrorio.xime.settings.SettingsPreferences

/**
 * [kind] 0 applies zoom and pan to a graphics layer, 1 handles typed digits of the clipboard
 * item limit, anything else handles the limit slider.
 */
class LayoutDetailSliderLambda(
    private val scale: MutableFloatState,
    private val offset: MutableState<*>,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Takes the states in reverse order and fixes kind to 1, the typed-digits handler.
     */
    constructor(offset: MutableState<*>, scale: MutableFloatState) : this(scale, offset, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val scope = value as GraphicsLayerScope
                // Both axes get the same factor, so zoom is uniform. offset must hold an Offset in
                // this branch.
                scope.scaleX = scale.floatValue
                scope.scaleY = scale.floatValue
                scope.translationX = (offset.value as Offset).x
                scope.translationY = (offset.value as Offset).y
            }
            1 -> {
                val text = value as String
                // Keep at most four digits of the input
                val digits = text.filter { it.isDigit() }.take(4)
                (offset as MutableState<String>).value = digits
                // "12a345" is kept as "1234". Empty input parses to null and leaves the float as
                // it was, while the text still shows the filtered digits.
                val number = digits.toIntOrNull()
                if (number != null) {
                    val range = SettingsPreferences.CLIPBOARD_MAX_ITEMS_RANGE
                    // A number outside the range stays in the text but does not reach the float.
                    if (number <= range.last && range.first <= number) {
                        scale.floatValue = number.toFloat()
                    }
                }
            }
            else -> {
                // The text is the slider value truncated toward zero, so 12.8 becomes "12".
                val floatValue = value as Float
                scale.floatValue = floatValue
                (offset as MutableState<String>).value = floatValue.toInt().toString()
            }
        }
    }
}
