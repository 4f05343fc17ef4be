/*
 * Fills the draw area with indicatorColor as a rounded rectangle whose top edge is moved down by
 * top and whose corners are all rounded by cornerRadius. Offsets and radii are passed as Longs
 * that each hold two Float bit patterns: x or the horizontal radius in the high 32 bits, and y or
 * the vertical radius in the low 32. Every variant branch builds identical values; branch 4 and
 * the else branch only write the OR with its operands swapped, so variant does not change what is
 * drawn.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.graphics.drawscope.DrawScope
import com.melrorio.xime.compat.`drawRoundRect_u_Aw5IA$default`
import com.melrorio.xime.compat.getSize_NH_jbRc

// Draws a rounded rect at Offset(0, top) over the whole size; offset and corner radius are packed as two floats
class CandidatePageLambda7(
    val top: Float,
    val cornerRadius: Float,
    val variant: Int,
    val indicatorColor: Long,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val radius = cornerRadius
        val offsetY = top
        when (variant) {
            0 -> {
                // The mask limits the low half to the 32 bits of offsetY. toLong sign-extends, so
                // a negative top such as -2f has its sign bit set, and without the mask it would
                // fill the high half with ones, overwriting the zero bits of 0.0f that hold x.
                val topLeft = (0.0f.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 0xffffffffL)
                val size = scope.getSize_NH_jbRc()
                // Both halves carry the same radius, so the corners are circular; for cornerRadius
                // = 6, the x and y radii are both 6.
                val radii = (radius.toRawBits().toLong() shl 32) or (0xffffffffL and radius.toRawBits().toLong())
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, indicatorColor, topLeft, size, radii, null, 240)
            }
            1 -> {
                val topLeft = (0.0f.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 0xffffffffL)
                val size = scope.getSize_NH_jbRc()
                val radii = (radius.toRawBits().toLong() shl 32) or (0xffffffffL and radius.toRawBits().toLong())
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, indicatorColor, topLeft, size, radii, null, 240)
            }
            2 -> {
                val topLeft = (0.0f.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 0xffffffffL)
                val size = scope.getSize_NH_jbRc()
                val radii = (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL)
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, indicatorColor, topLeft, size, radii, null, 240)
            }
            3 -> {
                val topLeft = (0.0f.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 0xffffffffL)
                val size = scope.getSize_NH_jbRc()
                val radii = (radius.toRawBits().toLong() shl 32) or (0xffffffffL and radius.toRawBits().toLong())
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, indicatorColor, topLeft, size, radii, null, 240)
            }
            4 -> {
                val topLeft = (0.0f.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 0xffffffffL)
                val size = scope.getSize_NH_jbRc()
                val radiusBits = radius.toRawBits().toLong()
                val radii = (radius.toRawBits().toLong() and 0xffffffffL) or (radiusBits shl 32)
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, indicatorColor, topLeft, size, radii, null, 240)
            }
            5 -> {
                val topLeft = (0.0f.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 0xffffffffL)
                val size = scope.getSize_NH_jbRc()
                val radii = (radius.toRawBits().toLong() shl 32) or (0xffffffffL and radius.toRawBits().toLong())
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, indicatorColor, topLeft, size, radii, null, 240)
            }
            else -> {
                // Uses the same packing as the other branches, with the zero x half shifted in
                // separately.
                val zeroBits = 0.0f.toRawBits().toLong()
                val topLeft = (offsetY.toRawBits().toLong() and 0xffffffffL) or (zeroBits shl 32)
                val size = scope.getSize_NH_jbRc()
                val radii = (radius.toRawBits().toLong() shl 32) or (0xffffffffL and radius.toRawBits().toLong())
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, indicatorColor, topLeft, size, radii, null, 240)
            }
        }
    }
}
