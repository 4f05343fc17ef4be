package com.melrorio.xime.compat

import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

/*
 * Static JVM members of two scroll classes that GapComposerLambda0.kt calls on the class names
 * (neither class has a companion): the private visibility check with its defaults mask, the
 * private scroll-delta accessor and the bring-into-view local rect. Each calls the real method by
 * reflection with the arguments unchanged.
 */

/** Stands for androidx.compose.foundation.gestures.ContentInViewNode's statics. */
object ContentInViewNodeCalls {
    private const val OWNER = "androidx.compose.foundation.gestures.ContentInViewNode"

    /** Whether [rect] is fully visible in the node's viewport; [defaults] masks the two sizes. */
    fun `isMaxVisible__EQwtKw$default`(node: Any, rect: Rect, rectSize: Long, containerSize: Long, defaults: Int): Boolean =
        LibraryCall.static(OWNER, "isMaxVisible--EQwtKw\$default", node, rect, rectSize, containerSize, defaults, null)

    /** The scroll (pixels) that brings the node's current request into view under [spec]. */
    fun `_access$calculateScrollDelta_I_oMVgE`(node: Any, spec: BringIntoViewSpec, containerSize: Long): Float =
        LibraryCall.static(OWNER, "access\$calculateScrollDelta-I_oMVgE", node, spec, containerSize)
}

/** Stands for androidx.compose.foundation.relocation.BringIntoViewResponderNode's statics. */
object BringIntoViewResponderNodeCalls {
    /** The bounds [boundsProvider] gives, in the node's coordinates from [childCoordinates]; null when none. */
    fun `bringIntoView$localRect`(node: Any, childCoordinates: LayoutCoordinates, boundsProvider: Function0<*>): Rect? =
        LibraryCall.static(
            "androidx.compose.foundation.relocation.BringIntoViewResponderNode", "bringIntoView\$localRect", node, childCoordinates, boundsProvider,
        )
}
