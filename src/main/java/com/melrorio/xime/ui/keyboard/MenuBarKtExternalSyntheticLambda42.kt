/*
 * Four behaviours over three state holders, chosen by classId. With 0 it returns an IntOffset that
 * centres content of a given size on a point, relative to a second point. With 1 or 2 it clears a
 * flag and runs an optional stored callback. With any other value it handles typed hex colour
 * text.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.melrorio.xime.settings.StorageStats
import java.util.Locale

class MenuBarKtExternalSyntheticLambda42(
    val primaryState: MutableState<Any?>,
    val secondaryState: MutableState<Any?>,
    val tertiaryState: MutableState<Any?>,
    val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (classId) {
            0 -> {
                // Centres the content of the given size on the first point, relative to the second one
                val x = (Float.fromBits(((primaryState.value as Offset).packedValue shr 32).toInt()) -
                        Float.fromBits(((secondaryState.value as Offset).packedValue shr 32).toInt()) -
                        ((tertiaryState.value as IntSize).packedValue shr 32).toInt() / 2).toInt()
                // y uses the low 32 bits the same way, and the size is halved with integer
                // division first, e.g. point y 300, reference y 100 and height 51 give 300 - 100 -
                // 25 = 175.
                val y = (Float.fromBits(((primaryState.value as Offset).packedValue and 0xffffffffL).toInt()) -
                        Float.fromBits(((secondaryState.value as Offset).packedValue and 0xffffffffL).toInt()) -
                        ((tertiaryState.value as IntSize).packedValue and 0xffffffffL).toInt() / 2).toInt()
                // IntOffset keeps x in the high 32 bits and y in the low 32; masking y stops a
                // negative y's sign bits from overwriting x.
                val packed = (y.toLong() and 0xffffffffL) or (x.toLong() shl 32)
                return IntOffset(packed)
            }
            1 -> {
                // It returns early only when obj is false and primaryState is true; a true obj
                // always clears secondaryState and runs the callback.
                if (!(obj as Boolean)) {
                    if (primaryState.value as Boolean) {
                        return Unit
                    }
                }
                secondaryState.value = false
                // The callback may be null, in which case only the flag is cleared.
                val callback = tertiaryState.value as Function0<*>?
                if (callback != null) {
                    callback.invoke()
                }
                return Unit
            }
            2 -> {
                if (!(obj as Boolean)) {
                    if (primaryState.value as Boolean) {
                        return Unit
                    }
                }
                secondaryState.value = false
                val callback = tertiaryState.value as Function0<*>?
                if (callback != null) {
                    callback.invoke()
                }
                return Unit
            }
            else -> {
                val text = obj as String
                // Locale.ROOT makes the upper-casing independent of the device language.
                primaryState.value = text.uppercase(Locale.ROOT)
                val parsed = StorageStats.parseHexColor(text)
                // The error flag is raised only when parsing fails on six or more characters, so
                // shorter partial input shows no error.
                secondaryState.value = parsed == null && text.length >= 6
                // While the text does not parse, tertiaryState keeps the last valid colour.
                if (parsed != null) {
                    tertiaryState.value = Color(parsed.toInt())
                }
                return Unit
            }
        }
    }
}
