package com.melrorio.xime.ui.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.melrorio.xime.MainActivity
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.collect
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.toggleBeside
import com.melrorio.xime.compat.texts
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The settings app started as the launcher starts it, driven by taps on what it shows. Screens
 * load on background threads, so each step waits until the screen shows what the test expects.
 */
internal class SettingsScreenDriver {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get().also { settle() }

    /**
     * Ends the activity, as leaving the app would. A test whose screen started background work (a
     * download, the store's update check) calls it last: otherwise that work, ending after the
     * test, redraws the screen while Robolectric sets the next test up, and fails that test.
     */
    fun close() {
        controller.pause().stop().destroy()
        settle()
    }

    /** The content of the dialog shown now, else the activity's. */
    private val root: RootForTest
        get() {
            // The keyboard's window (a dialog of the input method's) is none of the app's.
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.window?.attributes?.type != android.view.WindowManager.LayoutParams.TYPE_INPUT_METHOD }
            return findRoot((dialog?.window ?: activity.window).decorView) ?: error("no Compose content")
        }

    fun shown(): List<String> = texts(root)

    /** Runs the main looper until [condition] holds (at most twenty seconds); fails with what is shown. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (true) {
            settle()
            if (condition()) return
            assertTrue("timed out; shown: ${shown()}", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    fun waitFor(text: String) = waitUntil { text in shown() }

    /** Waits for [text], then taps it. */
    fun tap(text: String) {
        waitFor(text)
        assertTrue("nothing to tap shows $text", clickText(root, text))
        settle()
    }

    /** The innermost node whose texts hold all of [texts]. */
    private fun nodeShowing(vararg texts: String): SemanticsNode? {
        fun find(node: SemanticsNode): SemanticsNode? {
            node.children.forEach { child -> find(child)?.let { return it } }
            val shown = mutableListOf<String>().also { collect(node, it) }
            return node.takeIf { texts.all { it in shown } }
        }
        return find(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /** Taps [text] in the innermost part of the screen that also shows [owner] (a card or a row); a disabled one fails, as a user can't tap it. */
    fun tapIn(owner: String, text: String) {
        waitUntil { nodeShowing(owner, text) != null }
        val part = nodeShowing(owner, text)!!
        fun clickable(node: SemanticsNode): SemanticsNode? {
            node.children.forEach { child -> clickable(child)?.let { return it } }
            val shown = mutableListOf<String>().also { collect(node, it) }
            return node.takeIf { text in shown && node.config.getOrNull(SemanticsActions.OnClick) != null }
        }
        val target = clickable(part)!!
        assertTrue("$text is disabled", SemanticsProperties.Disabled !in target.config)
        assertTrue(target.config[SemanticsActions.OnClick].action!!.invoke())
        settle()
    }

    /** Types [text] into the text field labelled [label], as the keyboard would set its text. */
    fun typeInto(label: String, text: String) {
        waitFor(label)
        var node = nodeShowing(label)!!
        while (node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent!!
        assertTrue(node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text)))
        settle()
    }

    /** Answers the document picker the screen opened last with [uri], as the system's picker would. */
    fun answerDocument(uri: Uri) {
        val shadow = shadowOf(activity)
        val request = shadow.nextStartedActivityForResult ?: error("no document picker was opened")
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        settle()
    }

    /**
     * Taps the last button without a text in the smallest part of the screen that shows [text]
     * and holds [buttons] such buttons: in a top bar titled [text], its last action; in a row, its
     * icon button.
     */
    fun tapLastIconButtonBeside(text: String, buttons: Int) {
        waitFor(text)
        fun buttons(node: SemanticsNode): List<SemanticsNode> =
            node.children.flatMap { buttons(it) } + listOfNotNull(node.takeIf {
                it.config.getOrNull(SemanticsActions.OnClick) != null &&
                    mutableListOf<String>().also { shown -> collect(it, shown) }.isEmpty()
            })
        var part = nodeShowing(text)!!
        while (buttons(part).size < buttons) part = part.parent!!
        assertTrue(buttons(part).last().config[SemanticsActions.OnClick].action!!.invoke())
        settle()
    }

    /** Flips the switch in the row that shows [text]. */
    fun toggle(text: String) {
        waitFor(text)
        assertTrue(toggleBeside(root, text))
        settle()
    }
}
