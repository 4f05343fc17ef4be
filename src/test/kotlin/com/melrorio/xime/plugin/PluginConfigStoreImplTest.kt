/*
 * Checks plugin configuration from both sides. A form writes values through PluginConfigStoreImpl,
 * and the running JavaScript plugin reads them with host.config. Secret fields are kept encrypted
 * in a per-plugin SharedPreferences file. A second test has the plugin write a value itself. The
 * last test checks SecureValueCipher directly: a fresh IV on each call, and refusal of changed or
 * foreign text.
 */
package com.melrorio.xime.plugin

import android.content.Context
import com.melrorio.xime.XimeApplication
import com.melrorio.xime.plugin.core.config.IPluginConfigurable
import com.melrorio.xime.plugin.core.config.UiNodeType
import com.melrorio.xime.plugin.core.js.JsPluginAdapter
import com.melrorio.xime.plugin.core.runtime.PluginManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PluginConfigStoreImplTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as XimeApplication

    @Test
    fun configFormValuesAreStoredWithSecretsEncrypted() = runBlocking {
        // A fragment beginning with a comma, passed as the manifest's third argument, that
        // declares a required text field and a required secret field.
        val config = ""","config":[{"type":"text","key":"endpoint","label":"Endpoint","required":true},
            {"type":"secret","key":"apiKey","label":"API key","required":true}]"""
        val pkg = TestPlugins.write(
            tmp.newFolder("cfg"),
            TestPlugins.manifest("org.test.cfg", "tool", config),
            "globalThis.plugin = { key: () => host.config.get('apiKey'), endpoint: () => host.config.get('endpoint') };",
        )
        PluginManager.installPlugin(pkg).getOrThrow()
        assertTrue(PluginManager.launchPlugin("org.test.cfg"))
        val form = PluginManager.getPluginInstance("org.test.cfg") as IPluginConfigurable
        val schema = form.getConfigSchema()
        // Node types follow the order of declaration.
        assertEquals(listOf(UiNodeType.TEXT, UiNodeType.SECRET), schema.map { it.type })
        // Both required fields are still unset.
        assertFalse(form.isConfigured())

        // The form saves what the user typed into the plugin's store.
        val store = PluginConfigStoreImpl(app, "org.test.cfg", schema)
        store.set("endpoint", "https://api.example.org")
        store.set("apiKey", "sk-secret-123")

        // The store's values sit in the preferences file named after the plugin id.
        val raw = app.getSharedPreferences("plugin_config_org.test.cfg", Context.MODE_PRIVATE)
        assertEquals("https://api.example.org", raw.getString("endpoint", null))
        // The secret is stored, but not as plain text; reading it through the store decrypts it.
        val storedKey = raw.getString("apiKey", null)!!
        assertFalse(storedKey.contains("sk-secret-123"))
        assertEquals("sk-secret-123", store.get("apiKey"))
        assertEquals(setOf("endpoint", "apiKey"), store.keys())
        // Both required fields are now set, so the plugin counts as configured.
        assertTrue(form.isConfigured())

        // The plugin reads the values back in plain text through its host.
        val runtime = (form as JsPluginAdapter).runtime
        // The plugin receives the decrypted values.
        assertEquals("sk-secret-123", runtime.call("key"))
        assertEquals("https://api.example.org", runtime.call("endpoint"))

        // Setting null removes the key rather than storing an empty value, and the plugin is
        // unconfigured again.
        store.set("apiKey", null)
        assertNull(raw.getString("apiKey", null))
        assertFalse(form.isConfigured())
    }

    @Test
    fun aValueThePluginKeepsComesBackWithItsEmoji() = runBlocking {
        // keep writes through host.config.set, and last reads the value back.
        val script = "globalThis.plugin = { keep: (text) => host.config.set('last', text), last: () => host.config.get('last') };"
        PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("keep"), TestPlugins.manifest("org.test.keep", "tool"), script)).getOrThrow()
        assertTrue(PluginManager.launchPlugin("org.test.keep"))
        val runtime = (PluginManager.getPluginInstance("org.test.keep") as JsPluginAdapter).runtime
        // Characters outside the BMP (an emoji, CJK Extension B) are kept whole, as the plugin's other texts are.
        runtime.call("keep", "好 😀 𠀀")
        assertEquals("好 😀 𠀀", runtime.call("last"))
    }

    @Test
    fun cipherRefusesTamperedAndForeignValues() {
        // The cipher is initialised with the application before any encrypt or decrypt call.
        SecureValueCipher.init(app)
        // The sealed text starts with "v1:", which is removed below to reach the body.
        val sealed = SecureValueCipher.encrypt("token")
        assertEquals("token", SecureValueCipher.decrypt(sealed))
        // Each encryption has its own IV.
        assertTrue(sealed != SecureValueCipher.encrypt("token"))
        // A changed byte fails the GCM tag; text this cipher did not write is refused.
        val body = sealed.removePrefix("v1:")
        // The character at index 20 is swapped between 'A' and 'B', so it always differs from the
        // original.
        val tampered = "v1:" + body.substring(0, 20) + (if (body[20] == 'A') 'B' else 'A') + body.substring(21)
        assertNull(SecureValueCipher.decrypt(tampered))
        // Text without the prefix is refused with null, not returned unchanged.
        assertNull(SecureValueCipher.decrypt("token"))
    }
}
