package com.melrorio.xime.compat

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** The Compose root in the view tree under [view], or null. */
internal fun findRoot(view: View): RootForTest? {
    if (view is RootForTest) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
    return null
}

/** Adds the texts of [node] and of the nodes under it to [out]. */
internal fun collect(node: SemanticsNode, out: MutableList<String>) {
    node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
    node.children.forEach { collect(it, out) }
}

/** The texts shown under [root] now. */
internal fun texts(root: RootForTest): List<String> =
    mutableListOf<String>().also { collect(root.semanticsOwner.unmergedRootSemanticsNode, it) }

/** Taps the innermost clickable node that shows [text], as a user's tap on it would; false if none. */
internal fun clickText(root: RootForTest, text: String): Boolean {
    fun find(node: SemanticsNode): SemanticsNode? {
        node.children.forEach { child -> find(child)?.let { return it } }
        val shown = mutableListOf<String>().also { collect(node, it) }
        return node.takeIf { text in shown && node.config.getOrNull(SemanticsActions.OnClick) != null }
    }
    val node = find(root.semanticsOwner.unmergedRootSemanticsNode) ?: return false
    return node.config[SemanticsActions.OnClick].action?.invoke() ?: false
}

/** Flips the switch (or other toggle) in the innermost node that shows [text]; false if none. */
internal fun toggleBeside(root: RootForTest, text: String): Boolean {
    fun toggle(node: SemanticsNode): SemanticsNode? =
        node.takeIf { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            ?: node.children.firstNotNullOfOrNull { toggle(it) }
    fun find(node: SemanticsNode): SemanticsNode? {
        node.children.forEach { child -> find(child)?.let { return it } }
        val shown = mutableListOf<String>().also { collect(node, it) }
        return toggle(node)?.takeIf { text in shown }
    }
    val node = find(root.semanticsOwner.unmergedRootSemanticsNode) ?: return false
    return node.config[SemanticsActions.OnClick].action?.invoke() ?: false
}
