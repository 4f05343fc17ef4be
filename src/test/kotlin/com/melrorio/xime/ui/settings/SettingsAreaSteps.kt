package com.melrorio.xime.ui.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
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
import com.melrorio.xime.compat.texts
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A user's steps through the settings app, for the plugins, backup, storage and log screens' tests. */
internal class SettingsSteps {
    // Settled once at the start (see settle); later rounds run a bounded number of main looper tasks
    // (shownWhen), since idling the looper never ends while a progress indicator turns.
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get().also { settle() }

    /** Ends the activity, as SettingsScreenDriver.close does, for a test whose screen's work outlives it. */
    fun close() {
        controller.pause().stop().destroy()
        settle()
    }

    /** The Compose roots of every window shown (the activity's, then menus and dialogs). */
    val roots: List<RootForTest>
        get() {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val manager = global.getMethod("getInstance").invoke(null)
            val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(manager) as List<*>
            return views.mapNotNull { findRoot(it as View) }
        }

    /**
     * The texts on screen once the main looper and the background work have settled on [done]. The
     * main looper runs a bounded number of tasks a round: a progress indicator's frames never let it
     * fall idle.
     */
    fun shownWhen(done: (List<String>) -> Boolean): List<String> {
        var shown = emptyList<String>()
        val looper = ShadowLooper.shadowMainLooper()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            var tasks = 0
            while (!looper.isIdle && tasks++ < 100) ShadowLooper.runMainLooperOneTask()
            shown = roots.flatMap { texts(it) }
            if (done(shown)) return shown
            Thread.sleep(10)
        }
        return shown
    }

    /** Waits for [text] on screen, then taps it. */
    fun tap(text: String) {
        val shown = shownWhen { text in it }
        assertTrue("$text not in $shown", roots.reversed().any { clickText(it, text) })
    }

    /** Taps the innermost clickable node whose icon is labelled [description]. */
    fun tapIcon(description: String) {
        fun find(node: SemanticsNode): SemanticsNode? {
            node.children.forEach { child -> find(child)?.let { return it } }
            fun labelled(n: SemanticsNode): Boolean =
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true ||
                    n.children.any { labelled(it) }
            return node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && labelled(it) }
        }
        shownWhen { roots.any { find(it.semanticsOwner.unmergedRootSemanticsNode) != null } }
        val node = roots.firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: error("no button labelled $description")
        node.config[SemanticsActions.OnClick].action?.invoke()
    }

    /** Whether the innermost clickable node that shows [text] takes a tap (a disabled button doesn't). */
    fun isEnabled(text: String): Boolean {
        fun find(node: SemanticsNode): SemanticsNode? {
            node.children.forEach { child -> find(child)?.let { return it } }
            val shown = mutableListOf<String>().also { collect(node, it) }
            return node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && text in shown }
        }
        val node = roots.firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) } ?: error("no button showing $text")
        return SemanticsProperties.Disabled !in node.config
    }

    /** Types [text] into the text field labelled [label], as the user's typing would leave it. */
    fun type(label: String, text: String) {
        fun find(node: SemanticsNode): SemanticsNode? {
            node.children.forEach { child -> find(child)?.let { return it } }
            val shown = mutableListOf<String>().also { collect(node, it) }
            return node.takeIf { it.config.getOrNull(SemanticsActions.SetText) != null && label in shown }
        }
        shownWhen { label in it }
        val node = roots.firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: error("no text field labelled $label")
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
    }

    /** What the text fields on screen show. */
    fun fieldTexts(): List<String> {
        fun collectFields(node: SemanticsNode, out: MutableList<String>) {
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            node.children.forEach { collectFields(it, out) }
        }
        return mutableListOf<String>().also { out -> roots.forEach { collectFields(it.semanticsOwner.unmergedRootSemanticsNode, out) } }
    }

    /** Answers the file picker the screen started with [uri], as the user's pick. */
    fun pick(uri: Uri) {
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }
}
