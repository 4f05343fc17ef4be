package androidx.compose.material3

import kotlin.math.abs

/**
 * A synthetic lambda class under its minified owner's name. Body 1 is a slider's SetProgress
 * accessibility action: the target goes into the slider's range (onto the nearest step when it
 * has steps); an unchanged value answers false, else the state takes it, the finished callback
 * runs, and the answer is true.
 */
class `SliderKt$$ExternalSyntheticLambda3`(
    private val state: SliderState,
    private val classId: Int,
) : (Float) -> Boolean {
    override fun invoke(target: Float): Boolean {
        if (classId != 1) throw IllegalArgumentException("lambda $classId")
        val range = state.valueRange
        var value = target.coerceIn(range.start, range.endInclusive)
        if (state.steps > 0) {
            val stepCount = state.steps + 1
            val stepSize = (range.endInclusive - range.start) / stepCount
            value = (0..stepCount).map { range.start + it * stepSize }.minBy { abs(it - value) }
        }
        if (value == state.value) return false
        state.value = value
        state.onValueChangeFinished?.invoke()
        return true
    }
}
