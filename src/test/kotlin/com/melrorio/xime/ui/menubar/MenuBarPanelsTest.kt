package com.melrorio.xime.ui.menubar

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import androidx.room3.Room
import androidx.sqlite.driver.AndroidSQLiteDriver
import com.melrorio.xime.clipboard.db.ClipboardDatabase_Impl
import com.melrorio.xime.clipboard.db.ClipboardEntry
import com.melrorio.xime.clipboard.sync.objstore.ClipboardObjectStoreSync
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.objectstorage.ObjectStorageConfigStore
import com.melrorio.xime.objectstorage.StorageProtocol
import stubs.objectstore.ObjectStoreServer
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.children
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.collect
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.`Handshake$Companion`
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.texts
import com.melrorio.xime.keyboard.KeyActionContext
import com.melrorio.xime.keyboard.KeyActionRegistry
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.rime.RimeNative
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.speech.AsrModelManager
import com.melrorio.xime.speech.SttEngine
import com.melrorio.xime.stubs.ToneCodec
import com.melrorio.xime.ui.keyboard.`KeyboardViewKt$$ExternalSyntheticLambda52`
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import android.provider.MediaStore
import android.provider.Settings
import com.melrorio.xime.settings.RimeDataExporterTest
import com.ximegboard.R
import java.io.ByteArrayOutputStream
import java.io.File
import org.robolectric.annotation.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking

