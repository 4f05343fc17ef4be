/*
 * Applies the current value of one State to a key's graphics layer or draw scope, with classId
 * choosing whether it sets scale, alpha or a background fill. The same instance is passed as a
 * layer or draw block, so p1's type must match the branch. A mismatch makes the cast throw
 * ClassCastException, and so does a state value of the wrong type.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope

// classId selects which layer or draw effect this instance applies from the state value.
class KeyStateEffect(private val state: State<*>, private val classId: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (this.classId) {
            0 -> {
                val scope = p1 as ReusableGraphicsLayerScope
                // The state is read once per axis here, while the other scale branches read it
                // once and reuse the number.
                scope.scaleX = (this.state.value as Number).toFloat()
                scope.scaleY = (this.state.value as Number).toFloat()
            }
            1 -> {
                val scope = p1 as DrawScope
                val color = this.state.value as Color
                // Color.Unspecified means no fill, so nothing is drawn and whatever lies beneath
                // the key stays visible.
                if (color != Color.Unspecified) {
                    scope.drawRect(color)
                }
            }
            2 -> {
                (p1 as ReusableGraphicsLayerScope).alpha = (this.state.value as Number).toFloat()
            }
            // Id 3 and every id not matched above, negative ones included, behave like id 0 and
            // set the same factor on both axes.
            3 -> {
                val scope = p1 as ReusableGraphicsLayerScope
                val scale = (this.state.value as Number).toFloat()
                scope.scaleX = scale
                scope.scaleY = scale
            }
            else -> {
                val scope = p1 as ReusableGraphicsLayerScope
                val scale = (this.state.value as Number).toFloat()
                scope.scaleX = scale
                scope.scaleY = scale
            }
        }
    }
}
