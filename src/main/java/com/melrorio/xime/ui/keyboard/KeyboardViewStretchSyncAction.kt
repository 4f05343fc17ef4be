/*
 * Packs three suspend blocks into one SuspendLambda selected by classId; each constructor fills
 * viewModel, keyboardState, viewState and page, and for ids 0 and 2 also state. Running a block
 * follows the usual coroutine path: invoke(scope, continuation) calls create to copy the fields
 * into a fresh instance bound to the continuation, then calls invokeSuspend once with a successful
 * Unit result. Block 0 logs and dispatches an ASCII-mode change to the view model, block 1
 * launches two jobs in the given scope, and block 2 keeps a remembered ASCII mode per keyboard
 * context. None of the blocks suspends, so each finishes within that single call.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.material3.`SliderState$drag$2`
import androidx.compose.runtime.`GapComposer$$ExternalSyntheticLambda0`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.node.NodeCoordinator
import androidx.navigation.compose.`NavHostKt$$ExternalSyntheticLambda7`
import androidx.room3.coroutines.`Pool$acquireWithTimeout$2`
import coil.util.`_Utils$$ExternalSyntheticBUOutline0`
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.util.FileLogger
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.JobKt

// Several coroutine bodies share this class; classId selects which one runs.
class KeyboardViewStretchSyncAction : SuspendLambda, Function2<Any?, Any?, Any?> {
    val classId: Int
    /**
     * These four fields are positional slots whose contents depend on classId; for id 1, viewModel
     * holds a BringIntoViewResponderNode, and for id 2, keyboardState holds KeyboardCallbacks.
     */
    val viewModel: Any?
    val keyboardState: Any?
    val viewState: Any?
    val page: Any?
    var state: Any? = null

    /**
     * Id 0: state holds the KeyboardUiState, and the three State objects go to keyboardState,
     * viewState and page, which block 0 reads as KeyboardLayoutState, KeyboardViewState and
     * KeyboardPage values.
     */
    constructor(
        state: KeyboardUiState,
        model: KeyboardViewModel,
        state1: State<*>,
        state2: State<*>,
        state3: State<*>,
        continuation: Continuation<*>?,
    ) : super(2, continuation as Continuation<Any?>?) {
        classId = 0
        this.state = state
        viewModel = model
        keyboardState = state1
        viewState = state2
        page = state3
    }

    /**
     * Id 1: state stays null here and is only filled by create, which stores the coroutine scope
     * block 1 launches into.
     */
    constructor(
        node: BringIntoViewResponderNode,
        coordinator: NodeCoordinator,
        lambda: `NavHostKt$$ExternalSyntheticLambda7`,
        lambda1: `GapComposer$$ExternalSyntheticLambda0`,
        continuation: Continuation<*>?,
    ) : super(2, continuation as Continuation<Any?>?) {
        classId = 1
        viewModel = node
        keyboardState = coordinator
        viewState = lambda
        page = lambda1
    }

    /**
     * Id 2: keyboardState holds the callbacks, viewState the MutableState remembering the last
     * AsciiKeyboardContext, and page the MutableState holding the current KeyboardViewState.
     */
    constructor(
        model: KeyboardViewModel,
        state: KeyboardUiState,
        callbacks: KeyboardCallbacks,
        state1: MutableState<*>,
        state2: MutableState<*>,
        continuation: Continuation<*>?,
    ) : super(2, continuation as Continuation<Any?>?) {
        classId = 2
        viewModel = model
        this.state = state
        keyboardState = callbacks
        viewState = state1
        page = state2
    }

    /**
     * Copies the fields into a new instance bound to completion; only id 1 keeps value, storing it
     * in state, because ids 0 and 2 already took state from their constructor.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val id = classId
        when (id) {
            0 -> return KeyboardViewStretchSyncAction(state as KeyboardUiState, viewModel as KeyboardViewModel,
                    keyboardState as State<*>, viewState as State<*>, page as State<*>, completion) as Continuation<Unit>
            1 -> {
                val action = KeyboardViewStretchSyncAction(viewModel as BringIntoViewResponderNode,
                        keyboardState as NodeCoordinator, viewState as `NavHostKt$$ExternalSyntheticLambda7`,
                        page as `GapComposer$$ExternalSyntheticLambda0`, completion)
                action.state = value
                return action as Continuation<Unit>
            }
            else -> return KeyboardViewStretchSyncAction(viewModel as KeyboardViewModel, state as KeyboardUiState,
                    keyboardState as KeyboardCallbacks, viewState as MutableState<*>, page as MutableState<*>,
                    completion) as Continuation<Unit>
        }
    }

    /**
     * Ids 0 and 2 return Unit after their block runs, while id 1 returns what invokeSuspend
     * returns, which is the Job of its second launch.
     */
    override fun invoke(scopeArg: Any?, continuationArg: Any?): Any? {
        val id = classId
        val unit = Unit
        val scope = scopeArg as CoroutineScope
        val continuation = continuationArg as Continuation<*>
        when (id) {
            0 -> {
                (create(scope, continuation) as KeyboardViewStretchSyncAction).invokeSuspend(Result.success(unit))
                return unit
            }
            1 -> return (create(scope, continuation) as KeyboardViewStretchSyncAction).invokeSuspend(Result.success(unit))
            else -> {
                (create(scope, continuation) as KeyboardViewStretchSyncAction).invokeSuspend(Result.success(unit))
                return unit
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val id = classId
        val unit = Unit
        when (id) {
            0 -> {
                // getOrThrow rethrows a failed resume result before any logging or dispatch takes
                // place.
                result.getOrThrow()
                // The log line records what each State holds at this moment; dispatch then sends
                // the schema id and ASCII mode read from the same uiState.
                val logger = FileLogger
                val uiState = state as KeyboardUiState
                val isAsciiMode = uiState.isAsciiMode
                val currentSchemaId = uiState.currentSchemaId
                val layoutState = keyboardState as State<*>
                val stretchFactor = KeyboardViewKt.LocalStretchFactor
                val layout = layoutState.value as KeyboardLayoutState?
                val currentViewState = (viewState as State<*>).value as KeyboardViewState?
                val currentPage = (page as State<*>).value as KeyboardPage?
                logger.i("XimeKeyboard",
                        "AsciiModeChanged: isAsciiMode=" + isAsciiMode + ", schemaId=" + currentSchemaId + ", kb=" +
                        layout + ", vs=" + currentViewState + ", page=" + currentPage)
                (viewModel as KeyboardViewModel).dispatch(
                        KeyboardDispatchAction.AsciiModeChanged(currentSchemaId, uiState.isAsciiMode))
                return unit
            }
            1 -> {
                result.getOrThrow()
                // The scope was stored in state by create; both jobs are started in it one after
                // the other, and neither waits for the other.
                val scope = state as CoroutineScope
                val node = viewModel as BringIntoViewResponderNode
                JobKt.`launch$default`(scope, null, 0,
                        `Pool$acquireWithTimeout$2`(node, keyboardState as NodeCoordinator,
                        viewState as `NavHostKt$$ExternalSyntheticLambda7`, null, 15), 3)
                return JobKt.`launch$default`(scope, null, 0,
                        `SliderState$drag$2`(node, page as `GapComposer$$ExternalSyntheticLambda0`, null, 12), 3)
            }
            else -> {
                val model = viewModel as KeyboardViewModel
                val uiState = state as KeyboardUiState
                result.getOrThrow()
                // viewState holds the context seen on the previous run, and it is overwritten with
                // the current one before any comparison is acted on, so the next run always
                // compares against this run's value.
                val contextState = viewState as MutableState<Any?>
                val stretchFactor = KeyboardViewKt.LocalStretchFactor
                val previous = contextState.value as AsciiKeyboardContext?
                val current = MenuBarKt.asciiContext((page as MutableState<*>).value as KeyboardViewState)
                contextState.value = current
                // No sync happens on the first run (previous is null), when asciiContext returns
                // null, or when the context has not changed.
                if (previous != null && current != null && previous != current) {
                    // Remember the ASCII mode of the context being left, then restore the one being entered.
                    val asciiStateMachine = model.asciiStateMachine
                    val isAsciiMode = uiState.isAsciiMode
                    val currentAsciiMode = uiState.isAsciiMode
                    // Example: leaving the context with ordinal 0 while isAsciiMode is true stores
                    // true in weakMemoryCache; an ordinal other than 0 or 1 calls
                    // _Utils$$ExternalSyntheticBUOutline0.m() and returns null before anything is
                    // restored.
                    when (previous.ordinal) {
                        0 -> asciiStateMachine.weakMemoryCache = isAsciiMode
                        1 -> asciiStateMachine.cache = isAsciiMode
                        else -> {
                            `_Utils$$ExternalSyntheticBUOutline0`.m()
                            return null
                        }
                    }
                    val asciiStateMachine1 = model.asciiStateMachine
                    var targetAscii = false
                    // Entering ordinal 0 with nothing stored targets false, while entering ordinal
                    // 1 with nothing stored targets the current mode, so only ordinal 0 can cause
                    // a switch on its first visit.
                    when (current.ordinal) {
                        0 -> {
                            val weakMemoryCache = asciiStateMachine1.weakMemoryCache as Boolean?
                            if (weakMemoryCache != null) {
                                targetAscii = weakMemoryCache
                            }
                        }
                        1 -> {
                            val cache = asciiStateMachine1.cache as Boolean?
                            targetAscii = cache ?: currentAsciiMode
                        }
                        else -> {
                            `_Utils$$ExternalSyntheticBUOutline0`.m()
                            return null
                        }
                    }
                    var switchedAscii: Boolean? = null
                    // Example: a current mode of true and a target of false give switchedAscii =
                    // false; this is logged and followed by a single ime_switch_panel key press.
                    // If the target equals the current mode, nothing is sent.
                    if (targetAscii != currentAsciiMode) {
                        switchedAscii = targetAscii
                    }
                    if (switchedAscii != null) {
                        // The mode change is requested only through this key press; the stored
                        // values in asciiStateMachine are not set to the target here.
                        FileLogger.i("XimeKeyboard",
                                "ascii sync: " + previous.name + "(" + currentAsciiMode + ") -> " + current.name +
                                "(" + switchedAscii + ")")
                        (keyboardState as KeyboardCallbacks).onKeyPress.invoke("ime_switch_panel", false)
                    }
                    return unit
                }
                // Reached when no sync applies; contextState has already been updated to the
                // current context.
                return unit
            }
        }
    }
}
