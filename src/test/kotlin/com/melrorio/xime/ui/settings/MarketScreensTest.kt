package com.melrorio.xime.ui.settings

import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.settings.ButtonLayout
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.model.ModelManager
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.market.MarketServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class MarketScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val root = File(app.cacheDir, "market-root")
    private val server = MarketServer(root)

    /** The screens the test opened, ended after it with the server. */
    private val screens = mutableListOf<SettingsScreenDriver>()

    @After
    fun stop() {
        screens.forEach { it.close() }
        server.close()
    }

    /** Puts [version] of the store's package [id] of [kind], holding [files] and tagged [tag], on the server. */
    private fun publish(kind: String, id: String, version: String, files: Map<String, String>, tag: String = "拼音") {
        val dir = File(root, "$kind/$id").apply { mkdirs() }
        File(dir, "tags.txt").writeText("$tag\n")
        ZipOutputStream(File(dir, "$version.zip").outputStream()).use { zip ->
            for ((name, text) in files) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
    }

    /** Puts [version] of the store's scheme package "luna" on the server. */
    private fun publish(version: String) =
        publish("schemes", "luna", version, mapOf("luna.schema.yaml" to "schema:\n  schema_id: luna\n  name: 月亮拼音\n  version: \"$version\"\n"))

    /** Puts the tool plugin "org.test.clock" (时钟工具) 1.0.0 on the server. */
    private fun publishClockPlugin() = publish("plugins", "org.test.clock", "1.0.0", mapOf(
        "manifest.json" to """{"id":"org.test.clock","name":"时钟工具","version":"1.0.0","category":"tool","entry":"main.js"}""",
        "main.js" to "globalThis.plugin = {};",
    ))

    /** Puts the layout "moon" (月亮布局) 1.0, made for the schema luna, on the server. */
    private fun publishMoonLayout() = publish("layouts", "moon", "1.0", mapOf(
        "layout.json" to """{"name":"月亮布局","requires_schemes":["luna"]}""",
        "keys.yaml" to "button_layout: compact\n",
    ))

    /** The store opened from the main list's [entry] (its scheme update row), the market URL set to the stand-in. */
    private fun openMarket(entry: String = "方案更新") = SettingsScreenDriver().also { screens += it }.apply {
        SettingsPreferences.getPrefsPublic(app).edit().putString("market_base_url", server.baseUrl).commit()
        tap(entry)
        waitFor("插件")
    }

    /** Puts [version] of the layout "compact" (紧凑键盘) on the server. */
    private fun publishCompact(version: String) =
        publish("layouts", "compact", version, mapOf("layout.json" to """{"name":"紧凑键盘"}""", "keys.yaml" to "button_layout: compact\n"))

    /** The store's layouts tab, with [version] of the layout "compact" on the server. */
    private fun openLayouts(version: String = "1.0"): SettingsScreenDriver {
        publishCompact(version)
        return openMarket("扩展商店").apply { tap("布局") }
    }

    /** The store's models tab, listing the model "pocket" (Pocket Prediction, no description) from the server. */
    private fun openPocketPrediction(): SettingsScreenDriver {
        publish("models", "pocket", "1.0", mapOf("manifest.json" to """{"model_id":"pocket","model_name":"Pocket Prediction","files":[]}"""))
        return openMarket("扩展商店").apply {
            tap("模型")
            waitFor("Pocket Prediction")
        }
    }

    @Test
    fun aSchemeFromTheStoreInstallsIntoTheSchemaList() {
        publish("1.0")
        publish("schemes", "wubi", "1.0", mapOf("wubi.schema.yaml" to "schema:\n  schema_id: wubi\n"))
        val screen = openMarket()
        // The first commit's scheme card: an empty name gives the package's id (MarketHubScreenItems.kt:60).
        screen.waitFor("wubi")
        // Its detail is titled so too.
        screen.tap("wubi")
        screen.waitUntil { screen.shown().containsAll(listOf("wubi", "下载")) }
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.tapIn("月亮拼音", "获取")
        screen.waitUntil { "luna" in SchemaManager.getEnabledSchemas(app) }
        screen.waitUntil { "已安装" in screen.shown() }
    }

    @Test
    fun aSchemeInstalledFromItsDetailShowsInstalledBackOnTheList() {
        publish("1.0")
        val screen = openMarket()
        screen.tap("月亮拼音")
        screen.tap("下载")
        screen.waitUntil { "luna" in SchemaManager.getEnabledSchemas(app) }
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.waitUntil { screen.shown().containsAll(listOf("扩展商店", "月亮拼音", "已安装")) && "获取" !in screen.shown() }
    }

    @Test
    fun aTagChipShowsOnlyThePackagesTaggedSoAndATapAgainShowsAll() {
        publish("1.0")
        publish("schemes", "wubi", "1.0", mapOf("wubi.schema.yaml" to "schema:\n  schema_id: wubi\n  name: 五笔\n"), tag = "形码")
        val screen = openMarket()
        screen.waitFor("月亮拼音")
        screen.tap("形码")
        screen.waitUntil { "月亮拼音" !in screen.shown() && "五笔" in screen.shown() }
        screen.tap("形码")
        screen.waitFor("月亮拼音")
    }

    @Test
    fun aSchemesDetailShowsTheAppVersionItAsksFor() {
        publish("1.0")
        File(root, "schemes/luna/app_version.txt").writeText("1.0.0")
        val screen = openMarket()
        screen.tap("月亮拼音")
        screen.waitUntil { screen.shown().containsAll(listOf("App 版本要求", "1.0.0", "下载")) }
    }

    @Test
    fun aSchemeGoneFromTheStoreShowsNotFoundInItsDetailAndRetryFindsItBack() {
        publish("1.0")
        val screen = openMarket()
        // Listed first: the store lists a scheme only while its archive is there.
        screen.waitFor("月亮拼音")
        val zip = File(root, "schemes/luna/1.0.zip")
        val kept = zip.readBytes()
        zip.delete()
        screen.tap("月亮拼音")
        screen.waitFor("未找到该方案")
        zip.writeBytes(kept)
        screen.tap("重试")
        screen.waitFor("下载")
    }

    @Test
    fun aSchemesDetailWhoseStoreCannotBeReachedOffersRetry() {
        publish("1.0")
        val screen = openMarket()
        screen.waitFor("月亮拼音")
        // A port nothing listens on: the detail's own load of the store is refused.
        val refused = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        SettingsPreferences.getPrefsPublic(app).edit().putString("market_base_url", "http://127.0.0.1:$refused").commit()
        screen.tap("月亮拼音")
        screen.waitUntil { screen.shown().containsAll(listOf("未找到该方案", "重试")) }
        SettingsPreferences.getPrefsPublic(app).edit().putString("market_base_url", server.baseUrl).commit()
        screen.tap("重试")
        screen.waitFor("下载")
    }

    @Test
    fun aModelGoneFromTheStoreShowsNotFoundInItsDetailAndRetryFindsItBack() {
        // Listed first: the store lists a model only while its archive is there.
        val screen = openPocketPrediction()
        val zip = File(root, "models/pocket/1.0.zip")
        val kept = zip.readBytes()
        zip.delete()
        screen.tap("Pocket Prediction")
        screen.waitFor("未找到该内容")
        zip.writeBytes(kept)
        screen.tap("重试")
        screen.waitFor("下载")
    }

    @Test
    fun aModelWithoutADescriptionShowsItsIdUnderItsName() {
        val screen = openPocketPrediction()
        // The first commit's model card: a blank description gives the model's id (MarketHubScreenItems.kt:51).
        screen.waitFor("pocket")
    }

    @Test
    fun aLayoutWithoutADescriptionShowsItsIdUnderItsName() {
        val screen = openLayouts()
        screen.waitFor("紧凑键盘")
        // The first commit's layout card: a blank description gives the layout's id (LogFilesListItems.2.kt:158-161).
        screen.waitFor("compact")
    }

    @Test
    fun aLayoutsDetailShowsItsTags() {
        val screen = openLayouts()
        screen.tap("紧凑键盘")
        screen.waitFor("安装")
        // The first commit's layout detail lists its tags under its description (KeyboardViewLambda44.kt:228-229, LayoutDetailItemContent.kt:81-86).
        screen.waitFor("拼音")
    }

    @Test
    fun aLayoutGoneFromTheStoreShowsNotFoundInItsDetailAndGoesBack() {
        val screen = openLayouts()
        // Listed first: the store lists a layout only while its archive is there.
        screen.waitFor("紧凑键盘")
        File(root, "layouts/compact/1.0.zip").delete()
        screen.tap("紧凑键盘")
        screen.waitFor("未找到该内容")
        screen.tap("返回")
        screen.waitUntil { "未找到该内容" !in screen.shown() && "紧凑键盘" in screen.shown() }
    }

    @Test
    fun aNewerVersionInTheStoreShowsAsAnUpdate() {
        publish("1.0")
        val installedDir = File(app.cacheDir, "luna-1.0").apply { mkdirs() }
        File(root, "schemes/luna/1.0.zip").copyTo(File(installedDir, "1.0.zip"))
        SchemaManager.installFromDir(app, installedDir, "luna")
        publish("2.0")
        val screen = openMarket()
        screen.waitFor("有更新")
        // The schemes tab counts the update.
        screen.waitUntil { screen.shown().windowed(2).any { it.toSet() == setOf("方案", "1") } }
        screen.tapIn("月亮拼音", "更新")
        screen.waitUntil { SchemaManager.listSchemas(app).any { it.schemaId == "luna" && it.version == "2.0" } }
        // Once installed, the tab no longer counts it.
        screen.waitUntil { "有更新" !in screen.shown() && screen.shown().windowed(2).none { it.toSet() == setOf("方案", "1") } }
    }

    @Test
    fun aPackageNamedOtherThanItsSchemaCountsItsUpdateOnTheTab() {
        publish("schemes", "moon", "1.0", mapOf("luna.schema.yaml" to "schema:\n  schema_id: luna\n  name: 月亮拼音\n  version: \"1.0\"\n"))
        val screen = openMarket()
        screen.tapIn("月亮拼音", "获取")
        screen.waitFor("已安装")
        publish("schemes", "moon", "2.0", mapOf("luna.schema.yaml" to "schema:\n  schema_id: luna\n  name: 月亮拼音\n  version: \"2.0\"\n"))
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.tap("方案更新")
        screen.waitFor("有更新")
        screen.waitUntil { screen.shown().windowed(2).any { it.toSet() == setOf("方案", "1") } }
    }

    @Test
    fun moreThanNinetyNineUpdatesShowAsNinetyNinePlusOnTheTab() {
        for (i in 1..100) {
            publish("plugins", "plugin$i", "v2.0", mapOf("manifest.json" to """{"id":"plugin$i","name":"插件$i","version":"2.0"}"""))
            File(app.filesDir, "plugins/plugin$i").apply { mkdirs() }.resolve("manifest.json").writeText("""{"id":"plugin$i","version":"1.0"}""")
        }
        val screen = openMarket("扩展商店")
        screen.waitUntil { screen.shown().windowed(2).any { it.toSet() == setOf("插件", "99+") } }
    }

    @Test
    fun aFailedDownloadShowsItsError() {
        publish("1.0")
        val screen = openMarket()
        screen.waitFor("月亮拼音")
        File(root, "schemes/luna/1.0.zip").delete()
        screen.tapIn("月亮拼音", "获取")
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "下载失败：HTTP 404" }
    }

    @Test
    fun aPluginFromTheStoreInstallsIntoThePluginList() {
        publishClockPlugin()
        publish("plugins", "org.test.nameless", "1.0.0", mapOf("manifest.json" to """{"id":"org.test.nameless","version":"1.0.0","category":"tool"}"""))
        val screen = openMarket()
        screen.tap("插件")
        // The first commit's plugin card: an empty name falls back to the id (MarketHubScreenItems.kt:39-43).
        screen.waitFor("org.test.nameless")
        // Its detail is titled so too.
        screen.tap("org.test.nameless")
        screen.waitUntil { screen.shown().containsAll(listOf("org.test.nameless", "下载")) }
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.tapIn("时钟工具", "获取")
        screen.waitUntil { PluginManager.getAllInstallPlugins().any { it.id == "org.test.clock" && it.versionName == "1.0.0" } }
    }

    @Test
    fun aPluginsDetailShowsTheHostVersionItAsksForAndItsTags() {
        publishClockPlugin()
        File(root, "plugins/org.test.clock/min_host_version.txt").writeText("2.0.0")
        val screen = openMarket()
        screen.tap("插件")
        screen.waitFor("时钟工具")
        screen.tap("时钟工具")
        // With its tags, as the first commit's plugin detail lists them (MarketHubScreenLambda124.kt:124-125, MarketHubScreenLambda6.kt:87-107).
        screen.waitUntil { screen.shown().containsAll(listOf("需宿主版本", "2.0.0", "拼音", "下载")) }
    }

    @Test
    fun aPluginsDetailWaitingForTheStoreSaysItLoadsThePluginStore() {
        publishClockPlugin()
        val screen = openMarket()
        screen.tap("插件")
        screen.waitFor("时钟工具")
        // A store that takes the request and never answers: the detail stays loading.
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { silent ->
            SettingsPreferences.getPrefsPublic(app).edit().putString("market_base_url", "http://127.0.0.1:${silent.localPort}").commit()
            screen.tap("时钟工具")
            screen.waitFor("正在加载插件市场…")
        }
    }

    @Test
    fun anOlderVersionPickedInTheDetailIsTheOneInstalled() {
        publish("1.0")
        publish("2.0")
        val screen = openMarket()
        screen.tap("月亮拼音")
        screen.waitFor("拼音")
        screen.tap("版本 1.0")
        screen.tap("下载")
        screen.waitUntil { SchemaManager.listSchemas(app).any { it.schemaId == "luna" && it.version == "1.0" } }
    }

    @Test
    fun anOlderVersionPickedOnTheCardIsTheOneInstalled() {
        publish("1.0")
        publish("2.0")
        val screen = openMarket()
        screen.tap("版本 2.0")
        screen.tap("版本 1.0")
        screen.tapIn("月亮拼音", "获取")
        screen.waitUntil { SchemaManager.listSchemas(app).any { it.schemaId == "luna" && it.version == "1.0" } }
    }

    @Test
    fun aSchemeWhoseFilesAnotherPackageClaimsInstallsOverTheConflictWhenConfirmed() {
        val other = File(app.cacheDir, "other").apply { mkdirs() }
        File(other, "other.schema.yaml").writeText("schema:\n  schema_id: other\n  name: 别的\n")
        File(other, "luna.dict.yaml").writeText("---\nname: luna\n...\n")
        SchemaManager.installFromDir(app, other, "other")
        publish("schemes", "luna", "1.0", mapOf(
            "luna.schema.yaml" to "schema:\n  schema_id: luna\n  name: 月亮拼音\n  version: \"1.0\"\n",
            "luna.dict.yaml" to "---\nname: luna\nversion: \"1.0\"\n...\n月亮\tyue liang\t1\n",
        ))
        val screen = openMarket()
        screen.tapIn("月亮拼音", "获取")
        screen.waitFor("卸载冲突方案：other")
        screen.tap("确认卸载并安装")
        // The other package's copy goes before the new one comes.
        screen.waitUntil { File(SchemaManager.getRimeDir(app), "luna.dict.yaml").let { it.isFile && "月亮" in it.readText() } }
        // The other package is uninstalled: its own schema goes too, file and place on the list (taken off after the file).
        screen.waitUntil { !File(SchemaManager.getRimeDir(app), "other.schema.yaml").exists() && "other" !in SchemaManager.getEnabledSchemas(app) }
    }

    @Test
    fun aLayoutFromTheStoreBecomesTheKeyboardsKeyConfig() {
        val screen = openLayouts("v1.0")
        screen.tapIn("紧凑键盘", "应用")
        screen.tap("应用")
        screen.waitUntil { KeysConfigHelper.getButtonLayout(false) == ButtonLayout.COMPACT }
        screen.waitFor("使用中")
        // The store's next version of the layout in use, tagged as the first, shows as an update.
        publishCompact("v1.1")
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.tap("扩展商店")
        screen.tap("布局")
        screen.waitFor("有更新")
    }

    @Test
    fun aLayoutAppliedFromItsDetailShowsInUseBackOnTheList() {
        val screen = openLayouts()
        screen.tap("紧凑键盘")
        screen.tap("安装")
        screen.waitUntil { KeysConfigHelper.getButtonLayout(false) == ButtonLayout.COMPACT }
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.waitUntil { "使用中" in screen.shown() && "应用" !in screen.shown() }
    }

    @Test
    fun aLayoutInstalledBeforeIsAppliedAgainFromItsDetail() {
        publish("layouts", "wide", "1.0", mapOf("layout.json" to """{"name":"宽松键盘"}""", "keys.yaml" to "button_layout: classic\n"))
        val screen = openLayouts()
        for (name in listOf("紧凑键盘", "宽松键盘")) {
            screen.tapIn(name, "应用")
            screen.tap("应用")
            screen.waitUntil { KeysConfigHelper.getButtonLayout(false) == (if (name == "紧凑键盘") ButtonLayout.COMPACT else ButtonLayout.CLASSIC) }
        }
        // The first commit's layouts tab marks 有更新 on the layout in use alone, whenever the store's version is not the
        // one installed (LogFilesListItems.2.kt:175-182): the store's older wide, not its newer compact; the tab counts that one.
        publishCompact("2.0")
        File(root, "layouts/wide/1.0.zip").renameTo(File(root, "layouts/wide/0.9.zip"))
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.tap("扩展商店")
        screen.tap("布局")
        screen.waitUntil {
            val shown = screen.shown()
            shown.count { it == "有更新" } == 1 && listOf("宽松键盘", "有更新") in shown.windowed(2) && shown.windowed(2).any { it.toSet() == setOf("布局", "1") }
        }
        // A newer version on the store: the one installed, picked, is installed again, not updated.
        screen.tap("紧凑键盘")
        screen.waitFor("版本 2.0")
        screen.tap("版本 1.0")
        screen.tap("安装")
        screen.waitUntil { KeysConfigHelper.getButtonLayout(false) == ButtonLayout.COMPACT }
        // Now the layout in use, whose 2.0 is an update (018c749e): the version installed, still picked, is offered as 安装 again.
        screen.waitUntil { "安装" in screen.shown() && "更新" !in screen.shown() }
    }

    @Test
    fun aLayoutForASchemeNotInstalledCannotBeAppliedFromItsDetail() {
        publishMoonLayout()
        val screen = openMarket("扩展商店")
        screen.tap("布局")
        screen.tap("月亮布局")
        val refused = runCatching { screen.tapIn("月亮布局", "安装") }.exceptionOrNull()
        assertEquals("安装 is disabled", refused?.message)
        assertNotEquals(ButtonLayout.COMPACT, KeysConfigHelper.getButtonLayout(false))
    }

    @Test
    fun aLayoutForASchemeInstalledOnTheSchemesTabCanBeAppliedBackOnTheLayoutsTab() {
        publish("1.0")
        publishMoonLayout()
        val screen = openMarket("扩展商店")
        screen.tap("布局")
        screen.waitFor("月亮布局")
        screen.tap("方案")
        screen.tapIn("月亮拼音", "获取")
        screen.waitFor("已安装")
        screen.tap("布局")
        screen.tapIn("月亮布局", "应用")
        screen.tap("应用")
        screen.waitUntil { KeysConfigHelper.getButtonLayout(false) == ButtonLayout.COMPACT }
    }

    /** 小模型 (tiny) 1.0 in the store: its manifest and its one file, with the file's hash. */
    private fun publishTinyModel() {
        val weights = "weights"
        val sha = MessageDigest.getInstance("SHA-256").digest(weights.toByteArray()).joinToString("") { "%02x".format(it) }
        publish("models", "tiny", "1.0", mapOf(
            "manifest.json" to """{"model_id":"tiny","model_name":"小模型","version":"1.0","files":[{"name":"model.bin","size_bytes":7,"sha256":"$sha"}]}""",
            "model.bin" to weights,
        ))
    }

    @Test
    fun aModelFromTheStoreInstallsIntoTheModelList() {
        publishTinyModel()
        val screen = openMarket()
        screen.tap("模型")
        screen.tapIn("小模型", "获取")
        screen.waitUntil { ModelManager.loadInstalledModels(app).any { it.id == "tiny" && it.version == "1.0" } }
    }

    @Test
    fun aModelWhoseFileWasRemovedIsOfferedForDownloadAgain() {
        publishTinyModel()
        openMarket().apply {
            tap("模型")
            tapIn("小模型", "获取")
            waitFor("已安装")
        }
        // The model's file removed under the app: the store offers it again, and its download brings the file back.
        val file = File(ModelManager.getModelDir(app, "tiny"), "model.bin").apply { delete() }
        val again = openMarket()
        again.tap("模型")
        again.tapIn("小模型", "获取")
        again.waitUntil { file.isFile }
    }
}
