package com.melrorio.xime.ui.settings

import android.net.Uri
import android.text.format.DateUtils
import com.melrorio.xime.objectstorage.ObjectStorageBackupManager
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.objectstorage.ObjectStorageConfigStore
import com.melrorio.xime.objectstorage.StorageProtocol
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.rime.RimeNative
import com.melrorio.xime.settings.FontSlot
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.runtime.PluginManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.ximegboard.R
import org.junit.Assert.assertEquals
import com.melrorio.xime.service.ServiceHarness
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.objectstore.ObjectStoreServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Instant
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class BackupSettingsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun aLocalBackupMadeOnScreenRestoresAChangedSetting() {
        val steps = SettingsSteps()
        val prefs = SettingsPreferences.getPrefsPublic(steps.activity)
        prefs.edit().putInt("keyboard_text_scale", 120).commit()
        val file = Uri.fromFile(tmp.newFile("backup.zip"))
        steps.shownWhen { RimeEngine.isInitialized() }
        val engine = RimeEngine.getInstance()
        engine.importUserDict("rime_ice", tmp.newFile("old.txt").apply { writeText("再见\tzai jian\t1\n") }.path)
        runBlocking { PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("upper"), TestPlugins.manifest("org.test.upper", "tool"), "globalThis.plugin = {};")).getOrThrow() }
        val pluginConfig = steps.activity.getSharedPreferences("plugin_config_org.test.upper", 0)
        pluginConfig.edit().putString("style", "bold").commit()
        // A grammar profile saved on the grammar parameters screen, kept in its own preferences.
        val grammar = steps.activity.getSharedPreferences("gram_model", 0)
        grammar.edit().putString("profiles", """{"zh-hans-t-essay-bgc":{"collocationMaxLength":6}}""").putString("active_language", "zh-hans-t-essay-bgc").commit()
        // A font picked on the font screen, which writes it for every slot in its own preferences.
        val fonts = steps.activity.getSharedPreferences("font_settings", 0)
        fonts.edit().apply { FontSlot.entries.forEach { putString(it.prefKey, "fonts/hand.ttf") } }.commit()

        steps.tap(tr(R.string.s_tongbuyubeifen))
        steps.tap(tr(R.string.s_wanzhengbeifen))
        steps.pick(file)
        val exported = tr(R.string.s_yidaochu_tiaocitiaodaosuoxuanw_3cfd9, 1)
        val said = steps.shownWhen { shown -> shown.any { it.startsWith("已导出") } }
        assertTrue(said.toString(), exported in said)

        prefs.edit().putInt("keyboard_text_scale", 90).commit()
        runBlocking { PluginManager.uninstallPlugin("org.test.upper") }
        grammar.edit().clear().commit()
        fonts.edit().clear().commit()
        // The user dictionary goes too, as with the app's data: only the restore can bring the backup's 再见 back.
        val rimeDir = SchemaManager.getRimeDir(steps.activity)
        File(rimeDir, "rime_ice.userdb").deleteRecursively()
        RimeNative.startup(rimeDir.path, rimeDir.path)
        val merged = tr(R.string.s_huifugai_rime_muluxiatongmingp_8d548) + tr(R.string.s_zizaocianshijianchuohebing_buh_d11d6)
        assertTrue(merged in steps.shownWhen { merged in it })
        engine.importUserDict("rime_ice", tmp.newFile("new.txt").apply { writeText("测试词\tce shi ci\t2\n") }.path)
        steps.tap(tr(R.string.s_congbendihuifuwanzhengbeifen))
        steps.pick(file)
        steps.shownWhen { tr(R.string.s_yicongbendihuifu_zhongqiyingyo_6fcd1) in it }
        assertEquals(120, SettingsPreferences.getKeyboardTextScale(steps.activity))
        // The plugin and its config are back.
        assertEquals(listOf("org.test.upper"), PluginManager.getAllInstallPlugins().map { it.id })
        assertEquals("bold", pluginConfig.getString("style", null))
        assertEquals(6, loadGrammarProfile(steps.activity, "zh-hans-t-essay-bgc").collocationMaxLength)
        assertEquals("zh-hans-t-essay-bgc", grammar.getString("active_language", null))
        assertEquals("fonts/hand.ttf", fonts.getString(FontSlot.CANDIDATE.prefKey, null))
        // Restarted, as the restore asks: the backup's words are merged in, the word learned since kept.
        RimeNative.startup(rimeDir.path, rimeDir.path)
        val words = engine.readUserDictText("rime_ice")
        assertTrue(words, "再见" in words && "测试词" in words)
    }

    @Test
    fun aLocalBackupCountsNoWordDeletedOnTheKeyboard() {
        val steps = SettingsSteps()
        steps.shownWhen { RimeEngine.isInitialized() }
        RimeEngine.getInstance().importUserDict("rime_ice", tmp.newFile("old.txt").apply { writeText("再见\tzai jian\t1\n再见了\tzai jian\t2\n") }.path)
        // Held on the bar and deleted: librime's snapshot keeps it marked deleted (c=-2), which the backup counts as no word.
        val keyboard = ServiceHarness()
        keyboard.type("zaijian")
        assertEquals("再见了", keyboard.candidates.first())
        keyboard.service.keyRouter.deleteCandidate(0)
        keyboard.settle()
        steps.tap(tr(R.string.s_tongbuyubeifen))
        steps.tap(tr(R.string.s_wanzhengbeifen))
        steps.pick(Uri.fromFile(tmp.newFile("backup.zip")))
        val said = steps.shownWhen { shown -> shown.any { it.startsWith("已导出") } }
        assertTrue(said.toString(), tr(R.string.s_yidaochu_tiaocitiaodaosuoxuanw_3cfd9, 1) in said)
        // The records are listed again once the message shows (here and below after a cloud backup, restore or delete, a sync).
        steps.close()
    }

    @Test
    fun aLocalRestoreFromAFileThatCannotBeReadSaysTheImportFailed() {
        val steps = SettingsSteps()
        steps.tap(tr(R.string.s_tongbuyubeifen))
        steps.tap(tr(R.string.s_congbendihuifuwanzhengbeifen))
        steps.pick(Uri.fromFile(File(tmp.root, "missing.zip")))
        val failed = tr(R.string.s_daorushibai_2, "")
        val shown = steps.shownWhen { shown -> shown.any { it.startsWith(failed) } }
        assertTrue(shown.toString(), shown.any { it.startsWith(failed) })
    }

    @Test
    fun aLocalBackupHoldingOnlySettingsRestoresThem() {
        val steps = SettingsSteps()
        val prefs = SettingsPreferences.getPrefsPublic(steps.activity)
        prefs.edit().putInt("keyboard_text_scale", 120).commit()
        // A Rime folder with nothing of its own to back up: the backup holds the settings alone.
        SchemaManager.getRimeDir(steps.activity).deleteRecursively()
        val file = Uri.fromFile(tmp.newFile("backup.zip"))
        steps.tap(tr(R.string.s_tongbuyubeifen))
        steps.tap(tr(R.string.s_wanzhengbeifen))
        steps.pick(file)
        steps.shownWhen { shown -> shown.any { it.startsWith("已导出") } }
        prefs.edit().putInt("keyboard_text_scale", 90).commit()
        steps.tap(tr(R.string.s_congbendihuifuwanzhengbeifen))
        steps.pick(file)
        val restored = tr(R.string.s_yicongbendihuifu_zhongqiyingyo_6fcd1)
        val shown = steps.shownWhen { restored in it || it.any { t -> t.startsWith(tr(R.string.s_daorushibai_2, "")) } }
        assertTrue(shown.toString(), restored in shown)
        assertEquals(120, SettingsPreferences.getKeyboardTextScale(steps.activity))
    }

    @Test
    fun aLocalRestoreFromAFileThatIsNoBackupSaysTheImportFailed() {
        val steps = SettingsSteps()
        steps.tap(tr(R.string.s_tongbuyubeifen))
        steps.tap(tr(R.string.s_congbendihuifuwanzhengbeifen))
        steps.pick(Uri.fromFile(tmp.newFile("笔记 1.txt").apply { writeText("你好\tni hao\r\n") }))
        val failed = tr(R.string.s_daorushibai_2, tr(R.string.backup_ui_27))
        val shown = steps.shownWhen { failed in it || tr(R.string.s_yicongbendihuifu_zhongqiyingyo_6fcd1) in it }
        assertTrue(shown.toString(), failed in shown)
    }

    @Test
    fun aCloudBackupIsListedAmongTheRecordsAndRestores() {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            val steps = SettingsSteps()
            val snapshot = backUpASnapshotToTheCloud(steps, server)
            steps.tap(tr(R.string.backup_ui_8))
            steps.tap(tr(R.string.backup_ui_8))
            assertRestored(steps, snapshot)
            steps.close()
        }
    }

    @Test
    fun aFullBackupKeptInTheCloudRestoresFromTheRecords() {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            val steps = SettingsSteps()
            val prefs = SettingsPreferences.getPrefsPublic(steps.activity)
            prefs.edit().putInt("keyboard_text_scale", 120).commit()
            ObjectStorageConfigStore(prefs).save(ObjectStorageConfig(StorageProtocol.S3, server.endpoint, "backups", "AK1", "secret-1", true))
            val file = tmp.newFile("backup.zip")
            steps.shownWhen { RimeEngine.isInitialized() }
            steps.tap(tr(R.string.s_tongbuyubeifen))
            steps.tap(tr(R.string.s_wanzhengbeifen))
            steps.pick(Uri.fromFile(file))
            steps.shownWhen { shown -> shown.any { it.startsWith("已导出") } }
            server.objects["XimeGboard/backups/full/phone-1_20261201-080000.zip"] = file.readBytes()
            prefs.edit().putInt("keyboard_text_scale", 90).commit()
            steps.activity.onBackPressedDispatcher.onBackPressed()
            steps.tap(tr(R.string.s_tongbuyubeifen))
            steps.tap(tr(R.string.backup_ui_8))
            steps.tap(tr(R.string.backup_ui_8))
            steps.shownWhen { tr(R.string.backup_ui_30) in it }
            assertEquals(120, SettingsPreferences.getKeyboardTextScale(steps.activity))
            assertTrue(File(SchemaManager.getRimeDir(steps.activity), "default.yaml").isFile)
            steps.close()
        }
    }

    @Test
    fun aCloudBackupOnTheBackupScreenShowsWhenItWasMadeInTheDevicesDateAndTime() {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            val steps = SettingsSteps()
            backUpASnapshotToTheCloud(steps, server)
            val row = steps.shownWhen { shown -> shown.any { ".zip  " in it } }.first { ".zip  " in it }
            val entry = runBlocking { ObjectStorageBackupManager.listBackupsResult(steps.activity) }.getOrThrow().single()
            val time = DateUtils.formatDateTime(steps.activity, Instant.parse(entry.lastModified).toEpochMilli(),
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR)
            assertEquals(entry.key.substringAfterLast('/') + "  " + time, row)
        }
    }

    @Test
    fun aStorageAddressNoRequestCanBeMadeToSaysWhyUnderTheRecords() {
        val steps = SettingsSteps()
        // Saved as typed (the settings ask only for a host): its port is out of range.
        ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(steps.activity))
            .save(ObjectStorageConfig(StorageProtocol.S3, "http://127.0.0.1:99999", "backups", "AK1", "secret-1", true))
        steps.tap(tr(R.string.s_tongbuyubeifen))
        val shown = steps.shownWhen { shown -> shown.any { "99999" in it } }
        assertTrue(shown.toString(), shown.any { "99999" in it } && tr(R.string.s_beifenjilu) in shown)
        // A backup made there fails, and says why.
        steps.tap(tr(R.string.os_backup_now))
        val failed = tr(R.string.object_storage_backup_failed_s, "")
        val said = steps.shownWhen { said -> said.any { it.startsWith(failed) } }
        assertTrue(said.toString(), said.any { it.startsWith(failed) && "99999" in it })
        steps.close()
    }

    @Test
    fun restoringACloudBackupAsksFirstAndCancellingLeavesTheDictionary() {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            val steps = SettingsSteps()
            backUpASnapshotToTheCloud(steps, server)
            steps.tap(tr(R.string.backup_ui_8))
            val asked = steps.shownWhen { tr(R.string.backup_ui_10) in it }
            assertTrue(asked.toString(), tr(R.string.backup_ui_10) in asked)
            steps.tap(tr(R.string.backup_ui_15))
            steps.shownWhen { tr(R.string.backup_ui_10) !in it }
            assertFalse(File(steps.activity.filesDir, "rime/sync/restored/luna_pinyin.userdb.txt").exists())
        }
    }

    @Test
    fun aCloudBackupDeletedFromTheRecordsSaysWhichOneIsDeleted() {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            val steps = SettingsSteps()
            backUpASnapshotToTheCloud(steps, server)
            steps.shownWhen { tr(R.string.backup_ui_8) in it }
            steps.tap(tr(R.string.backup_ui_9))
            steps.tap(tr(R.string.backup_ui_9))
            val deleted = tr(R.string.s_yishanchu, "")
            val shown = steps.shownWhen { shown -> shown.any { it.startsWith(deleted) } }
            assertTrue(shown.toString(), shown.any { it.startsWith(deleted) && it.length > deleted.length })
            steps.close()
        }
    }

    @Test
    fun aBackupPluginSwitchedOnBacksTheAppUpAndSyncsTheDictionary() {
        val steps = SettingsSteps()
        val script = """
            let files = [];
            globalThis.plugin = { backup: {
              upload: (name, data) => { files.push({ id: name, name: name, size: data.length }); return true; },
              list: () => files,
              delete: (id) => { files = files.filter((f) => f.id !== id); return true; },
              sync: (local) => ({ 'phone-1.userdb.txt': '# Rime user dictionary\n#@/db_name\trime_ice\n再见\tzai jian\t1\n',
                'phone-2.userdb.txt': '# Rime user dictionary\n#@/db_name\trime_ice.userdb\n测试词\tce shi ci\t1\n' }),
            } };
        """.trimIndent()
        backUpThroughThePlugin(steps, script)
        steps.shownWhen { "云端备份完成" in it }
        // The backup's head now says it succeeded.
        assertTrue(tr(R.string.s_chenggong) in steps.shownWhen { tr(R.string.s_chenggong) in it })
        // Listed among the plugin's backups, and deleted from there.
        steps.tap(tr(R.string.backup_ui_3))
        val listed = steps.shownWhen { shown -> shown.any { it.startsWith("xime-backup-") } }
        assertTrue(listed.toString(), listed.any { it.startsWith("xime-backup-") })
        steps.tap(tr(R.string.s_shanchuyunduanbeifen))
        steps.tap(tr(R.string.s_shanchu))
        val left = steps.shownWhen { shown -> shown.none { it.startsWith("xime-backup-") } }
        assertTrue(left.toString(), left.none { it.startsWith("xime-backup-") })

        steps.shownWhen { RimeEngine.isInitialized() }
        steps.tap(tr(R.string.os_sync_now))
        steps.shownWhen { "云端同步完成" in it }
        // Two other devices' snapshots of one dictionary (the second named as an older Rime names it): both are merged in.
        val words = RimeEngine.getInstance().readUserDictText("rime_ice")
        assertTrue(words, "再见" in words && "测试词" in words)
    }

    @Test
    fun aSyncedWordDeletedOnTheKeyboardStaysDeletedWhenTheDictionarySyncsAgain() {
        val steps = syncedThroughThePlugin("""globalThis.plugin = { backup: { sync: (local) => ({ 'phone-2.userdb.txt': '# Rime user dictionary\n#@/db_name\trime_ice\nzai jian \t再见了\tc=5 d=1 t=9\n' }) } };""")
        val keyboard = ServiceHarness()
        keyboard.type("zaijian")
        assertEquals("再见了", keyboard.candidates.first())
        // Held on the bar and deleted; the other device's snapshot still holds it, as on librime, where the word stays deleted.
        keyboard.service.keyRouter.deleteCandidate(0)
        keyboard.settle()
        syncAgain(steps)
        keyboard.type(*Array(7) { "delete" }, "zaijian")
        assertFalse(keyboard.candidates.toString(), "再见了" in keyboard.candidates)
        steps.close()
    }

    @Test
    fun aWordDeletedOnTheKeyboardGoesToTheCloudMarkedDeletedWhenTheDictionarySyncsAgain() {
        // The plugin's records list the rows of 再见了 in the snapshot this device last sent it.
        val steps = syncedThroughThePlugin("""
            let sent = [];
            globalThis.plugin = { backup: {
              list: () => sent.map((row) => ({ id: row, name: row, size: 1 })),
              sync: (local) => {
                sent = Object.values(local).join('').split('\n').filter((row) => row.includes('再见了')).map((row) => row.split('\t').join(' '));
                return { 'phone-2.userdb.txt': '# Rime user dictionary\n#@/db_name\trime_ice\nzai jian \t再见了\tc=5 d=1 t=9\n' };
              },
            } };
        """.trimIndent())
        val keyboard = ServiceHarness()
        keyboard.type("zaijian")
        keyboard.service.keyRouter.deleteCandidate(0)
        keyboard.settle()
        syncAgain(steps)
        // As librime's snapshot keeps a deleted word at c=-5, so the other device's sync takes it out there too.
        steps.tap(tr(R.string.backup_ui_3))
        val listed = steps.shownWhen { shown -> shown.any { "再见了" in it } }
        assertTrue(listed.toString(), listed.any { it.endsWith("再见了 c=-5") })
        steps.close()
    }

    @Test
    fun aSyncedWordTakenOutByAnImportStaysOutWhenTheDictionarySyncsAgain() {
        val steps = syncedThroughThePlugin("""globalThis.plugin = { backup: { sync: (local) => ({ 'phone-2.userdb.txt': '# Rime user dictionary\n#@/db_name\trime_ice\nzai jian \t再见了\tc=5 d=1 t=9\n' }) } };""")
        // Taken out on the user dictionary screen by an imported line of a negative weight, which librime keeps marked deleted (c=-5).
        val dictionary = SettingsSteps()
        dictionary.tap("输入引擎")
        dictionary.tap("用户词库")
        dictionary.shownWhen { "再见了" in it }
        dictionary.tap("导入")
        dictionary.pick(Uri.fromFile(tmp.newFile("out.txt").apply { writeText("再见了\tzai jian\t-1\n") }))
        dictionary.shownWhen { "再见了" !in it }
        dictionary.close()
        syncAgain(steps)
        ServiceHarness().apply { type("zaijian") }.candidates.let { assertFalse(it.toString(), "再见了" in it) }
        steps.close()
    }

    @Test
    fun aSyncedWordAnotherDeviceDeletedGoesWhenTheDictionarySyncsAgain() {
        val steps = syncedThroughThePlugin("""
            let commits = 1;
            globalThis.plugin = { backup: { sync: (local) => {
              const row = 'zai jian \t再见了\tc=' + commits + ' d=1 t=9\n';
              commits = -5;
              return { 'phone-2.userdb.txt': '# Rime user dictionary\n#@/db_name\trime_ice\n' + row };
            } } };
        """.trimIndent())
        val keyboard = ServiceHarness()
        keyboard.type("zaijian")
        assertEquals("再见了", keyboard.candidates.first())
        // The other device used it four times more and deleted it: its snapshot reads c=-5, as librime writes a deleted word,
        // and librime's merge takes the larger |c|, so the word goes here too.
        syncAgain(steps)
        keyboard.type(*Array(7) { "delete" }, "zaijian")
        assertFalse(keyboard.candidates.toString(), "再见了" in keyboard.candidates)
        steps.close()
    }

    @Test
    fun aWordAnotherDeviceKeptAtNoCommitsIsOfferedOnceTheDictionarySyncs() {
        // Its snapshot reads c=0, as librime keeps a word imported at weight 0; librime 1.8.5's sync merges it in and offers it.
        syncedThroughThePlugin("""globalThis.plugin = { backup: { sync: (local) => ({ 'phone-2.userdb.txt': '# Rime user dictionary\n#@/db_name\trime_ice\nzai jian \t再见了\tc=0 d=1 t=9\n' }) } };""")
        ServiceHarness().apply { type("zaijian") }.candidates.let { assertTrue(it.toString(), "再见了" in it) }
    }

    /** The settings with 立即同步 tapped on the page of the backup plugin org.test.cloud of [script], opened from the backup screen once the engine runs. */
    private fun syncedThroughThePlugin(script: String): SettingsSteps {
        val steps = SettingsSteps()
        runBlocking {
            PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("cloud"), TestPlugins.manifest("org.test.cloud", "backup"), script)).getOrThrow()
        }
        steps.tap(tr(R.string.s_tongbuyubeifen))
        steps.tap("org.test.cloud")
        steps.shownWhen { RimeEngine.isInitialized() }
        steps.tap(tr(R.string.os_sync_now))
        steps.shownWhen { "云端同步完成" in it }
        return steps
    }

    /** 立即同步 tapped again on the plugin's page; back once it has run. */
    private fun syncAgain(steps: SettingsSteps) {
        val synced = SettingsPreferences.getLastRimeSyncAt(steps.activity)
        steps.tap(tr(R.string.os_sync_now))
        steps.shownWhen { SettingsPreferences.getLastRimeSyncAt(steps.activity) != synced && tr(R.string.os_sync_now) in it }
    }

    @Test
    fun deletingAPluginBackupAsksFirstAndCancellingKeepsIt() {
        val steps = SettingsSteps()
        backUpThroughThePlugin(steps, """
            let files = [];
            globalThis.plugin = { backup: {
              upload: (name, data) => { files.push({ id: name, name: name, size: data.length }); return true; },
              list: () => files,
              delete: (id) => { files = files.filter((f) => f.id !== id); return true; },
            } };
        """.trimIndent())
        steps.shownWhen { "云端备份完成" in it }
        steps.tap(tr(R.string.backup_ui_3))
        val name = steps.shownWhen { shown -> shown.any { it.startsWith("xime-backup-") } }.first { it.startsWith("xime-backup-") }
        steps.tap(tr(R.string.s_shanchuyunduanbeifen))
        val question = tr(R.string.s_jiangyongjiushanchu_shanchuhou_95640, name)
        val asked = steps.shownWhen { question in it }
        assertTrue(asked.toString(), question in asked)
        steps.tap(tr(R.string.s_quxiao))
        val shown = steps.shownWhen { question !in it }
        assertTrue(shown.toString(), question !in shown && name in shown)
    }

    /** Installs the backup plugin running [script], switches it on on the backup screen and backs up through it. */
    private fun backUpThroughThePlugin(steps: SettingsSteps, script: String) {
        runBlocking {
            PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("cloud"), TestPlugins.manifest("org.test.cloud", "backup"), script)).getOrThrow()
        }
        steps.tap(tr(R.string.s_tongbuyubeifen))
        steps.tap("org.test.cloud")
        assertTrue(tr(R.string.s_congwei) in steps.shownWhen { tr(R.string.s_congwei) in it })
        steps.tap(tr(R.string.s_shezhi_shurufangan_chajian_yic_4220a))
    }

    @Test
    fun whileACloudBackupRunsTheDictionarySyncWaits() {
        val steps = SettingsSteps()
        runBlocking {
            PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("cloud"), TestPlugins.manifest("org.test.cloud", "backup"), "globalThis.plugin = { backup: {} };")).getOrThrow()
        }
        // A storage that takes the request and never answers: the cloud backup runs for as long.
        withSilentStorage(steps) {
            steps.tap(tr(R.string.s_tongbuyubeifen))
            steps.tap("org.test.cloud")
            steps.shownWhen { tr(R.string.os_sync_now) in it }
            steps.tap(tr(R.string.os_backup_now))
            steps.shownWhen { !steps.isEnabled(tr(R.string.os_sync_now)) }
            assertFalse(steps.isEnabled(tr(R.string.os_sync_now)))
        }
        // The storage gone, the backup fails and lets the next one run.
        steps.shownWhen { steps.isEnabled(tr(R.string.os_sync_now)) }
        // The records are listed again after that, past the test's end: ended so the list cannot redraw in the next test's set-up.
        steps.close()
    }

    @Test
    fun whileACloudBackupRunsTheRecordsRestoreWaits() {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            val steps = SettingsSteps()
            backUpASnapshotToTheCloud(steps, server)
            steps.shownWhen { tr(R.string.backup_ui_8) in it }
            // A storage that takes the next backup's request and never answers: it runs for as long.
            withSilentStorage(steps) {
                steps.tap(tr(R.string.os_backup_now))
                steps.shownWhen { !steps.isEnabled(tr(R.string.backup_ui_8)) }
                assertFalse(steps.isEnabled(tr(R.string.backup_ui_8)))
            }
            // The storage gone, the backup fails and its records are listed again (none can be read).
            steps.shownWhen { tr(R.string.backup_ui_8) !in it }
        }
    }

    @Test
    fun aPastDictionarySyncShowsNoCloudDeviceCountBeforeTheDevicesAreListed() {
        val steps = SettingsSteps()
        SettingsPreferences.getPrefsPublic(steps.activity).edit()
            .putLong("last_rime_sync_at", System.currentTimeMillis() - 3_600_000L).commit()
        runBlocking {
            PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("cloud"), TestPlugins.manifest("org.test.cloud", "backup"), "globalThis.plugin = { backup: {} };")).getOrThrow()
        }
        steps.tap(tr(R.string.s_tongbuyubeifen))
        steps.tap("org.test.cloud")
        // The dictionary sync card says when it last succeeded; no device count until the cloud is listed.
        val lastSync = tr(R.string.s_shangcichenggong)
        val shown = steps.shownWhen { shown -> shown.any { it.startsWith(lastSync) } }
        assertTrue(shown.toString(), shown.any { it.startsWith(lastSync) })
        assertTrue(shown.toString(), shown.none { tr(R.string.s_yunduan_taishebei, 0).trim() in it })
    }

    @Test
    fun aBackupPluginWithoutAnUploadSaysTheBackupFailed() {
        val steps = SettingsSteps()
        backUpThroughThePlugin(steps, "globalThis.plugin = { backup: { list: () => [] } };")
        val shown = steps.shownWhen { "备份失败" in it || "云端备份完成" in it }
        assertTrue(shown.toString(), "备份失败" in shown)
    }

    @Test
    fun aBackupPluginWithoutASyncSaysTheDictionarySyncFailed() {
        val steps = SettingsSteps()
        runBlocking {
            PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("cloud"), TestPlugins.manifest("org.test.cloud", "backup"), "globalThis.plugin = { backup: { list: () => [] } };")).getOrThrow()
        }
        steps.tap(tr(R.string.s_tongbuyubeifen))
        steps.tap("org.test.cloud")
        steps.shownWhen { RimeEngine.isInitialized() }
        steps.tap(tr(R.string.os_sync_now))
        // No snapshot of this device went anywhere.
        val shown = steps.shownWhen { "同步失败" in it || "云端同步完成" in it }
        assertTrue(shown.toString(), "同步失败" in shown)
    }
}

