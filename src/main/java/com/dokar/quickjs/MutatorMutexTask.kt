/*
 * Runs a block with a receiver under a Compose MutatorMutex at a given priority. The new mutator
 * is registered through tryMutateOrCancel, which can cancel the job of the mutator it displaces,
 * and then the block runs while the inner mutex is held.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dokar.quickjs

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

internal suspend fun <T, R> MutatorMutex.mutateWith(
    priority: MutatePriority,
    arg: T,
    block: suspend T.() -> R
): R = coroutineScope {
    // The mutator is bound to this scope's Job, so cancelling it cancels the running block.
    val newMutator = MutatorMutex.Mutator(priority, coroutineContext[Job]!!)
    tryMutateOrCancel(newMutator)
    return@coroutineScope mutex.withLock {
        try {
            arg.block()
        } finally {
            // Release the mutator slot before the lock is released
            currentMutator.compareAndSet(newMutator, null)
        }
    }
}
