/*
 * Changes the keyboardViewModel through layout transitions and consumeShiftKey, then reads its
 * page, layout state and shift fields back after each step.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.viewmodel.ShiftMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mode and shift keys on the service's keyboard model. */
@RunWith(RobolectricTestRunner::class)
class KeyboardLayoutStateTest {

    @Test
    fun theNumberKeyOpensItsPageAndLeadsBackAndShiftLocksOnItsCapsKey() {
        val model = ServiceHarness().service.keyboardViewModel
        // SwitchToNumber from the main layout opens Panel(1, 0). The same transition applied again
        // returns to Main(0).
        model.setKeyboardState(model.keyboardState.value.transition(KeyboardLayoutAction.SwitchToNumber, false))
        assertEquals(KeyboardPage.Panel(1, 0), model.page.value)
        model.setKeyboardState(model.keyboardState.value.transition(KeyboardLayoutAction.SwitchToNumber, false))
        assertEquals(KeyboardPage.Main(0), model.page.value)
        // With "t9" and ASCII mode off, the main layout becomes T9Pinyin.
        model.returnToMain("t9", isAsciiMode = false)
        assertEquals(KeyboardLayoutState.T9Pinyin, model.keyboardState.value)

        consumeShiftKey(model, "shift")
        assertEquals(ShiftMode.SINGLE, model._shiftMode.value)
        // shift gives SINGLE, and shift_caps then locks; a further plain shift clears _isShifted.
        consumeShiftKey(model, "shift_caps")
        assertEquals(ShiftMode.LOCKED, model._shiftMode.value)
        consumeShiftKey(model, "shift")
        assertEquals(false, model._isShifted.value)
    }
}
