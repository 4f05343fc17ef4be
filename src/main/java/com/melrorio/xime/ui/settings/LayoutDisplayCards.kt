package com.melrorio.xime.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The previews of the layout display settings. They draw a few sample candidates and key labels;
// the sample words are only there to be looked at.
private val sampleCandidates = listOf("输入" to "shuru", "书" to "shu", "树" to "shu")
private val sampleKeys = listOf("Q", "W", "E", "R", "T")

/** The candidate bar's words at [size] sp, as the keyboard will draw them. */
@Composable
fun CandidateTextSizeCard(size: Float, modifier: Modifier = Modifier) {
    PreviewSurface(modifier) {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            sampleCandidates.forEach { (word, _) -> Text(word, fontSize = size.sp) }
        }
    }
}

/** A row of key labels at [scale] percent of their usual size. */
@Composable
fun KeyboardTextSizeCard(scale: Float, modifier: Modifier = Modifier) {
    PreviewSurface(modifier) {
        Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
            sampleKeys.forEach { Text(it, fontSize = (18 * scale / 100).sp) }
        }
    }
}

/**
 * One choice of whether the expanded candidates show their codes: [label] over a sample drawn
 * with the codes ([showsComments]) or without; outlined in the primary colour when [selected].
 */
@Composable
fun CommentDisplayCard(label: String, selected: Boolean, showsComments: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    ChoiceCard(label, selected, onClick, modifier) {
        sampleCandidates.forEach { (word, code) ->
            Row(verticalAlignment = Alignment.Bottom) {
                Text(word, style = MaterialTheme.typography.bodyLarge)
                if (showsComments) {
                    Text(code, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}

/**
 * One choice of where the typed code shows: in the input box ([inInputBox], a field above the
 * candidates) or at the start of the candidate bar.
 */
@Composable
fun CodeDisplayCard(label: String, selected: Boolean, inInputBox: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val code = sampleCandidates.first().second
    ChoiceCard(label, selected, onClick, modifier) {
        if (inInputBox) {
            Surface(shape = RoundedCornerShape(4.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
                Text(code, modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp), style = MaterialTheme.typography.labelMedium)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (!inInputBox) Text(code, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
            sampleCandidates.take(2).forEach { (word, _) -> Text(word, style = MaterialTheme.typography.bodyLarge) }
        }
    }
}

@Composable
private fun PreviewSurface(modifier: Modifier, content: @Composable () -> Unit) {
    Surface(
        modifier = modifier.padding(vertical = 8.dp),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) { content() }
    }
}

@Composable
private fun ChoiceCard(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier, sample: @Composable () -> Unit) {
    OutlinedCard(
        onClick = onClick,
        modifier = modifier,
        border = BorderStroke(
            if (selected) 2.dp else 1.dp,
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
        ),
    ) {
        Column(modifier = Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                label,
                style = MaterialTheme.typography.labelLarge,
                color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            )
            sample()
        }
    }
}
