package androidx.compose.runtime

import android.view.View
import androidx.collection.MutableIntObjectMap
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.lazy.LazyListScrollPosition
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewResponder
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.composer.gapbuffer.changelist.ComposerChangeListWriter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.customview.poolingcontainer.PoolingContainerListener
import com.melrorio.xime.compat.DimensionIcons
import com.melrorio.xime.compat.LibraryCall

/*
 * Library members that GapComposerLambda0.kt's merged bodies use under their own names but that
 * the libraries keep private or name only in the JVM: the composer's change-list writer, node
 * count overrides and provider updates; a scroll container's bring-into-view queue, focus
 * tracking and offsets; a lazy list's scroll position; the shared graphics-layer scope; the
 * shape outline and rect translation with packed values; a view's pooling-container listeners.
 * Private state is reached by reflection under the same names, the rest through the public API.
 */

private val poolingContainerListenerHolder by lazy { Class.forName("androidx.customview.poolingcontainer.PoolingContainerListenerHolder") }

/** Writes the composer's changes into its current change list. */
internal val GapComposer.changeListWriter: ComposerChangeListWriter
    get() = LibraryCall.field(GapComposer::class.java, "changeListWriter").get(this) as ComposerChangeListWriter

/** The composer's node counts that stand in for the slot table's, by group. */
internal var GapComposer.nodeCountOverrides: IntArray?
    get() = LibraryCall.field(GapComposer::class.java, "nodeCountOverrides").get(this) as IntArray?
    set(value) = LibraryCall.field(GapComposer::class.java, "nodeCountOverrides").set(this, value)

/** The composer's provided composition-local maps, by group. */
@Suppress("UNCHECKED_CAST")
internal var GapComposer.providerUpdates: MutableIntObjectMap<PersistentCompositionLocalMap>?
    get() = LibraryCall.field(GapComposer::class.java, "providerUpdates").get(this) as MutableIntObjectMap<PersistentCompositionLocalMap>?
    set(value) = LibraryCall.field(GapComposer::class.java, "providerUpdates").set(this, value)

/** The node's pending bring-into-view requests. */
internal val ContentInViewNode.bringIntoViewRequests: BringIntoViewRequestPriorityQueue
    get() = LibraryCall.field(ContentInViewNode::class.java, "bringIntoViewRequests").get(this) as BringIntoViewRequestPriorityQueue

/** Whether the node keeps the focused child in view. */
internal var ContentInViewNode.trackingFocusedChild: Boolean
    get() = LibraryCall.field(ContentInViewNode::class.java, "trackingFocusedChild").getBoolean(this)
    set(value) = LibraryCall.field(ContentInViewNode::class.java, "trackingFocusedChild").setBoolean(this, value)

/** Gives the focused child's bounds, or null. */
@Suppress("UNCHECKED_CAST")
internal val ContentInViewNode.getFocusedRect: () -> Rect?
    get() = LibraryCall.field(ContentInViewNode::class.java, "getFocusedRect").get(this) as () -> Rect?

/** The queue's requests in order (its private `requests` vector). */
@Suppress("UNCHECKED_CAST")
internal val BringIntoViewRequestPriorityQueue.beyondBoundsItems: MutableVector<ContentInViewNode.Request>
    get() = LibraryCall.field(BringIntoViewRequestPriorityQueue::class.java, "requests").get(this) as MutableVector<ContentInViewNode.Request>

/** The list's first visible item, its offset and the nearest item range around them. */
internal val LazyListState.scrollPosition: LazyListScrollPosition
    get() = LibraryCall.field(LazyListState::class.java, "scrollPosition").get(this) as LazyListScrollPosition

/** The one layer scope every coordinator's layer block writes into. */
internal val NodeCoordinator.Companion.graphicsLayerScope: ReusableGraphicsLayerScope
    get() = LibraryCall.field(NodeCoordinator::class.java, "graphicsLayerScope").get(null) as ReusableGraphicsLayerScope

/** The viewport size (packed IntSize) of a responder that is a scroll container's node. */
internal val BringIntoViewResponder.viewportSize: Long
    get() = LibraryCall.member(this, CONTENT_IN_VIEW_NODE, "getViewportSize-YbymL2g\$foundation")

/** The viewport size (packed), or zero before the container is measured. */
internal fun BringIntoViewResponder.`getViewportSizeOrZero_YbymL2g$foundation`(): Long =
    LibraryCall.member(this, CONTENT_IN_VIEW_NODE, "getViewportSizeOrZero-YbymL2g\$foundation")

/** How far (packed Offset) [rect] must move to show in a viewport of [containerSize]. */
internal fun BringIntoViewResponder.relocationOffset_fbGrOKE(rect: Rect, containerSize: Long, size: Long): Long =
    LibraryCall.member(this, CONTENT_IN_VIEW_NODE, "relocationOffset-fbGrOKE", rect, containerSize, size)

private const val CONTENT_IN_VIEW_NODE = "androidx.compose.foundation.gestures.ContentInViewNode"

/** Rect.translate(Offset) with the offset packed. */
internal fun Rect.translate_k_4lQ0M(offset: Long): Rect = translate(Offset(offset))

/** Shape.createOutline(size, layoutDirection, density). */
internal fun Shape.createOutline_Pq9zytI(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
    createOutline(size, layoutDirection, density)

/** LayoutNode.invalidateSemantics under its JVM name. */
internal fun LayoutNode.`invalidateSemantics$ui`() = invalidateSemantics()

/** PoolingContainer's listener holder of [view] (made and tagged on first use). */
internal fun DimensionIcons.getPoolingContainerListenerHolder(view: View): PoolingContainerListenerHolderAccess =
    PoolingContainerListenerHolderAccess(
        LibraryCall.static("androidx.customview.poolingcontainer.PoolingContainer", "getPoolingContainerListenerHolder", view),
    )

/** A view's pooling-container listener holder, which its library keeps private, with its list. */
internal class PoolingContainerListenerHolderAccess(private val holder: Any) {
    /** The holder's own list: removing a listener here stops it being told of the release. */
    @Suppress("UNCHECKED_CAST")
    val listeners: ArrayList<PoolingContainerListener>
        get() = LibraryCall.field(poolingContainerListenerHolder, "listeners").get(holder) as ArrayList<PoolingContainerListener>
}