/**
 * With the storage at [server], a dictionary snapshot of another device backed up from the backup
 * screen; the snapshot file.
 */
internal fun backUpASnapshotToTheCloud(steps: SettingsSteps, server: ObjectStoreServer): File {
    ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(steps.activity))
        .save(ObjectStorageConfig(StorageProtocol.S3, server.endpoint, "backups", "AK1", "secret-1", true))
    val snapshot = File(steps.activity.filesDir, "rime/sync/phone-1/luna_pinyin.userdb.txt")
    snapshot.parentFile!!.mkdirs()
    snapshot.writeText("# Rime user dictionary\n#@/db_name\tluna_pinyin\nni hao \t你好\tc=3 d=1 t=9\n")
    steps.tap(tr(R.string.s_tongbuyubeifen))
    steps.tap(tr(R.string.os_backup_now))
    return snapshot
}

/** The storage pointed at a socket that takes each request and never answers, while [block] runs. */
internal fun withSilentStorage(steps: SettingsSteps, block: () -> Unit) =
    ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")).use { silent ->
        ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(steps.activity))
            .save(ObjectStorageConfig(StorageProtocol.S3, "http://127.0.0.1:${silent.localPort}", "backups", "AK1", "secret-1", true))
        block()
    }

/** Once the restore says so, [snapshot] is merged back. */
internal fun assertRestored(steps: SettingsSteps, snapshot: File) {
    steps.shownWhen { tr(R.string.backup_snapshot_merged, 1) in it }
    val restored = File(steps.activity.filesDir, "rime/sync/restored/luna_pinyin.userdb.txt")
    assertEquals(snapshot.readText(), restored.readText())
}
