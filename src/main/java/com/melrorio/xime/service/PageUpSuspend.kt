// Subclasses the standard library's internal SuspendLambda directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.melrorio.xime.service

import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.util.FileLogger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A suspend lambda over a CoroutineScope whose body is picked by classId, with every body acting
 * on the shared router. The label field records whether the body's single suspending call has been
 * passed, so a resumed instance skips the work and only rethrows any failure it was handed.
 */
class `ImeKeyRouter$pageUp$1`(
    private val router: ImeKeyRouter,
    completion: Continuation<Any?>?,
    // Selects the coroutine body: 0 page up, 1 select first candidate, 2 delete key,
    // 3 page down, anything else deletes before the cursor.
    private val classId: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    // Number of characters removed before the cursor by the delete body.
    var count: Int = 0
        /**
         * Only the secondary constructor sets this, so bodies 0 to 3 leave it at 0.
         */
        internal set

    /**
     * A value of 0 means the body has not started, and 1 means it has passed its one suspending
     * call. Any other value makes invokeSuspend throw.
     */
    private var label: Int = 0

    /**
     * Fixes classId at 4, which falls into the delete-before-cursor body. For example, a count of
     * 3 deletes three characters unless the input box location is set.
     */
    constructor(router: ImeKeyRouter, count: Int, completion: Continuation<Any?>?) : this(router, completion, 4) {
        this.count = count
    }

    /**
     * Builds a fresh instance with the same router and body for each start, so label begins at 0.
     * The else branch goes through the secondary constructor so that count is carried over. The
     * value argument is ignored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val typed = completion as Continuation<Any?>
        return when (classId) {
            0, 1, 2, 3 -> `ImeKeyRouter$pageUp$1`(router, typed, classId)
            else -> `ImeKeyRouter$pageUp$1`(router, count, typed)
        }
    }

    /**
     * The scope passed in goes to create but is never stored, so no body uses it. For the delete
     * body, the result of invokeSuspend is dropped and Unit is returned, since that body never
     * suspends.
     */
    override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        val created = create(p1, p2) as `ImeKeyRouter$pageUp$1`
        return when (classId) {
            0, 1, 2, 3 -> created.invokeSuspend(Result.success(Unit))
            else -> {
                created.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (classId) {
            0 -> {
                when (label) {
                    0 -> {
                        // A failure handed in on first start is rethrown before the engine is
                        // touched.
                        result.getOrThrow()
                        router.service.rimeEngine.pageUp()
                        // After the engine pages up on the calling thread, this lambda is run
                        // through withContext on the main dispatcher.
                        val onMain = `ImeKeyRouter$pageUp$1$1`(router, null, 0) as suspend CoroutineScope.() -> Any?
                        label = 1
                        // label is already 1 here, so a later resume lands in branch 1 instead of
                        // paging up a second time.
                        if (suspend { withContext(Dispatchers.Main, onMain) }
                                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
                        ) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Reached on resume after the main-dispatcher work finishes, and any failure
                    // from that work surfaces here.
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        // Asks the router to select candidate index 0, with a null second
                        // argument.
                        if (suspend { router.selectCandidateAsync(0, null) }
                                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
                        ) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2 -> {
                // Any failure from processDeleteKey is captured instead of escaping, whether it is
                // thrown at once or delivered on resume.
                val error: Throwable? = when (label) {
                    0 -> {
                        result.getOrThrow()
                        try {
                            label = 1
                            if (suspend { router.processDeleteKey() }
                                    .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
                            ) {
                                return COROUTINE_SUSPENDED
                            }
                            null
                        } catch (e: Throwable) {
                            e
                        }
                    }
                    1 -> try {
                        result.getOrThrow()
                        null
                    } catch (e: Throwable) {
                        e
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The failure is only logged. The finally block runs maybeScheduleFollowUp even if
                // logging throws, so it follows every delete attempt.
                try {
                    if (error != null) {
                        FileLogger.e("XimeInputMethodService", "processDeleteKey failed", error)
                    }
                } finally {
                    router.maybeScheduleFollowUp()
                }
                return Unit
            }
            3 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        router.service.rimeEngine.pageDown()
                        // Works like body 0 but calls pageDown, and builds the main-dispatcher
                        // lambda with 14.
                        val onMain = `ImeKeyRouter$pageUp$1$1`(router, null, 14) as suspend CoroutineScope.() -> Any?
                        label = 1
                        if (suspend { withContext(Dispatchers.Main, onMain) }
                                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
                        ) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                // This body has no suspension point, so label is never read.
                result.getOrThrow()
                val service = router.service
                // When the stored location equals "input_box", the composing text in the input box
                // is ended and count is not used.
                val usesInputBox = SettingsPreferences.getInputTextLocation(service) == "input_box"
                if (usesInputBox) {
                    service.endComposingInputBox()
                } else {
                    service.deleteBeforeCursor(count)
                }
                return Unit
            }
        }
    }
}
