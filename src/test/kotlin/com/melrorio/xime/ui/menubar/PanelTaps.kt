package com.melrorio.xime.ui.menubar

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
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

/** Turns the menu's pager to its page [index]. */
internal fun turnMenuPage(root: RootForTest, index: Int) {
    root.measureAndLayoutForTest()
    fun pager(node: SemanticsNode): SemanticsNode? =
        node.children.firstNotNullOfOrNull(::pager) ?: node.takeIf { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
    pager(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
    settle()
    root.measureAndLayoutForTest()
}

/** Touches and lifts the key described as [description], as a finger would (its touch, not its tap, acts). */
internal fun touchIcon(root: RootForTest, description: String) {
    root.measureAndLayoutForTest()
    fun find(node: SemanticsNode): SemanticsNode? =
        node.children.firstNotNullOfOrNull(::find)
            ?: node.takeIf { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
    val centre = find(root.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot.center
    val start = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        (root as View).dispatchTouchEvent(MotionEvent.obtain(start, start + 50, action, centre.x, centre.y, 0))
    }
    settle()
}
