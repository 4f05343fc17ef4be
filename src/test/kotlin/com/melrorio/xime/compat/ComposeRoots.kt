package com.melrorio.xime.compat

import android.os.Handler
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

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

/** The styles the texts under [root] showing [text] are laid out in. */
internal fun textStylesOf(root: RootForTest, text: String): List<TextStyle> {
    fun nodes(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }) +
            node.children.flatMap { nodes(it) }
    return nodes(root.semanticsOwner.unmergedRootSemanticsNode).map { node ->
        mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }.single().layoutInput.style
    }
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

/** Lets the main looper run for a second, so that frames (recomposition, navigation) are drawn. */
internal fun settle() {
    resumeUiDispatcher()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
}

/**
 * Compose's main dispatcher lives across tests, but Robolectric empties the main looper after each
 * test: a dispatch or frame it had posted then is lost while its flags still say "posted", and no
 * recomposition runs again. This clears the flags and posts both anew. A frame asked for from another
 * thread while Robolectric resets (the choreographer first, then the looper) leaves the choreographer
 * saying "frame scheduled" with its message dropped, so that no frame is drawn again: that is cleared too.
 */
private fun resumeUiDispatcher() {
    val choreographer = Choreographer.getInstance()
    val handler = Choreographer::class.java.getDeclaredField("mHandler").apply { isAccessible = true }.get(choreographer) as Handler
    if (!(Handler::class.java.getMethod("hasMessagesOrCallbacks").invoke(handler) as Boolean)) {
        Choreographer::class.java.getDeclaredField("mFrameScheduled").apply { isAccessible = true }.setBoolean(choreographer, false)
    }
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    for (flag in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch")) {
        main.javaClass.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
    }
    main.dispatch(EmptyCoroutineContext, Runnable {})
    main.javaClass.getMethod("postFrameCallback\$ui", Choreographer.FrameCallback::class.java)
        .invoke(main, Choreographer.FrameCallback {})
}
