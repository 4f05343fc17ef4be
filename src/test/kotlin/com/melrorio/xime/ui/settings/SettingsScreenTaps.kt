package com.melrorio.xime.ui.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.MainActivity
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.texts
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric

/** The settings app started as a user starts it, showing its main list. */
internal fun startSettingsApp(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    settle()
    return activity
}

/** Taps the shown [text] (failing when nothing shows it) and returns the texts shown then. */
internal fun MainActivity.tap(text: String): List<String> {
    val root = findRoot(window.decorView) ?: error("no Compose content")
    assertTrue("$text not tappable in ${texts(root)}", clickText(root, text))
    settle()
    return texts(root)
}

/** Goes back one screen. */
internal fun MainActivity.back() {
    onBackPressedDispatcher.onBackPressed()
    settle()
}

/** Moves the slider at [index] on screen (the first by default) to [value], as a drag to it would; fails when there is none. */
internal fun MainActivity.slideTo(value: Float, index: Int = 0) {
    val root = findRoot(window.decorView) ?: error("no Compose content")
    fun sliders(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { it.config.getOrNull(SemanticsActions.SetProgress) != null }) +
            node.children.flatMap { sliders(it) }
    val slider = sliders(root.semanticsOwner.unmergedRootSemanticsNode)[index]
    slider.config[SemanticsActions.SetProgress].action?.invoke(value)
    settle()
}
