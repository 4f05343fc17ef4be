package com.melrorio.xime.ui.settings

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.melrorio.xime.settings.StorageStats

/**
 * The colour picker's states after [color] was picked by hex or by a slider: the preview shows
 * it, the hex text follows in its canonical form and the sliders read its hue, saturation and
 * value.
 */
fun ColorPickerDialogSyncHex(
    hexState: MutableState<String?>,
    previewState: MutableState<Color?>,
    hsvState: MutableState<FloatArray?>,
    color: Color,
) {
    previewState.value = color
    hexState.value = StorageStats.formatHexColor(color.toArgb().toLong() and 0xFFFFFFFFL)
    hsvState.value = FloatArray(3).also { android.graphics.Color.colorToHSV(color.toArgb(), it) }
}

/** The theme editor's status line shows [message]; [messageHostState] is the screen's snackbar host. */
@Suppress("UNUSED_PARAMETER")
fun ThemeEditorContentShowMessage(
    messageState: MutableState<String?>,
    messageHostState: MutableState<SnackbarHostState>,
    message: String,
) {
    messageState.value = message
}
