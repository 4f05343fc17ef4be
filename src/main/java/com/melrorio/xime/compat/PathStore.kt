package com.melrorio.xime.compat

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/**
 * The icon path builder, which minification merged with other classes under the name
 * androidx.fragment.app.FragmentStore (class id 2; [mAdded] is the node list). Each command adds a
 * node and returns this store, as PathBuilder's do.
 */
class PathStore(@Suppress("unused") private val classId: Int = 2) {
    private val builder = PathBuilder()

    /** The path nodes added so far. */
    val mAdded: List<PathNode>
        get() = builder.nodes

    fun close(): PathStore = apply { builder.close() }

    fun moveTo(x: Float, y: Float): PathStore = apply { builder.moveTo(x, y) }

    fun moveToRelative(dx: Float, dy: Float): PathStore = apply { builder.moveToRelative(dx, dy) }

    fun lineTo(x: Float, y: Float): PathStore = apply { builder.lineTo(x, y) }

    fun lineToRelative(dx: Float, dy: Float): PathStore = apply { builder.lineToRelative(dx, dy) }

    fun horizontalLineTo(x: Float): PathStore = apply { builder.horizontalLineTo(x) }

    fun horizontalLineToRelative(dx: Float): PathStore = apply { builder.horizontalLineToRelative(dx) }

    fun verticalLineTo(y: Float): PathStore = apply { builder.verticalLineTo(y) }

    fun verticalLineToRelative(dy: Float): PathStore = apply { builder.verticalLineToRelative(dy) }

    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float): PathStore =
        apply { builder.curveTo(x1, y1, x2, y2, x3, y3) }

    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float): PathStore =
        apply { builder.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }

    fun reflectiveCurveTo(x1: Float, y1: Float, x2: Float, y2: Float): PathStore =
        apply { builder.reflectiveCurveTo(x1, y1, x2, y2) }

    fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float): PathStore =
        apply { builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2) }
}
