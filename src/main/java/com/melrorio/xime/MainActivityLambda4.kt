/*
 * Groups many zero-argument callbacks, each of which reads, replaces or acts on one captured
 * MutableState, with classId choosing the branch invoke runs. Some branches write a fixed flag or
 * null into the state. Others cast the stored value to a content lambda, factory or getter and use
 * it, or return the stored value, sometimes after a null check. The state reference itself may be
 * null, but only branch 4 tolerates that; every other branch dereferences it with !! and throws
 * NullPointerException when it is missing.
 */
package com.melrorio.xime

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.Job

class MainActivityLambda4(
    private val state: MutableState<Any?>?,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                state!!.value = true
                return Unit
            }
            1 -> {
                // The stored value must already be a LazyListScope content lambda. It is handed to
                // the interval content rather than invoked here; branch 2 does the same for grids.
                val content = state!!.value as (LazyListScope.() -> Unit)
                return LazyListIntervalContent(content)
            }
            2 -> {
                val content = state!!.value as (LazyGridScope.() -> Unit)
                return LazyGridIntervalContent(content)
            }
            3 -> {
                // The stored factory is called on every invoke, so each call yields whatever
                // provider the factory builds at that moment.
                val factory = state!!.value as (() -> LazyLayoutItemProvider)
                return factory()
            }
            4 -> {
                // Returns null both when the state reference is absent and when it holds null.
                return state?.value as List<*>?
            }
            5 -> {
                return state!!.value as Boolean
            }
            6 -> {
                // Branches 6 to 8 throw IllegalStateException with the message "Required value was
                // null." when no coordinates are stored, whereas branch 11 returns the null as is.
                val lastBounds = state!!.value as LayoutCoordinates?
                return lastBounds ?: error("Required value was null.")
            }
            7 -> {
                val lastTextFieldBounds = state!!.value as LayoutCoordinates?
                return lastTextFieldBounds ?: error("Required value was null.")
            }
            8 -> {
                val lastWindowBounds = state!!.value as LayoutCoordinates?
                return lastWindowBounds ?: error("Required value was null.")
            }
            9 -> {
                state!!.value = Unit
                return Unit
            }
            10 -> {
                // The cast only checks that the current value is an anchor type and throws
                // ClassCastException otherwise. After that check, the value is replaced by a
                // freshly constructed instance.
                state!!.value as ExposedDropdownMenuAnchorType
                state.value = ExposedDropdownMenuAnchorType()
                return Unit
            }
            11 -> {
                return state!!.value as LayoutCoordinates?
            }
            12 -> {
                state!!.value = false
                return Unit
            }
            13 -> {
                state!!.value = false
                return Unit
            }
            // Cancels the stored job if there is one. A null value skips the cancel, and the slot
            // ends up null either way.
            14 -> {
                (state!!.value as Job?)?.cancel()
                state.value = null
                return Unit
            }
            15 -> {
                // Branches 15 to 18 and 24 run the stored getter only for its effects and discard
                // the result. A null getter throws here, unlike branch 25, which skips it.
                val getter = state!!.value as (() -> Any)
                getter()
                return Unit
            }
            16 -> {
                val getter = state!!.value as (() -> Any)
                getter()
                return Unit
            }
            17 -> {
                val getter = state!!.value as (() -> Any)
                getter()
                return Unit
            }
            18 -> {
                val getter = state!!.value as (() -> Any)
                getter()
                return Unit
            }
            19 -> {
                return state!!.value as Boolean
            }
            20 -> {
                // A missing getter and a null result both yield an empty string. A non-String
                // result fails the cast.
                val getter = state!!.value as (() -> Any?)?
                val result = getter?.invoke()
                return result as String? ?: ""
            }
            21 -> {
                state!!.value = false
                return Unit
            }
            22 -> {
                // Flips the stored boolean, so true becomes false. A non-Boolean or null value
                // throws on the cast.
                state!!.value = !(state!!.value as Boolean)
                return Unit
            }
            23 -> {
                state!!.value = null
                return Unit
            }
            24 -> {
                val getter = state!!.value as (() -> Any)
                getter()
                return Unit
            }
            25 -> {
                val getter = state!!.value as (() -> Any?)?
                getter?.invoke()
                return Unit
            }
            26 -> {
                state!!.value = null
                return Unit
            }
            27 -> {
                state!!.value = false
                return Unit
            }
            28 -> {
                state!!.value = true
                return Unit
            }
            else -> {
                state!!.value = false
                return Unit
            }
        }
    }
}
