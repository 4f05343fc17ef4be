package androidx.compose.runtime

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Minified lambdas merged into one class; [classId] picks the body. The callers pass 17: the modal
 * sheet's collapse accessibility action (NavHostKt$$ExternalSyntheticLambda13), as the library's
 * sheet content has it: when the sheet accepts PartiallyExpanded it is moved there, and the action
 * answers true.
 */
class `Recomposer$$ExternalSyntheticLambda6`(
    private val classId: Int,
    private val captured0: Any?,
    private val captured1: Any?,
) : () -> Boolean {
    override fun invoke(): Boolean = when (classId) {
        17 -> {
            val sheetState = captured0 as SheetState
            if (sheetState.anchoredDraggableState.confirmValueChange(SheetValue.PartiallyExpanded)) {
                (captured1 as CoroutineScope).launch { sheetState.partialExpand() }
            }
            true
        }
        else -> throw IllegalStateException("no action body $classId")
    }
}
