/*
 * A one-argument callback that runs one of thirty branches chosen by classId. Each branch casts
 * arg to the type it expects and then either writes into the captured MutableState or calls a
 * function stored in it. Many branches turn layout coordinates into root-space geometry: a clipped
 * bounding box, its center, its top-left corner, or the unclipped position of the local origin.
 * Only branch 4 tolerates a null state; every other branch dereferences it with a non-null
 * assertion. Branch 2 returns a Float, and all other branches return Unit.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.TextSubstitutionValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.unit.IntSize

/**
 * What state holds depends on classId: a value for branches that assign to it, or a function for
 * branches that call it.
 */
class MenuBarKtExternalSyntheticLambda3(val state: MutableState<*>?, val classId: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        val target = state as MutableState<Any?>?
        when (classId) {
            0 -> {
                val coordinates = arg as LayoutCoordinates
                // localBoundingBoxOf with clipBounds true gives the node's box in root space,
                // clipped by its ancestors.
                val rect = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
                val centerX = (rect.left + rect.right) / 2.0f
                val centerY = (rect.top + rect.bottom) / 2.0f
                // Example: a box with left 10, right 50, top 0 and bottom 20 stores the center
                // (30, 10).
                target!!.value = Offset(centerX, centerY)
                return Unit
            }
            1 -> {
                // Reads the function from the state at call time, so a function replaced in the
                // state is used on the next call.
                val fraction = arg as Float
                (target!!.value as Function1<Float, Any?>).invoke(fraction)
                return Unit
            }
            2 -> {
                val fraction = arg as Float
                // Same as branch 1, but returns the function's result as a Float, so that result
                // must be a Number.
                return ((target!!.value as Function1<Float, Any?>).invoke(fraction) as Number).toFloat()
            }
            3 -> {
                val value = arg as TextSubstitutionValue
                // Stores the substituted text while the substitution is shown, and the original
                // text otherwise.
                target!!.value = if (value.isShowingSubstitution) value.substitution else value.original
                return Unit
            }
            4 -> {
                val list = arg as List<*>
                // This is the one branch where a null state is allowed; the list is simply
                // dropped.
                if (target != null) {
                    target.value = list
                }
                return Unit
            }
            5 -> {
                val offset = arg as Offset
                (target!!.value as Function1<Offset, Any?>).invoke(offset)
                return Unit
            }
            6 -> {
                // Branches 6 to 9 store the raw coordinates so other code can query them later.
                target!!.value = arg as LayoutCoordinates
                return Unit
            }
            7 -> {
                target!!.value = arg as LayoutCoordinates
                return Unit
            }
            8 -> {
                target!!.value = arg as LayoutCoordinates
                return Unit
            }
            9 -> {
                target!!.value = arg as LayoutCoordinates
                return Unit
            }
            10 -> {
                val coordinates = arg as LayoutCoordinates
                target!!.value = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
                return Unit
            }
            11 -> {
                val coordinates = arg as LayoutCoordinates
                target!!.value = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
                return Unit
            }
            12 -> {
                val text = arg as String
                // Subtracts the text length from the stored count and clamps at zero. For example,
                // 5 and "abc" leaves 2, while 2 and "abcd" leaves 0.
                val remaining = (target!!.value as Number).toInt() - text.length
                target.value = if (remaining < 0) 0 else remaining
                return Unit
            }
            13 -> {
                target!!.value = arg as List<*>
                return Unit
            }
            14 -> {
                target!!.value = arg as Rect
                return Unit
            }
            15 -> {
                target!!.value = arg as List<*>
                return Unit
            }
            16 -> {
                val coordinates = arg as LayoutCoordinates
                val rect = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
                val left = rect.left
                val top = rect.top
                // Keeps the top-left corner of the clipped root box, where branch 0 keeps its
                // center.
                target!!.value = Offset(left, top)
                return Unit
            }
            17 -> {
                val size = arg as IntSize
                target!!.value = size
                return Unit
            }
            18 -> {
                val coordinates = arg as LayoutCoordinates
                target!!.value = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
                return Unit
            }
            // Calls the no-argument function held in the state and ignores arg, as branches 22,
            // 23, 26 and 27 also do.
            19 -> {
                val symbols = EnglishPanelSymbols
                (target!!.value as Function0<*>).invoke()
                return Unit
            }
            20 -> {
                // localToRoot of the origin gives the node's top-left corner in root space without
                // clipping, unlike the bounding-box branches.
                target!!.value = (arg as LayoutCoordinates).localToRoot(Offset(0f, 0f))
                return Unit
            }
            21 -> {
                val coordinates = arg as LayoutCoordinates
                target!!.value = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
                return Unit
            }
            22 -> {
                val keys = strokeKeys
                (target!!.value as Function0<*>).invoke()
                return Unit
            }
            23 -> {
                val keys = strokeKeys
                (target!!.value as Function0<*>).invoke()
                return Unit
            }
            24 -> {
                val coordinates = arg as LayoutCoordinates
                target!!.value = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
                return Unit
            }
            25 -> {
                val text = arg as String
                // The stored callback may be null, in which case the text is dropped. The state
                // itself must still be non-null.
                val callback = target!!.value as Function1<String, Any?>?
                if (callback != null) {
                    callback.invoke(text)
                }
                return Unit
            }
            26 -> {
                val longPress = DEFAULT_T9_DIGIT_LONG_PRESS
                (target!!.value as Function0<*>).invoke()
                return Unit
            }
            27 -> {
                val longPress = DEFAULT_T9_DIGIT_LONG_PRESS
                (target!!.value as Function0<*>).invoke()
                return Unit
            }
            28 -> {
                // Toggles the id in the selected set
                val id = arg as Long
                // Example: with {1, 2} stored, id 2 leaves {1} and id 3 gives {1, 2, 3}. Each
                // result is a new set assigned to the state.
                target!!.value = if ((target.value as Set<Long>).contains(id)) {
                    (target.value as Set<Long>) - id
                } else {
                    (target.value as Set<Long>) + id
                }
                return Unit
            }
            else -> {
                val width = (arg as IntSize).width.toFloat()
                // Stores the width as a Float of at least 1. For example, width 0 becomes 1.0 and
                // width 320 stays 320.0.
                target!!.value = if (width < 1.0f) 1.0f else width
                return Unit
            }
        }
    }
}
