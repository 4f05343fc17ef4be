/*
 * Adapts a Compose drag callback, which reports an Offset in pixels, to an onDrag listener that
 * takes the x and y deltas as two floats converted through the captured density.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import com.melrorio.xime.compat.toDp_u2uoSUM_2

// Drag handler: consumes the pointer change and reports the drag delta in dp.
class FloatingKeyboardContainerKtExternalSyntheticLambda4 private constructor(
    val variant: Int,
    val density: Density,
    val onDrag: Function2<Float, Float, Unit>,
) : Function2<PointerInputChange, Offset, Unit> {

    /**
     * The argument order selects the stored variant tag: density first stores 0, and onDrag first
     * (below) stores 1.
     */
    constructor(density: Density, onDrag: Function2<Float, Float, Unit>) : this(0, density, onDrag)

    constructor(onDrag: Function2<Float, Float, Unit>, density: Density) : this(1, density, onDrag)

    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Offset packs x into the high 32 bits and y into the low 32 bits as float bit patterns.
        // An offset of (3f, -2f) therefore reaches onDrag as (toDp(3f), toDp(-2f)).
        val delta = offset.packedValue
        // The change is consumed before onDrag runs, so other pointer handlers that check
        // consumption ignore this movement.
        change.consume()
        onDrag.invoke(
            density.toDp_u2uoSUM_2(Float.fromBits((delta shr 32).toInt())),
            density.toDp_u2uoSUM_2(Float.fromBits((delta and 0xffffffffL).toInt())),
        )
    }
}
