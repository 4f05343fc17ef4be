/*
 * Uses KeyboardViewAction as a back handler on the service's keyboardViewModel. The test opens a
 * panel, then a stacked overlay, and steps back one level at a time, checking the page after each
 * step.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.service.ServiceHarness
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The keyboard's back action on the service's keyboard model. */
@RunWith(RobolectricTestRunner::class)
class KeyboardBackTest {

    @Test
    fun backLeavesOneOverlayAtATimeThenAPanelForItsLayout() {
        val model = ServiceHarness().service.keyboardViewModel
        // The getter reads model.page.value on every access, so the action and the asserts see the
        // live page, not a snapshot.
        val page = object : State<KeyboardPage> {
            override val value get() = model.page.value
        }
        val back = KeyboardViewAction(null, false, model, mutableStateOf(emptyList()), mutableStateOf(emptyList()), mutableIntStateOf(0), page)
        model.setKeyboardState(KeyboardLayoutState.English)
        model.enterPanel(1)
        // OverlayAction with 8 leaves SchemaList on top of Menu, as the next line asserts.
        OverlayAction(model, 8).invoke()
        assertEquals(KeyboardPage.Overlay(OverlayRoute.SchemaList, listOf(OverlayRoute.Menu)), page.value)
        back()
        assertEquals(KeyboardPage.Overlay(OverlayRoute.Menu), page.value)
        back()
        assertEquals(KeyboardPage.Panel(1, 0), page.value)
        back()
        assertEquals(KeyboardPage.Main(0), page.value)
        // Unwinding the pages keeps the layout state set before the panel opened.
        assertEquals(KeyboardLayoutState.English, model.keyboardState.value)
    }
}
