package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melrorio.xime.handwriting.StrokePoint
import com.melrorio.xime.viewmodel.KeyboardUiState
import kotlinx.coroutines.Job

/**
 * The handwriting lookup keyboard: a pad [keyHeight] high on [surfaceColor] where a character is
 * written (in [iconTextColor]) to be looked up; what the handwriting model reads goes to
 * [onCandidates]. Its back and enter keys are drawn in [keyColor] and [keyTextColor], with a shadow
 * when [enabled]. Without the handwriting model it asks for it, as the handwriting pad does.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun HandwritingLookupKeyboard(
    keyColor: Color,
    keyTextColor: Color,
    surfaceColor: Color,
    iconTextColor: Color,
    enabled: Boolean,
    keyRadius: Float,
    keyElevation: Float,
    uiState: KeyboardUiState,
    onCandidates: ((List<String>) -> Unit)?,
    onEnter: ((String) -> Unit)?,
    onKeyLongClick: ((String) -> Unit)?,
    onBackClick: () -> Unit,
    variant: Int,
    modifier: Modifier,
    keyHeight: Dp,
) {
    val recognizer = rememberHandwritingRecognizer()
    val padModifier = modifier.fillMaxWidth().height(keyHeight).background(surfaceColor)
    if (recognizer == null) return MissingModelNotice(padModifier, keyTextColor)
    HandwritingLookupKeyboardContent(
        padModifier,
        uiState,
        rememberCoroutineScope(),
        recognizer,
        onCandidates,
        iconTextColor,
        remember { mutableStateListOf<List<StrokePoint>>() },
        remember { mutableLongStateOf(0L) },
        remember { mutableStateOf(emptyList<StrokePoint>()) },
        remember { mutableIntStateOf(0) },
        remember { mutableStateOf<Job?>(null) },
        remember { mutableIntStateOf(0) },
        remember { mutableIntStateOf(0) },
        remember { mutableIntStateOf(0) },
        onBackClick,
        keyColor,
        keyTextColor,
        onKeyLongClick,
        enabled,
        keyRadius,
        keyElevation,
        onEnter,
    )
}

/** [padding] with the side paddings in dp as [keyboardSidePaddingDp] gives them. */
internal fun Modifier.padding(start: Float, end: Float, bottom: Dp): Modifier = padding(start = start.dp, end = end.dp, bottom = bottom)
