package io.ktor.server.engine

import java.lang.reflect.InvocationTargetException

/*
 * Two classes private to ktor-server-core's files that com/dokar/quickjs/QuickJsLambda.kt names:
 * the engine's startup timing record (its fields are reached in QuickJsLambdaLibraryMembers.kt)
 * and the JVM shutdown hook that stops the server once.
 */

/** The engine's private startup record, which has no public supertype. */
typealias StartupInfo = Any

private val shutdownHookConstructor by lazy {
    Class.forName("io.ktor.server.engine.ShutdownHook")
        .getDeclaredConstructor(Function0::class.java)
        .apply { isAccessible = true }
}

/** The library's shutdown hook thread that runs [stopFunction] at most once. */
internal fun ShutdownHook(stopFunction: () -> Unit): Thread =
    try {
        shutdownHookConstructor.newInstance(stopFunction) as Thread
    } catch (e: InvocationTargetException) {
        throw e.cause ?: e
    }
