package com.melrorio.xime.ui.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.collect
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.texts
import org.robolectric.shadows.ShadowDialog
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.rime.RimeNative
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.ButtonLayout
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import android.net.Uri
import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.melrorio.xime.ui.keyboard.KeyboardLayoutState
import java.io.File
import java.util.zip.ZipEntry
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipOutputStream
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class SchemaScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val rimeDir get() = SchemaManager.getRimeDir(app)

    /** The app at its start, once it has copied the built-in schemas into the Rime folder and started the engine. */
    private fun start() = SettingsScreenDriver().apply {
        waitUntil { File(rimeDir, "rime_ice.schema.yaml").isFile && File(rimeDir, "t9.schema.yaml").isFile && RimeEngine.isInitialized() }
    }

    /** The main list's engine row opens the schema list. */
    private fun openSchemaList() = start().apply { tap("输入引擎") }

    /** The engine row's settings button opens the local packages. */
    private fun SettingsScreenDriver.openLocalPackages() = apply { tap("设置"); waitFor("已导入") }

    @Test
    fun schemaListShowsTheBuiltInSchemas() {
        val screen = openSchemaList()
        screen.waitUntil { "雾凇拼音" in screen.shown() && "九键" in screen.shown() }
    }

    @Test
    fun theFileBrowserOpensAFolderAndATextFileAndRefusesACompiledOne() {
        val screen = openSchemaList()
        File(rimeDir, "notes").mkdirs()
        File(rimeDir, "notes/a.txt").writeText("hello rime")
        File(rimeDir, "notes/x.bin").writeBytes(ByteArray(2))
        File(rimeDir, "notes/empty").mkdirs()
        File(rimeDir, "notes/gone.txt").writeText("")
        screen.tap("Rime")
        screen.tap("notes")
        // A file gone since the folder was listed says it can't be read, and the screen stays.
        File(rimeDir, "notes/gone.txt").delete()
        screen.tap("gone.txt")
        screen.waitFor("加载失败")
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.waitFor("empty")
        screen.tap("empty")
        screen.waitFor("空目录")
        screen.tap("上级目录")
        screen.tap("x.bin")
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "不支持打开二进制文件" }
        screen.tap("a.txt")
        screen.waitFor("hello rime")
        // The system back leaves the file for its folder, as the top bar's arrow does.
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.waitUntil { screen.shown().containsAll(listOf("notes", "a.txt", "x.bin")) }
    }

    @Test
    fun theMenusRecompileAsksFirstThenDeploysTheRimeFolderAnew() {
        val steps = SettingsSteps()
        steps.shownWhen { RimeEngine.isInitialized() }
        val prefs = SettingsPreferences.getPrefsPublic(app)
        prefs.edit().putString("deployment_hash", "deployed").commit()
        steps.tap("输入引擎")
        steps.tapIcon("更多")
        steps.tap("重新编译")
        // The dialog's title and its confirm button; nothing is deployed yet.
        steps.shownWhen { shown -> shown.count { it == "重新编译" } == 2 }
        assertEquals("deployed", prefs.getString("deployment_hash", null))
        steps.tap("重新编译")
        steps.shownWhen { prefs.getString("deployment_hash", null) == "" }
        assertEquals("", prefs.getString("deployment_hash", null))
        // The schemas are read again after the hash is cleared.
        steps.close()
    }

    @Test
    fun switchingASchemaOffAndOnChangesRimesList() {
        val screen = openSchemaList()
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("rime_ice", "t9") }
        val built = File(rimeDir, "build").apply { mkdirs() }
        File(built, "t9.prism.bin").writeBytes(ByteArray(4))
        File(built, "rime_ice.prism.bin").writeBytes(ByteArray(4))
        screen.toggle("九键")
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("rime_ice") }
        // Switching off prunes only that schema's compiled files.
        screen.waitUntil { !File(built, "t9.prism.bin").exists() }
        assertTrue(File(built, "rime_ice.prism.bin").exists())
        // The engine's next start offers only the schemas left on the list.
        RimeNative.startup(rimeDir.path, rimeDir.path)
        assertEquals(listOf("rime_ice"), RimeEngine.getInstance().getAvailableSchemas().toList())
        screen.toggle("九键")
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("rime_ice", "t9") }
        // Switched off and on again, 雾凇拼音 goes to the end of Rime's list; the enabled ones keep the list's order.
        screen.toggle("雾凇拼音")
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("t9") }
        screen.toggle("雾凇拼音")
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("t9", "rime_ice") }
        screen.waitUntil { screen.shown().let { it.indexOf("雾凇拼音") in 0 until it.indexOf("九键") } }
    }

    @Test
    fun removingABuiltInPackageTakesItsSchemaOff() {
        val screen = start()
        // The user's own patch of the schema (n / l, as 模糊音 writes it) is the user's data: it stays for the schema restored.
        File(rimeDir, "rime_ice.custom.yaml").writeText("patch:\n  \"speller/algebra/+\":\n    - \"derive/^l/n/\"\n    - \"derive/^n/l/\"\n")
        screen.openLocalPackages()
        screen.tapIn("雾凇拼音", "移除")
        screen.waitUntil { !File(rimeDir, "rime_ice.schema.yaml").exists() }
        assertEquals(listOf("t9"), SchemaManager.getEnabledSchemas(app))
        screen.waitUntil { screen.shown().containsAll(listOf("雾凇拼音", "恢复")) }
        screen.tapIn("雾凇拼音", "恢复")
        screen.waitUntil { "rime_ice" in SchemaManager.getEnabledSchemas(app) }
        RimeNative.startup(rimeDir.path, rimeDir.path)
        // Back at the end of Rime's list, after 九键.
        RimeEngine.getInstance().switchSchema("rime_ice")
        RimeEngine.getInstance().setInput("lihao")
        assertTrue(RimeEngine.getInstance().getCandidates().any { it.text == "你好" })
    }

    @Test
    fun restoringABuiltInPackageBringsItBack() {
        val screen = start()
        SchemaManager.deleteSchema(app, "t9")
        screen.openLocalPackages()
        screen.tapIn("简体拼音 / 九键", "恢复")
        screen.waitUntil { File(rimeDir, "t9.schema.yaml").isFile }
        assertTrue(SchemaManager.listSchemas(app).any { it.schemaId == "t9" })
        // Back on the list, as the engine's next start offers it (九键's schema is t9).
        screen.waitUntil { "t9" in SchemaManager.getEnabledSchemas(app) }
        screen.waitUntil { "恢复" !in screen.shown() }
    }

    @Test
    fun restoringABuiltInPackageKeepsTheKeyConfigOfTheLayoutApplied() {
        val screen = start()
        // A layout from the store, applied: its key config is the Rime folder's keys.yaml.
        File(rimeDir, "keys.yaml").writeText("button_layout: compact\n")
        SchemaManager.deleteSchema(app, "t9")
        screen.openLocalPackages()
        screen.tapIn("简体拼音 / 九键", "恢复")
        screen.waitUntil { "恢复" !in screen.shown() }
        ServiceHarness()
        assertEquals(ButtonLayout.COMPACT, KeysConfigHelper.getButtonLayout(false))
    }

    @Test
    fun aBuiltInPackageRemovedAndRestoredIsOfferedByTheKeyboardStartedAgainInTheSameProcess() {
        val screen = start().openLocalPackages()
        screen.tapIn("简体拼音 / 九键", "移除")
        screen.waitUntil { "恢复" in screen.shown() }
        screen.tapIn("简体拼音 / 九键", "恢复")
        screen.waitUntil { "t9" in SchemaManager.getEnabledSchemas(app) }
        // The restore goes on (the next start's deploy asked for, the packages read again) after the list is saved.
        screen.waitUntil { "恢复" !in screen.shown() }
        // The engine the settings started still runs, and the removal took 九键's compiled files: the keyboard's start deploys it anew.
        val keyboard = ServiceHarness()
        assertEquals(listOf("rime_ice", "t9"), keyboard.service.uiState.value.schemas.map { it.schemaId })
    }

    @Test
    fun aCopyOfASchemaImportedUnderAnotherFileNameIsListedOnce() {
        val screen = openSchemaList()
        screen.toggle("九键")
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("rime_ice") }
        // The import writes the copy under its own file name; it keeps the schema's id.
        val copy = File(app.cacheDir, "t9_copy.schema.yaml").apply { writeText(File(rimeDir, "t9.schema.yaml").readText()) }
        screen.tap("已导入")
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(copy))
        screen.waitUntil { File(rimeDir, "t9_copy.schema.yaml").isFile }
        repeat(2) { screen.activity.onBackPressedDispatcher.onBackPressed() }
        screen.tap("输入引擎")
        screen.waitUntil { screen.shown().count { it == "九键" } == 1 }
    }

    @Test
    fun aSchemaTheUsersSchemaListNamesTwiceIsListedOnceAndOneSwitchTakesItOff() {
        val screen = start().openLocalPackages()
        // The user's own default.custom.yaml, naming 九键's schema twice (the second time in Rime's flow style), as Windows Notepad saves it (a byte order mark, CRLF).
        val custom = File(app.cacheDir, "default.custom.yaml")
            .apply { writeText("\uFEFFpatch:\r\n  schema_list:\r\n    - schema: rime_ice\r\n    - schema: t9\r\n    - {schema: t9}\r\n") }
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(custom))
        screen.waitUntil { File(rimeDir, "default.custom.yaml").let { it.isFile && it.readText() == custom.readText() } }
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.tap("输入引擎")
        screen.waitUntil { screen.shown().count { it == "九键" } == 1 }
        screen.toggle("九键")
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("rime_ice") }
    }

    @Test
    fun anImportedPackageIsListedAndInstalls() {
        // As Windows tools write them: the schema with a byte order mark and CRLF (Notepad), in a folder joined to
        // its file name by a backslash (older zippers), under a file name other than its id (a copy).
        val zip = zipOf("luna", "rime_ice\\luna_copy.schema.yaml" to "\uFEFFschema:\r\n  schema_id: luna\r\n  name: 月亮\r\n  version: \"1.0\"\r\n")
        val screen = start().openLocalPackages()
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(zip))
        screen.tapIn("luna", "安装")
        screen.waitUntil { "luna" in SchemaManager.getEnabledSchemas(app) }
        screen.waitUntil { "安装" !in screen.shown() }
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "已安装" }
    }

    /** A zip [name].zip holding [entries] (file name to text). */
    private fun zipOf(name: String, vararg entries: Pair<String, String>) = File(app.cacheDir, "$name.zip").also { zip ->
        ZipOutputStream(zip.outputStream()).use { out ->
            for ((file, text) in entries) {
                out.putNextEntry(ZipEntry(file))
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
    }

    @Test
    fun aPackageInstalledIsOfferedByTheKeyboardStartedAgainInTheSameProcess() {
        val screen = start().openLocalPackages()
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(lunaZip("luna", "1.0")))
        screen.tapIn("luna", "安装")
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "已安装" }
        // The engine the settings started still runs, and luna has no compiled files: the keyboard's start deploys it.
        val keyboard = ServiceHarness()
        assertEquals(listOf("rime_ice", "t9", "luna"), keyboard.service.uiState.value.schemas.map { it.schemaId })
    }

    @Test
    fun aSchemaFileImportedIsOfferedByTheKeyboardStartedAgainInTheSameProcess() {
        val schema = File(app.cacheDir, "luna.schema.yaml").apply { writeText("schema:\n  schema_id: luna\n  name: 月亮\n") }
        start().openLocalPackages().importInstalled(schema)
        // Written straight into the Rime folder and switched on, without compiled files: the keyboard's start deploys it.
        val keyboard = ServiceHarness()
        assertEquals(listOf("rime_ice", "t9", "luna"), keyboard.service.uiState.value.schemas.map { it.schemaId })
    }

    @Test
    fun aSchemaFileImportedAgainOverOneSwitchedOnIsWhatTheKeyboardStartedAgainInTheSameProcessOffers() {
        val schema = File(app.cacheDir, "luna.schema.yaml").apply { writeText("schema:\n  schema_id: luna\n  name: 月亮\n") }
        val screen = start().openLocalPackages().importInstalled(schema)
        ServiceHarness()
        // A newer copy of luna, already on the list and compiled: imported, it says 已安装 again.
        screen.importInstalled(schema.apply { writeText("schema:\n  schema_id: luna\n  name: 新月\n") })
        val keyboard = ServiceHarness()
        assertEquals("新月", keyboard.service.uiState.value.schemas.first { it.schemaId == "luna" }.name)
    }

    @Test
    fun aDictionaryFileImportedAgainIsWhatTheKeyboardStartedAgainInTheSameProcessLooksUp() {
        val dictionary = File(app.cacheDir, "luna.dict.yaml").apply { writeText("---\nname: luna\nversion: \"1\"\n...\n月亮\tyue liang\n") }
        val screen = start().openLocalPackages().importInstalled(dictionary)
        screen.importInstalled(File(app.cacheDir, "luna.schema.yaml").apply { writeText("schema:\n  schema_id: luna\n  name: 月亮\ntranslator:\n  dictionary: luna\n") })
        ServiceHarness()
        // A newer copy of luna's dictionary, with a word more: imported, it says 已安装 again.
        screen.importInstalled(dictionary.apply { writeText("---\nname: luna\nversion: \"2\"\n...\n月亮\tyue liang\n月光\tyue guang\n") })
        val keyboard = ServiceHarness()
        keyboard.service.switchSchema("luna")
        keyboard.settle()
        keyboard.type("yueguang")
        assertEquals("月光", keyboard.candidates.firstOrNull())
    }

    @Test
    fun aSchemaPatchImportedIsWhatTheKeyboardStartedAgainInTheSameProcessSpells() {
        val screen = start().openLocalPackages().importInstalled(File(app.cacheDir, "luna.dict.yaml").apply { writeText("---\nname: luna\n...\n知道\tzhi dao\n") })
        screen.importInstalled(File(app.cacheDir, "luna.schema.yaml").apply { writeText("schema:\n  schema_id: luna\n  name: 月亮\ntranslator:\n  dictionary: luna\n") })
        ServiceHarness()
        // A patch of luna brought from another device (its fuzzy zh = z): imported, it says 已安装.
        screen.importInstalled(File(app.cacheDir, "luna.custom.yaml").apply { writeText("patch:\n  speller/algebra:\n    - derive/^([zcs])h/\$1/\n") })
        val keyboard = ServiceHarness()
        keyboard.service.switchSchema("luna")
        keyboard.settle()
        keyboard.type("zidao")
        assertEquals("知道", keyboard.candidates.firstOrNull())
    }

    /** The local packages' 导入 of [file], written straight into the Rime folder: it says 已安装. */
    private fun SettingsScreenDriver.importInstalled(file: File) = apply {
        val toasts = ShadowToast.shownToastCount()
        tap("导入")
        answerDocument(Uri.fromFile(file))
        waitUntil { ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == "已安装" }
    }

    /** A zip [name].zip holding luna.schema.yaml at [version], and [more] files. */
    private fun lunaZip(name: String, version: String, vararg more: Pair<String, String>) =
        zipOf(name, "luna.schema.yaml" to "schema:\n  schema_id: luna\n  name: 月亮\n  version: \"$version\"\n", *more)

    @Test
    fun aPackageThePickerGivesNoNameForIsListedUnderItsFileName() {
        // The provider gives no display name; the document id is the file's path.
        val picked = Uri.parse("content://com.android.providers.downloads.documents/document/raw%3A%2Fstorage%2Femulated%2F0%2FDownload%2Fluna.zip")
        shadowOf(app.contentResolver).registerInputStream(picked, lunaZip("luna", "1.0").inputStream())
        val screen = start().openLocalPackages()
        screen.tap("导入")
        screen.answerDocument(picked)
        screen.tapIn("luna", "安装")
        screen.waitUntil { "luna" in SchemaManager.getEnabledSchemas(app) }
        // The install ends after the list is saved: the packages are read again, then it says so.
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "已安装" }
    }

    @Test
    fun aPackageWhoseSchemaIsInstalledAsksAndInstallOverReplacesIt() {
        val screen = start().openLocalPackages()
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(lunaZip("luna", "1.0", "luna_old.schema.yaml" to "schema:\n  schema_id: luna_old\n")))
        screen.tapIn("luna", "安装")
        screen.waitUntil { "luna_old" in SchemaManager.getEnabledSchemas(app) }
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(lunaZip("moon", "2.0")))
        screen.tapIn("moon", "安装")
        screen.waitFor("确认卸载并安装")
        assertTrue(File(rimeDir, "luna.schema.yaml").readText().contains("1.0"))
        screen.tap("确认卸载并安装")
        screen.waitUntil { File(rimeDir, "luna.schema.yaml").readText().contains("2.0") }
        screen.waitUntil { "确认卸载并安装" !in screen.shown() }
        // luna is uninstalled: its schema that moon doesn't bring goes, the one moon brings stays on the list.
        screen.waitUntil { !File(rimeDir, "luna_old.schema.yaml").exists() && "luna_old" !in SchemaManager.getEnabledSchemas(app) }
        assertEquals(listOf("luna"), SchemaManager.getEnabledSchemas(app).filter { it.startsWith("luna") })
        // The packages are read again after the files go.
        screen.close()
    }

    /** A zip [id].zip holding the schema [id] and the dictionary common.dict.yaml it reads. */
    private fun packageWithCommonDict(id: String) = zipOf(
        id,
        "$id.schema.yaml" to "schema:\n  schema_id: $id\ntranslator:\n  dictionary: common\n",
        "common.dict.yaml" to "---\nname: common\n...\n月\tyue\n",
    )

    @Test
    fun removingAPackageLeavesTheFilesAnotherInstalledPackageShares() {
        val screen = start().openLocalPackages()
        for (id in listOf("moon", "star")) {
            screen.tap("导入")
            screen.answerDocument(Uri.fromFile(packageWithCommonDict(id)))
            screen.tapIn(id, "安装")
            screen.waitUntil { id in SchemaManager.getEnabledSchemas(app) }
        }
        screen.tapIn("moon", "移除")
        screen.waitUntil { !File(rimeDir, "moon.schema.yaml").exists() }
        assertTrue(File(rimeDir, "common.dict.yaml").isFile)
        screen.close()
    }

    @Test
    fun anEmptyImportFileShowsTheImportError() {
        val empty = File(app.cacheDir, "empty.zip").apply { writeBytes(ByteArray(0)) }
        val screen = start().openLocalPackages()
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(empty))
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "导入失败：empty.zip" }
    }

    @Test
    fun aFuzzyPinyinOptionSwitchedOnIsReadByTheEngineAtItsNextStart() {
        val screen = openSchemaList()
        screen.tap("模糊音")
        screen.toggle("n / l")
        RimeNative.startup(rimeDir.path, rimeDir.path)
        RimeEngine.getInstance().setInput("lihao")
        assertTrue(RimeEngine.getInstance().getCandidates().any { it.text == "你好" })
    }

    @Test
    fun aFuzzyPinyinOptionSwitchedOnIsOfferedByTheKeyboardStartedAgainInTheSameProcess() {
        val screen = openSchemaList()
        screen.tap("模糊音")
        screen.toggle("n / l")
        // The engine the settings started still runs: the keyboard's start deploys the changed patch.
        val keyboard = ServiceHarness()
        keyboard.type("lihao")
        assertTrue(keyboard.candidates.toString(), "你好" in keyboard.candidates)
    }

    @Test
    fun aPageSizePickedOnTheSchemaListIsAppliedAtTheEngineStart() {
        val screen = openSchemaList()
        screen.tap("每页候选词数")
        // Never set, the size the item shows (the layout screen's 50) is the one the dialog marks.
        fun picked(node: SemanticsNode): List<String> =
            if (node.config.getOrNull(SemanticsProperties.Selected) == true) mutableListOf<String>().also { collect(node, it) }
            else node.children.flatMap { picked(it) }
        assertEquals(listOf("50"), picked(findRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!.semanticsOwner.unmergedRootSemanticsNode))
        screen.tap("6")
        screen.waitUntil { SettingsPreferences.getPrefsPublic(app).getInt("page_size_rime_ice", 0) == 6 }
        val keyboard = ServiceHarness()
        keyboard.type("shi")
        assertEquals(6, keyboard.candidates.size)
    }

    @Test
    fun theLastPageSizeOfItsDialogIsReachedOnAShortScreen() {
        val screen = openSchemaList()
        screen.waitFor("每页候选词数")
        // A phone held sideways: the dialog is lower than its options.
        RuntimeEnvironment.setQualifiers("w731dp-h411dp")
        screen.tap("每页候选词数")
        screen.waitFor("100")
        fun root() = findRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        fun option(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { option(it) }
            ?: node.takeIf { SemanticsActions.OnClick in it.config && mutableListOf<String>().also { shown -> collect(it, shown) } == listOf("100") }
        // The last option shows in the dialog, or the list it stands in scrolls to it as a user swipes it.
        val last = option(root())!!
        val scrolls = generateSequence(last) { it.parent }.any { (it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.maxValue?.invoke() ?: 0f) > 0f }
        assertTrue("${last.boundsInWindow}", last.boundsInWindow.height > 0f || scrolls)
        screen.tap("100")
        screen.waitUntil { SettingsPreferences.getPrefsPublic(app).getInt("page_size_rime_ice", 0) == 100 }
    }

    @Test
    fun aSchemaPickedOnTheListIsTheRunningKeyboardsWhenTheUserComesBack() {
        // The user comes back to a phone field: the number panel it opens stays over the schema's page.
        val keyboard = ServiceHarness(EditorInfo().apply { packageName = "com.example.editor"; inputType = InputType.TYPE_CLASS_PHONE })
        val screen = openSchemaList()
        // Digits the keyboard types into the field as 九键 is picked, their jobs waiting for the busy engine, go in as digits.
        val held = CountDownLatch(1)
        keyboard.service.rimeDispatcher.dispatch(EmptyCoroutineContext, Runnable { held.await(20, TimeUnit.SECONDS) })
        "64426".forEach { keyboard.service.keyRouter.handleKeyPress(it.toString(), false) }
        screen.tap("九键")
        screen.waitUntil { SettingsPreferences.getCurrentSchema(app) == "t9" }
        held.countDown()
        keyboard.settle()
        assertEquals("64426", keyboard.editor.text)
        keyboard.startInput()
        assertEquals("t9", keyboard.service.uiState.value.currentSchemaId)
        assertEquals(KeyboardLayoutState.Number, keyboard.service.keyboardViewModel.keyboardState.value)
    }

    @Test
    fun aSchemaPickedOnTheListLeavesTheLettersTheUserWentToInAPhoneFieldAtARestart() {
        val phone = EditorInfo().apply { packageName = "com.example.editor"; inputType = InputType.TYPE_CLASS_PHONE }
        val keyboard = ServiceHarness(phone)
        keyboard.showInputView()
        // The user leaves the number panel the phone field opened, with the system back key.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(keyboard.service.onKeyDown(back.keyCode, back))
        assertEquals(KeyboardLayoutState.Chinese, keyboard.service.keyboardViewModel.keyboardState.value)
        val screen = openSchemaList()
        screen.tap("九键")
        screen.waitUntil { SettingsPreferences.getCurrentSchema(app) == "t9" }
        // The screen turns: the system starts the input again in the same field.
        keyboard.service.onStartInput(phone, true)
        keyboard.settle()
        assertEquals("t9", keyboard.service.uiState.value.currentSchemaId)
        assertEquals(KeyboardLayoutState.T9Pinyin, keyboard.service.keyboardViewModel.keyboardState.value)
    }

    @Test
    fun aSchemaPickedAndThenSwitchedOffOnTheListLeavesTheKeyboardOnItsSchema() {
        val keyboard = ServiceHarness()
        val screen = openSchemaList()
        screen.tap("九键")
        screen.waitUntil { SettingsPreferences.getCurrentSchema(app) == "t9" }
        screen.toggle("九键")
        screen.waitUntil { !File(rimeDir, "build/t9.schema.yaml").exists() }
        // Its compiled schema pruned, librime would select it empty: the keyboard would offer nothing.
        keyboard.startInput()
        keyboard.settle()
        assertEquals("rime_ice", keyboard.service.uiState.value.currentSchemaId)
        keyboard.type("nihao")
        assertTrue(keyboard.candidates.toString(), "你好" in keyboard.candidates)
    }

    @Test
    fun aSchemaSwitchedOffOnTheListLeavesTheKeyboardsSchemaList() {
        val keyboard = ServiceHarness()
        val screen = openSchemaList()
        screen.toggle("九键")
        screen.waitUntil { !File(rimeDir, "build/t9.schema.yaml").exists() }
        // Back in the editor, the keyboard's schema list (and its cycle_schema) no longer offers the schema a switch to refuses.
        keyboard.startInput()
        assertEquals(listOf("rime_ice"), keyboard.service.uiState.value.schemas.map { it.schemaId })
    }

    @Test
    fun theHandwritingSchemaSwitchedOffOnTheListLeavesTheKeyboardsSchemaList() {
        // A handwriting schema on Rime's list beside the built-in ones.
        File(rimeDir.apply { mkdirs() }, "handwriting.schema.yaml").writeText("schema:\n  schema_id: handwriting\n  name: 手写\n")
        SchemaManager.setEnabledSchemas(app, listOf("rime_ice", "t9", "handwriting"))
        val keyboard = ServiceHarness()
        assertEquals(listOf("rime_ice", "t9", "handwriting"), keyboard.service.uiState.value.schemas.map { it.schemaId })
        val screen = openSchemaList()
        screen.toggle("手写")
        screen.waitUntil { !File(rimeDir, "build/handwriting.schema.yaml").exists() }
        // As a schema of Rime's, it leaves the keyboard's schema list (and its cycle_schema) at the next input start.
        keyboard.startInput()
        assertEquals(listOf("rime_ice", "t9"), keyboard.service.uiState.value.schemas.map { it.schemaId })
    }

    @Test
    fun aPageSizePickedAfterSelectingAnotherSchemaIsThatSchemas() {
        val screen = openSchemaList()
        screen.tap("九键")
        screen.waitUntil { SettingsPreferences.getCurrentSchema(app) == "t9" }
        screen.tap("每页候选词数")
        screen.tap("6")
        screen.waitUntil { SettingsPreferences.getPrefsPublic(app).getInt("page_size_t9", 0) == 6 }
    }

    @Test
    fun aPackageInstalledFromTheSchemaListIsListedOnReturn() {
        val screen = openSchemaList()
        screen.waitFor("雾凇拼音")
        screen.tap("已导入")
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(lunaZip("luna", "1.0")))
        screen.tapIn("luna", "安装")
        screen.waitUntil { "luna" in SchemaManager.getEnabledSchemas(app) }
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.waitFor("月亮")
    }

    @Test
    fun aDoublePinyinLayoutPickedOnTheSchemaListSpellsTheSchemaAtTheEngineStart() {
        val screen = start()
        File(rimeDir, "double_pinyin_flypy.schema.yaml").writeText(
            // The key's own comment, as the preset schemas comment their rules.
            "schema:\n  schema_id: double_pinyin_flypy\nspeller:\n  algebra:  # rules\n    - xform/ao$/C/\n    - xlit/C/c/\n",
        )
        File(rimeDir, "double_pinyin_mspy.schema.yaml").writeText(
            "schema:\n  schema_id: double_pinyin_mspy\nspeller:\n  alphabet: zyxwvutsrqponmlkjihgfedcba;\n  algebra:\n    - xform/ing$/;/\n",
        )
        screen.tap("输入引擎")
        screen.tap("双拼")
        screen.tap("小鹤双拼")
        screen.waitFor("小鹤双拼")
        RimeNative.startup(rimeDir.path, rimeDir.path)
        RimeEngine.getInstance().setInput("nihc")
        assertTrue(RimeEngine.getInstance().getCandidates().any { it.text == "你好" })
        // A layout that spells a final with ';' (微软双拼's ing) takes the key as its own schema does: m; is 明, not 们 and ；.
        screen.tap("双拼")
        screen.tap("微软双拼")
        screen.waitFor("微软双拼")
        RimeNative.startup(rimeDir.path, rimeDir.path)
        "m;".forEach { RimeEngine.getInstance().processKey(it.code) }
        assertEquals("", RimeEngine.getInstance().commit())
        assertTrue(RimeEngine.getInstance().getCandidates().any { it.text == "明" })
        // Where a syllable starts, ';' is still punctuation.
        RimeEngine.getInstance().clearComposition()
        RimeEngine.getInstance().processKey(';'.code)
        assertEquals("；", RimeEngine.getInstance().commit())
    }

    @Test
    fun aDoublePinyinLayoutThatSpellsAFinalWithASemicolonPutsTheSemicolonKeyOnTheFullKeyboard() {
        val screen = start()
        File(rimeDir, "double_pinyin_mspy.schema.yaml").writeText(
            "schema:\n  schema_id: double_pinyin_mspy\nspeller:\n  alphabet: zyxwvutsrqponmlkjihgfedcba;\n  algebra:\n    - xform/ing$/;/\n",
        )
        // 雾凇拼音 spells with letters alone: its full keyboard has no ';' key.
        val before = ServiceHarness()
        assertFalse(";" in texts(findRoot(before.showInputView())!!))
        before.destroy()
        screen.tap("输入引擎")
        screen.tap("双拼")
        screen.tap("微软双拼")
        screen.waitFor("微软双拼")
        // The keyboard's next start, with the engine's: the ';' key stands after l, and m ; offers 明.
        RimeNative.startup(rimeDir.path, rimeDir.path)
        val keyboard = ServiceHarness()
        val root = findRoot(keyboard.showInputView())!!
        for (key in listOf("m", ";")) {
            assertTrue("no key $key in ${texts(root)}", clickText(root, key))
            keyboard.settle()
        }
        assertTrue(keyboard.candidates.toString(), "明" in keyboard.candidates)
    }

    @Test
    fun aDoublePinyinLayoutWhoseAlgebraIsPatchedByReferenceLeavesTheSchemasOwnSpelling() {
        val screen = start()
        File(rimeDir, "double_pinyin_flypy.schema.yaml").writeText(
            "schema:\n  schema_id: double_pinyin_flypy\nspeller:\n  algebra:\n    __patch:\n      - algebra_flypy\n",
        )
        screen.tap("输入引擎")
        screen.tap("双拼")
        screen.tap("小鹤双拼")
        RimeNative.startup(rimeDir.path, rimeDir.path)
        RimeEngine.getInstance().setInput("nh")
        assertTrue(RimeEngine.getInstance().getCandidates().any { it.text == "你好" })
    }
}
