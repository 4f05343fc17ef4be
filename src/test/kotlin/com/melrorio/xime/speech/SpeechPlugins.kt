/*
 * Installs a speech_to_text plugin from a test script and makes it the speech-to-text engine.
 */
package com.melrorio.xime.speech

import android.content.Context
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.plugin.reloadExtensions
import com.melrorio.xime.settings.SettingsPreferences
import java.io.File
import kotlinx.coroutines.runBlocking

/** Speech-to-text plugins that tests install, enable and start, then choose as the engine. */
object SpeechPlugins {
    /**
     * The steps run in this order: enable the plugin in settings, then install it and reload
     * extensions (getOrThrow makes a failed install throw). Next, wait until PluginManager holds
     * an instance, and only then set the engine to PLUGIN.
     */
    fun installAndChoose(context: Context, id: String, script: String) {
        val pkg = TestPlugins.write(File(context.cacheDir, id), TestPlugins.manifest(id, "speech_to_text"), script)
        SettingsPreferences.setPluginEnabled(context, id, true)
        runBlocking {
            PluginManager.installPlugin(pkg).getOrThrow()
            reloadExtensions()
        }
        TestPlugins.await { PluginManager.getPluginInstance(id) }
        SettingsPreferences.setSttEngine(context, SttEngine.PLUGIN.name)
    }
}
