package androidx.navigation.compose

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.material3.internal.DraggableAnchors
import androidx.compose.runtime.State
import androidx.compose.ui.semantics.AccessibilityAction
import com.melrorio.xime.compat.LibraryCall
import androidx.compose.material3.`currentValue$delegate` as sheetCurrentValueDelegate
import androidx.compose.material3.anchors as sheetAnchors
import androidx.compose.material3.getAnchors_2 as sheetAnchorsGetter

/*
 * Library members NavHostKt$$ExternalSyntheticLambda13 names as its compiled form wrote them:
 * ContentTransform's constructors given the transitions as the lambdas return them (and its
 * default-arguments constructor), AccessibilityAction given a merged lambda, and the sheet's
 * private anchored-drag members (see androidx/compose/material3/ModalBottomSheetNames.kt and
 * ModalBottomSheetLambda12Members.kt).
 */

private const val CONTENT_TRANSFORM = "androidx.compose.animation.ContentTransform"

/** ContentTransform(enter, exit, zIndex, sizeTransform), the arguments passed on unchanged. */
internal fun ContentTransform(
    targetContentEnter: EnterTransition?,
    initialContentExit: ExitTransition?,
    targetContentZIndex: Float,
    sizeTransform: SizeTransform?,
): ContentTransform = LibraryCall.construct(CONTENT_TRANSFORM, targetContentEnter, initialContentExit, targetContentZIndex, sizeTransform)

/** ContentTransform's default-arguments constructor; [defaults] 4 leaves the z-index at its default. */
internal fun ContentTransform(
    targetContentEnter: EnterTransition?,
    initialContentExit: ExitTransition?,
    sizeTransform: SizeTransform?,
    defaults: Int,
): ContentTransform =
    LibraryCall.construct(CONTENT_TRANSFORM, targetContentEnter, initialContentExit, 0f, sizeTransform, defaults, null)

/** An accessibility action whose merged lambda answers whether it was handled. */
@Suppress("UNCHECKED_CAST")
internal fun AccessibilityAction(label: String?, action: Function0<*>): AccessibilityAction<() -> Boolean> =
    AccessibilityAction(label, action as () -> Boolean)

internal val <T> AnchoredDraggableState<T>.`currentValue$delegate`: State<T>
    get() = sheetCurrentValueDelegate

internal fun <T> AnchoredDraggableState<T>.getAnchors_2(): DraggableAnchors<T> = sheetAnchorsGetter()

internal val <T> DraggableAnchors<T>.anchors: Map<T, Float>
    get() = sheetAnchors
