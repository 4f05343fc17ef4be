/*
 * Holds the arguments of three unrelated one-argument functions and runs the one chosen by the
 * class id. Id 0 builds the content transform for a navigation change and keeps a z-index per
 * entry id in a shared map. Id 1 adds dismiss, expand or collapse accessibility actions for a
 * sheet. Any other id marks a key as active, reports a swipe state and fires an end callback. The
 * first constructor always sets id 0; the second takes the id from its caller.
 */
package androidx.navigation.compose

import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransitionImpl
import androidx.compose.animation.ExitTransitionImpl
import androidx.compose.animation.SizeTransformImpl
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.`GapComposer$$ExternalSyntheticLambda0`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavBackStackEntry
import com.melrorio.xime.ui.keyboard.KeyButtonKt
import com.melrorio.xime.ui.keyboard.`MenuBarKt$$ExternalSyntheticLambda1`
import com.melrorio.xime.ui.keyboard.SwipeState
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
class `NavHostKt$$ExternalSyntheticLambda13` : Function1<Any?, Any?> {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    /**
     * f$2 is the only typed slot. It is the force-pop flag under id 0, the enabling flag under id
     * 1, and a value copied into the SwipeState otherwise.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Boolean
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$5`: Any?
    @JvmField val `f$6`: Any?

    constructor(
        map: MutableObjectFloatMap<*>,
        navigator: ComposeNavigator,
        forcePop: Boolean,
        enterTransition: Function1<*, *>,
        exitTransition: Function1<*, *>,
        sizeTransform: Function1<*, *>,
        backStackState: State<*>
    ) {
        `$r8$classId` = 0
        `f$0` = map
        `f$1` = navigator
        `f$2` = forcePop
        `f$3` = enterTransition
        `f$4` = exitTransition
        `f$5` = sizeTransform
        `f$6` = backStackState
    }

    /**
     * The flag goes to f$2 and the other arguments fill f$0, f$1 and f$3 to f$6 in order, matching
     * the casts in invoke.
     */
    constructor(
        flag: Boolean,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        classId: Int
    ) {
        `$r8$classId` = classId
        `f$2` = flag
        `f$0` = first
        `f$1` = second
        `f$3` = third
        `f$4` = fourth
        `f$5` = fifth
        `f$6` = sixth
    }

