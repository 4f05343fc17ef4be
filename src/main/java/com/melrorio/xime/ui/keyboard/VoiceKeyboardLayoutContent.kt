/*
 * Packs the fifteen arguments of VoiceKeyboardLayout into a composable function object; invoking
 * it calls VoiceKeyboardLayout once, with the stored values unchanged and in the same order.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.melrorio.xime.speech.RecognitionState

class VoiceKeyboardLayoutContent(private val textColor: Color, private val hintColor: Color, private val backgroundColor: Color, private val accentColor: Color, private val modifier: Modifier, private val expanded: Boolean, private val title: String, private val enabled: Boolean, private val showHint: Boolean, private val listening: Boolean, private val subtitle: String, private val recognitionState: RecognitionState, private val hint: String, private val amplitude: Float, private val levels: FloatArray) : @Composable () ->
Unit {
    @Composable
    override fun invoke() {
        // All values go by position, and several share a type (four Colors, four Booleans, three
        // Strings), so reordering them here would still compile but would pass the wrong values.
        VoiceKeyboardLayout(
             textColor,
             hintColor,
             backgroundColor,
             accentColor,
             modifier,
             expanded,
             title,
             enabled,
             showHint,
             listening,
             subtitle,
             recognitionState,
             hint,
             amplitude,
             levels,
        )
    }

}
