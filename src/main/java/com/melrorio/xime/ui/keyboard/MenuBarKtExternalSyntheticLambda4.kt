/*
 * Two behaviours share two state holders, chosen by classId. With 0 it is a graphics-layer block
 * that places and styles a card from a drag offset in primaryState and a dragging flag in
 * secondaryState. With any other value it takes a list of handwriting candidates, stores their
 * characters in primaryState and stores RimeEngine's lookupText result for each character in
 * secondaryState.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import com.melrorio.xime.handwriting.HandwritingCandidate
import com.melrorio.xime.rime.RimeEngine

class MenuBarKtExternalSyntheticLambda4(
    val primaryState: MutableState<Any?>,
    val secondaryState: MutableState<Any?>,
    val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (classId) {
            0 -> {
                // Moves the card with the drag offset and lifts it while it is being dragged
                val scope = obj as ReusableGraphicsLayerScope
                // Offset packs x as float bits in the high 32 bits and y in the low 32 bits, so
                // shifting and masking recover each coordinate.
                scope.translationX = Float.fromBits(((primaryState.value as Offset).packedValue shr 32).toInt())
                scope.translationY = Float.fromBits(((primaryState.value as Offset).packedValue and 0xffffffffL).toInt())
                val dragging = secondaryState.value as Boolean
                val restingAlpha = 1.0f
                val scale: Float
                if (dragging) {
                    scale = 1.08f
                } else {
                    scale = 1.0f
                }
                scope.scaleX = scale
                scope.scaleY = scale
                // The tilt follows horizontal drag as x / 40 clamped to ±8 degrees, e.g. x = 200
                // gives 5 and x = 600 gives 15, clamped to 8.
                scope.rotationZ = if (secondaryState.value as Boolean)
                    (Float.fromBits(((primaryState.value as Offset).packedValue shr 32).toInt()) / 40.0f).coerceIn(-8.0f, 8.0f)
                else 0.0f
                scope.alpha = if (secondaryState.value as Boolean) 0.97f else restingAlpha
                // The shadow and clipping use the 24-radius rounded shape set below and apply only
                // while dragging.
                scope.shadowElevation = if (secondaryState.value as Boolean) 18.0f else 0.0f
                scope.shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0f)
                scope.clip = secondaryState.value as Boolean
                return Unit
            }
            else -> {
                val lookupResults = obj as List<*>
                val positions: MutableList<String> = ArrayList(lookupResults.size)
                for (candidate in lookupResults) {
                    positions.add((candidate as HandwritingCandidate).char)
                }
                primaryState.value = positions

                // Lookups run in list order, so entry i of secondaryState belongs to character i
                // of primaryState.
                val isRecognizing: MutableList<Any?> = ArrayList(positions.size)
                for (text in positions) {
                    isRecognizing.add(RimeEngine.Companion.getInstance().lookupText(text))
                }
                secondaryState.value = isRecognizing
                return Unit
            }
        }
    }
}
