package androidx.compose.material3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.runtime.State
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * Names the modal bottom sheet's merged lambdas (ModalBottomSheetKtExternalSyntheticLambda12/13)
 * use in this package.
 */

/**
 * The sheet's merged suspend lambda: [selector] 1 collapses the sheet to partly expanded, 2 and 3
 * hide it (dismissing from the dialog, and animateToDismiss), 4 expands it, and any other shows it.
 * The library's class of this name only shows it, so this is a function, not that class.
 */
@Suppress("UNUSED_PARAMETER")
fun `ModalBottomSheetKt$ModalBottomSheet$5$1`(
    sheetState: SheetState,
    completion: Continuation<*>?,
    selector: Int,
): suspend CoroutineScope.() -> Unit = {
    when (selector) {
        1 -> sheetState.partialExpand()
        2, 3 -> sheetState.hide()
        4 -> sheetState.expand()
        else -> sheetState.show()
    }
}

/**
 * The sheet's merged animation lambda: it settles [animatable] (the predictive-back progress, or a
 * swiped row's offset) back to 0. The library's class of this name takes no selector.
 */
@Suppress("UNUSED_PARAMETER")
fun `ModalBottomSheetKt$ModalBottomSheet$3$1$1`(
    animatable: Animatable<Float, AnimationVector1D>,
    completion: Continuation<*>?,
    selector: Int,
): suspend CoroutineScope.() -> Unit = {
    animatable.animateTo(0f)
}

/** Completion handler after hiding the sheet: once it is no longer visible, [f$1] runs. */
class `ModalBottomSheetKt$$ExternalSyntheticLambda0`(
    @JvmField val `f$0`: SheetState,
    @JvmField val `f$1`: Function0<Unit>,
    @JvmField val `$r8$classId`: Int,
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        if (!`f$0`.isVisible) {
            `f$1`.invoke()
        }
    }
}

/** The state's private `currentValue` delegate, read as a State of its current value. */
internal val <T> AnchoredDraggableState<T>.`currentValue$delegate`: State<T>
    get() = object : State<T> {
        override val value: T get() = currentValue
    }
