/*
 * Does one of two jobs, chosen by classId. Mode 0 is used as a graphicsLayer block. Any other mode
 * is used as a drag-start callback that receives an Offset.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ToolbarCustomizeViewGraphicsLayer(
    private val slot: Int,
    private val dragSlot: MutableState<Int>,
    private val dragOffset: MutableState<Offset>,
    private val classId: Int = 0
) : (Any) -> Unit {
    override fun invoke(v: Any) {
        when (classId) {
            0 -> {
                val layer = v as GraphicsLayerScope
                // Only the chip whose slot equals dragSlot is moved and scaled. The other chips
                // keep the layer's default values.
                if (slot == dragSlot.value) {
                    layer.translationX = dragOffset.value.x
                    layer.translationY = dragOffset.value.y
                    layer.scaleX = 1.08f
                    layer.scaleY = 1.08f
                }
            }
            // Modes 1 and other values act the same way: they mark this slot as dragged and start
            // the drag offset at zero.
            1 -> {
                v as Offset
                dragSlot.value = slot
                dragOffset.value = Offset.Zero
            }
            else -> {
                v as Offset
                dragSlot.value = slot
                dragOffset.value = Offset.Zero
            }
        }
    }
}
