/*
 * Applies drag feedback to one item's graphics layer. When draggedIndexState holds this item's
 * index, the item follows dragOffsetState, grows by 15 percent and fades once dragged far enough
 * down. Nothing is written for the other items.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

class MenuBarKtExternalSyntheticLambda28(
    val index: Int,
    val stripHeight: Float,
    val draggedIndexState: MutableState<*>,
    val dragOffsetState: MutableState<Offset>
) : Function1<ReusableGraphicsLayerScope, Unit> {
    override fun invoke(scope: ReusableGraphicsLayerScope) {
        // draggedIndexState must hold a Number, which is truncated to Int before the comparison.
        val draggedIndex = (draggedIndexState.value as Number).toInt()
        if (index == draggedIndex) {
            val offset: State<Offset> = dragOffsetState
            scope.translationX = offset.value.x
            // Example: with stripHeight 100, an offset y of 61 gives alpha 0.4, while y of 60
            // keeps alpha 1.0.
            scope.translationY = offset.value.y
            scope.scaleX = 1.15f
            scope.scaleY = 1.15f
            // Fades the dragged item once it moves below 60% of the height
            scope.alpha = if (offset.value.y > stripHeight * 0.6f) 0.4f else 1.0f
        }
    }
}
