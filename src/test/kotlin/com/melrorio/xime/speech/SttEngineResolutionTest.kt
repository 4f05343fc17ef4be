/*
 * Tests how SpeechRecognitionManager.resolveEngine turns the engine stored in SettingsPreferences
 * into the engine a voice session uses, and what it records when it has to fall back. Each test
 * writes settings, model files or a plugin into the Robolectric application, then reads the
 * resolution back. installModel selects the first AsrModelManager profile and writes its four
 * files; the offline fallback depends on those files.
 */
package com.melrorio.xime.speech

import com.melrorio.xime.settings.SettingsPreferences
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which engine a voice session uses for the engine chosen in the settings. */
@RunWith(RobolectricTestRunner::class)
class SttEngineResolutionTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The files' content is never read here; only their presence counts, since deleting one file
     * makes getSelectedModelInfo return null.
     */
    private fun installModel() {
        val profile = AsrModelManager.profiles.first()
        SettingsPreferences.setAsrOfflineModel(app, profile.id)
        // mkdirs comes first so the writes below succeed even when the model directory does not
        // exist yet.
        val dir = AsrModelManager(app).getModelDir(profile.id).apply { mkdirs() }
        listOf(profile.encoderFile, profile.decoderFile, profile.joinerFile, profile.tokensFile).forEach { File(dir, it).writeText("m") }
    }

    @Test
    fun chosenEngineIsUsedAsIsAndOnlineIsTheDefault() {
        assertEquals(SttEngineResolution(SttEngine.BUILTIN_ONLINE, 0, 6), SpeechRecognitionManager.resolveEngine(app))
        SettingsPreferences.setSttEngine(app, SttEngine.BUILTIN_OFFLINE.name)
        val offline = SpeechRecognitionManager.resolveEngine(app)
        assertEquals(SttEngine.BUILTIN_OFFLINE, offline.engine)
        // Choosing offline outright is no fallback, even though this test installs no model.
        assertNull(offline.fallbackFrom)
    }

    @Test
    fun pluginWithoutAnActivePluginFallsBackToTheInstalledOfflineModel() {
        SettingsPreferences.setSttEngine(app, SttEngine.PLUGIN.name)
        // PLUGIN is chosen with no plugin active and no model installed, so the resolution lands
        // on BUILTIN_ONLINE.
        assertEquals(SttEngine.BUILTIN_ONLINE, SpeechRecognitionManager.resolveEngine(app).engine)
        installModel()
        val resolved = SpeechRecognitionManager.resolveEngine(app)
        // With the model present, the same choice resolves to BUILTIN_OFFLINE and records PLUGIN
        // as the engine it fell back from and NO_PLUGIN as the reason; the comparison uses
        // toString, so it also pins the field names.
        assertEquals(
            "SttEngineResolution(engine=BUILTIN_OFFLINE, fallbackFrom=PLUGIN, unavailable=NO_PLUGIN)",
            resolved.toString(),
        )
    }

    @Test
    fun offlineModelCountsOnlyWhenEveryFileIsThere() {
        installModel()
        val info = AsrModelManager(app).getSelectedModelInfo()!!
        File(AsrModelManager(app).getModelDir(info.id), info.joinerFile).delete()
        assertNull(AsrModelManager(app).getSelectedModelInfo())
    }

    @Test
    fun pluginThatFailsToConfigureFallsBackSayingSo() {
        // A plugin whose configure returns false, so it is installed and chosen but cannot be
        // used.
        val script = "globalThis.plugin = { speech: { configure: () => false } };"
        SpeechPlugins.installAndChoose(app, "org.test.mute", script)
        assertEquals(SttEngineResolution(SttEngine.BUILTIN_ONLINE, 2, 0), SpeechRecognitionManager.resolveEngine(app))
    }
}
