package androidx.compose.material3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SliderSetProgressTest {
    @Test
    fun targetIsKeptInRangeAndSnappedToTheNearestStep() {
        var finished = 0
        // Steps 3 on 0..4 give the stops 0, 1, 2, 3, 4.
        val state = SliderState(value = 0f, steps = 3, onValueChangeFinished = { finished++ }, valueRange = 0f..4f)
        val setProgress = `SliderKt$$ExternalSyntheticLambda3`(state, 1)
        assertTrue(setProgress(2.6f))
        assertEquals(3f, state.value)
        assertTrue(setProgress(9f))
        assertEquals(4f, state.value)
        // Snapping onto the value already held changes nothing and reports it.
        assertFalse(setProgress(4.2f))
        assertEquals(2, finished)
    }
}
