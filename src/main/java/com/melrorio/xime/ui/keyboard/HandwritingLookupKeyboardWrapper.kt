/*
 * Exposes the handwriting lookup keyboard through one composable that passes every argument
 * unchanged to HandwritingLookupKeyboard.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.melrorio.xime.viewmodel.KeyboardUiState

/**
 * Parameter names match the callee one to one, so a new parameter there has to be added here and
 * forwarded as well.
 */
@Composable
fun HandwritingLookupKeyboardWrapper(
    keyColor: androidx.compose.ui.graphics.Color,
    keyTextColor: androidx.compose.ui.graphics.Color,
    surfaceColor: androidx.compose.ui.graphics.Color,
    iconTextColor: androidx.compose.ui.graphics.Color,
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
    // Nothing is transformed or defaulted here; callbacks, colours, variant and keyHeight go
    // through exactly as given.
    HandwritingLookupKeyboard(
        keyColor = keyColor,
        keyTextColor = keyTextColor,
        surfaceColor = surfaceColor,
        iconTextColor = iconTextColor,
        enabled = enabled,
        keyRadius = keyRadius,
        keyElevation = keyElevation,
        uiState = uiState,
        onCandidates = onCandidates,
        onEnter = onEnter,
        onKeyLongClick = onKeyLongClick,
        onBackClick = onBackClick,
        variant = variant,
        modifier = modifier,
        keyHeight = keyHeight,
    )
}
