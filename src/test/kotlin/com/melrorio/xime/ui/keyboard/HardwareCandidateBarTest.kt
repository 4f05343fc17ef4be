package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.texts
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SettingsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The compact bar shown for a hardware keyboard, on the service's input view. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class HardwareCandidateBarTest {

    @Test
    fun thePageArrowsFollowTheEnginesPages() {
        val h = ServiceHarness()
        val view = h.showInputView()
        h.service.uiState.value = h.service.uiState.value.copy(isCompact = true)
        h.type("shi")
        settle()
        val root = findRoot(view)!!
        assertTrue(texts(root).toString(), "›" in texts(root))
        assertFalse("‹" in texts(root))
        h.type("page_down")
        settle()
        assertTrue(texts(root).toString(), "‹" in texts(root))
    }

    @Test
    fun theTenthCandidateIsNumberedZeroAsItsSelectionKey() {
        val h = ServiceHarness(start = false)
        SettingsPreferences.getPrefsPublic(h.service).edit().putInt("page_size", 10).commit()
        h.start()
        val view = h.showInputView()
        h.service.uiState.value = h.service.uiState.value.copy(isCompact = true)
        h.type("s")
        settle()
        val labels = texts(findRoot(view)!!).filter { it.firstOrNull()?.isDigit() == true }
        assertEquals(labels.toString(), "0 " + h.candidates[9], labels[9])
    }
}
