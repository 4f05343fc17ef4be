package com.melrorio.xime.ui.menubar

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.collect
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.texts
import com.melrorio.xime.service.`ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`
import com.melrorio.xime.service.ServiceHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class ClipboardPanelTest {

    /** The panel over the service's history, each tap sent through the service's clipboard callback. */
    private fun showPanel(h: ServiceHarness, tab: Int): RootForTest {
        val service = h.service
        val send = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 15)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val history by service.clipboardItemsState.collectAsState()
            val quickSend by service.quickSendItemsState.collectAsState()
            ClipboardView(
                service.keyboardViewModel, tab, history, quickSend, Color.White, Color.Black, Color.Gray, Color.Blue,
                Color.LightGray, Color.DarkGray, 8, {}, { send(it.text) }, {}, { _, _ -> }, null, null, null, null,
            )
        }
        settle()
        return findRoot(activity.window.decorView)!!
    }

    private fun copied(h: ServiceHarness, text: String) {
        h.service.clipboardManager.addItem(text)
        h.awaitUntil("the copy in the panel's list") { h.service.clipboardItemsState.value.any { it.text == text } }
        settle()
    }

    private fun longPress(root: RootForTest, text: String) {
        fun find(node: SemanticsNode): SemanticsNode? {
            node.children.forEach { child -> find(child)?.let { return it } }
            val shown = mutableListOf<String>().also { collect(node, it) }
            return node.takeIf { text in shown && node.config.getOrNull(SemanticsActions.OnLongClick) != null }
        }
        find(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        settle()
    }

    @Test
    fun aCopyShowsInThePanelAndATapPastesIt() {
        val h = ServiceHarness()
        copied(h, "HelloWorld!")
        val root = showPanel(h, 0)
        assertTrue(texts(root).toString(), "HelloWorld!" in texts(root))
        assertTrue(clickText(root, "HelloWorld!"))
        settle()
        assertEquals("HelloWorld!", h.editor.text)
    }

    @Test
    fun theLongPressMenuPinsAndDeletes() {
        val h = ServiceHarness()
        copied(h, "pin me")
        val root = showPanel(h, 0)
        longPress(root, "pin me")
        assertTrue(clickText(root, "置顶"))
        h.awaitUntil("pinned") { h.service.clipboardItemsState.value.single().isPinned }
        settle()
        // Robolectric runs no layout pass for the changed list by itself.
        root.measureAndLayoutForTest()
        longPress(root, "pin me")
        assertTrue(clickText(root, "取消置顶"))
        h.awaitUntil("unpinned") { !h.service.clipboardItemsState.value.single().isPinned }
        longPress(root, "pin me")
        assertTrue(clickText(root, "删除"))
        h.awaitUntil("deleted") { h.service.clipboardItemsState.value.isEmpty() }
        settle()
        root.measureAndLayoutForTest()
        assertTrue("pin me" !in texts(root))
    }

    @Test
    fun clearingAsksFirstAndKeepsThePinned() {
        val h = ServiceHarness()
        copied(h, "kept")
        h.service.clipboardManager.togglePin(h.service.clipboardItemsState.value.single().id)
        h.awaitUntil("pinned") { h.service.clipboardItemsState.value.single().isPinned }
        copied(h, "gone")
        val root = showPanel(h, 0)
        tapIcon(root, "清空剪贴板")
        assertTrue(clickText(root, "清空"))
        h.awaitUntil("cleared") { h.service.clipboardItemsState.value.map { it.text } == listOf("kept") }
    }

    @Test
    fun aQuickSendPhraseSends() {
        val h = ServiceHarness()
        copied(h, "see you")
        h.service.clipboardManager.addQuickSend(h.service.clipboardItemsState.value.single().id)
        h.awaitUntil("in quick send") { h.service.quickSendItemsState.value.isNotEmpty() }
        val root = showPanel(h, 1)
        assertTrue(clickText(root, "see you"))
        settle()
        assertEquals("see you", h.editor.text)
    }
}
