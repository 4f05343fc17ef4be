// Subclasses the standard library's internal SuspendLambda directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.melrorio.xime.service

import androidx.room3.coroutines.RawConnectionAccessor
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Wraps a two-argument suspend block so it can be started as a suspend lambda. create stores the
 * start argument in receiver, and classId picks how the block is called.
 */
class `ImeKeyRouter$postRimeJob$job$1`(
    private val block: Function2<Any?, Continuation<Any?>, Any?>,
    completion: Continuation<Any?>?,
    // Selects the coroutine body: 0 and 1 run the block on a scope, 2 on a raw connection,
    // anything else runs it through a transaction's raw connection.
    private val classId: Int
) : SuspendLambda(2, completion), Function2<Any?, Continuation<Any?>, Any?> {

    /**
     * Fixes classId at 3, the body that reaches the block through a RawConnectionAccessor.
     */
    constructor(
        block: Function2<Any?, Continuation<Any?>, Any?>,
        completion: Continuation<Any?>?
    ) : this(block, completion, 3)

    private var label: Int = 0
    /**
     * Holds the value given to create until the body reads it on its first run.
     */
    private var receiver: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val typed = completion as Continuation<Any?>
        val created = when (classId) {
            0, 1, 2 -> `ImeKeyRouter$postRimeJob$job$1`(block, typed, classId)
            else -> `ImeKeyRouter$postRimeJob$job$1`(block, typed)
        }
        // Set after construction so each started instance carries its own argument.
        created.receiver = value
        return created
    }

    override operator fun invoke(p1: Any?, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as `ImeKeyRouter$postRimeJob$job$1`).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (classId) {
            0 -> {
                val scope = receiver
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Body 0 clears receiver before calling the block, so the instance no
                        // longer holds the scope while suspended. Body 1 keeps it.
                        receiver = null
                        label = 1
                        // The block gets this instance as its continuation, so a suspended block
                        // later resumes here at label 1.
                        if (block.invoke(scope, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = receiver
                        label = 1
                        if (block.invoke(scope, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2 -> {
                // Returns the block's own result, including COROUTINE_SUSPENDED, rather than Unit.
                return when (label) {
                    0 -> {
                        result.getOrThrow()
                        val connection = receiver
                        label = 1
                        block.invoke(connection, this)
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> {
                return when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The receiver must be a RawConnectionAccessor, and any other value throws
                        // ClassCastException.
                        val accessor = receiver as RawConnectionAccessor
                        // A nested instance with classId 2 and no completion becomes the callback
                        // for useRawConnection. That way the block receives the SQLiteConnection
                        // as its first argument.
                        val connectionBlock = `ImeKeyRouter$postRimeJob$job$1`(block, null, 2)
                            as suspend (SQLiteConnection) -> Any?
                        label = 1
                        // label is set first, so a suspended useRawConnection resumes in branch 1.
                        suspend { accessor.useRawConnection(connectionBlock) }
                            .startCoroutineUninterceptedOrReturn(this)
                    }
                    // On resume, returns the value that useRawConnection produced or rethrows its
                    // failure.
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}
