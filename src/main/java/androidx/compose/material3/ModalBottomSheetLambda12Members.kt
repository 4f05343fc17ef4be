package androidx.compose.material3

import androidx.activity.ComponentDialog
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.material3.internal.DraggableAnchors
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import com.melrorio.xime.compat.LibraryCall

/*
 * Library members that ModalBottomSheetKt$$ExternalSyntheticLambda12 (and, through aliased
 * imports, NavHostKt$$ExternalSyntheticLambda13) reads and writes under their JVM names but that
 * the libraries keep private: a sheet's anchors, an infinite transition's refresh flag and child
 * start flag, a drawer's density, and the compose dialog's parameter update. Reached by reflection
 * under the same names (or the library's accessor that says the same).
 */

private val transitionOwnerField by lazy { LibraryCall.field(InfiniteTransition.TransitionAnimationState::class.java, "this\$0") }
private val startOnTheNextFrameField by lazy {
    LibraryCall.field(InfiniteTransition.TransitionAnimationState::class.java, "startOnTheNextFrame")
}
private val refreshChildNeededDelegateField by lazy { LibraryCall.field(InfiniteTransition::class.java, "refreshChildNeeded\$delegate") }
private val drawerDensityDelegateField by lazy { LibraryCall.field(DrawerState::class.java, "density\$delegate") }

/** The anchors getter, under the name minification gave it. */
internal fun <T> AnchoredDraggableState<T>.getAnchors_2(): DraggableAnchors<T> = anchors

/** The anchor positions by value, as the library's map-backed anchors keep them. */
@Suppress("UNCHECKED_CAST")
internal val <T> DraggableAnchors<T>.anchors: Map<T, Float>
    get() = LibraryCall.field(javaClass, "anchors").get(this) as Map<T, Float>

/** The infinite transition this child animation belongs to. */
internal val InfiniteTransition.TransitionAnimationState<*, *>.`this$0`: InfiniteTransition
    get() = transitionOwnerField.get(this) as InfiniteTransition

/** Whether the child animation restarts its play time on the next frame. */
internal var InfiniteTransition.TransitionAnimationState<*, *>.startOnTheNextFrame: Boolean
    get() = startOnTheNextFrameField.getBoolean(this)
    set(value) = startOnTheNextFrameField.setBoolean(this, value)

/** The state of the transition's flag that its children need refreshing. */
@Suppress("UNCHECKED_CAST")
internal val InfiniteTransition.`refreshChildNeeded$delegate`: MutableState<Boolean>
    get() = refreshChildNeededDelegateField.get(this) as MutableState<Boolean>

/** The state that holds the density the drawer measures its anchors with. */
@Suppress("UNCHECKED_CAST")
internal val DrawerState.`density$delegate`: MutableState<Density?>
    get() = drawerDensityDelegateField.get(this) as MutableState<Density?>

/** The compose dialog's own updateParameters (the dialog class is private to its library file). */
internal fun ComponentDialog.updateParameters(
    onDismissRequest: Function0<Unit>,
    properties: DialogProperties,
    layoutDirection: LayoutDirection,
) {
    LibraryCall.member<Unit>(
        this, "androidx.compose.ui.window.DialogWrapper", "updateParameters", onDismissRequest, properties, layoutDirection,
    )
}
