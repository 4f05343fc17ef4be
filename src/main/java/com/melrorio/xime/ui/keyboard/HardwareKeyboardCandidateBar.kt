package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The compact candidate bar of a hardware keyboard: the typed [inputText] (or its [preeditText])
 * and the numbered [candidates] of the page, the one at [highlightIndex] marked; arrows tell of
 * more pages. It stands at the editor's cursor ([cursorX], [cursorY] px) while that is known.
 */
@JvmName("HardwareKeyboardCandidateBar")
@Composable
fun HardwareKeyboardCandidateBar(
    inputText: String,
    preeditText: String,
    candidates: List<String>,
    hasNextPage: Boolean,
    hasPrevPage: Boolean,
    cursorX: Int,
    cursorY: Int,
    cursorVisible: Boolean,
    highlightIndex: Int,
    bgColor: Color,
    textColor: Color,
    accentColor: Color,
    candidateHighlightBg: Color,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .then(if (cursorVisible) Modifier.offset { IntOffset(cursorX, cursorY) } else Modifier)
                .background(bgColor, RoundedCornerShape(6.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(preeditText.ifEmpty { inputText }, color = accentColor, fontSize = 14.sp, modifier = Modifier.padding(end = 8.dp))
            if (hasPrevPage) Text("‹", color = textColor, fontSize = 16.sp)
            // At most ten, each labelled with its selection key: 1 to 9, then 0.
            candidates.take(10).forEachIndexed { index, candidate ->
                Text(
                    "${(index + 1) % 10} $candidate",
                    color = textColor,
                    fontSize = 16.sp,
                    fontFamily = AppFonts.getCandidateFontFamily(),
                    modifier = Modifier
                        .then(if (index == highlightIndex) Modifier.background(candidateHighlightBg, RoundedCornerShape(4.dp)) else Modifier)
                        .padding(horizontal = 6.dp),
                )
            }
            if (hasNextPage) Text("›", color = textColor, fontSize = 16.sp)
        }
    }
}
