/*
 * Runs short UI and engine tasks when input starts. Each instance holds a classId, an owner object
 * and one Boolean flag. The public constructors fix the id and the owner's type: the service for
 * ids 0 to 2, a tooltip state for id 3. The flag means different things per id: for 0 it is the
 * value passed to the engine, for 1 and 2 it is a guard, and for 3 create takes it from its
 * argument and the tooltip is dismissed only when it is false. invoke builds a fresh instance
 * through create and runs its body synchronously.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.melrorio.xime.service

import android.os.Build
import androidx.compose.material3.TooltipStateImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * classId 0 sets Rime verbose logging, 1 hides the keyboard resize panel,
 * 2 clears inline suggestions, 3 dismisses a tooltip.
 */
class OnStartInputCoroutine private constructor(
    @JvmField val classId: Int,
    @JvmField val owner: Any,
    @JvmField var verboseLogging: Boolean,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {

    constructor(
        service: XimeInputMethodService,
        verboseLogging: Boolean,
        completion: Continuation<Any?>?
    ) : this(0, service, verboseLogging, completion)

    /**
     * create replaces this false with the Boolean it receives.
     */
    constructor(impl: TooltipStateImpl, completion: Continuation<Any?>?) : this(3, impl, false, completion)

    /**
     * create uses this for ids 1 and 2; the id is not checked, so any other value runs whatever
     * branch invokeSuspend has for it.
     */
    constructor(
        verboseLogging: Boolean,
        service: XimeInputMethodService,
        completion: Continuation<Any?>?,
        classId: Int
    ) : this(classId, service, verboseLogging, completion)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.classId) {
            2 -> {
                result.getOrThrow()
                if (verboseLogging) {
                    (owner as XimeInputMethodService).inlineSuggestionManager?.let { irm ->
                        irm.suggestions = emptyList()
                        // InlineSuggestionViews is only touched on API 30 (R) and later; older
                        // devices only get the empty list.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            InlineSuggestionViews.releaseAll()
                        }
                    }
                }
                return Unit
            }

            0 -> {
                result.getOrThrow()
                (owner as XimeInputMethodService).rimeEngine.setVerboseLogging(verboseLogging)
                return Unit
            }

            1 -> {
                val state = (owner as XimeInputMethodService).uiState
                result.getOrThrow()
                // The state is written only while the panel is shown, so an already hidden panel
                // causes no new value; copy keeps every other field.
                if (verboseLogging && state.value.showKeyboardResize) {
                    state.value = state.value.copy(showKeyboardResize = false)
                }
                return Unit
            }

            else -> {}
        }
        // Reached for id 3 and any other id; owner must be a TooltipStateImpl or the cast throws.
        result.getOrThrow()
        if (!verboseLogging) {
            (owner as TooltipStateImpl).dismiss()
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (this.classId) {
            // For ids 0 to 2, value is ignored and the flag and owner are copied from this
            // instance.
            2 -> return OnStartInputCoroutine(
                verboseLogging,
                owner as XimeInputMethodService,
                completion as Continuation<Any?>, 2
            ) as Continuation<Unit>

            0 -> return OnStartInputCoroutine(
                owner as XimeInputMethodService,
                verboseLogging, completion as Continuation<Any?>
            ) as Continuation<Unit>

            1 -> return OnStartInputCoroutine(
                verboseLogging,
                owner as XimeInputMethodService,
                completion as Continuation<Any?>, 1
            ) as Continuation<Unit>

            else -> {}
        }
        // On this path, value is the Boolean that invoke forwards as p1; a null or non-Boolean
        // value throws on the cast.
        val coroutine = OnStartInputCoroutine(owner as TooltipStateImpl, completion as Continuation<Any?>)
        coroutine.verboseLogging = value as Boolean
        return coroutine as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.classId) {
            2 -> {
                (create(
                    p1 as CoroutineScope?, p2 as Continuation<*>
                ) as OnStartInputCoroutine)
                    .invokeSuspend(
                        Result.success(Unit)
                    )
                return Unit
            }

            0, 1 -> {
                (create(
                    p1 as CoroutineScope?, p2 as Continuation<*>
                ) as OnStartInputCoroutine)
                    .invokeSuspend(
                        Result.success(Unit)
                    )
                return Unit
            }

            else -> {}
        }
        // Only here does p1 carry data, the flag for the tooltip body; for ids 0 to 2 it is the
        // scope, which create ignores.
        val visible = p1 as Boolean
        (create(
            visible, p2 as Continuation<*>
        ) as OnStartInputCoroutine)
            .invokeSuspend(
                Result.success(Unit)
            )
        return Unit
    }
}

/** The minified name of [OnStartInputCoroutine], as the service's keyboard body starts it. */
typealias `XimeInputMethodService$onStartInput$1` = OnStartInputCoroutine
