/*
 * Handles gestures on the T9 space key. When voiceSticky is false, a tap sends "space" and a long
 * press asks to enter voice mode if isSttEnabled is set. When voiceSticky is true, a tap passes
 * false to the voice mode callback. Callbacks held in MutableState are read at each gesture, so
 * the latest lambdas are used.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.melrorio.xime.util.PermissionHelper
import com.ximegboard.R

internal class T9SpaceKeyPointerHandler(
    private val voiceSticky: Boolean,
    private val isSttEnabled: Boolean,
    private val view: View,
    private val context: Context,
    private val currentOnVoiceModeChange: MutableState<((Boolean) -> Unit)?>,
    private val onKeyPressDown: ((String) -> Unit)?,
    private val currentOnKeyPress: MutableState<(String) -> Unit>,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onLongPress = {
                if (!voiceSticky && isSttEnabled) {
                    // The haptic feedback comes before the permission check, so it is felt whether
                    // or not the switch happens.
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    // Without record-audio permission, it shows a toast and requests the
                    // permission instead of switching modes. Nothing retries afterwards, so
                    // another long press is needed.
                    if (!PermissionHelper.hasRecordAudioPermission(context)) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.s_xuyaomaikefengquanxiancainengs_3b6e4),
                            Toast.LENGTH_SHORT
                        ).show()
                        PermissionHelper.requestRecordAudioPermission(context)
                    } else {
                        // If no voice mode callback is set, the long press does nothing more.
                        currentOnVoiceModeChange.value?.invoke(true)
                    }
                }
            },
            onPress = {
                if (!voiceSticky) {
                    // The press-down notice fires before waiting for release, and only outside
                    // sticky voice mode.
                    onKeyPressDown?.invoke("space")
                }
                tryAwaitRelease()
            },
            onTap = {
                if (voiceSticky) {
                    // In sticky voice mode a tap never types a space.
                    currentOnVoiceModeChange.value?.invoke(false)
                } else {
                    currentOnKeyPress.value.invoke("space")
                }
            }
        )
    }
}
