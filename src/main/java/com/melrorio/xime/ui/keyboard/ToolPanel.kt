package com.melrorio.xime.ui.keyboard

import android.widget.EditText
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.melrorio.xime.i18n.tr
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.ximegboard.R
import okhttp3.`Handshake$Companion`

/**
 * The tool panel of the plugin the service opened it for ([KeyboardUiState.toolPanelVisible]): its
 * title with the close button, the main input (the field a focus hands the keys' text to) with the
 * generate button, the plugin's fields, and the plugin's rows, a tap on one committing it.
 */
@Composable
internal fun ToolPanel(uiState: KeyboardUiState, callbacks: KeyboardCallbacks, colors: KeyColors) {
    // The user's edits belong to this opening of the panel.
    DisposableEffect(Unit) { onDispose { `Handshake$Companion`.userEdited = false } }
    // The input view grows by the panel's height (InputViewHost), so the keys under it keep theirs.
    val service = LocalContext.current as? XimeInputMethodService
    Column(modifier = Modifier.fillMaxWidth().onSizeChanged { service?.toolPanelHeightPxState?.value = it.height }
        .background(colors.keyboardBackground).padding(horizontal = 8.dp, vertical = 4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(uiState.toolPanelTitle, color = colors.keyText, fontSize = 14.sp, modifier = Modifier.weight(1f))
            IconButton(onClick = callbacks.onToolPanelClose) { Icon(Icons.Filled.Close, tr(R.string.s_guanbi), tint = colors.keyText) }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            AndroidView(
                factory = ToolPanelKtExternalSyntheticLambda9(colors.key, colors.keyText, uiState.toolPanelInputFocused, callbacks.onToolPanelFocusChange),
                modifier = Modifier.weight(1f).height(40.dp),
                update = { showPanelText(it, uiState.toolPanelPrefillText) },
            )
            TextButton(onClick = {
                callbacks.onToolPanelTextChange(`Handshake$Companion`.main?.text?.toString() ?: uiState.toolPanelPrefillText)
                callbacks.onToolPanelAction("generate")
            }) { Text(tr(R.string.s_shengcheng), color = colors.accent) }
        }
        uiState.toolPanelUiNodes?.takeIf { it.isNotEmpty() }?.let { ToolPanelControlsRow(it, colors, callbacks.onToolPanelFieldInput, callbacks.onToolPanelFocusChange) }
        Row(
            modifier = Modifier.fillMaxWidth().height(40.dp).horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (uiState.toolPanelLoading) Text(tr(R.string.s_jiazaizhong_2), color = colors.keyText.copy(alpha = 0.6f), fontSize = 14.sp)
            for (item in uiState.toolPanelItems) {
                Text(
                    item.label, color = colors.keyText, fontSize = 14.sp, maxLines = 1,
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(colors.key)
                        .clickable { callbacks.onToolPanelItemClick(item) }.padding(horizontal = 10.dp, vertical = 6.dp),
                )
            }
        }
    }
}

/** The main input shows the panel's [text] until the user edits it. */
private fun showPanelText(field: EditText, text: String) {
    if (`Handshake$Companion`.userEdited || field.text.toString() == text) return
    `Handshake$Companion`.applyingProgrammatically = true
    field.setText(text)
    field.setSelection(text.length)
    `Handshake$Companion`.applyingProgrammatically = false
}