    override fun invoke(arg: Any?): Any? {
        return when (`$r8$classId`) {
            0 -> {
                val zIndices = `f$0` as MutableObjectFloatMap<String>
                val navigator = `f$1` as ComposeNavigator
                val enterTransition = `f$3` as Function1<Any?, Any?>
                val exitTransition = `f$4` as Function1<Any?, Any?>
                val sizeTransform = `f$5` as Function1<Any?, Any?>
                val backStackState = `f$6` as State<*>
                val segment = arg as AnimatedContentTransitionScope<*>
                val contentTransform: ContentTransform
                // Only an initial entry that is still on the back stack gets the stored
                // transitions. Otherwise there is no enter or exit animation, and only the size
                // transform is kept.
                if ((backStackState.value as List<*>).contains(segment.initialState)) {
                    val id: String = (segment.initialState as NavBackStackEntry).id
                    // An id seen for the first time is stored with 0 before it is used.
                    val indexOf: Int = zIndices.findKeyIndex(id)
                    var targetAlphaFloat: Float = when {
                        indexOf >= 0 -> zIndices.values[indexOf]
                        else -> {
                            zIndices[id] = 0.0f
                            0.0f
                        }
                    }
                    // Moving between distinct entries changes the value by one step. It goes up on
                    // forward navigation, meaning not a pop and force-pop false, and down on a pop
                    // or a forced pop. For example, from 0 the target gets 1 going forward or -1
                    // on a pop, while the same id keeps 0.
                    if ((segment.targetState as NavBackStackEntry).id != (segment.initialState as NavBackStackEntry).id) {
                        targetAlphaFloat = if (!(navigator.isPop.value as Boolean) && !`f$2`) {
                            targetAlphaFloat + 1f
                        } else {
                            targetAlphaFloat - 1f
                        }
                    }
                    // Stored under the target id, so the next transition out of that entry starts
                    // from this value.
                    zIndices[(segment.targetState as NavBackStackEntry).id] = targetAlphaFloat
                    // The computed value becomes the target content's z-index. A screen reached by
                    // going forward draws above the one it covers, and on a pop the exiting screen
                    // stays above the one it reveals.
                    contentTransform = ContentTransform(
                        enterTransition.invoke(segment) as EnterTransitionImpl?,
                        exitTransition.invoke(segment) as ExitTransitionImpl?,
                        targetAlphaFloat,
                        sizeTransform.invoke(segment) as SizeTransformImpl?
                    )
                } else {
                    contentTransform = ContentTransform(
                        EnterTransitionImpl.None,
                        ExitTransitionImpl.None,
                        sizeTransform.invoke(segment) as SizeTransformImpl?,
                        4
                    )
                }
                contentTransform
            }
            1 -> {
                val sheetState = `f$0` as SheetState
                val anchoredDraggableState = sheetState.anchoredDraggableState
                val dismissLabel = `f$1` as String?
                val expandLabel = `f$3` as String?
                val collapseLabel = `f$4` as String?
                val dismissCallback = `f$5` as Function0<*>?
                val scope = `f$6` as CoroutineScope?
                val receiver = arg as SemanticsPropertyReceiver
                // Nothing is added unless the flag is true. When it is true, Dismiss is always
                // set, followed by at most one of Expand or Collapse.
                if (`f$2`) {
                    val dismissAction = `MenuBarKt$$ExternalSyntheticLambda1`(5, dismissCallback)
                    receiver.set(SemanticsActions.Dismiss, AccessibilityAction(dismissLabel, dismissAction))
                    val value = anchoredDraggableState.`currentValue$delegate`.value as SheetValue?
                    val partiallyExpanded = SheetValue.PartiallyExpanded
                    // A partially expanded sheet offers Expand. Otherwise Collapse appears only if
                    // the anchors include a partially expanded position, so a fully expanded sheet
                    // without that anchor gets neither action.
                    if (value == partiallyExpanded) {
                        val expandAction = `GapComposer$$ExternalSyntheticLambda0`(sheetState, scope, sheetState, 4)
                        receiver.set(SemanticsActions.Expand, AccessibilityAction(expandLabel, expandAction))
                    } else if (anchoredDraggableState.getAnchors_2().anchors.containsKey(partiallyExpanded)) {
                        val collapseAction = `Recomposer$$ExternalSyntheticLambda6`(17, sheetState, scope)
                        receiver.set(SemanticsActions.Collapse, AccessibilityAction(collapseLabel, collapseAction))
                    }
                }
                Unit
            }
            else -> {
                val activeState = `f$0` as MutableState<Any?>
                val secondaryState = `f$1` as MutableState<*>
                val swipeCallbackState = `f$3` as MutableState<*>
                val labelState = `f$4` as MutableState<*>
                val boundsState = `f$5` as MutableState<*>
                val endCallbackState = `f$6` as MutableState<*>
                activeState.value = true
                KeyButtonKt.`SwipeableKeyButtonLandscape_pOzD0Fg$lambda$36`(secondaryState, false)
                // The active flag and the secondary state are set before either callback runs.
                // Each callback is skipped when null, and the label and bounds are read from their
                // states at call time.
                val swipeCallback = swipeCallbackState.value as Function2<Any?, Any?, Any?>?
                if (swipeCallback != null) {
                    swipeCallback.invoke(
                        SwipeState(
                            false, null, false, true, labelState.value as String?, `f$2`, false,
                            null, 0, null, 0, 0.0f, 16271
                        ),
                        boundsState.value as Rect?
                    )
                }
                val endCallback = endCallbackState.value as Function0<*>?
                if (endCallback != null) {
                    endCallback.invoke()
                }
                Unit
            }
        }
    }
}
