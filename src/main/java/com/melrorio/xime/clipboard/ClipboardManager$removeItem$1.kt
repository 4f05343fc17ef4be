package com.melrorio.xime.clipboard

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * The bodies ClipboardManager launches on its scope for one entry, merged into one class;
 * [classId] picks the operation in the order RemoveItem declares them: 0 delete, 1 add to quick
 * send, 2 toggle the pin, 3 remove from quick send, 4 stamp as just used. [completion] is the
 * compiled lambda's continuation slot, null when the body is created to be launched. Like the
 * compiled lambda it is the suspend block's function of the scope and the continuation, so it is
 * launched as a suspend CoroutineScope.() -> Unit.
 */
class `ClipboardManager$removeItem$1`(
    private val classId: Int,
    private val id: Long,
    private val manager: ClipboardManager,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val body: suspend () -> Unit = { run() }
        return body.startCoroutineUninterceptedOrReturn(continuation)
    }

    private suspend fun run() {
        when (classId) {
            0 -> RemoveItem.DeleteById(manager, id)()
            1 -> RemoveItem.AddQuickSend(manager, id)()
            2 -> RemoveItem.TogglePin(manager, id)()
            3 -> RemoveItem.RemoveQuickSend(manager, id)()
            4 -> RemoveItem.UpdateUsedTime(manager, id)()
            else -> throw IllegalStateException("no entry operation $classId")
        }
    }
}
