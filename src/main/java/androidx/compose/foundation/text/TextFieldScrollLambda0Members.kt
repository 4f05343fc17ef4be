package androidx.compose.foundation.text

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import com.melrorio.xime.compat.EmptyMapBridge
import com.melrorio.xime.compat.FoundationBridge
import com.melrorio.xime.compat.LibraryCall

/*
 * Library names TextFieldScrollLambda0 uses as its compiled form wrote them: the library's
 * anonymous wrapped scrollable state of textFieldScrollable, Modifier.scrollable without its
 * receiver, and MeasureScope.layout given the empty map object.
 */

/** The anonymous ScrollableState that textFieldScrollable wraps around its scrollable state. */
typealias `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1` = ScrollableState

/** Makes the library's own wrapper class, which adds canScrollForward/Backward from [position]. */
internal fun `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`(
    scrollableState: ScrollableState,
    position: TextFieldScrollerPosition,
): ScrollableState = LibraryCall.construct(
    "androidx.compose.foundation.text.TextFieldScrollKt\$textFieldScrollable\$2\$wrappedScrollableState\$1\$1",
    scrollableState, position,
)

/** Modifier.scrollable(state, orientation, enabled, reverseDirection, interactionSource) on the Modifier companion. */
fun FoundationBridge.`scrollable$default`(
    state: ScrollableState,
    orientation: Orientation,
    enabled: Boolean,
    reverseDirection: Boolean,
    interactionSource: MutableInteractionSource?,
): Modifier = `scrollable$default`(Modifier, state, orientation, enabled, reverseDirection, interactionSource)

/** layout(width, height) with no alignment lines, as the empty map object says. */
fun MeasureScope.layout(
    width: Int,
    height: Int,
    @Suppress("UNUSED_PARAMETER") alignmentLines: EmptyMapBridge,
    placementBlock: Placeable.PlacementScope.() -> Unit,
): MeasureResult = layout(width, height, emptyMap(), placementBlock)
