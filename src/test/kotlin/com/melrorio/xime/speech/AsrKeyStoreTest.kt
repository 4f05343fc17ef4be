/*
 * Checks AsrKeyStore and the ASR preset settings on the app's public preferences. Keys are kept
 * per preset id, trimmed, and never found as plain text in any preference value. A legacy plain
 * entry is moved on first read, and a preset's endpoint is built from a base URL.
 */
package com.melrorio.xime.speech

import com.melrorio.xime.settings.SettingsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Choosing a preset and entering its key, as the settings screen stores them. */
@RunWith(RobolectricTestRunner::class)
class AsrKeyStoreTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SettingsPreferences.getPrefsPublic(app)

    @Test
    fun chosenPresetAndKeyAreStoredPerVendorAndEncrypted() {
        SettingsPreferences.setAsrModel(app, "mimo", "mimo-v2.5-asr")
        val store = AsrKeyStore(prefs)
        // The surrounding spaces and the newline are trimmed off before storing.
        store.set("mimo", "  sk-mimo \n")
        store.set("openai", "sk-openai")

        val preset = AsrPresetCatalog.findOrDefault(SettingsPreferences.getAsrProvider(app))
        assertEquals("mimo", preset.id)
        assertEquals("sk-mimo", store.get(preset.id))
        assertEquals("sk-openai", store.get("openai"))
        assertFalse(prefs.all.values.any { it.toString().contains("sk-mimo") })
        // An unknown provider id falls back to the first preset.
        assertEquals("aliyun_bailian", AsrPresetCatalog.findOrDefault("gone").id)
    }

    @Test
    fun legacyPlainKeyMovesToTheEncryptedSlotAndBlankClearsBoth() {
        prefs.edit().putString("asr_key_minimax", "sk-old").apply()
        val store = AsrKeyStore(prefs)
        assertEquals("sk-old", store.get("minimax"))
        // The first get moves the plain entry to the encrypted slot and removes it; the second get
        // reads the moved copy.
        assertNull(prefs.getString("asr_key_minimax", null))
        assertEquals("sk-old", store.get("minimax"))

        store.set("minimax", "   ")
        assertEquals("", store.get("minimax"))
        // A blank key reads back as an empty string and leaves no encrypted entry.
        assertNull(prefs.getString("asr_key_enc_minimax", null))
    }

    @Test
    fun endpointJoinsBaseAndPathWithOneSlash() {
        val openAi = AsrPresetCatalog.findOrDefault("openai")
        assertEquals("http://127.0.0.1:9/v1/audio/transcriptions", openAi.endpoint("http://127.0.0.1:9/v1/"))
        // A blank base falls back to the preset's own URL, and a trailing slash on the base is not
        // doubled.
        assertEquals("https://api.openai.com/v1/audio/transcriptions", openAi.endpoint("  "))
    }
}
