package com.melrorio.xime.ui.settings

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.association.AssociationManager
import com.melrorio.xime.compat.collect
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.rime.RimeNative
import com.melrorio.xime.settings.SchemaManager
import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class DictionaryScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The screens opened below: a write's message shows before the dictionary list is read again, so each is closed at the end (see SettingsScreenDriver.close). */
    private val screens = mutableListOf<SettingsScreenDriver>()

    @After
    fun closeScreens() = screens.forEach { it.close() }

    /** The schema list's [row], once the engine the dictionaries live in has started. */
    private fun open(row: String) = SettingsScreenDriver().also { screens += it }.apply {
        waitUntil { RimeEngine.isInitialized() }
        tap("输入引擎")
        tap(row)
    }

    /** The user dictionary screen, once [table] (a code table) was imported into it. */
    private fun openUserDict(table: String) = SettingsScreenDriver().also { screens += it }.apply {
        // The engine may still be started from an earlier test: this one's deploy leaves build/.
        waitUntil { RimeEngine.isInitialized() && File(app.filesDir, "rime/build").isDirectory }
        val file = File(app.cacheDir, "seed.txt").apply { writeText(table) }
        RimeEngine.getInstance().importUserDict("rime_ice", file.path)
        tap("输入引擎")
        tap("用户词库")
    }

    @Test
    fun aWordAddedOnScreenIsExportedAndAnImportedFileIsReadBack() {
        val screen = open("用户词库")
        screen.waitFor("rime_ice")
        screen.tap("添加")
        screen.typeInto("词语", "测试词")
        screen.typeInto("编码", "ce shi ci")
        screen.tap("保存")
        screen.waitFor("测试词")

        val file = File(app.cacheDir, "exported.txt")
        screen.tap("导出")
        screen.answerDocument(Uri.fromFile(file))
        screen.waitUntil { file.isFile && "测试词\tce shi ci" in file.readText() }

        file.appendText("再见\tzai jian\t3\n")
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(file))
        screen.waitFor("再见")
    }

    @Test
    fun aWordImportedAtWeightZeroIsListed() {
        val screen = open("用户词库")
        screen.waitFor("rime_ice")
        // As librime 1.8.5 keeps it (its import of a word at 0 lists it in its export and offers it): only a negative weight takes a word out.
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(File(app.cacheDir, "zero.txt").apply { writeText("再见了\tzai jian\t0\n") }))
        screen.waitFor("再见了")
    }

    @Test
    fun whileAPickedFileIsImportedASpinnerStandsInTheTopBarsActions() {
        val steps = SettingsSteps()
        steps.shownWhen { RimeEngine.isInitialized() }
        steps.tap("输入引擎")
        steps.tap("用户词库")
        // A picked file that comes only when the test lets it.
        val held = CountDownLatch(1)
        val picked = Uri.parse("content://picked/words.txt")
        shadowOf(app.contentResolver).registerInputStream(picked, object : ByteArrayInputStream("再见\tzai jian\t3\n".toByteArray()) {
            override fun read(b: ByteArray, off: Int, len: Int): Int = held.await(20, TimeUnit.SECONDS).let { super.read(b, off, len) }
        })
        steps.tap("导入")
        steps.pick(picked)
        fun bar(node: SemanticsNode): Boolean = SemanticsProperties.ProgressBarRangeInfo in node.config || node.children.any { bar(it) }
        fun spinning() = steps.roots.any { bar(it.semanticsOwner.unmergedRootSemanticsNode) }
        assertFalse("导出" in steps.shownWhen { spinning() })
        assertTrue(spinning())
        held.countDown()
        assertTrue("再见" in steps.shownWhen { "再见" in it && !spinning() })
        assertFalse(spinning())
    }

    @Test
    fun aWordDeletedOnScreenLeavesTheUserDictionary() {
        val screen = openUserDict("测试词\tce shi ci\t2\n")
        screen.tapLastIconButtonBeside("测试词", 1)
        screen.tap("删除")
        screen.waitUntil { "测试词" !in screen.shown() }
        assertFalse("测试词" in RimeEngine.getInstance().readUserDictText("rime_ice"))
    }

    @Test
    fun aWordTakenOutStaysOutWhenAFileListingItAtWeightZeroOrWithNoWeightIsImported() {
        // 测试词 and 再见 learned, then taken out (c=-2, c=-1) by later lines of the table.
        val screen = openUserDict("测试词\tce shi ci\t2\n测试词\tce shi ci\t-2\n再见\tzai jian\t1\n再见\tzai jian\t-1\n")
        screen.tap("导入")
        screen.answerDocument(Uri.fromFile(File(app.cacheDir, "zero.txt").apply { writeText("测试词\tce shi ci\t0\n再见\tzai jian\n") }))
        screen.waitFor("已导入 2 条词条")
        // As librime 1.8.5's import leaves the count of a word at 0, or with no weight (read as 0), as it is: the words stay deleted.
        assertFalse(screen.shown().toString(), "测试词" in screen.shown() || "再见" in screen.shown())
    }

    @Test
    fun aWordTakenOutComesBackWhenAddedOnScreenWithNoWeight() {
        // 再见 learned, then taken out (c=-1); 添加 with the weight left blank brings it back.
        val screen = openUserDict("再见\tzai jian\t1\n再见\tzai jian\t-1\n")
        screen.tap("添加")
        screen.typeInto("词语", "再见")
        screen.typeInto("编码", "zai jian")
        screen.tap("保存")
        screen.waitUntil { "已导入 1 条词条" in screen.shown() }
        assertTrue(screen.shown().toString(), "再见" in screen.shown())
    }

    @Test
    fun selectedWordsLeaveTheUserDictionaryAfterTheConfirmation() {
        val screen = openUserDict("测试词\tce shi ci\t2\n再见\tzai jian\t1\n")
        screen.tap("测试词")
        screen.tap("再见")
        screen.tap("测试词")
        screen.tapLastIconButtonBeside("已选 1 项", 2)
        screen.tap("删除")
        screen.waitUntil { "再见" !in screen.shown() && "测试词" in screen.shown() }
        val words = RimeEngine.getInstance().readUserDictText("rime_ice")
        assertFalse("再见" in words)
        assertTrue("测试词" in words)
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.waitUntil { screen.shown().containsAll(listOf("用户词库", "测试词", "导出")) }
    }

    @Test
    fun theUserDictionarysSelectionIsLeftByTheTopBarsButtonDescribedAsLeavingIt() {
        val screen = openUserDict("测试词\tce shi ci\t2\n")
        screen.tap("测试词")
        screen.waitFor("已选 1 项")
        // A screen reader names the navigation button by what it does now: 退出多选, not 返回.
        tapTheButtonDescribedAsLeavingTheSelection(screen)
        screen.waitUntil { "已选 1 项" !in screen.shown() && screen.shown().containsAll(listOf("用户词库", "测试词")) }
    }

    /** Taps the top bar's navigation button a screen reader names 退出多选. */
    private fun tapTheButtonDescribedAsLeavingTheSelection(screen: SettingsScreenDriver) {
        fun described(node: SemanticsNode): SemanticsNode? =
            node.children.firstNotNullOfOrNull { described(it) }
                ?: node.takeIf { "退出多选" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        var button = described(findRoot(screen.activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        assertTrue("no button described 退出多选", button != null)
        while (button!!.config.getOrNull(SemanticsActions.OnClick) == null) button = button.parent
        assertTrue(button.config[SemanticsActions.OnClick].action!!.invoke())
    }

    @Test
    fun anotherUserDictionaryChosenDropsTheWordsSelectedInTheLastOne() {
        val screen = SettingsScreenDriver()
        screen.waitUntil { RimeEngine.isInitialized() && File(app.filesDir, "rime/build").isDirectory }
        // A second schema with a dictionary of its own, so there are two user dictionaries.
        val rimeDir = SchemaManager.getRimeDir(app)
        File(rimeDir, "stroke.schema.yaml").writeText("schema:\n  schema_id: stroke\n  name: 笔画\ntranslator:\n  dictionary: stroke\n")
        File(rimeDir, "stroke.dict.yaml").writeText("name: stroke\n...\n一\th\t10\n")
        SchemaManager.setEnabledSchemas(app, listOf("rime_ice", "stroke"))
        RimeNative.startup(rimeDir.path, rimeDir.path)
        RimeEngine.getInstance().importUserDict("rime_ice", File(app.cacheDir, "seed.txt").apply { writeText("测试词\tce shi ci\t2\n") }.path)
        screen.tap("输入引擎")
        screen.tap("用户词库")
        screen.tap("测试词")
        screen.waitFor("已选 1 项")
        screen.tap("stroke")
        // The stroke dictionary shows with nothing of it selected: no count of rime_ice's word, whose delete would act on stroke.
        screen.waitUntil { "词库为空" in screen.shown() }
        assertFalse(screen.shown().toString(), "已选 1 项" in screen.shown())
    }

    @Test
    fun theAddButtonAfterManyUserDictionariesKeepsItsSizeInTheRowOfDictionaries() {
        val screen = SettingsScreenDriver()
        screen.waitUntil { RimeEngine.isInitialized() && File(app.filesDir, "rime/build").isDirectory }
        // Six more schemas with dictionaries of their own: more user dictionaries than the screen is wide.
        val rimeDir = SchemaManager.getRimeDir(app)
        val ids = listOf("cangjie_five", "wubi_eighty_six", "zhengma_code", "stroke_order", "luna_pinyin", "terra_pinyin")
        for (id in ids) {
            File(rimeDir, "$id.schema.yaml").writeText("schema:\n  schema_id: $id\n  name: $id\ntranslator:\n  dictionary: $id\n")
            File(rimeDir, "$id.dict.yaml").writeText("name: $id\n...\n一\th\t10\n")
        }
        SchemaManager.setEnabledSchemas(app, listOf("rime_ice") + ids)
        RimeNative.startup(rimeDir.path, rimeDir.path)
        screen.tap("输入引擎")
        screen.tap("用户词库")
        screen.waitUntil { "zhengma_code" in screen.shown() }
        val root = findRoot(screen.activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        // A user reaches the button after the last chip only while it has its width: it is not squeezed to nothing.
        assertTrue("${node("添加", root)?.size}", node("添加", root)!!.size.width > 40)
    }

    @Test
    fun theSelectAllButtonOffersToSelectTheSearchedWordsNotYetSelected() {
        val screen = openUserDict("测试词\tce shi ci\t2\n再见\tzai jian\t1\n")
        screen.tap("测试词")
        screen.typeInto("搜索", "再见")
        screen.waitUntil { "测试词" !in screen.shown() && "再见" in screen.shown() }
        fun labels(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap { labels(it) }
        val shown = labels(findRoot(screen.activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        // 再见 is not selected, so the button selects it (toggleSelectAll) and says so.
        assertTrue(shown.toString(), "全选" in shown && "取消全选" !in shown)
    }

    @Test
    fun theUserDictionaryCountsItsWordsAndTheSearchsMatchesAndSaysWhenNoneMatch() {
        val screen = openUserDict("测试词\tce shi ci\t2\n再见\tzai jian\t1\n")
        screen.waitFor("共 2 条")
        screen.typeInto("搜索", "没有的词")
        screen.waitUntil { screen.shown().containsAll(listOf("匹配 0 条 / 共 2 条", "没有匹配的词条")) }
    }

    @Test
    fun aCustomPhraseAddedOnScreenIsOfferedAsACandidate() {
        // A phrase file in Rime's form: after its "# no comment" line, a line starting with '#' is a phrase.
        val file = File(app.filesDir, "rime/custom_phrase.txt").apply { parentFile?.mkdirs() }
        // Librime keeps one phrase of a word and code (the last line's), and takes one of a negative weight as deleted.
        file.writeText("# Rime table\n# no comment\n\n#话题\tht\t1\n#话题\tht\t1\n删掉的\tht\t-1\n")
        val screen = open("快捷短语")
        // Listed and titled 快捷短语.
        screen.waitUntil { screen.shown().containsAll(listOf("快捷短语", "添加", "#话题")) }
        screen.tap("添加")
        screen.waitFor("权重（可选，越大越优先）")
        screen.typeInto("短语", "我的邮箱")
        screen.typeInto("编码", "yx")
        screen.tap("确定")
        screen.waitFor("我的邮箱")
        assertEquals("# Rime table\n# no comment\n#话题\tht\t1\n#话题\tht\t1\n删掉的\tht\t-1\n我的邮箱\tyx\n", file.readText())
        // The running engine offers it: Rime reads the phrases as it loads a schema, which the save asks for.
        val engine = RimeEngine.getInstance()
        engine.setInput("yx")
        assertEquals("我的邮箱", engine.getCandidates().first().text)
        engine.setInput("ht")
        assertEquals("#话题", engine.getCandidates().first().text)
        assertEquals(listOf("#话题"), engine.candidates.filter { it == "#话题" || it == "删掉的" })
    }

    @Test
    fun aCustomPhraseStartingWithAHashAddedOnScreenIsOffered() {
        File(app.filesDir, "rime/custom_phrase.txt").apply { parentFile?.mkdirs() }.writeText("# my phrases\nxime\txm\n")
        val screen = open("快捷短语")
        screen.tap("添加")
        screen.typeInto("短语", "#话题")
        screen.typeInto("编码", "ht")
        screen.tap("确定")
        screen.waitFor("#话题")
        // Without a "# no comment" line Rime reads a line starting with '#' as a comment: the keyboard would not offer what the screen lists.
        RimeEngine.getInstance().setInput("ht")
        assertEquals("#话题", RimeEngine.getInstance().getCandidates().first().text)
    }

    @Test
    fun selectedLearningDataIsRemovedAfterTheConfirmation() {
        File(app.filesDir, "user_ngram_cache.json").writeText("""{"ngrams": {"你\t好": 3, "再\t见": 1}}""")
        // The association engine holds what it learned, as the keyboard starts it.
        AssociationManager.init(app, emptyList())
        val screen = open("学习数据")
        screen.tap("再见")
        screen.tapLastIconButtonBeside("已选 1 项", 2)
        screen.tap(app.getString(android.R.string.ok))
        screen.waitUntil { "再见" !in screen.shown() && "你好" in screen.shown() }
        assertFalse("再" in File(app.filesDir, "user_ngram_cache.json").readText())
    }

    @Test
    fun theLearningDataTitleCountsTheSelectedSequences() {
        File(app.filesDir, "user_ngram_cache.json").writeText("""{"ngrams": {"你\t好": 3, "再\t见": 1}}""")
        AssociationManager.init(app, emptyList())
        val screen = open("学习数据")
        screen.tap("再见")
        screen.tap("你好")
        screen.waitFor("已选 2 项")
        // The top bar's cross leaves the selection, not the screen, as on the user dictionary.
        tapTheButtonDescribedAsLeavingTheSelection(screen)
        screen.waitUntil { "已选 2 项" !in screen.shown() && screen.shown().containsAll(listOf("学习数据", "你好")) }
        // So does the system back.
        screen.tap("你好")
        screen.waitFor("已选 1 项")
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.waitUntil { "已选 1 项" !in screen.shown() && screen.shown().containsAll(listOf("学习数据", "你好")) }
    }

    @Test
    fun learningDataIsFoundBySearchingTheWordsItShowsAndTheMatchesAreCounted() {
        File(app.filesDir, "user_ngram_cache.json").writeText("""{"ngrams": {"你\t好": 3, "再\t见": 1}}""")
        AssociationManager.init(app, emptyList())
        val screen = open("学习数据")
        screen.waitFor("共 2 条")
        screen.typeInto("搜索学习数据", "你好")
        screen.waitUntil { "2 元 · 出现 3 次" in screen.shown() && "2 元 · 出现 1 次" !in screen.shown() }
        screen.waitFor("匹配 1 条 / 共 2 条")
    }

    @Test
    fun theSchemaDictionaryBrowserListsTheDeployedSchemasDictionaries() {
        // After Rime's "# no comment" line a line starting with '#' is a phrase too (as the 快捷短语 screen writes #话题).
        File(app.filesDir, "rime/custom_phrase.txt").apply { parentFile?.mkdirs() }.writeText("# Rime table\n# no comment\n#话题\tht\t1\n我的邮箱\tyx\t1\n")
        val screen = open("方案词表")
        screen.waitUntil { screen.shown().containsAll(listOf("rime_ice", "rime_ice.dict.yaml · 1.0 · 共 ${dictEntries()} 条", "custom_phrase.txt · 共 2 条")) }
    }

    @Test
    fun aDictionaryBothTheTranslatorAndAnotherComponentReadIsListed() {
        val screen = SettingsScreenDriver().apply { waitUntil { RimeEngine.isInitialized() && File(app.filesDir, "rime/build").isDirectory } }
        // A reverse lookup that shows the schema's own codes reads the translator's dictionary too.
        File(app.filesDir, "rime/rime_ice.schema.yaml").appendText("reverse_lookup:\n  dictionary: rime_ice\n")
        screen.tap("输入引擎")
        screen.tap("方案词表")
        screen.waitFor("rime_ice.dict.yaml · 1.0 · 共 ${dictEntries()} 条")
    }

    @Test
    fun aDictionarysVersionIsShownAsItsHeaderWritesIt() {
        val screen = SettingsScreenDriver().apply { waitUntil { RimeEngine.isInitialized() && File(app.filesDir, "rime/build").isDirectory } }
        val dict = File(app.filesDir, "rime/rime_ice.dict.yaml")
        dict.writeText(dict.readText().replace("version: \"1.0\"", "version: 2023.10"))
        screen.tap("输入引擎")
        screen.tap("方案词表")
        screen.waitFor("rime_ice.dict.yaml · 2023.10 · 共 ${dictEntries()} 条")
    }

    @Test
    fun theLastOfManyDeployedSchemasKeepsItsChipsWidthOnTheSchemaDictionaryBrowser() {
        val screen = SettingsScreenDriver().apply { waitUntil { RimeEngine.isInitialized() && File(app.filesDir, "rime/build").isDirectory } }
        // Eight more deployed schemas, their ids of one length: more chips than the screen is wide.
        val ids = (1..8).map { "zz_deployed_schema_$it" }
        for (id in ids) File(app.filesDir, "rime/build/$id.schema.yaml").writeText("schema:\n  schema_id: $id\n  name: $id\n")
        screen.tap("输入引擎")
        screen.tap("方案词表")
        screen.waitUntil { ids.last() in screen.shown() }
        val root = findRoot(screen.activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        // The last chip is as wide as the first of its kind, so a user can reach and read it.
        assertEquals(node(ids.first(), root)!!.size.width, node(ids.last(), root)!!.size.width)
    }

    /** The tappable node under [from] that shows [text]. */
    private fun node(text: String, from: SemanticsNode): SemanticsNode? =
        from.children.firstNotNullOfOrNull { node(text, it) }
            ?: from.takeIf { SemanticsActions.OnClick in it.config && mutableListOf<String>().also { shown -> collect(it, shown) }.contains(text) }

    /** The entries of the shipped pinyin dictionary. */
    private fun dictEntries(): Int = app.assets.open("rime/rime_ice.dict.yaml").bufferedReader().readLines()
        .dropWhile { it.trim() != "..." }.count { it.contains('\t') && !it.startsWith("#") }
}
