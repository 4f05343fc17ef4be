/*
 * Shows a centred speech-recognition status column: an optional one-line text, a status line
 * chosen from the recognition state, and an optional highlighted hint. The column scrolls when it
 * is taller than the box and otherwise centres its content.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melrorio.xime.speech.RecognitionState
import com.ximegboard.R

/**
 * Typed as a composable extension on BoxWithConstraintsScope, so invoke receives that scope and
 * can read its measured maxHeight.
 */
class VoiceKeyboardStatusContent(private val scrollState: ScrollState, private val text: String, private val color: Color, private val recognitionState: RecognitionState, private val hint: String) : @Composable
    BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // verticalScroll gives its content unbounded height, so heightIn(min = maxHeight), placed
        // after it, keeps the column at least as tall as the box. That lets CenterVertically
        // centre short content, while taller content scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .heightIn(min = scope.maxHeight),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An empty text skips the line; a longer text is cut to one line with an ellipsis.
            if (text.isNotEmpty()) {
                Text(
                    text = text,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = color.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // The when is used as a value, so it must cover every RecognitionState; a new state
            // needs a branch here or the code will not compile.
            val statusText: String = when (recognitionState) {
                RecognitionState.READY -> stringResource(R.string.s_zhangankonggekaishishuohua)
                RecognitionState.LISTENING -> stringResource(R.string.s_zhengzailingting)
                RecognitionState.PROCESSING -> stringResource(R.string.s_zhengzaishibie)
                RecognitionState.ERROR -> stringResource(R.string.s_shibiechucuo)
            }

            Text(
                text = statusText,
                color = color.copy(alpha = 0.8f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )

            // The spacer is itself an item in the spaced arrangement, so the hint lands 12 + 8 +
            // 12 = 32dp below the status line. It uses the theme's primary color, not the color
            // parameter.
            if (hint.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = hint,
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

}
