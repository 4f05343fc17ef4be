package com.melrorio.xime.service

import com.melrorio.xime.settings.SettingsPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The system destroys the service and makes a new one in the same process. */
@RunWith(RobolectricTestRunner::class)
class ServiceRestartTest {
    @Test
    fun whatWasTypedInTheDestroyedKeyboardIsNotShownByTheNewOne() {
        // On the handwriting schema (its model not installed) the full keyboard types into the engine.
        SettingsPreferences.setCurrentSchema(RuntimeEnvironment.getApplication(), "handwriting")
        val first = ServiceHarness()
        first.type("shi")
        first.destroy()
        val second = ServiceHarness()
        assertEquals(emptyList<String>(), second.candidates)
        second.type("ni")
        assertEquals("你", second.candidates.first())
    }

    @Test
    fun aFullStopTypedFirstInTheNewKeyboardAfterADigitInTheDestroyedOneIsTheSchemasFullStop() {
        // As librime, a '.' right after a digit the engine passed on stays '.' (3.14); the input's end ends that.
        val first = ServiceHarness()
        first.type("3")
        first.destroy()
        val second = ServiceHarness()
        second.type(".")
        assertEquals("。", second.editor.text)
    }
}
