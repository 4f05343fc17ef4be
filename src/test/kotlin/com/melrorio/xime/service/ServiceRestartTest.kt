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
}
