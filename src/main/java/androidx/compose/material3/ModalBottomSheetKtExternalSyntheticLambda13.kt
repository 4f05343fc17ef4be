/*
 * Two zero-argument sheet callbacks share one class, each capturing a sheet state, a coroutine
 * scope and a function, and the constructor used picks the body. Id 0 asks the sheet whether
 * hiding is allowed and, if so, launches a coroutine followed by a completion handler. Id 1
 * branches on the sheet's current value.
 */
package androidx.compose.material3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class `ModalBottomSheetKt$$ExternalSyntheticLambda13` private constructor(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: SheetState,
    @JvmField val `f$1`: CoroutineScope,
    @JvmField val `f$2`: Function0<Unit>
) : Function0<Unit> {

    /**
     * The two constructors differ only in argument order: function before scope gives id 1, and
     * scope before function gives id 0.
     */
    constructor(state: SheetState, function: Function0<Unit>, scope: CoroutineScope) : this(1, state, scope, function)

    constructor(state: SheetState, scope: CoroutineScope, function: Function0<Unit>) : this(0, state, scope, function)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val scope = this.`f$1`
        val function = this.`f$2`
        val state = this.`f$0`
        when (this.`$r8$classId`) {
            0 -> {
                // If confirmValueChange rejects Hidden, nothing is launched and function is never
                // reached.
                if (state.anchoredDraggableState.confirmValueChange.invoke(SheetValue.Hidden)) {
                    scope.launch(block = `ModalBottomSheetKt$ModalBottomSheet$5$1`(state, null, 3) as (suspend CoroutineScope.() -> Unit))
                        .invokeOnCompletion(`ModalBottomSheetKt$$ExternalSyntheticLambda0`(state, function, 0))
                }
            }
            else -> {
                // Ordinal 1 runs function directly, ordinal 2 launches with selector 4, and every
                // other ordinal launches with selector 5.
                val ordinal = (state.anchoredDraggableState.`currentValue$delegate`.value as SheetValue).ordinal
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        scope.launch(block = `ModalBottomSheetKt$ModalBottomSheet$5$1`(state, null, 5) as (suspend CoroutineScope.() -> Unit))
                    } else {
                        scope.launch(block = `ModalBottomSheetKt$ModalBottomSheet$5$1`(state, null, 4) as (suspend CoroutineScope.() -> Unit))
                    }
                } else {
                    function.invoke()
                }
            }
        }
    }
}