/** The menu bar's panels in the service's input view, opened from the bar's buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class MenuBarPanelsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    // Five candidates a page, so that the bar pages shi's seven.
    private val h = ServiceHarness(start = false).apply {
        SettingsPreferences.getPrefsPublic(service).edit().putInt("page_size", 5).commit()
        start()
    }

    /** The input view, shown in a window at its first use. */
    private val root: RootForTest by lazy { shown(h) }

    private fun shown(harness: ServiceHarness): RootForTest {
        val window = harness.showInputView()
        repeat(9) { if (findRoot(window) == null) settle() }
        // Say how far the view got.
        return checkNotNull(findRoot(window)) { "no Compose root: window attached ${window.isAttachedToWindow}" }
    }

    private fun described(root: RootForTest, description: String): Boolean {
        fun any(node: SemanticsNode): Boolean =
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true || node.children.any(::any)
        return any(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /** A tap on [text] in the panel puts it into the editor. */
    private fun sends(text: String) {
        assertTrue(texts(root).toString(), clickText(root, text))
        h.settle()
        assertEquals(text, h.editor.text)
    }

    /** [text] put on the system clipboard by the editor's app. */
    private fun copy(text: String) =
        (h.service.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("editor", text))

    /** [text] copied in the editor's app, as the service's history takes it. */
    private fun copied(text: String) {
        copy(text)
        h.awaitUntil("the copy in the panel's list") { h.service.clipboardItemsState.value.any { it.text == text } }
        settle()
        dismissOffer()
    }

    /** The bar offers the latest copy in the candidates' place (anew at each change of the history); a delete takes the offer away. */
    private fun dismissOffer() {
        tapIcon(root, "删除")
        h.settle()
        settle()
        root.measureAndLayoutForTest()
    }

    private fun open(button: String) {
        root.measureAndLayoutForTest()
        // A change of the history that lands after the last dismissal offers its copy again in the toolbar's place.
        if (runCatching { clickableIcon(root, button) }.isFailure) dismissOffer()
        tapIcon(root, button)
        // Robolectric runs no layout pass for a changed lazy list by itself.
        root.measureAndLayoutForTest()
    }

    /** The innermost node under [root] with [action] that shows [text] below the bar (which may show it too). */
    private fun belowBar(root: RootForTest, text: String, action: SemanticsPropertyKey<*>): SemanticsNode? {
        val barBottom = 46 * (root as View).resources.displayMetrics.density
        fun find(node: SemanticsNode): SemanticsNode? {
            node.children.forEach { child -> find(child)?.let { return it } }
            val shown = mutableListOf<String>().also { collect(node, it) }
            return node.takeIf { text in shown && node.config.getOrNull(action) != null && node.boundsInRoot.top >= barBottom }
        }
        return find(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /** Long-presses the panel's item showing [text]. */
    private fun longPress(text: String) {
        belowBar(root, text, SemanticsActions.OnLongClick)!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        settle()
    }

    /** The expanded candidate page opened from the bar after [keys] typed on [schema], [pageSize] candidates on the bar. */
    private fun expandedPage(schema: String, keys: String, pageSize: Int = 1): Pair<ServiceHarness, RootForTest> {
        // One candidate a page, so the bar has more to expand.
        val harness = ServiceHarness(start = false)
        SettingsPreferences.getPrefsPublic(harness.service).edit().putInt("page_size", pageSize).putString("current_schema", schema).commit()
        harness.start()
        val root = shown(harness)
        harness.type(keys)
        root.measureAndLayoutForTest()
        tapIcon(root, "更多")
        harness.settle()
        settle()
        root.measureAndLayoutForTest()
        return harness to root
    }

    @Test
    fun theExpandedCandidatePageOpensFromTheBarAndATapCommits() {
        val (harness, root) = expandedPage("rime_ice", "nihao")
        SettingsPreferences.getPrefsPublic(harness.service).edit().putBoolean("smart_prediction_enabled", true).commit()
        belowBar(root, "你好", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        harness.settle()
        assertEquals("你好", harness.editor.text)
        // The bar leaves the committed composition.
        assertFalse(harness.service.candidateState.value.isComposing)
        assertTrue(harness.candidates.isEmpty())
        // The next word pairs with the one picked here: 吗 after 你好 is learned, and offered first after 好.
        harness.type("ma", "space", "hao", "space")
        assertEquals("你好吗好", harness.editor.text)
        assertEquals("吗", harness.service.candidateState.value.associationCandidates.firstOrNull())
    }

    @Test
    fun aLongPressOnTheExpandedPageTakesBackTheWordLearnedThere() {
        // The third candidate picked on the page is learned and comes first; a long press on it there deletes it.
        val (harness, root) = expandedPage("rime_ice", "ta")
        val shown = harness.service.candidateState.value.expandedCandidates.map { it.text }
        belowBar(root, shown[2], SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        harness.settle()
        harness.type("ta")
        assertEquals(shown[2], harness.candidates.first())
        root.measureAndLayoutForTest()
        tapIcon(root, "更多")
        harness.settle()
        settle()
        root.measureAndLayoutForTest()
        belowBar(root, shown[2], SemanticsActions.OnLongClick)!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        harness.settle()
        assertEquals(shown.first(), harness.candidates.first())
    }

    @Test
    fun aWordDeletedOnTheExpandedPageLeavesThePageInTheEnginesOrder() {
        // 十 picked on shi's page is learned: on shijie's page (世界 alone on the bar) it comes first of shi's words.
        val (harness, root) = expandedPage("rime_ice", "shi")
        belowBar(root, "十", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        harness.settle()
        harness.type("shijie")
        root.measureAndLayoutForTest()
        tapIcon(root, "更多")
        harness.settle()
        settle()
        root.measureAndLayoutForTest()
        // Deleted there, it goes back behind 事 while the bar and the page stay; 是 tapped next is the word chosen.
        belowBar(root, "十", SemanticsActions.OnLongClick)!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        harness.settle()
        settle()
        root.measureAndLayoutForTest()
        belowBar(root, "是", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        harness.settle()
        assertEquals("是jie", harness.service.candidateState.value.preeditCode)
    }

    @Test
    fun aPickOnTheBarFoldsTheOpenPageSoTheNextWordIsTypedOnTheKeys() {
        val (harness, root) = expandedPage("rime_ice", "nihao")
        assertTrue(texts(root).toString(), clickText(root, "你好"))
        harness.settle()
        assertEquals("你好", harness.editor.text)
        harness.type("wo")
        settle()
        root.measureAndLayoutForTest()
        // The keys are back: the next word's letters reach the engine and no page of the last word shows.
        assertEquals("wo", harness.service.candidateState.value.preedit)
        assertNull(belowBar(root, "你好", SemanticsActions.OnClick))
    }

    @Test
    fun aPickOnTheBarOfTheFirstWordsFoldsTheOpenPageOfTheWholeInput() {
        val (harness, root) = expandedPage("rime_ice", "nihaoma", 2)
        val shown = harness.service.candidateState.value.expandedCandidates.map { it.text }
        // The first word alone, picked on the bar: the rest stays composing, with candidates of its own.
        assertTrue(texts(root).toString(), clickText(root, "你好"))
        harness.settle()
        settle()
        root.measureAndLayoutForTest()
        assertTrue(harness.service.candidateState.value.isComposing)
        assertNull(shown.toString(), belowBar(root, shown.first(), SemanticsActions.OnClick))
    }

    @Test
    fun theExpandedPageShowsTheCommentsWhileTheLayoutScreensSwitchIsOn() {
        // The T9 candidates' comments are their spellings; the switch is off until it is turned on.
        val (harness, root) = expandedPage("t9", "64426")
        assertNotNull(belowBar(root, "你好", SemanticsActions.OnClick))
        assertNull(belowBar(root, "ni hao", SemanticsActions.OnClick))
        SettingsPreferences.getPrefsPublic(harness.service).edit().putBoolean("show_expanded_candidate_comments", true).commit()
        settle()
        root.measureAndLayoutForTest()
        assertNotNull(belowBar(root, "ni hao", SemanticsActions.OnClick))
    }

    @Test
    fun aTapOnTheBarsOfferOfTheLatestCopyPastesIt() {
        copy("HelloWorld!")
        h.awaitUntil("the offer") { h.service.candidateState.value.isShowingRecentClipboard }
        settle()
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), clickText(root, "HelloWor..."))
        h.settle()
        assertEquals("HelloWorld!", h.editor.text)
        // The pasted copy is sent: once the history has stored that, the bar offers it no more.
        h.awaitUntil("marked sent") { h.service.clipboardItemsState.value.single().consumed }
        h.settle()
        assertTrue(!h.service.candidateState.value.isShowingRecentClipboard)
        // Copied anew, it is offered anew.
        copy("HelloWorld!")
        h.awaitUntil("the offer again") { h.service.candidateState.value.isShowingRecentClipboard }
    }

    @Test
    fun aCopyShowsInTheClipboardPanelAndATapPastesItAndClosesThePanel() {
        copied("HelloWorld!")
        open("剪贴板")
        val copiedAt = h.service.clipboardItemsState.value.single().timestamp
        sends("HelloWorld!")
        assertTrue(h.service.keyboardViewModel.page.value !is KeyboardPage.Overlay)
        // The history stores the tap after it (sent, then used): its lists would otherwise change in the next test's set-up.
        h.awaitUntil("the copy sent and used") { h.service.clipboardItemsState.value.single().let { it.consumed && it.timestamp > copiedAt } }
    }

    @Test
    fun anAssociationOfAPastedCopyCommitsItselfAfterASumDeleted() {
        copied("你")
        // A calculator candidate taken away by the deletes.
        h.type("1", "+", "2", "delete", "delete", "delete")
        open("剪贴板")
        val copiedAt = h.service.clipboardItemsState.value.single().timestamp
        sends("你")
        val association = h.service.candidateState.value.associationCandidates.first()
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), clickText(root, association))
        h.settle()
        assertEquals("你$association", h.editor.text)
        h.awaitUntil("the copy sent and used") { h.service.clipboardItemsState.value.single().let { it.consumed && it.timestamp > copiedAt } }
    }

    @Test
    fun aCopySentFromThePanelIsNotOfferedAgainInTheBar() {
        copied("你")
        open("剪贴板")
        val copiedAt = h.service.clipboardItemsState.value.single().timestamp
        val offers = ArrayList<List<String>>()
        val bar = h.service.candidateState.onEach { if (it.isShowingRecentClipboard) offers += it.candidates }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        sends("你")
        // The history stores the copy as sent and moves it up as just used: no list between offers it as a new copy.
        h.awaitUntil("the copy sent and used") { h.service.clipboardItemsState.value.single().let { it.consumed && it.timestamp > copiedAt } }
        h.settle()
        bar.cancel()
        assertEquals(emptyList<List<String>>(), offers)
    }

    @Test
    fun aTapOnACopiedImageGoesToTheImageHandlerNotAsASentText() {
        val png = copiedImage()
        open("剪贴板")
        val history = h.service.clipboardManager
        val running = history.scope.coroutineContext[Job]!!.children.count()
        belowBar(root, "3×2", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        h.settle()
        h.awaitUntil("the history's work on the tap") { history.scope.coroutineContext[Job]!!.children.count() <= running }
        assertTrue(h.service.keyboardViewModel.page.value !is KeyboardPage.Overlay)
        // The text path marked the image a sent copy (its text is the empty one).
        assertTrue(!runBlocking { history.dao.allImages() }.single().consumed)
        // An editor that takes no image gets nothing; one that takes images gets the image, by a content address.
        assertTrue(h.editor.contents.isEmpty() && h.editor.commits.isEmpty())
        Robolectric.setupContentProvider(RimeDataExporterTest.Downloads::class.java, MediaStore.AUTHORITY)
        h.startInput(info = EditorInfo().apply { packageName = "com.example.chat"; contentMimeTypes = arrayOf("image/*") })
        open("剪贴板")
        belowBar(root, "3×2", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        h.settle()
        val sent = h.editor.contents.single()
        assertEquals("image/png", sent.description.getMimeType(0))
        assertTrue(png.toByteArray().contentEquals(h.service.contentResolver.openInputStream(sent.contentUri)!!.use { it.readBytes() }))
        h.awaitUntil("the history's work on the tap") { history.scope.coroutineContext[Job]!!.children.count() <= running }
    }

    @Test
    fun aCopiedImageTappedWhileThePanelsFieldTakesTheKeysStaysOutOfTheEditorBehindIt() {
        val field = echoFieldTakingTheKeys()
        // The app's editor takes images; the panel's field, which takes the keys, takes none.
        h.service.currentInputEditorInfo.contentMimeTypes = arrayOf("image/*")
        Robolectric.setupContentProvider(RimeDataExporterTest.Downloads::class.java, MediaStore.AUTHORITY)
        copiedImage()
        open("剪贴板")
        val history = h.service.clipboardManager
        val running = history.scope.coroutineContext[Job]!!.children.count()
        belowBar(root, "3×2", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        h.settle()
        assertTrue(h.service.panelField === field)
        assertEquals(0, h.editor.contents.size)
        h.awaitUntil("the history's work on the tap") { history.scope.coroutineContext[Job]!!.children.count() <= running }
    }

    /** A 3×2 image copied, with image capture on, until the history lists it; its PNG bytes. */
    private fun copiedImage(): ByteArrayOutputStream {
        SettingsPreferences.getPrefsPublic(h.service).edit().putBoolean("clipboard_image_capture", true).commit()
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val shot = tmp.newFile("shot.png").apply { writeBytes(png.toByteArray()) }
        (h.service.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newUri(h.service.contentResolver, "shot", Uri.fromFile(shot)))
        h.awaitUntil("the image in the panel's list") { h.service.clipboardItemsState.value.any { it.isImage } }
        return png
    }

    @Test
    fun theLongPressMenuPinsAndDeletes() {
        copied("pin me")
        open("剪贴板")
        longPress("pin me")
        assertTrue(clickText(root, "置顶"))
        h.awaitUntil("pinned") { h.service.clipboardItemsState.value.single().isPinned }
        // The panel's list follows the history a moment later: its card then shows the pin.
        h.awaitUntil("the pin on the card") { settle(); root.measureAndLayoutForTest(); described(root, "置顶") }
        longPress("pin me")
        assertTrue(clickText(root, "取消置顶"))
        h.awaitUntil("unpinned") { !h.service.clipboardItemsState.value.single().isPinned }
        longPress("pin me")
        assertTrue(clickText(root, "删除"))
        h.awaitUntil("deleted") { h.service.clipboardItemsState.value.isEmpty() }
        // The panel's list follows the history a moment later.
        h.awaitUntil("gone from the panel") { settle(); root.measureAndLayoutForTest(); "pin me" !in texts(root) }
    }

    @Test
    fun theHistorysMultiSelectDoesNotFollowToTheQuickSendTab() {
        copied("first")
        copied("second")
        open("剪贴板")
        longPress("first")
        assertTrue(clickText(root, "多选"))
        settle()
        belowBar(root, "first", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertTrue(texts(root).toString(), "已选 1 项" in texts(root))
        belowBar(root, "快捷发送", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        root.measureAndLayoutForTest()
        // The quick-send tab has no way out of multi-select, and the bar's 删除 would take the history's entries.
        assertFalse(texts(root).toString(), "已选 1 项" in texts(root))
    }

    @Test
    fun clearingAsksFirstAndKeepsThePinned() {
        copied("kept")
        h.service.clipboardManager.togglePin(h.service.clipboardItemsState.value.single().id)
        h.awaitUntil("pinned") { h.service.clipboardItemsState.value.single().isPinned }
        copied("gone")
        open("剪贴板")
        tapIcon(root, "清空剪贴板")
        assertTrue(clickText(root, "清空"))
        h.awaitUntil("cleared") { h.service.clipboardItemsState.value.map { it.text } == listOf("kept") }
    }

    @Test
    fun aSwipeAcrossAnEntryDeletesIt() {
        copied("swipe me")
        open("剪贴板")
        val card = belowBar(root, "swipe me", SemanticsActions.OnLongClick)!!.boundsInRoot
        val start = SystemClock.uptimeMillis()
        // A finger across most of the card's width, in steps.
        for (step in 0..6) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 6 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val x = card.left + 10f + card.width * 0.15f * step
            (root as View).dispatchTouchEvent(MotionEvent.obtain(start, start + 16L * step, action, x, card.center.y, 0))
            settle()
        }
        h.awaitUntil("deleted") { h.service.clipboardItemsState.value.isEmpty() }
    }

    @Test
    fun aQuickSendPhraseSends() {
        copied("see you")
        h.service.clipboardManager.addQuickSend(h.service.clipboardItemsState.value.single().id)
        h.awaitUntil("in quick send") { h.service.quickSendItemsState.value.isNotEmpty() }
        dismissOffer()
        open("快捷发送")
        val running = h.service.clipboardManager.scope.coroutineContext[Job]!!.children.count()
        sends("see you")
        h.awaitUntil("the history's work on the tap") { h.service.clipboardManager.scope.coroutineContext[Job]!!.children.count() <= running }
    }

    @Test
    fun theQuickSendPhrasePinnedLastStandsFirst() {
        for (text in listOf("older", "newer")) {
            copied(text)
            h.service.clipboardManager.addQuickSend(h.service.clipboardItemsState.value.first { it.text == text }.id)
            h.awaitUntil("$text in quick send") { h.service.quickSendItemsState.value.any { it.text == text } }
        }
        // The newer is pinned in the history too: the tab's order is its own 置顶's, which knows no unpin.
        h.service.clipboardManager.togglePin(h.service.clipboardItemsState.value.first { it.text == "newer" }.id)
        h.awaitUntil("newer pinned") { h.service.quickSendItemsState.value.any { it.text == "newer" && it.isPinned } }
        dismissOffer()
        open("快捷发送")
        // 置顶 on the newer phrase, then on the older: the older, put on top last, stands first.
        for (text in listOf("newer", "older")) {
            val before = h.service.quickSendItemsState.value
            longPress(text)
            assertTrue(clickText(root, "置顶"))
            h.awaitUntil("$text put on top") { h.service.quickSendItemsState.value != before }
        }
        // The panel's list follows its tabs (the bar above may offer the copies again).
        h.awaitUntil("older first") {
            settle()
            root.measureAndLayoutForTest()
            texts(root).let { it.subList(it.indexOf("快捷发送"), it.size) }.filter { it == "older" || it == "newer" } == listOf("older", "newer")
        }
    }

    @Test
    fun withClipboardSyncOnThePanelsPullButtonFetchesWhatAnotherDeviceCopied() = ObjectStoreServer("sync", "AK1", "secret-1").use { server ->
        // The other device keeps its own preferences and history, over the same store.
        val other = object : ContextWrapper(h.service.applicationContext) {
            override fun getApplicationContext(): Context = this
            override fun getSharedPreferences(name: String, mode: Int) = super.getSharedPreferences("${name}_other_device", mode)
        }
        for (device in listOf(h.service, other)) {
            ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(device))
                .save(ObjectStorageConfig(StorageProtocol.S3, server.endpoint, "sync", "AK1", "secret-1", true))
        }
        SettingsPreferences.getPrefsPublic(h.service).edit()
            .putBoolean("clipboard_sync_enabled", true).putString("clipboard_sync_engine", "builtin").commit()
        val otherDao = Room.inMemoryDatabaseBuilder(other) { ClipboardDatabase_Impl() }.setDriver(AndroidSQLiteDriver()).build().clipboardDao()
        runBlocking {
            otherDao.insert(ClipboardEntry(text = "from the other phone", timestamp = System.currentTimeMillis()))
            ClipboardObjectStoreSync(other, h.service.clipboardManager, otherDao).sync()
        }
        open("剪贴板")
        tapIcon(root, "拉取远端剪贴板")
        h.awaitUntil("the other device's copy") { h.service.clipboardItemsState.value.any { it.text == "from the other phone" } }
    }

    @Test
    fun anEmojiTapCommitsTheEmoji() {
        open("符号")
        sends("😀")
        // After a digit, an emoji ends the digit's run (librime is told of it): a '.' next is the schema's full stop, not a decimal point.
        h.type("3")
        root.measureAndLayoutForTest()
        assertTrue(clickText(root, "😀"))
        h.settle()
        h.type(".")
        assertEquals("😀3😀。", h.editor.text)
    }

    @Test
    fun anEmojiTappedRightAfterAPickLeavesThePickLearned() {
        open("符号")
        // 十, the fourth for shi, picked and learned: the emoji right after it takes none of that back (librime's user
        // dictionary takes back what its last commit learned on a BackSpace passed on next, within seconds).
        h.type("shi")
        assertEquals("十", h.candidates[3])
        h.service.keyRouter.selectCandidate(3)
        h.settle()
        root.measureAndLayoutForTest()
        assertTrue(clickText(root, "😀"))
        h.settle()
        h.type("shi")
        assertEquals("十", h.candidates.first())
        assertEquals("十😀", h.editor.text)
    }

    @Test
    fun theSystemBackKeyClosesTheEmojiPanelBeforeTheKeyboard() {
        open("符号")
        assertTrue(h.service.keyboardViewModel.page.value is KeyboardPage.Overlay)
        val back = android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)
        assertTrue(h.service.onKeyDown(back.keyCode, back))
        assertEquals(KeyboardPage.Main(0), h.service.keyboardViewModel.page.value)
        // With nothing open the key is the input method's own again: shown as the system shows it, the keyboard is hidden at the key's release.
        val again = android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)
        assertTrue(h.service.onKeyDown(again.keyCode, again))
        assertTrue(again.flags and android.view.KeyEvent.FLAG_START_TRACKING != 0)
    }

    @Test
    fun thePanelsDeleteKeyTakesBackTheWholeEmoji() {
        open("符号")
        sends("😀")
        assertTrue(clickText(root, "删除"))
        h.settle()
        assertEquals("", h.editor.text)
    }

    /** Installs, enables and starts the plugin [id] of [category] running [script] (its package's [manifest]), then comes back to the editor. */
    private fun startPlugin(id: String, category: String, script: String, manifest: String = TestPlugins.manifest(id, category)) {
        runBlocking {
            PluginManager.installPlugin(TestPlugins.write(tmp.newFolder(id), manifest, script)).getOrThrow()
            SettingsPreferences.setPluginEnabled(h.service, id, true)
            PluginManager.launchPlugin(id)
        }
        h.awaitUntil("plugin $id") { ExtensionManager.getPluginById(id) != null }
        h.startInput()
    }

    /** The echo plugin's tool panel opened and its field tapped, so that the field takes the keys. */
    private fun echoFieldTakingTheKeys(): EditText {
        startPlugin("org.test.echo", "tool", "globalThis.plugin = { tool: { panel: (text) => ({ items: ['hello'] }) } };")
        open("org.test.echo")
        val field = `Handshake$Companion`.main!!
        field.performClick()
        settle()
        return field
    }

    /** Touches the node showing [text] as a finger would (for taps that only pointer input takes), held [holdMillis]. */
    private fun touch(text: String, holdMillis: Long = 0) {
        settle()
        root.measureAndLayoutForTest()
        fun find(node: SemanticsNode): SemanticsNode? =
            node.children.firstNotNullOfOrNull(::find) ?: node.takeIf { node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        val centre = find(root.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot.center
        val start = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            if (action == MotionEvent.ACTION_UP) h.awaitUntil("the hold") { SystemClock.uptimeMillis() - start >= holdMillis }
            (root as View).dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis() + 50, action, centre.x, centre.y, 0))
        }
        settle()
        root.measureAndLayoutForTest()
    }

    @Test
    fun anEmojiPluginsPageShowsItsItemsAndATapCommitsOne() {
        // Its manifest names an icon its package doesn't carry: the tab shows its name.
        startPlugin("org.test.kaomoji", "emoji", "globalThis.plugin = { emoji: { listCategories: () => ['cats'], query: (q) => ['meow ' + q.category] } };",
            TestPlugins.manifest("org.test.kaomoji", "emoji", ",\"icon\":\"🐱\""))
        open("符号")
        h.awaitUntil("the plugin's tab") { "org.test.kaomoji" in texts(root) }
        touch("org.test.kaomoji")
        sends("meow cats")
    }

    @Test
    fun twoEmojiPluginsOfOneNameEachGetTheirTab() {
        for ((id, word) in listOf("org.test.cats" to "meow", "org.test.dogs" to "woof")) {
            startPlugin(id, "emoji", "globalThis.plugin = { emoji: { listCategories: () => ['$word'], query: () => ['$word'] } };",
                """{"id":"$id","name":"Stickers","version":"1.0.0","category":"emoji","entry":"main.js"}""")
        }
        open("符号")
        h.awaitUntil("the plugins' tabs") { "Stickers" in texts(root) }
        assertEquals(texts(root).toString(), 2, texts(root).count { it == "Stickers" })
    }

    @Test
    fun anEmojiPluginsImageItemShowsItsImageNotItsLabel() {
        val image = File(tmp.root, "cat.png").apply { writeBytes(ByteArray(0)) }
        startPlugin("org.test.stickers", "emoji", "globalThis.plugin = { emoji: { listCategories: () => ['s'], query: () => [{ label: 'cat', imageUrl: '${image.path}' }] } };")
        open("符号")
        h.awaitUntil("the plugin's tab") { "org.test.stickers" in texts(root) }
        touch("org.test.stickers")
        assertTrue(described(root, "cat"))
        assertTrue(texts(root).toString(), "cat" !in texts(root))
        // Tapped right after a pick (十, the fourth for shi), its address deleted: the delete takes back none of what the pick learned.
        h.type("shi")
        h.service.keyRouter.selectCandidate(3)
        h.settle()
        tapIcon(root, "cat")
        h.settle()
        assertEquals("十${image.path}", h.editor.text)
        h.type("delete", "shi")
        assertEquals("十", h.candidates.first())
    }

    @Test
    fun anEmojiPluginsImageItemGoesIntoThePanelsFieldWhileItTakesTheKeys() {
        val image = File(tmp.root, "cat.png").apply { writeBytes(ByteArray(0)) }
        startPlugin("org.test.stickers", "emoji", "globalThis.plugin = { emoji: { listCategories: () => ['s'], query: () => [{ label: 'cat', imageUrl: '${image.path}' }] } };")
        val field = echoFieldTakingTheKeys()
        open("符号")
        h.awaitUntil("the plugin's tab") { "org.test.stickers" in texts(root) }
        touch("org.test.stickers")
        tapIcon(root, "cat")
        h.settle()
        assertEquals(image.path to "", field.text.toString() to h.editor.text)
    }

    @Test
    fun anEmojiPluginsImageItemIsNotLearnedAsWhatFollowsTheTextBeforeIt() {
        val image = File(tmp.root, "cat.png").apply { writeBytes(ByteArray(0)) }
        startPlugin("org.test.stickers", "emoji", "globalThis.plugin = { emoji: { listCategories: () => ['s'], query: () => [{ label: 'cat', imageUrl: '${image.path}' }] } };")
        SettingsPreferences.getPrefsPublic(h.service).edit().putBoolean("smart_prediction_enabled", true).commit()
        open("符号")
        h.awaitUntil("the plugin's tab") { "org.test.stickers" in texts(root) }
        touch("org.test.stickers")
        h.type("ni", "space")
        tapIcon(root, "cat")
        h.settle()
        assertEquals("你${image.path}", h.editor.text)
        // Its address stands in for the image: no word the bar offers after 你.
        h.type("ni", "space")
        val associations = h.service.candidateState.value.associationCandidates
        assertFalse(associations.toString(), image.path in associations)
    }

    @Test
    fun anEnabledPluginsToolOpensItsPanelWhoseRowCommits() {
        startPlugin("org.test.tool", "tool", "globalThis.plugin = { tool: { panel: (text) => ({ items: ['hello' + text] }) } };")
        open("org.test.tool")
        h.awaitUntil("the panel's rows") { h.service.uiState.value.items.isNotEmpty() }
        settle()
        sends("hello")
        assertTrue(!h.service.uiState.value.toolPanelVisible)
    }

    @Test
    fun aToolPluginsCardInTheMenuOpensItsPanelOverTheKeys() {
        startPlugin("org.test.echo", "tool", "globalThis.plugin = { tool: { panel: (text) => ({ items: ['hello'] }) } };")
        tapIcon(root, "更多")
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), clickText(root, "org.test.echo"))
        h.settle()
        root.measureAndLayoutForTest()
        // As the menu's other tools, it goes back to the keys, which its field takes.
        assertTrue(h.service.uiState.value.toolPanelVisible)
        assertTrue(texts(root).toString(), "q" in texts(root) && "剪贴板" !in texts(root))
    }

    @Test
    fun generateActsOnWhatTheMainInputHolds() {
        startPlugin(
            "org.test.upper", "tool",
            "let done = false; globalThis.plugin = { tool: { panel: (text) => ({ items: [done ? text.toUpperCase() : 'preview'] }), " +
                "onInput: () => {}, onAction: (action) => { done = action === 'generate'; } } };",
        )
        open("org.test.upper")
        h.awaitUntil("the panel's rows") { h.service.uiState.value.items.isNotEmpty() }
        settle()
        // As the user types into the panel's field.
        `Handshake$Companion`.main!!.setText("yo")
        assertTrue(clickText(root, "生成"))
        h.awaitUntil("generated rows") { h.service.uiState.value.items.firstOrNull()?.label == "YO" }
        settle()
        sends("YO")
    }

    @Test
    fun keysTypedWhileThePanelsFieldHasTheFocusGoIntoItAndARowToTheEditor() {
        startPlugin("org.test.echo", "tool", "globalThis.plugin = { tool: { panel: (text) => ({ items: ['hello'] }) } };")
        // The app's editor sends on its enter.
        h.service.currentInputEditorInfo.imeOptions = EditorInfo.IME_ACTION_SEND
        open("org.test.echo")
        val field = `Handshake$Companion`.main!!
        field.performClick()
        settle()
        h.type("nihao")
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), clickText(root, "你好"))
        h.settle()
        // A word picked on the expanded page goes there too (世, past the five of shi the bar shows).
        h.type("shi")
        root.measureAndLayoutForTest()
        tapIcon(root, "更多")
        h.settle()
        root.measureAndLayoutForTest()
        belowBar(root, "世", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        h.settle()
        assertEquals("你好世", field.text.toString())
        assertEquals("", h.editor.text)
        // The delete key deletes in the field too, the enter key does not send, and a second space is a space there.
        h.type("delete", "enter", "space", "space")
        assertEquals("你好  ", field.text.toString())
        assertEquals(listOf<Int>(), h.editor.keys)
        assertEquals(listOf<Int>(), h.editor.editorActions)
        // A row still goes to the editor.
        sends("hello")
    }

    @Test
    fun theT9PadsDeleteKeySwipedUpClearsThePanelsFieldNotTheEditor() {
        h.type("nihao", "space")
        h.service.switchSchema("t9")
        h.settle()
        val field = echoFieldTakingTheKeys()
        field.setText("yo")
        field.setSelection(2)
        root.measureAndLayoutForTest()
        // The pad's swipe up (上滑清空) takes the text before the cursor of the field that takes the keys.
        val key = clickableIcon(root, h.service.getString(R.string.keyboard_delete)).boundsInRoot
        var time = SystemClock.uptimeMillis()
        (root as View).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, key.center.x, key.center.y, 0))
        for (i in 1..10) {
            time += 16
            (root as View).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, key.center.x, key.center.y - key.height * i / 10, 0))
        }
        (root as View).dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, key.center.x, key.center.y - key.height, 0))
        settle()
        h.settle()
        assertEquals("你好" to "", h.editor.text to field.text.toString())
    }

    @Test
    fun aKeyConfigsClearAllInThePanelsFieldTakesATextSelectedLeftwardsWithTheTextBeforeIt() {
        val field = echoFieldTakingTheKeys()
        field.setText("yo")
        // o selected leftwards, as the edit keyboard's select form of 向左 leaves it: the selection's end stands before its start.
        field.setSelection(2, 1)
        h.service.dispatchKey("clear_all")
        h.settle()
        assertEquals("", field.text.toString())
    }

    @Test
    fun aClearAllInThePanelsFieldEndsTheArithmeticInputItTook() {
        val field = echoFieldTakingTheKeys()
        h.type("1", "+", "2")
        assertEquals("1+2 = 3", h.candidates.firstOrNull())
        // As in the editor, its sum goes with the text: a tap on it would write " = 3" into the emptied field.
        h.service.dispatchKey("clear_all")
        h.settle()
        assertEquals("" to null, field.text.toString() to h.candidates.firstOrNull())
    }

    @Test
    fun theKeyConfigsCursorMoveInThePanelsFieldEndsTheArithmeticInputItTook() {
        echoFieldTakingTheKeys()
        h.type("1", "+", "2")
        assertEquals("1+2 = 3", h.candidates.firstOrNull())
        // As a caret moved in the editor, the caret moved back into 1+2 takes its sum away: a tap would write " = 3" where the caret went.
        KeyActionRegistry.byId["cursor_left"]!!.execute.invoke(KeyActionContext(h.service), "")
        h.settle()
        assertEquals(null, h.candidates.firstOrNull())
    }

    @Test
    fun aHardwareArrowInThePanelsFieldEndsTheArithmeticInputItTook() {
        echoFieldTakingTheKeys()
        h.type("1", "+", "2")
        assertEquals("1+2 = 3", h.candidates.firstOrNull())
        // The field takes the arrow the app would take, and moves its caret back into 1+2 as the key config's cursor move does.
        assertTrue(h.service.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)))
        h.settle()
        assertEquals(null, h.candidates.firstOrNull())
    }

    @Test
    fun aKeyConfigsRepeatWhileThePanelsFieldTakesTheKeysWritesThereNotInTheEditor() {
        h.type("nihao", "space")
        val field = echoFieldTakingTheKeys()
        KeyActionRegistry.byId["repeat"]!!.execute.invoke(KeyActionContext(h.service), "")
        h.settle()
        assertEquals("你好" to "你好", h.editor.text to field.text.toString())
    }

    @Test
    fun theEditKeyboardsArrowAndLineStartInThePanelsFieldEndTheArithmeticInputItTook() {
        echoFieldTakingTheKeys()
        tapIcon(root, "更多")
        turnMenuPage(root, 1)
        assertTrue(texts(root).toString(), clickText(root, "编辑"))
        settle()
        // Its arrow, and its 段首 (the key config's line_start), move the field's caret as the cursor move does: the sum of 1+2 goes.
        for (key in listOf("向左", "段首")) {
            h.type("1", "+", "2")
            assertEquals("1+2 = 3", h.candidates.firstOrNull())
            touchIcon(root, key)
            h.settle()
            assertEquals(key, null, h.candidates.firstOrNull())
        }
    }

    @Test
    fun aRowTappedWhileAWordIsTypedForThePanelsFieldLeavesTheWordOutOfTheEditor() {
        echoFieldTakingTheKeys()
        h.type("nihao")
        root.measureAndLayoutForTest()
        sends("hello")
        // What was typed for the panel's field ends with it, as the panel's close ends it: the space after is a space, not 你好.
        h.type("space")
        assertEquals("hello ", h.editor.text)
    }

    @Test
    fun theEnterKeyShowsTheEditorsActionLabelOnlyWhileItsKeysGoToTheEditor() {
        // The app's editor logs in on its enter, and says so.
        h.service.currentInputEditorInfo.apply { imeOptions = EditorInfo.IME_ACTION_GO; actionLabel = "登录" }
        echoFieldTakingTheKeys()
        root.measureAndLayoutForTest()
        // In the panel's field the enter is a plain key: its key shows no login.
        assertFalse(texts(root).toString(), "登录" in texts(root))
        tapIcon(root, "关闭")
        h.settle()
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), "登录" in texts(root))
    }

    @Test
    fun theEnterKeyShowsNoActionLabelWhileThePluginsTextFieldTakesTheKeys() {
        h.service.currentInputEditorInfo.apply { imeOptions = EditorInfo.IME_ACTION_GO; actionLabel = "登录" }
        nameFieldTakingTheKeys("globalThis.plugin = { tool: { panel: (text) => ({ items: ['hi'], fields: [{ type: 'text', key: 'name', placeholder: 'Name' }] }) } };")
        settle()
        root.measureAndLayoutForTest()
        // The enter is a plain key in the plugin's field too.
        assertFalse(texts(root).toString(), "登录" in texts(root))
    }

    @Test
    fun theEditKeyboardsArrowsTheirSelectFormAndPasteActInThePanelsFieldWhileItTakesTheKeys() {
        val field = echoFieldTakingTheKeys()
        h.type("nihao", "space")
        // The menu's edit card, on its second page (the plugin's card joins the first).
        tapIcon(root, "更多")
        turnMenuPage(root, 1)
        assertTrue(texts(root).toString(), clickText(root, "编辑"))
        settle()
        // The editor gets no key, and the cursor leaves the field's end (Robolectric's text layout takes it to the start).
        touchIcon(root, "向左")
        assertEquals(listOf<Int>(), h.editor.keys)
        assertTrue(field.selectionStart < 2)
        // Its paste pastes there too.
        copy("Hi")
        assertTrue(texts(root).toString(), clickText(root, "粘贴"))
        h.settle()
        assertEquals(listOf<Int>(), h.editor.menuActions)
        assertTrue(field.text.toString(), "Hi" in field.text)
        // In select mode its arrow selects there: the field, an editor's text as apps have it, selects while shift is held, not for an arrow's shift state alone.
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), clickText(root, "选择"))
        settle()
        touchIcon(root, "向左")
        assertTrue("${field.selectionStart}..${field.selectionEnd}", field.hasSelection())
    }

    @Test
    fun aHardwareKeyTheAppWouldTakeGoesIntoThePanelsField() {
        val field = echoFieldTakingTheKeys()
        // With nothing composing, a space and an enter are no keys of the engine's: the field takes them, not the app.
        for (code in listOf(KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER)) assertTrue(h.service.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code)))
        assertTrue(h.service.onKeyUp(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)))
        assertEquals(" ", field.text.toString())
    }

    @Test
    fun lettersTypedForThePanelsFieldShowOnTheBarNotInTheEditor() {
        SettingsPreferences.getPrefsPublic(h.service).edit().putString("input_text_location", "input_box").commit()
        h.editor.commitText("ab", 1)
        echoFieldTakingTheKeys()
        h.type("ni")
        root.measureAndLayoutForTest()
        assertEquals("ab", h.editor.text)
        assertTrue(texts(root).toString(), "ni" in texts(root))
    }

    @Test
    fun aDigitTypedInOneOfTheEditorAndThePanelsFieldMakesNoDecimalPointOfADotInTheOther() {
        startPlugin("org.test.echo", "tool", "globalThis.plugin = { tool: { panel: (text) => ({ items: ['hello'] }) } };")
        h.type("3")
        open("org.test.echo")
        val field = `Handshake$Companion`.main!!
        field.performClick()
        settle()
        h.type(".", "3")
        assertEquals("。3", field.text.toString())
        tapIcon(root, "关闭")
        h.settle()
        h.type(".")
        assertEquals("3。", h.editor.text)
    }

    /** The panel of a tool plugin of [script], with its text field Name given the focus. */
    private fun nameFieldTakingTheKeys(script: String) {
        startPlugin("org.test.greet", "tool", script)
        open("org.test.greet")
        h.awaitUntil("the panel's fields") { h.service.uiState.value.toolPanelUiNodes?.isNotEmpty() == true }
        settle()
        fun find(view: View): EditText? =
            (view as? EditText)?.takeIf { it.hint == "Name" } ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
        find(root as View)!!.requestFocus()
    }

    @Test
    fun keysTypedIntoThePluginsTextFieldReachThePlugin() {
        nameFieldTakingTheKeys(
            "let name = ''; globalThis.plugin = { tool: { panel: (text) => ({ items: ['hi ' + name], " +
                "fields: [{ type: 'text', key: 'name', placeholder: 'Name' }] }), onInput: (key, value) => { if (key === 'name') name = value; } } };",
        )
        // Each key's text goes to the plugin by a load of its own, launched side by side (ImeKeyboardCallback's id 4): each lands before the next key.
        h.type("4")
        h.awaitUntil("rows after the first key") { h.service.uiState.value.items.firstOrNull()?.label == "hi 4" }
        h.type("2")
        h.awaitUntil("rows after the input") { h.service.uiState.value.items.firstOrNull()?.label == "hi 42" }
        assertEquals("", h.editor.text)
    }

    @Test
    fun aTextFieldShowsTheValueThePluginGivesItAfterAChoice() {
        startPlugin(
            "org.test.letter", "tool",
            "let tone = 'formal'; globalThis.plugin = { tool: { panel: (text) => ({ items: ['in ' + tone], " +
                "fields: [{ type: 'select', key: 'tone', options: ['formal', 'casual'], value: tone }, " +
                "{ type: 'text', key: 'opening', placeholder: 'Opening', value: tone === 'formal' ? 'Dear' : 'Hi' }] }), " +
                "onInput: (key, value) => { if (key === 'tone') tone = value; } } };",
        )
        open("org.test.letter")
        h.awaitUntil("the panel's fields") { h.service.uiState.value.toolPanelUiNodes?.isNotEmpty() == true }
        settle()
        fun find(view: View): EditText? =
            (view as? EditText)?.takeIf { it.hint == "Opening" } ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
        assertEquals("Dear", find(root as View)!!.text.toString())
        assertTrue(texts(root).toString(), clickText(root, "casual"))
        h.awaitUntil("rows after the choice") { h.service.uiState.value.items.firstOrNull()?.label == "in casual" }
        settle()
        root.measureAndLayoutForTest()
        assertEquals("Hi", find(root as View)!!.text.toString())
    }

    /** Speech input on with the on-device engine; the microphone hears the keypad tones of [tones], then silence. */
    private fun hears(tones: String) {
        shadowOf(h.service.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SettingsPreferences.setSttEnabled(h.service, true)
        // The on-device engine, whose model files the stand-in recogniser only looks for.
        SettingsPreferences.setSttEngine(h.service, SttEngine.BUILTIN_OFFLINE.name)
        val profile = AsrModelManager.profiles.first()
        SettingsPreferences.setAsrOfflineModel(h.service, profile.id)
        val dir = AsrModelManager(h.service).getModelDir(profile.id).apply { mkdirs() }
        listOf(profile.encoderFile, profile.decoderFile, profile.joinerFile, profile.tokensFile).forEach { File(dir, it).writeText("stand-in") }
        val pcm = ToneCodec.encode(tones)
        var offset = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(5)
                val n = minOf(sizeInBytes, pcm.size - offset)
                if (n > 0) System.arraycopy(pcm, offset, audioData, offsetInBytes, n) else audioData.fill(0, offsetInBytes, offsetInBytes + sizeInBytes)
                offset += maxOf(n, 0)
                return sizeInBytes
            }
        })
    }

    /** Voice input started by [start] shows its panel listening, with the text heard ("36"). */
    private fun panelListensAfter(start: () -> Unit) {
        hears("36")
        try {
            start()
            h.awaitUntil("the partial text in the panel") { settle(); texts(root).containsAll(listOf("正在聆听…", "36")) }
        } finally {
            h.service.voiceRecognitionHandler.speechRecognitionManager?.release()
            ShadowAudioRecord.clearSource()
        }
    }

    @Test
    fun whileVoiceInputRunsItsPanelShowsWhereTheSessionStandsAndItsText() = panelListensAfter { open("语音输入") }

    @Test
    fun voiceInputStartedFromTheMenuEndsOnTheKeys() {
        panelListensAfter {
            tapIcon(root, "更多")
            root.measureAndLayoutForTest()
            assertTrue(texts(root).toString(), clickText(root, "语音输入"))
        }
        // The toolbar's voice button ends the session: as the menu's other tools, it goes back to the keys.
        tapIcon(root, "语音输入")
        root.measureAndLayoutForTest()
        assertFalse(h.service.uiState.value.isVoiceMode)
        assertTrue(texts(root).toString(), "q" in texts(root) && "剪贴板" !in texts(root))
    }

    @Test
    fun withoutTheMicrophoneTheVoiceButtonAsksForIt() {
        SettingsPreferences.setSttEnabled(h.service, true)
        h.startInput()
        open("语音输入")
        assertEquals(h.service.getString(R.string.s_xuyaomaikefengquanxiancainengs_3b6e4), ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(h.service.application).nextStartedActivity?.action)
        assertFalse(h.service.uiState.value.isVoiceMode)
    }

    @Test
    fun withoutTheMicrophoneHoldingSpaceAsksForIt() {
        SettingsPreferences.setSttEnabled(h.service, true)
        h.startInput()
        touch("雾凇拼音", holdMillis = 700)
        assertEquals(h.service.getString(R.string.s_xuyaomaikefengquanxiancainengs_3b6e4), ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(h.service.application).nextStartedActivity?.action)
        assertFalse(h.service.uiState.value.isVoiceMode)
    }

    @Test
    fun holdingTheSpaceKeyStartsVoiceInput() = panelListensAfter {
        // The speech switch is read as the editor comes.
        h.startInput()
        touch("雾凇拼音", holdMillis = 700)
    }

    @Test
    fun theSchemaListSwitchesSchema() {
        open("方案")
        // A word committed while the list shows: its associations go with the switch.
        h.type("nihao", "space")
        assertTrue(h.service.candidateState.value.associationCandidates.isNotEmpty())
        val other = h.service.uiState.value.schemas.first { it.schemaId != h.service.uiState.value.currentSchemaId }
        // The keyboard hears of the new schema on the main thread, as the ascii switch tells it (AsciiModeController).
        val heardOn = ArrayList<Thread>()
        val heard = h.service.keyboardViewModel.schemaId.drop(1).onEach { synchronized(heardOn) { heardOn += Thread.currentThread() } }
            .launchIn(CoroutineScope(Dispatchers.Unconfined))
        assertTrue(texts(root).toString(), clickText(root, other.name))
        h.settle()
        heard.cancel()
        assertEquals(other.schemaId, h.service.uiState.value.currentSchemaId)
        assertEquals(listOf(Thread.currentThread()), heardOn)
        assertTrue(h.service.candidateState.value.associationCandidates.isEmpty())
    }

    @Test
    fun theHandwritingSchemaChosenOnTheListWithoutItsModelKeepsTheKeysAndRimesSchema() {
        // A handwriting schema on Rime's list; its model is not downloaded.
        val rimeDir = SchemaManager.getRimeDir(h.service)
        File(rimeDir, "handwriting.schema.yaml").writeText("schema:\n  schema_id: handwriting\n  name: 手写\n")
        SchemaManager.setEnabledSchemas(h.service, SchemaManager.getEnabledSchemas(h.service) + "handwriting")
        RimeNative.startup(rimeDir.path, rimeDir.path)
        h.service.sessionController.updateSchemaName()
        val rimeSchema = h.service.rimeEngine.getCurrentSchema()
        open("方案")
        assertTrue(texts(root).toString(), clickText(root, "手写"))
        h.settle()
        // As at the engine's start: Rime keeps its schema, and the full keyboard stays with a toast.
        assertEquals(h.service.getString(R.string.s_qingxianxiazaishouxiemoxing), ShadowToast.getTextOfLatestToast())
        assertEquals(KeyboardPage.Main(0), h.service.keyboardViewModel.page.value)
        assertEquals(rimeSchema, h.service.rimeEngine.getCurrentSchema())
        assertEquals("handwriting", SettingsPreferences.getCurrentSchema(h.service))
    }

    @Test
    fun theToolbarCustomiserAddsAndRemovesAButton() {
        h.service.uiState.value = h.service.uiState.value.copy(toolbarButtons = listOf("clipboard"))
        // The customiser is opened from the menu, which the keyboard view does not show yet.
        `KeyboardViewKt$$ExternalSyntheticLambda52`(null, h.service.keyboardViewModel, 4).invoke()
        settle()
        root.measureAndLayoutForTest()
        tapIcon(root, "方案")
        assertEquals(listOf("clipboard", "schema_list"), h.service.uiState.value.toolbarButtons)
        // The first active button's remove badge.
        tapIcon(root, "删除")
        assertEquals(listOf("schema_list"), h.service.uiState.value.toolbarButtons)
        // After a restart of the service the bar shows the saved buttons.
        val restarted = shown(ServiceHarness())
        assertTrue(described(restarted, "方案") && !described(restarted, "剪贴板"))
    }

    @Test
    fun theKeysKeepTheirHeightUnderAnOpenToolPanel() {
        startPlugin(
            "org.test.greet", "tool",
            "let name = ''; globalThis.plugin = { tool: { panel: (text) => ({ items: ['hi ' + name], " +
                "fields: [{ type: 'text', key: 'name', placeholder: 'Name' }] }), onInput: (key, value) => { if (key === 'name') name = value; } } };",
        )
        root.measureAndLayoutForTest()
        fun keyHeight(): Float = root.semanticsOwner.unmergedRootSemanticsNode.let { top ->
            fun find(node: SemanticsNode): SemanticsNode? =
                node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "q" } == true }
                    ?: node.children.firstNotNullOfOrNull(::find)
            find(top)!!.boundsInRoot.height
        }
        val before = keyHeight()
        open("org.test.greet")
        h.awaitUntil("the panel's fields") { h.service.uiState.value.toolPanelUiNodes?.isNotEmpty() == true }
        // The panel's measured height reaches the input view's one layout after the panel's own.
        repeat(2) {
            settle()
            root.measureAndLayoutForTest()
        }
        // The panel's field takes the keys' text: the keys stay as high as they were, not squeezed under the panel.
        assertEquals(before, keyHeight(), 1f)
    }
}
