package com.melrorio.xime.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.melrorio.xime.MainActivity
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.PluginConfigStoreImpl
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.api.ToolPlugin
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import com.melrorio.xime.settings.WirelessImportServer
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class PluginsSettingsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val id = "org.test.upper"

    /** A plugin package as a user has it: a zip of the folder (with [payload] bytes of data beside its script). */
    private fun pluginZip(pluginId: String = id, payload: Int = 0): File {
        val dir = TestPlugins.write(
            // Its manifest names no capabilities, with a null as some authors' tools write it.
            tmp.newFolder(pluginId), TestPlugins.manifest(pluginId, "tool", ",\"capabilities\":null"),
            "globalThis.plugin = { tool: { panel: (text) => ({ items: [text.toUpperCase()] }) } };",
        )
        if (payload > 0) File(dir, "data.bin").writeBytes(Random(0).nextBytes(payload))
        val zip = tmp.newFile("$pluginId.zip")
        // As older Windows zippers write it: the folder and the file name joined by a backslash.
        ZipOutputStream(zip.outputStream()).use { out ->
            dir.listFiles()!!.forEach { file ->
                out.putNextEntry(ZipEntry("upper\\${file.name}"))
                file.inputStream().use { it.copyTo(out) }
            }
        }
        return zip
    }

    /** From the main list through the storage screen to the plugins. */
    private fun openPlugins(steps: SettingsSteps) {
        steps.tap("存储位置")
        steps.tap(tr(R.string.s_chajianguanli))
    }

    /** Installs the plugin from a file on the plugins screen, opens its card's settings and enables it there. */
    private fun installAndEnableOnItsSettings(steps: SettingsSteps) {
        openPlugins(steps)
        steps.tapIcon(tr(R.string.s_gengduo))
        steps.tap(tr(R.string.s_congwenjiananzhuangchajian))
        steps.pick(Uri.fromFile(pluginZip()))

        // Listed by its name under its category; its card opens its settings, where it is enabled.
        steps.tap(id)
        // The list's card (with its version) has left when the settings show.
        steps.shownWhen { "1.0.0" !in it }
        steps.tap(tr(R.string.s_weiqiyong))
        steps.tap(tr(R.string.s_qiyongfeiguanfangchajian))
    }

    @Test
    fun aPluginInstalledFromAFileIsListedAndEnablingStartsItsTool() {
        val steps = SettingsSteps()
        installAndEnableOnItsSettings(steps)
        steps.shownWhen { ExtensionManager.getPluginById(id) is ToolPlugin }
        assertTrue(ExtensionManager.getPluginById(id) is ToolPlugin)
        assertTrue(tr(R.string.s_yiqiyong) in steps.shownWhen { tr(R.string.s_yiqiyong) in it })
        assertTrue(PluginManager.getAllInstallPlugins().any { it.id == id })

        // The keyboard's tool panel, opened on the enabled tool, is filled by it.
        val keyboard = ServiceHarness()
        keyboard.service.openToolPanel(id, id, "hi")
        keyboard.awaitUntil("tool panel rows") { keyboard.service.uiState.value.items.isNotEmpty() }
        assertEquals(listOf("HI"), keyboard.service.uiState.value.items.map { it.label })
        // Switched off on its settings meanwhile, its panel is closed when the keyboard comes back to the editor.
        steps.tap(tr(R.string.s_yiqiyong))
        steps.shownWhen { tr(R.string.s_weiqiyong) in it }
        keyboard.startInput()
        assertFalse(keyboard.service.uiState.value.toolPanelVisible)
        // The switch shows the setting at once; the stop and the list read again run on (see SettingsSteps.close).
        steps.close()
    }

    @Test
    fun aPluginSwitchedOnTwiceWhileItsScriptLoadsKeepsNoStartRunningOnceSwitchedOff() {
        // Its script ends its load once its config's go is set; each start marks itself in its config while it runs.
        val script = "while (host.config.get('go') !== '1') {} const me = 'run_' + Math.random(); " +
            "globalThis.plugin = { onLoad: () => host.config.set(me, '1'), onUnload: () => host.config.set(me, null) };"
        runBlocking { PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("slow"), TestPlugins.manifest(id, "tool"), script)).getOrThrow() }
        val steps = SettingsSteps()
        openPlugins(steps)
        steps.tap(id)
        steps.shownWhen { "1.0.0" !in it }
        // Its switch stays off while the script loads, and is switched on again.
        repeat(2) {
            steps.tap(tr(R.string.s_weiqiyong))
            steps.tap(tr(R.string.s_qiyongfeiguanfangchajian))
        }
        val config = steps.activity.getSharedPreferences("plugin_config_$id", Context.MODE_PRIVATE)
        config.edit().putString("go", "1").commit()
        steps.tap(tr(R.string.s_yiqiyong))
        // The switch shows the setting, so a start's own screen update can show it off before the stop's onUnload has run.
        val marks = { config.all.keys.filter { it.startsWith("run_") } }
        steps.shownWhen { tr(R.string.s_weiqiyong) in it && marks().isEmpty() }
        assertEquals(emptyList<String>(), marks())
        steps.close()
    }

    @Test
    fun aPluginSwitchedOnAndLeftWhileItsScriptLoadsStartsWithTheNextPluginSwitchedOn() {
        // Its own id: the threads of this test's starts are counted at its end.
        val id = "org.test.left"
        val script = "while (host.config.get('go') !== '1') {} globalThis.plugin = { tool: { panel: () => ({ items: [] }) } };"
        runBlocking {
            PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("slow"), TestPlugins.manifest(id, "tool"), script)).getOrThrow()
            PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("other"), TestPlugins.manifest("org.test.zone", "tool"), script)).getOrThrow()
        }
        val steps = SettingsSteps()
        openPlugins(steps)
        steps.tap(id)
        steps.shownWhen { "1.0.0" !in it }
        steps.tap(tr(R.string.s_weiqiyong))
        steps.tap(tr(R.string.s_qiyongfeiguanfangchajian))
        // Back to the list while its script loads: the settings' start is dropped with the screen.
        steps.activity.onBackPressedDispatcher.onBackPressed()
        steps.shownWhen { "1.0.0" in it }
        listOf(id, "org.test.zone").forEach { steps.activity.getSharedPreferences("plugin_config_$it", Context.MODE_PRIVATE).edit().putString("go", "1").commit() }
        steps.tap("org.test.zone")
        steps.shownWhen { "1.0.0" !in it }
        steps.tap(tr(R.string.s_weiqiyong))
        steps.tap(tr(R.string.s_qiyongfeiguanfangchajian))
        steps.shownWhen { ExtensionManager.getPluginById("org.test.zone") is ToolPlugin }
        // The reload that starts it starts the first too: it is enabled and not running.
        assertTrue(ExtensionManager.getPluginById(id) is ToolPlugin)
        // The dropped start's runtime is stopped once its load ends: one engine thread is left, the running start's.
        fun threads() = Thread.getAllStackTraces().keys.count { it.name == "js-$id" }
        steps.shownWhen { threads() == 1 }
        assertEquals(1, threads())
    }

    @Test
    fun aFileThatIsNoPluginPackageSaysTheInstallFailed() {
        val steps = SettingsSteps()
        openPlugins(steps)
        steps.tapIcon(tr(R.string.s_gengduo))
        steps.tap(tr(R.string.s_congwenjiananzhuangchajian))
        // As the first commit's plugin menu launches it: with an array of MIME types, a document to open.
        val picker = shadowOf(steps.activity).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertEquals(listOf("*/*"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList())
        steps.pick(Uri.fromFile(tmp.newFile("notes.zip").apply { writeText("not a zip") }))
        val failed = tr(R.string.s_jiazaishibai_2, "")
        val shown = steps.shownWhen { shown -> shown.any { it.startsWith(failed) } }
        assertTrue(shown.toString(), shown.any { it.startsWith(failed) })
    }

    @Test
    fun aPluginEnabledOnItsSettingsShowsEnabledBackOnTheList() {
        val steps = SettingsSteps()
        installAndEnableOnItsSettings(steps)
        steps.shownWhen { SettingsPreferences.isPluginEnabled(steps.activity, id) }
        steps.activity.onBackPressedDispatcher.onBackPressed()
        val shown = steps.shownWhen { "1.0.0" in it && tr(R.string.s_yiqiyong) in it }
        assertTrue(shown.toString(), tr(R.string.s_yiqiyong) in shown)
        steps.close()
    }

    /** Installs a plugin whose manifest ends with [manifestExtra] and opens its config form from its card. */
    private fun openConfigForm(manifestExtra: String): SettingsSteps {
        val dir = TestPlugins.write(tmp.newFolder("configured"), TestPlugins.manifest(id, "tool", manifestExtra), "globalThis.plugin = {};")
        runBlocking { PluginManager.installPlugin(dir).getOrThrow() }
        val steps = SettingsSteps()
        openPlugins(steps)
        steps.tap(tr(R.string.s_peizhi))
        steps.tap(tr(R.string.s_peizhi_2, id))
        return steps
    }

    /** Saves the config form and waits for its saved message. */
    private fun save(steps: SettingsSteps) {
        steps.tap(tr(R.string.s_baocun))
        steps.shownWhen { ShadowToast.getTextOfLatestToast() == tr(R.string.s_peizhiyibaocun) }
    }

    @Test
    fun aPluginsRequiredSecretIsSavedOnlyWhenGivenAndShownMasked() {
        val steps = openConfigForm(""","config":[{"type":"secret","key":"token","label":"Token","required":true}]""")
        steps.tap(tr(R.string.s_baocun))
        assertEquals(tr(R.string.s_qingtianxiebitianpeizhi), ShadowToast.getTextOfLatestToast())

        steps.type("Token *", "abc")
        // Once the field shows what was typed.
        steps.shownWhen { steps.fieldTexts().any { it.isNotEmpty() } }
        assertFalse(steps.fieldTexts().toString(), "abc" in steps.fieldTexts())
        save(steps)
        assertEquals(tr(R.string.s_peizhiyibaocun), ShadowToast.getTextOfLatestToast())
        val info = PluginManager.getAllInstallPlugins().single { it.id == id }
        assertEquals("abc", PluginConfigStoreImpl(steps.activity, id, info.configSchema).get("token"))
    }

    @Test
    fun aPluginsSecretFieldAsksTheKeyboardForAPasswordsInput() {
        val steps = openConfigForm(""","config":[{"type":"secret","key":"token","label":"Token"}]""")
        steps.shownWhen { "Token" in it }
        fun field(node: SemanticsNode): SemanticsNode? =
            node.takeIf { SemanticsActions.SetText in it.config } ?: node.children.firstNotNullOfOrNull(::field)
        val root = steps.roots.last() as ViewRootForTest
        field(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.RequestFocus].action?.invoke()
        steps.shownWhen { true }
        val info = EditorInfo()
        root.view.onCreateInputConnection(info)
        assertEquals(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
            info.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION),
        )
    }

    @Test
    fun aRequiredFieldThatIsNoSecretIsSavedLeftBlank() {
        val steps = openConfigForm(""","config":[{"type":"text","key":"endpoint","label":"Endpoint","required":true}]""")
        steps.tap(tr(R.string.s_baocun))
        assertEquals(tr(R.string.s_peizhiyibaocun), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMultiSelectFieldKeepsTheOptionsPickedAsOneSortedList() {
        val steps = openConfigForm(""","config":[{"type":"multi_select","key":"langs","label":"Langs","options":["zh","ja","en"]}]""")
        steps.tap("ja")
        steps.tap("en")
        save(steps)
        val info = PluginManager.getAllInstallPlugins().single { it.id == id }
        assertEquals("en,ja", PluginConfigStoreImpl(steps.activity, id, info.configSchema).get("langs"))
    }

    @Test
    fun savingAnEndpointInTheConfigOfAPluginAllowedCustomHostsAuthorizesItsHost() {
        val steps = openConfigForm(""","network":{"allowCustomHosts":true},"config":[{"type":"text","key":"endpoint","label":"Endpoint"}]""")
        steps.type("Endpoint", "http://127.0.0.1:8080/v1")
        save(steps)
        assertEquals(setOf("127.0.0.1"), SettingsPreferences.getPluginAuthorizedHosts(steps.activity, id))
    }

    @Test
    fun savingTheConfigUntouchedAuthorizesTheHostOfAFieldsManifestDefault() {
        val steps = openConfigForm(""","network":{"allowCustomHosts":true},"config":[{"type":"text","key":"endpoint","label":"Endpoint","value":"https://api.example.org/v1"}]""")
        save(steps)
        assertEquals(setOf("api.example.org"), SettingsPreferences.getPluginAuthorizedHosts(steps.activity, id))
    }

    @Test
    fun clearingAPluginsErrorsTakesTheErrorRowOffItsCard() {
        runBlocking { PluginManager.installPlugin(pluginZip()).getOrThrow() }
        PluginErrorLog.logError(id, "panel", "boom", category = ErrorCategory.SCRIPT_ERROR)
        val steps = SettingsSteps()
        openPlugins(steps)
        steps.tap(tr(R.string.s_you_tiaocuowujilu, 1))
        steps.tap(tr(R.string.s_qingkong))
        val shown = steps.shownWhen { "1.0.0" in it && tr(R.string.s_you_tiaocuowujilu, 1) !in it }
        assertFalse(shown.toString(), tr(R.string.s_you_tiaocuowujilu, 1) in shown)
    }

    @Test
    fun aPluginWhoseScriptWasRemovedStaysListedWithTheErrorOfItsStart() {
        runBlocking { PluginManager.installPlugin(pluginZip()).getOrThrow() }
        val steps = SettingsSteps()
        SettingsPreferences.setPluginEnabled(steps.activity, id, true)
        // The script removed under the app; the next start of the plugins tries it.
        File(steps.activity.filesDir, "plugins/$id/main.js").delete()
        runBlocking { com.melrorio.xime.plugin.reloadExtensions() }
        openPlugins(steps)
        val errors = tr(R.string.s_you_tiaocuowujilu, 1)
        val shown = steps.shownWhen { errors in it }
        assertTrue(shown.toString(), id in shown && errors in shown)
        assertEquals(ErrorCategory.SCRIPT_ERROR, PluginErrorLog.getErrors(id).single().category)
    }

    /** The status on the card of [id] in [shown], after its name: in use or not. */
    private fun statusOf(shown: List<String>, id: String) =
        shown.drop(shown.indexOf(id)).firstOrNull { it == tr(R.string.s_dangqianshiyongzhong) || it == tr(R.string.s_weishiyong) }

    /**
     * Installs two plugins of [category] with [script], the first [enabled] of them enabled, opens
     * the plugins and taps the first 使用; what shows once the second's card says it is in use.
     */
    private fun useTheSecondOf(ids: List<String>, category: String, script: String, enabled: Int, chosen: (MainActivity) -> Unit = {}): List<String> {
        val steps = SettingsSteps()
        for (id in ids) {
            val dir = TestPlugins.write(tmp.newFolder(id), TestPlugins.manifest(id, category), script)
            runBlocking { PluginManager.installPlugin(dir).getOrThrow() }
        }
        ids.take(enabled).forEach { SettingsPreferences.setPluginEnabled(steps.activity, it, true) }
        chosen(steps.activity)
        openPlugins(steps)
        steps.tap(tr(R.string.s_shiyong))
        // The second not enabled yet: it is unofficial, so the notice is confirmed.
        if (enabled < ids.size) steps.tap(tr(R.string.s_qiyongfeiguanfangchajian))
        return steps.shownWhen { statusOf(it, ids[1]) == tr(R.string.s_dangqianshiyongzhong) }
    }

    @Test
    fun usingASecondBackupPluginOnItsCardMakesItTheOneInUse() {
        val shown = useTheSecondOf(listOf("org.test.cloud.a", "org.test.cloud.b"), "backup", "globalThis.plugin = { backup: {} };", 1)
        assertEquals(shown.toString(), tr(R.string.s_dangqianshiyongzhong), statusOf(shown, "org.test.cloud.b"))
    }

    @Test
    fun usingAnotherEnabledClipboardSyncPluginOnItsCardMakesItTheOneInUse() {
        // Both enabled, the first the one chosen: only the choice tells the two cards apart.
        val ids = listOf("org.test.sync.a", "org.test.sync.b")
        val shown = useTheSecondOf(ids, "clipboard_sync", "globalThis.plugin = {};", 2) { SettingsPreferences.setClipboardSyncPluginId(it, ids[0]) }
        assertEquals(shown.toString(), listOf(tr(R.string.s_weishiyong), tr(R.string.s_dangqianshiyongzhong)), ids.map { statusOf(shown, it) })
    }

    @Test
    fun usingAnUnofficialPluginOnItsCardEnablesItOnlyOnceTheUserConfirms() {
        val cloud = "org.test.cloud"
        val dir = TestPlugins.write(tmp.newFolder(cloud), TestPlugins.manifest(cloud, "backup"), "globalThis.plugin = { backup: {} };")
        runBlocking { PluginManager.installPlugin(dir).getOrThrow() }
        val steps = SettingsSteps()
        openPlugins(steps)
        steps.tap(tr(R.string.s_shiyong))
        // As its settings' switch does: the unofficial plugin waits for the notice to be confirmed.
        val notice = tr(R.string.s_feiguanfangchajiankenengfangwe_08b02)
        val asked = steps.shownWhen { notice in it }
        assertTrue(asked.toString(), notice in asked)
        assertFalse(SettingsPreferences.isPluginEnabled(steps.activity, cloud))
        steps.tap(tr(R.string.s_qiyongfeiguanfangchajian))
        val shown = steps.shownWhen { statusOf(it, cloud) == tr(R.string.s_dangqianshiyongzhong) }
        assertEquals(shown.toString(), tr(R.string.s_dangqianshiyongzhong), statusOf(shown, cloud))
    }

    @Test
    fun aWaitingHostIsGrantedOnThePluginsSettings() {
        val dir = TestPlugins.write(tmp.newFolder("net"), TestPlugins.manifest(id, "tool", ",\"network\":{\"allowCustomHosts\":true}"), "globalThis.plugin = {};")
        runBlocking { PluginManager.installPlugin(dir).getOrThrow() }
        val steps = SettingsSteps()
        SettingsPreferences.addPluginPendingHost(steps.activity, id, "api.example.org")
        openPlugins(steps)
        steps.tap(id)
        steps.shownWhen { "1.0.0" !in it }
        steps.tap(tr(R.string.s_shouquanwangluofangwen))
        assertEquals(setOf("api.example.org"), SettingsPreferences.getPluginAuthorizedHosts(steps.activity, id))
        assertTrue(SettingsPreferences.getPluginPendingHosts(steps.activity, id).isEmpty())
    }

    @Test
    fun aPluginUploadedThroughTheBrowserImportAddressIsInstalledAndClosingStopsTheServer() {
        val port = ServerSocket(0).use { it.localPort }
        val steps = SettingsSteps()
        SettingsPreferences.getPrefsPublic(steps.activity).edit().putInt(WirelessImportServer.KEY_PORT, port).commit()
        openPlugins(steps)
        steps.tapIcon(tr(R.string.s_gengduo))
        steps.tap(tr(R.string.s_liulanqidaoru))
        val address = "http://127.0.0.1:$port"
        val sheet = steps.shownWhen { texts -> texts.any { it.startsWith("$address/?k=") } }
        val key = sheet.first { it.startsWith(address) }.substringAfter("?k=")
        // Only who has the address shown, with its key, reaches the user folder.
        assertEquals(403, (URL("$address/api/files").openConnection() as HttpURLConnection).responseCode)

        // Two packages uploaded at once from the browser, big enough that their installs overlap, each
        // answered once the main thread has handed its file to the screen: both are installed.
        val ids = listOf(id, "org.test.other")
        val pool = Executors.newFixedThreadPool(2)
        val uploads = ids.map { pluginId ->
            val zip = pluginZip(pluginId, 4 shl 20)
            pool.submit<Int> {
                val connection = URL("$address/upload?k=$key&name=$pluginId.zip").openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write(zip.readBytes()) }
                connection.responseCode
            }
        }
        steps.shownWhen { uploads.all { it.isDone } }
        assertEquals(listOf(200, 200), uploads.map { it.get() })
        steps.shownWhen { PluginManager.getAllInstallPlugins().map { it.id }.containsAll(ids) }
        assertEquals(ids.sorted(), PluginManager.getAllInstallPlugins().map { it.id }.sorted())

        steps.tap(tr(R.string.s_guanbi))
        steps.shownWhen { texts -> texts.none { it.startsWith(address) } }
        assertTrue(runCatching { Socket("127.0.0.1", port).close() }.isFailure)
        assertTrue(id in steps.shownWhen { id in it })
    }

    @Test
    fun theBrowserImportSaysWhyWhenItsPortIsTaken() {
        ServerSocket(0, 1, java.net.InetAddress.getByName("0.0.0.0")).use { taken ->
            val steps = SettingsSteps()
            SettingsPreferences.getPrefsPublic(steps.activity).edit().putInt(WirelessImportServer.KEY_PORT, taken.localPort).commit()
            openPlugins(steps)
            steps.tapIcon(tr(R.string.s_gengduo))
            steps.tap(tr(R.string.s_liulanqidaoru))
            val failed = tr(R.string.wireless_import_failed, "").trimEnd()
            val shown = steps.shownWhen { texts -> texts.any { it.startsWith(failed) } }
            assertTrue(shown.toString(), shown.any { it.startsWith(failed) })
            // Closed, so that no sheet is left animating into the next test.
            steps.tap(tr(R.string.s_guanbi))
            steps.shownWhen { texts -> texts.none { it.startsWith(failed) } }
        }
    }
}
