/*
 * Drives the sheet's two click lambdas against a real SheetState. The dismiss lambda must hide the
 * sheet before it runs onDismiss, and must run neither when the sheet's confirm check refuses
 * Hidden. The drag-handle lambda dismisses an expanded sheet but shows a hidden one instead.
 */
package androidx.compose.material3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModalBottomSheetLambdaTest {
    /**
     * The fourth argument is the start value and the fifth is the check that may refuse a target
     * value; the two lambdas return zero.
     */
    private fun sheet(initial: SheetValue, confirm: (SheetValue) -> Boolean = { true }) =
        SheetState(false, { 0f }, { 0f }, initial, confirm)

    /**
     * Unconfined starts each launched coroutine at once on the caller's thread, and the assertions
     * that run right after invoke depend on that.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    /** Runs the sheet's dismiss callback (id 0) and counts how often its onDismiss ran. */
    private fun dismiss(state: SheetState): Int {
        var dismissed = 0
        `ModalBottomSheetKt$$ExternalSyntheticLambda13`(state, scope) { dismissed++ }.invoke()
        return dismissed
    }

    @Test
    fun dismissHidesTheSheetAndThenRunsTheCallback() {
        val state = sheet(SheetValue.Expanded)
        assertEquals(1, dismiss(state))
        assertEquals(SheetValue.Hidden, state.currentValue)
    }

    @Test
    fun dismissRejectedByTheSheetLeavesItOpen() {
        val state = sheet(SheetValue.Expanded) { it != SheetValue.Hidden }
        assertEquals(0, dismiss(state))
        assertEquals(SheetValue.Expanded, state.currentValue)
    }

    @Test
    fun dragHandleClickDismissesAnExpandedSheetAndShowsAHiddenOne() {
        val expanded = sheet(SheetValue.Expanded)
        var dismissed = false
        // Here the callback comes before the scope, unlike in dismiss.
        `ModalBottomSheetKt$$ExternalSyntheticLambda13`(expanded, { dismissed = true }, scope).invoke()
        assertTrue(dismissed)

        val hidden = sheet(SheetValue.Hidden)
        var hiddenDismissed = false
        `ModalBottomSheetKt$$ExternalSyntheticLambda13`(hidden, { hiddenDismissed = true }, scope).invoke()
        assertFalse(hiddenDismissed)
        assertTrue(hidden.isVisible)
    }
}
