/*
 * Logs a line when the keyboard height in effect came out smaller than the requested height. All
 * three values are fixed at construction, and create copies them into every new instance. invoke
 * runs the check at once and always returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.melrorio.xime.service

import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class KeyboardGeometryLogger(
    @JvmField val effectiveKeyboardHeight: Int,
    requestedKeyboardHeight: Int,
    hostAvailableDp: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {
    @JvmField
    val requestedKeyboardHeight: Int

    @JvmField
    val hostAvailableDp: Int

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // Only log when the keyboard had to shrink to fit the host
        if (effectiveKeyboardHeight < requestedKeyboardHeight) {
            // Example: requested 300, host 250 and effective 240 log "host=250dp requested=300dp
            // -> 240dp"; an effective height equal to or above the request logs nothing.
            Log.i(
                "XimeImeGeometry",
                "host=${hostAvailableDp}dp requested=${requestedKeyboardHeight}dp -> ${effectiveKeyboardHeight}dp"
            )
        }
        return Unit
    }

    /**
     * Copies the two plain constructor parameters into their same-named fields, which have no
     * initializers of their own.
     */
    init {
        this.requestedKeyboardHeight = requestedKeyboardHeight
        this.hostAvailableDp = hostAvailableDp
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return KeyboardGeometryLogger(
            effectiveKeyboardHeight,
            requestedKeyboardHeight,
            hostAvailableDp, completion as Continuation<Any?>
        ) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1 as CoroutineScope?, p2 as Continuation<*>) as KeyboardGeometryLogger)
            .invokeSuspend(
                Result.success(Unit)
            )
        return Unit
    }
}
