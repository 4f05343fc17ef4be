/*
 * Logs where the first pointer of each gesture lands on the form area, without consuming any
 * events.
 */
package com.melrorio.xime.ui.keyboard

import android.util.Log
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object QuickSendFormAreaPointerHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // Reading on the Initial pass with requireUnconsumed false catches downs before
            // children see them, including ones already consumed.
            val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            Log.d("QuickSendForm", "formTouch pos=${down.position}")
        }
    }
}
