package com.dokar.quickjs

import androidx.compose.foundation.MutatorMutex
import com.melrorio.xime.compat.LibraryCall
import kotlinx.coroutines.sync.Mutex
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicReference

// MutatorMutex's private state and step, reached by reflection for the first commit's copy of
// its mutateWith (MutatorMutexTask.kt), which runs outside its class.

internal val MutatorMutex.mutex: Mutex get() = mutatorMutexField("mutex") as Mutex

@Suppress("UNCHECKED_CAST")
internal val MutatorMutex.currentMutator: AtomicReference<Any?>
    get() = mutatorMutexField("currentMutator") as AtomicReference<Any?>

/** Takes the mutex's slot for [mutator], cancelling the holder it may interrupt (or failing). */
internal fun MutatorMutex.tryMutateOrCancel(mutator: Any) {
    val method = MutatorMutex::class.java.declaredMethods.first { it.name == "tryMutateOrCancel" }.apply { isAccessible = true }
    try {
        method.invoke(this, mutator)
    } catch (e: InvocationTargetException) {
        throw e.cause ?: e
    }
}

private fun MutatorMutex.mutatorMutexField(name: String): Any? =
    LibraryCall.field(MutatorMutex::class.java, name).get(this)
