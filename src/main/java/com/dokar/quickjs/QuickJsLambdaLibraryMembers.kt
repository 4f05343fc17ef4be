package com.dokar.quickjs

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.internal.NavControllerImpl
import com.melrorio.xime.compat.LibraryCall
import kotlinx.coroutines.Job
import java.lang.reflect.InvocationTargetException

/*
 * Library members that QuickJsLambda.kt reads and writes under their own names but that the
 * libraries keep private: the engine's async-job completion step, the nav controller's
 * implementation and its lifecycle owner, and ktor's startup record. Reached by
 * reflection on the real objects.
 */

private val asyncJobCompletionMethod by lazy {
    QuickJs::class.java.getDeclaredMethod(
        "invokeAsyncFunction\$lambda\$1",
        QuickJs::class.java,
        Job::class.java,
        Throwable::class.java,
    ).apply { isAccessible = true }
}

private val navControllerImplField by lazy { LibraryCall.field(NavController::class.java, "impl") }
private val lifecycleOwnerField by lazy { LibraryCall.field(NavControllerImpl::class.java, "lifecycleOwner") }

private val startupInfoClass by lazy { Class.forName("io.ktor.server.engine.StartupInfo") }
private val isFirstLoadingField by lazy { LibraryCall.field(startupInfoClass, "isFirstLoading") }
private val initializedStartAtField by lazy { LibraryCall.field(startupInfoClass, "initializedStartAt") }

/**
 * The engine's step when an async function's job completes (the body of its invokeOnCompletion
 * handler): the job leaves the engine's job list and the runtime is signalled.
 */
internal fun QuickJs.Companion.handleJobCompletion(qjs: QuickJs, job: Job, cause: Throwable?) {
    try {
        asyncJobCompletionMethod.invoke(null, qjs, job, cause)
    } catch (e: InvocationTargetException) {
        throw e.cause ?: e
    }
}

/**
 * The controller's implementation as QuickJsLambda uses it: the library's own object, with the
 * lifecycle owner writable (the library keeps that setter private).
 */
internal class NavControllerImplLifecycle(private val target: NavControllerImpl) {
    /** The observer the controller adds to its owner's lifecycle. */
    val lifecycleObserver: LifecycleObserver
        get() = target.lifecycleObserver

    /** The owner whose lifecycle the controller follows, null until one is set. */
    var lifecycleOwner: LifecycleOwner?
        get() = target.lifecycleOwner
        set(value) = lifecycleOwnerField.set(target, value)
}

/** The controller's implementation, which holds its state. */
internal val NavController.impl: NavControllerImplLifecycle
    get() = NavControllerImplLifecycle(navControllerImplField.get(this) as NavControllerImpl)

/** Whether ktor's startup record still stands for the first load (a ktor StartupInfo). */
internal var Any.isFirstLoading: Boolean
    get() = isFirstLoadingField.getBoolean(this)
    set(value) = isFirstLoadingField.setBoolean(this, value)

/** When the current load started, in milliseconds (a ktor StartupInfo). */
internal var Any.initializedStartAt: Long
    get() = initializedStartAtField.getLong(this)
    set(value) = initializedStartAtField.setLong(this, value)
