/*
 * Robolectric tests of the floating keyboard, run through a ServiceHarness. Each test floats the
 * keyboard, either through its callbacks or from offsets stored beforehand in SettingsPreferences,
 * then reads the service's uiState after drags, layout changes or a rotation. The stored offsets
 * are kept under separate keys for portrait and landscape, and drags move them in dp. A host area
 * lower than the keyboard docks it again. A settle call after each change lets posted work run
 * before the state is read.
 */
package com.melrorio.xime.service

import android.graphics.Rect
import android.inputmethodservice.InputMethodService
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.focus.`FocusOwnerImpl$$ExternalSyntheticLambda2`
import com.melrorio.xime.settings.SettingsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.melrorio.xime.compat.settle

/** Floating the keyboard, dragging it and its docking when the host area gets too low. */
@RunWith(RobolectricTestRunner::class)
class FloatingKeyboardTest {

    /** The service with its input view shown and the keyboard floated by its floating switch. */
    private fun floatingKeyboard(): ServiceHarness = ServiceHarness().also {
        it.showInputView()
        // Floating needs the callbacks that showInputView sets up, so the input view is shown
        // first.
        it.service.keyboardCallbacks!!.onFloatingModeChange(true)
        it.settle()
    }

    @Test
    fun theKeyboardFloatsWhereItWasLeftMovesWithADragAndDocksInALowHost() {
        val h = ServiceHarness()
        val service = h.service
        // These offsets are stored before floating starts, so floating can be checked to come back
        // to them.
        SettingsPreferences.getPrefsPublic(service).edit().putInt("floating_offset_x", 12).putInt("floating_offset_y", -40).commit()
        val density = service.resources.displayMetrics.density
        val keyboardPx = (SettingsPreferences.getKeyboardHeightDp(service, false) * density).toInt()
        // The host is 100 dp taller than the keyboard, which leaves the floating card 100 dp of
        // room to move up.
        val hostPx = keyboardPx + (100 * density).toInt()

        // Called with true and this host height, it turns floating on and brings back the stored
        // 12 and -40.
        `FocusOwnerImpl$$ExternalSyntheticLambda2`(hostPx, 3, service)(true)
        assertTrue(service.uiState.value.isFloatingMode)
        assertEquals(12, service.uiState.value.floatingOffsetX)
        assertEquals(-40, service.uiState.value.floatingOffsetY)

        val drag = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda37`(hostPx, 0, service)
        // The drag is 10 dp right and 200 dp up. X goes from 12 to 22, but y stops at -100, the
        // host's spare 100 dp, instead of reaching -240.
        drag(10 * density, -200 * density)
        assertEquals(22, service.uiState.value.floatingOffsetX)
        assertEquals(-100, service.uiState.value.floatingOffsetY)

        val host = View(service)
        // A layout of half the keyboard's height makes the host lower than the keyboard, so it
        // docks.
        XimeInputMethodServiceLayoutListener(0, service).onLayoutChange(host, 0, 0, 100, keyboardPx / 2, 0, 0, 0, 0)
        assertFalse(service.uiState.value.isFloatingMode)
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    fun theFloatingKeyboardDocksWhenItsHostGetsLowerThanIt() {
        val h = ServiceHarness()
        val input = h.showInputView().findViewById<ViewGroup>(android.R.id.inputArea)!!.getChildAt(0)
        h.service.keyboardCallbacks!!.onFloatingModeChange(true)
        h.settle()
        assertTrue(h.service.uiState.value.isFloatingMode)

        // The area the input view is laid out in shrinks (a split screen) below the keyboard's height.
        input.layoutParams = input.layoutParams.apply { height = SettingsPreferences.getKeyboardHeightDp(h.service, false) / 2 }
        // Docking happens only once the relayout has run on the looper.
        settle()
        assertFalse(h.service.uiState.value.isFloatingMode)
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    fun floatedAgainAfterDockingTheKeyboardStandsWhereItWasDraggedUpTo() {
        val h = floatingKeyboard()
        // Dragged 100 dp up and let go there, docked, then floated again.
        h.service.keyboardCallbacks!!.onFloatingKeyboardDrag(0f, -100 * h.service.resources.displayMetrics.density)
        // Ending the drag keeps the -100, so floating again after docking comes back to it.
        h.service.keyboardCallbacks!!.onFloatingKeyboardDragEnd()
        h.service.keyboardCallbacks!!.onFloatingModeChange(false)
        h.settle()
        h.service.keyboardCallbacks!!.onFloatingModeChange(true)
        h.settle()
        assertEquals(-100, h.service.uiState.value.floatingOffsetY)
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    fun onlyTheFloatingCardTakesTouchesSoTheAppAroundItCanBeTouched() {
        val h = floatingKeyboard()

        val insets = InputMethodService.Insets()
        // While floating, the insets limit touches to a region rather than the whole input area.
        h.service.onComputeInsets(insets)
        val card = h.service.floatingCardBounds!!
        assertEquals(InputMethodService.Insets.TOUCHABLE_INSETS_REGION, insets.touchableInsets)
        // The touchable region's bounds must equal the card's bounds exactly.
        assertEquals(Rect(card.left, card.top, card.right, card.bottom), insets.touchableRegion.bounds)
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    fun turnedLandscapeTheFloatingKeyboardStandsWhereItWasLeftInLandscape() {
        val h = ServiceHarness()
        SettingsPreferences.getPrefsPublic(h.service).edit()
            .putInt("floating_offset_x", 12).putInt("floating_offset_x_landscape", 150).commit()
        h.showInputView()
        h.service.keyboardCallbacks!!.onFloatingModeChange(true)
        h.settle()
        assertEquals(12, h.service.uiState.value.floatingOffsetX)

        // The screen turns: the system makes the input view anew in the new configuration.
        RuntimeEnvironment.setQualifiers("+land")
        // The configuration change comes before the view is made again, so the new view reads the
        // landscape key's 150 instead of the portrait 12.
        h.service.onConfigurationChanged(h.service.resources.configuration)
        h.showInputView()
        // Confirms that the qualifier change really made the screen wider than it is tall.
        assertTrue(h.service.resources.configuration.let { it.screenWidthDp > it.screenHeightDp })
        assertEquals(150, h.service.uiState.value.floatingOffsetX)
    }
}
