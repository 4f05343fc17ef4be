/*
 * Runs one of several short service tasks that never suspend, such as releasing the warm offline
 * ASR backend or reading the association cache size. classId picks the task. create maps each
 * known id to a new instance with the same id and arity 2, and maps any other id to 7, which
 * reaches the fallback body. invoke builds that instance and runs its body synchronously with a
 * successful Result. For ids 2 and 6 it returns the body's value; for every other id it returns
 * Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.melrorio.xime.service

import android.view.Choreographer
import androidx.compose.foundation.gestures.ScrollScope
import com.melrorio.xime.association.AssociationManager
import com.melrorio.xime.speech.AsrSupport
import com.melrorio.xime.util.FileLogger
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Several small coroutine bodies sharing one class; [classId] selects which one runs.
 */
class OnCreateCoroutine(
    arity: Int,
    completion: Continuation<Any?>?,
    @JvmField val classId: Int
) : SuspendLambda(arity, completion),
    Function2<Any?, Any?, Any?> {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.classId) {
            0 -> {
                result.getOrThrow()
                FileLogger.i("XimeInputMethodService", "Service initialization completed")
                return Unit
            }

            // Id 1 does nothing beyond rethrowing a failed result.
            1 -> {
                result.getOrThrow()
                return Unit
            }

            3 -> {
                result.getOrThrow()
                // The field is cleared inside the lock before releaseModel runs, so any other
                // block reading warmBackend under the same lock sees null rather than a backend
                // mid-release; with no backend nothing is released but the message is still
                // logged.
                synchronized(AsrSupport) {
                    val old = AsrSupport.warmBackend
                    AsrSupport.warmBackend = null
                    old?.releaseModel()
                    FileLogger.i("AsrSupport", "offline ASR model released")
                }
                return Unit
            }

            5 -> {
                result.getOrThrow()
                FileLogger.clearAllLogs()
                return Unit
            }

            6 -> {
                result.getOrThrow()
                return AssociationManager.cacheSize
            }

            // Same body as id 3.
            4 -> {
                result.getOrThrow()
                synchronized(AsrSupport) {
                    val old = AsrSupport.warmBackend
                    AsrSupport.warmBackend = null
                    old?.releaseModel()
                    FileLogger.i("AsrSupport", "offline ASR model released")
                }
                return Unit
            }

            2 -> {
                result.getOrThrow()
                // Choreographer.getInstance returns the instance for the calling thread, which
                // must have a Looper; invoke hands it back to its caller.
                return Choreographer.getInstance()
            }

            else -> {}
        }
        // Reached for id 7 and for any id without a branch of its own.
        result.getOrThrow()
        AssociationManager.release()
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (this.classId) {
            // completion is cast without a check, and every id gets arity 2 here, whatever arity
            // this instance was built with.
            1 -> return OnCreateCoroutine(2, completion as Continuation<Any?>, 1) as Continuation<Unit>

            0 -> return OnCreateCoroutine(2, completion as Continuation<Any?>, 0) as Continuation<Unit>


            5 -> return OnCreateCoroutine(2, completion as Continuation<Any?>, 5) as Continuation<Unit>

            6 -> return OnCreateCoroutine(2, completion as Continuation<Any?>, 6) as Continuation<Unit>

            3 -> return OnCreateCoroutine(2, completion as Continuation<Any?>, 3) as Continuation<Unit>

            4 -> return OnCreateCoroutine(2, completion as Continuation<Any?>, 4) as Continuation<Unit>

            2 -> return OnCreateCoroutine(2, completion as Continuation<Any?>, 2) as Continuation<Unit>


            else -> {}
        }
        // Unknown ids become 7, which invokeSuspend sends to the association release.
        return OnCreateCoroutine(2, completion as Continuation<Any?>, 7) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.classId) {
            // Only id 1 casts p1 to ScrollScope; a non-null p1 of another type throws
            // ClassCastException here, as the CoroutineScope cast does for the other ids.
            1 -> {
                (create(p1 as ScrollScope?, p2 as Continuation<*>) as OnCreateCoroutine)
                    .invokeSuspend(
                        Result.success(Unit)
                    )
                return Unit
            }

            0 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as OnCreateCoroutine)
                    .invokeSuspend(
                        Result.success(Unit)
                    )
                return Unit
            }


            5 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as OnCreateCoroutine)
                    .invokeSuspend(
                        Result.success(Unit)
                    )
                return Unit
            }

            // Ids 6 and 2 return the body's value, the cache size or the Choreographer; all other
            // ids drop it and return Unit.
            6 -> return (create(p1 as CoroutineScope?, p2 as Continuation<*>) as OnCreateCoroutine).invokeSuspend(
                Result.success(Unit)
            )

            3 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as OnCreateCoroutine)
                    .invokeSuspend(
                        Result.success(Unit)
                    )
                return Unit
            }

            2 -> return (create(p1 as CoroutineScope?, p2 as Continuation<*>) as OnCreateCoroutine).invokeSuspend(
                Result.success(Unit)
            )

            4 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as OnCreateCoroutine)
                    .invokeSuspend(
                        Result.success(Unit)
                    )
                return Unit
            }

            else -> {}
        }
        (create(p1 as CoroutineScope?, p2 as Continuation<*>) as OnCreateCoroutine)
            .invokeSuspend(
                Result.success(Unit)
            )
        return Unit
    }
}
