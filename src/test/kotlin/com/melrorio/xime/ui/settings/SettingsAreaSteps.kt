package com.melrorio.xime.ui.settings

import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.MainActivity
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.texts
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** A user's steps through the settings app, for the plugins, backup, storage and log screens' tests. */
internal class SettingsSteps {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    val root: RootForTest
        get() = findRoot(activity.window.decorView) ?: error("no Compose content")

    /** The texts on screen once the main looper and the background work have settled on [done]. */
    fun shownWhen(done: (List<String>) -> Boolean): List<String> {
        var shown = emptyList<String>()
        repeat(200) {
            ShadowLooper.idleMainLooper()
            shown = texts(root)
            if (done(shown)) return shown
            Thread.sleep(10)
        }
        return shown
    }

    /** Waits for [text] on screen, then taps it. */
    fun tap(text: String) {
        val shown = shownWhen { text in it }
        assertTrue("$text not in $shown", clickText(root, text))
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
        shownWhen { find(root.semanticsOwner.unmergedRootSemanticsNode) != null }
        val node = find(root.semanticsOwner.unmergedRootSemanticsNode) ?: error("no button labelled $description")
        node.config[SemanticsActions.OnClick].action?.invoke()
    }
}
