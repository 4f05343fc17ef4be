package com.dokar.quickjs

import com.melrorio.xime.compat.LibraryCall
import kotlinx.coroutines.sync.Mutex
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

// The engine's private state and steps, reached by reflection for the first commit's copies of
// the engine's own steps (AsyncFunctionJob.kt, EvaluationCleanup.kt), which run outside its class.

/** Whether the engine is closed, as a call (the library has it as a property). */
internal fun QuickJs.isClosed(): Boolean = isClosed

internal val QuickJs.jsMutex: Mutex get() = LibraryCall.field(QuickJs::class.java, "jsMutex").get(this) as Mutex

internal val QuickJs.jobsMutex: Mutex get() = LibraryCall.field(QuickJs::class.java, "jobsMutex").get(this) as Mutex

@Suppress("UNCHECKED_CAST")
internal val QuickJs.activeEvaluateResults: MutableSet<Long>
    get() = LibraryCall.field(QuickJs::class.java, "activeEvaluateResults").get(this) as MutableSet<Long>

internal val QuickJs.context: Long get() = LibraryCall.field(QuickJs::class.java, "context").getLong(this)

internal val QuickJs.globals: Long get() = LibraryCall.field(QuickJs::class.java, "globals").getLong(this)

/** The evaluation session that host calls run under (a `QuickJs.EvaluationSession`). */
internal var QuickJs.currentEvaluationSession: Any?
    get() = LibraryCall.field(QuickJs::class.java, "currentEvaluationSession").get(this)
    set(value) = LibraryCall.field(QuickJs::class.java, "currentEvaluationSession").set(this, value)

internal fun QuickJs.signalRuntimeProgress() {
    callPrivate(quickJsMethod("signalRuntimeProgress"))
}

internal fun QuickJs.releaseEvaluateResult(context: Long, globals: Long, handle: Long) {
    callPrivate(quickJsMethod("releaseEvaluateResult", Long::class.java, Long::class.java, Long::class.java), context, globals, handle)
}

/** The native call of the JS function [handle], under the argument names the copies use. */
internal fun QuickJs.invokeJsFunction(ctxPtr: Long, globalObjPtr: Long, handle: Long, args: Array<Any?>) {
    val method = quickJsMethod("invokeJsFunction", Long::class.java, Long::class.java, Long::class.java, Array<Any?>::class.java)
    callPrivate(method, ctxPtr, globalObjPtr, handle, args)
}

private fun quickJsMethod(name: String, vararg types: Class<*>): Method =
    QuickJs::class.java.getDeclaredMethod(name, *types).apply { isAccessible = true }

private fun QuickJs.callPrivate(method: Method, vararg args: Any?): Any? =
    try {
        method.invoke(this, *args)
    } catch (e: InvocationTargetException) {
        throw e.cause ?: e
    }
