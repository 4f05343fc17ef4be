package androidx.compose.ui.input.key

import androidx.compose.runtime.Composer
import androidx.fragment.app.FragmentStore

/** Code sequences minification moved out of their callers. */
object `Key$$ExternalSyntheticOutline0` {
    /** Closes three groups in turn; true closes a node, false a replace group. */
    @JvmStatic
    fun m(composer: Composer, node1: Boolean, node2: Boolean, node3: Boolean) {
        end(composer, node1)
        end(composer, node2)
        end(composer, node3)
    }

    private fun end(composer: Composer, node: Boolean) {
        if (node) composer.endNode() else composer.endReplaceGroup()
    }

    /** One data-class hash step: (hash + hash of [value]) times [factor]. */
    @JvmStatic
    fun m(hash: Int, factor: Int, value: Any?): Int = (hash + value.hashCode()) * factor

    @JvmStatic
    fun m(first: String, second: String, third: String): String = first + second + third

    @JvmStatic
    fun m(first: String, value: Any?): String = first + value

    /** A new icon path that starts at ([x], [y]). */
    @JvmStatic
    fun m(x: Float, y: Float): FragmentStore = FragmentStore(2).moveTo(x, y)

    /** A new icon path that starts at ([x], [y]) with a line by ([dx], [dy]). */
    @JvmStatic
    fun `m$1`(x: Float, y: Float, dx: Float, dy: Float): FragmentStore = FragmentStore(2).moveTo(x, y).lineToRelative(dx, dy)

    /** Lines to ([x1], [y1]) and ([x2], [y2]), then closes the contour. */
    @JvmStatic
    fun `m$1`(store: FragmentStore, x1: Float, y1: Float, x2: Float, y2: Float) {
        store.lineTo(x1, y1).lineTo(x2, y2).close()
    }

    /** Lines by ([dx1], [dy1]) and ([dx2], [dy2]), then closes the contour. */
    @JvmStatic
    fun `m$2`(store: FragmentStore, dx1: Float, dy1: Float, dx2: Float, dy2: Float) {
        store.lineToRelative(dx1, dy1).lineToRelative(dx2, dy2).close()
    }

    /** Line to ([x], [y]), close, and start the next contour at ([nextX], [nextY]). */
    @JvmStatic
    fun `m$3`(store: FragmentStore, x: Float, y: Float, nextX: Float, nextY: Float) {
        store.lineTo(x, y).close().moveTo(nextX, nextY)
    }

    /** Start a contour at ([x], [y]), then a horizontal line by [dx] and a vertical one by [dy]. */
    @JvmStatic
    fun `m$4`(store: FragmentStore, x: Float, y: Float, dx: Float, dy: Float) {
        store.moveTo(x, y).horizontalLineToRelative(dx).verticalLineToRelative(dy)
    }
}
