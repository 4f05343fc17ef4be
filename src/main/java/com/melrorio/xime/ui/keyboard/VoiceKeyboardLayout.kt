/*
 * Lays out the voice input panel as one padded, centred column: the title and session status at
 * the top, the recognised text, then a weighted spacer that pushes the spectrum animation and the
 * optional hint to the bottom. The status text comes from the recognition state. Colours, the
 * spectrum's height and its strength come from the parameters.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.i18n.tr
import com.melrorio.xime.speech.RecognitionState
import com.ximegboard.R

/**
 * The voice panel: [title], where the session stands ([recognitionState]), the recognised text
 * ([subtitle]), the spectrum of the voice ([levels], louder with [amplitude]) while [listening],
 * and [hint] when [showHint]. [expanded] gives the spectrum more height; a panel not [enabled]
 * shows its texts faded.
 */
@JvmName("VoiceKeyboardLayout")
@Composable
fun VoiceKeyboardLayout(
    textColor: Color,
    hintColor: Color,
    backgroundColor: Color,
    accentColor: Color,
    modifier: Modifier,
    expanded: Boolean,
    title: String,
    enabled: Boolean,
    showHint: Boolean,
    listening: Boolean,
    subtitle: String,
    recognitionState: RecognitionState,
    hint: String,
    amplitude: Float,
    levels: FloatArray,
) {
    // A disabled panel draws its title and subtitle at 38% opacity; the status and hint use
    // hintColor and are not faded.
    val color = if (enabled) textColor else textColor.copy(alpha = 0.38f)
    // Only LISTENING, PROCESSING and ERROR have a status text; any other state gives an empty
    // string, and the status row is then left out.
    val status = when (recognitionState) {
        RecognitionState.LISTENING -> tr(R.string.s_zhengzailingting)
        RecognitionState.PROCESSING -> tr(R.string.s_zhengzaishibie)
        RecognitionState.ERROR -> tr(R.string.s_shibiechucuo)
        else -> ""
    }
    Column(
        modifier = modifier.fillMaxSize().background(backgroundColor).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (title.isNotEmpty()) Text(title, color = color, fontSize = 15.sp)
        if (status.isNotEmpty()) Text(status, color = hintColor, fontSize = 13.sp)
        Text(subtitle, color = color, fontSize = 18.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        // The weighted spacer takes all of the column's leftover height, so everything after it
        // sits at the bottom of the panel.
        Spacer(Modifier.weight(1f))
        // The spectrum draws in the content colour: the accent.
        CompositionLocalProvider(LocalContentColor provides accentColor) {
            // The spectrum is 64 tall when expanded, else 40. The last argument starts at 0.4,
            // rises with amplitude and is capped at 1: amplitude 0.3 gives 0.7, and 0.8 gives 1.
            AudioSpectrumAnimation(
                Modifier.fillMaxWidth().padding(horizontal = 24.dp), listening, if (expanded) 64f else 40f, levels,
                3f, 24, 0.08f, (0.4f + amplitude).coerceAtMost(1f),
            )
        }
        // Both conditions must hold. An empty hint adds no row, so spacedBy puts no extra 8 dp gap
        // before the bottom spacer.
        if (showHint && hint.isNotEmpty()) Text(hint, color = hintColor, fontSize = 12.sp)
        Spacer(Modifier.height(4.dp))
    }
}
