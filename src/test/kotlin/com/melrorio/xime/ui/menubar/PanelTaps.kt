package com.melrorio.xime.ui.menubar

import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.compat.settle

/** The innermost clickable node around the icon described as [description]. */
internal fun clickableIcon(root: RootForTest, description: String): SemanticsNode {
    fun described(node: SemanticsNode): Boolean =
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true ||
            node.children.any(::described)
    fun find(node: SemanticsNode): SemanticsNode? {
        node.children.forEach { child -> find(child)?.let { return it } }
        return node.takeIf { described(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
    }
    return find(root.semanticsOwner.unmergedRootSemanticsNode)!!
}

/** Taps the innermost clickable node around the icon described as [description]. */
internal fun tapIcon(root: RootForTest, description: String) {
    clickableIcon(root, description).config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}
