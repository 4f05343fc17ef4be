/*
 * Carries two different two-argument callbacks behind one class, selected by kind. The first
 * constructor builds slider row content that renders through a Composer. The second builds a drag
 * handler that adds each drag delta to a shared FloatRef. Once the running total first drops below
 * minus the threshold, the handler sets a shared BooleanRef and invokes the function held in a
 * MutableState. Because the refs belong to the caller and this class never resets them, the
 * callback fires at most once for each pair of refs, and from then on every pointer change is
 * consumed.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.input.pointer.PointerInputChange
import com.melrorio.xime.ui.keyboard.DEFAULT_T9_DIGIT_LONG_PRESS
import com.melrorio.xime.ui.keyboard.strokeKeys
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlin.ranges.ClosedFloatRange
import com.melrorio.xime.ui.settings.ThemeEditorScreenKt.SliderRow

/** Two-argument callback: slider row content (kind 0) or a swipe-drag handler (other kinds). */
class ThemeEditorDragLambda : Function2<Any?, Any?, Any?> {
    val kind: Int
    val first: Serializable
    /**
     * This is the slider value for kind 0 and the trigger threshold for the drag kinds.
     */
    val amount: Float
    val second: Any
    val third: Any

    // The slider row form always runs as kind 0.
    constructor(label: String, value: Float, range: ClosedFloatRange, onValueChange: (Float) -> Unit, kind: Int) {
        this.kind = 0
        first = label
        amount = value
        second = range
        third = onValueChange
    }

    /**
     * The kind passed here must be nonzero, because kind 0 would make invoke cast the FloatRef to
     * a String.
     */
    constructor(dragTotal: Ref.FloatRef, triggered: Ref.BooleanRef, threshold: Float, callback: MutableState<Any?>, kind: Int) {
        this.kind = kind
        first = dragTotal
        second = triggered
        amount = threshold
        third = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val threshold = amount
        when (kind) {
            0 -> {
                val label = first as String
                val range = second as ClosedFloatRange
                val onValueChange = third as (Float) -> Unit
                val composer = obj as Composer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                SliderRow(label, amount, range, onValueChange, composer, updateChangedFlags)
                return Unit
            }
            1 -> {
                val dragTotal = first as Ref.FloatRef
                val triggered = second as Ref.BooleanRef
                val callback = third as MutableState<*>
                val change = obj as PointerInputChange
                val floatValue = obj2 as Float
                // With a threshold of 40, deltas of -15 and then -30 give -45, which is below -40,
                // so the second event fires; positive deltas move the total back up.
                dragTotal.element += floatValue
                val total = dragTotal.element
                // fires the callback once the drag passes the threshold in the negative direction
                if (!triggered.element && total < -threshold) {
                    // The flag is set before the action runs, so the action cannot fire twice even
                    // if it triggers further drag events.
                    triggered.element = true
                    // touches the stroke layout's top-level state
                    strokeKeys
                    // If the state holds null, no action runs, but triggered stays set, so later
                    // changes are still consumed.
                    val action = callback.value as Function0<*>?
                    action?.invoke()
                }
                if (triggered.element) {
                    // Marking the change consumed lets other pointer handlers that check
                    // consumption skip the rest of this gesture.
                    change.consume()
                }
                return Unit
            }
            else -> {
                val dragTotal = first as Ref.FloatRef
                val triggered = second as Ref.BooleanRef
                val callback = third as MutableState<*>
                val change = obj as PointerInputChange
                val floatValue = obj2 as Float
                // This branch matches kind 1 except for the top-level value it references.
                dragTotal.element += floatValue
                val total = dragTotal.element
                if (!triggered.element && total < -threshold) {
                    triggered.element = true
                    // touches the T9 layout's top-level state
                    DEFAULT_T9_DIGIT_LONG_PRESS
                    val action = callback.value as Function0<*>?
                    action?.invoke()
                }
                if (triggered.element) {
                    change.consume()
                }
                return Unit
            }
        }
    }
}
