/*
 * Invoked with no arguments to end a card drag: it sets stateA to false and stateB to Offset.Zero,
 * and only then calls function with the zero offset and false, so the callback already sees the
 * reset state.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class MenuBarKtDraggableToolCardLambda1(
    val function: Function2<Offset, Boolean, Any?>,
    val stateA: MutableState<Boolean>,
    val stateB: MutableState<Offset>,
    val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                stateA.value = false
                stateB.value = Offset.Zero
                function.invoke(Offset.Zero, false)
            }
            else -> {
                stateA.value = false
                stateB.value = Offset.Zero
                function.invoke(Offset.Zero, false)
            }
        }
    }
}
