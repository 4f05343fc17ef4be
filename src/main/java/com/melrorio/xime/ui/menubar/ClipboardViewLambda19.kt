/*
 * Runs one of a fixed set of updates on a pair of Compose MutableState slots, chosen by classId,
 * so a single instance can serve as a reusable no-argument callback. The slots are untyped, and
 * each branch casts them to the type it expects. Most branches simply store constant values.
 * Several branches store identical pairs: 0 and 5, then 3, 4, 8 and 9, then 6 and 7, then 10 and
 * 13, and 11 with 19. Every branch returns Unit.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.melrorio.xime.ui.settings.RimeFileBrowserContentRefresh
import io.github.rosemoe.sora.widget.CodeEditor

/**
 * 按 classId 分派的两个状态的更新回调。
 */
@Suppress("UNCHECKED_CAST")
class ClipboardViewLambda19(
    private val valueState: MutableState<Any?>,
    private val otherState: MutableState<Any?>,
    private val classId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Each branch assumes the states already hold the types it casts to; a mismatch throws at
        // the cast, for example branch 14 when valueState is not a Boolean.
        return when (classId) {
            0 -> {
                valueState.value = true
                otherState.value = emptySet<String>()
                Unit
            }
            1 -> {
                // A null list and an empty list are treated alike, so otherState becomes true only
                // then; a non-empty list leaves otherState unchanged.
                val list = valueState.value as List<*>?
                if (list == null || list.isEmpty()) {
                    otherState.value = true
                }
                Unit
            }
            2 -> {
                // valueState holds an optional action here; when it is null the fallback calls the
                // function held in otherState with the literal "space", and that function must be
                // non-null or the cast fails.
                if (valueState.value != null) {
                    (valueState.value as (() -> Unit)?)?.invoke()
                } else {
                    (otherState.value as (String) -> Unit)("space")
                }
                Unit
            }
            3 -> {
                valueState.value = -1
                otherState.value = Offset.Zero
                Unit
            }
            4 -> {
                valueState.value = -1
                otherState.value = Offset.Zero
                Unit
            }
            5 -> {
                valueState.value = true
                otherState.value = emptySet<String>()
                Unit
            }
            6 -> {
                valueState.value = false
                otherState.value = emptySet<String>()
                Unit
            }
            7 -> {
                valueState.value = false
                otherState.value = emptySet<String>()
                Unit
            }
            8 -> {
                valueState.value = -1
                otherState.value = Offset.Zero
                Unit
            }
            9 -> {
                valueState.value = -1
                otherState.value = Offset.Zero
                Unit
            }
            10 -> {
                valueState.value = false
                otherState.value = null
                Unit
            }
            11 -> {
                valueState.value = false
                otherState.value = true
                Unit
            }
            12 -> {
                // The action is read and valueState cleared before it runs, so an action that
                // stores a new pending action into valueState keeps it instead of having it wiped;
                // otherState is already false when the action runs.
                val pendingAction = valueState.value as (() -> Unit)?
                otherState.value = false
                valueState.value = null
                pendingAction?.invoke()
                Unit
            }
            13 -> {
                valueState.value = false
                otherState.value = null
                Unit
            }
            14 -> {
                // Flips the stored Boolean, then hands the new value to setEditable, so false
                // becomes true and the editor is made editable; a null editor skips only the
                // editor call.
                valueState.value = !(valueState.value as Boolean)
                (otherState.value as CodeEditor?)?.setEditable(valueState.value as Boolean)
                Unit
            }
            15 -> {
                // Both states go to RimeFileBrowserContentRefresh, which decides what to do with
                // them; its result is discarded.
                RimeFileBrowserContentRefresh(valueState, otherState)
                Unit
            }
            16 -> {
                valueState.value = false
                otherState.value = emptyList<String>()
                Unit
            }
            17 -> {
                valueState.value = false
                otherState.value = ""
                Unit
            }
            18 -> {
                valueState.value = false
                otherState.value = emptyList<Any>()
                Unit
            }
            19 -> {
                valueState.value = false
                otherState.value = true
                Unit
            }
            else -> {
                // Any classId outside 0..19, negatives included, ends here and stores true and
                // null.
                valueState.value = true
                otherState.value = null
                Unit
            }
        }
    }
}
