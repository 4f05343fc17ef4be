/*
 * Runs one of several actions on the input method service, picked by the integer kind it was built
 * with: read the UI state, delete voice-entered text, send Enter, save the resize preview, queue a
 * voice follow-up, or end the voice session. Kinds 4 and 5 do not act at once; they store a new
 * instance of kind 1 or 2 as the service's pending voice action, which runs whenever something
 * later invokes it. Kind 0 returns the current UI state and every other kind returns Unit.
 */
package com.melrorio.xime.service

import android.content.Context
import android.view.KeyEvent
import com.melrorio.xime.settings.SettingsPreferences

class XimeInputMethodServiceAction(private val service: XimeInputMethodService, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val unit = Unit
        return when (kind) {
            0 -> {
                service.uiState.value
            }

            1 -> {
                // Removes the text entered since the voice input started.
                val ctx = service.textCommit.service
                val ic = ctx.currentInputConnection
                val handler = ctx.voiceRecognitionHandler
                // The length is capped at 1000 characters, and a missing connection gives 0. For
                // example, 30 characters now against 12 recorded before voice input gives 18
                // deletions.
                val currentTextLength = ic?.getTextBeforeCursor(1000, 0)?.length ?: 0
                val addedLength = currentTextLength - handler.textLengthBeforeVoiceInput
                if (addedLength > 0) {
                    // Each deletion is a down and up pair of DEL events, and the connection is
                    // looked up again for every event.
                    for (i in 0 until addedLength) {
                        ctx.currentInputConnection?.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        ctx.currentInputConnection?.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                    }
                }
                // The baseline is reset even when nothing was deleted.
                handler.textLengthBeforeVoiceInput = 0
                unit
            }

            2 -> {
                val handler = service.textCommit.service
                // Enter is sent as a down and up pair; with no input connection nothing is sent.
                handler.currentInputConnection?.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                handler.currentInputConnection?.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                unit
            }

            3 -> {
                // Saves the resize preview as the keyboard size and margins.
                val ui = service.uiState.value
                val pendingHeight = ui.resizePreviewHeightDp
                val ctx = service.schemaController.array as XimeInputMethodService
                // Landscape only when the width in dp is larger than the height, so a square
                // screen counts as portrait.
                val isLandscape = ctx.resources.configuration.screenWidthDp >
                        ctx.resources.configuration.screenHeightDp
                val hKey = if (isLandscape) "keyboard_height_dp_landscape" else "keyboard_height_dp"
                val prefs = ctx.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                prefs.edit().putInt(hKey, pendingHeight).apply()
                ctx.uiState.value = ctx.uiState.value.copy(keyboardHeightDp = pendingHeight)
                // Bottom padding comes from the current keyboard value, not from a preview field,
                // so it is saved as it is.
                val pendingBottom = ui.keyboardBottomPaddingDp
                val prefs2 = service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                prefs2.edit().putInt("keyboard_bottom_padding_dp", pendingBottom).apply()

                val startKey = SettingsPreferences.marginKey(true, SettingsPreferences.isLandscapeNow(service))
                val pendingS = ui.resizePreviewMarginStartDp
                service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putInt(startKey, pendingS).apply()
                val endKey = SettingsPreferences.marginKey(false, SettingsPreferences.isLandscapeNow(service))
                val pendingEnd = ui.resizePreviewMarginEndDp
                service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putInt(endKey, pendingEnd).apply()

                // Built from the snapshot read at the start, so it replaces the earlier
                // height-only update. It also turns off resize mode.
                service.uiState.value = ui.copy(
                    keyboardHeightDp = ui.resizePreviewHeightDp,
                    keyboardMarginStartDp = ui.resizePreviewMarginStartDp,
                    keyboardMarginEndDp = ui.resizePreviewMarginEndDp,
                    isResizeMode = false,
                )
                unit
            }

            4 -> {
                // Stores the deletion for later instead of running it now.
                service.pendingVoiceAction = XimeInputMethodServiceAction(service, 1)
                unit
            }

            5 -> {
                service.pendingVoiceAction = XimeInputMethodServiceAction(service, 2)
                unit
            }

            else -> {
                // Every kind other than 0 to 5 ends the voice session.
                service.endVoiceSession()
                unit
            }
        }
    }
}
