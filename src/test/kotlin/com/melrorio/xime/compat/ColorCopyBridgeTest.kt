/*
 * Checks a color the app derives by copying another color with a new alpha, read from real Compose
 * layouts in a Robolectric window 411dp wide and 4000dp tall. A plugin error is logged and the
 * settings screens are stepped through to that plugin's log entry. colorOf then finds text nodes
 * by their leading words and reads the color each one was laid out with, so both colors come from
 * laid-out text.
 */
package com.melrorio.xime.compat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.ui.settings.SettingsSteps
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.text.tr

/** Colors the compiled-style screens make through Color.copy's bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ColorCopyBridgeTest {
    /** The color the text that starts with [start] is drawn in. */
    private fun colorOf(steps: SettingsSteps, start: String): Color {
        // Depth-first: a node whose own text starts with start wins over its children, and the
        // first match in child order is returned.
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.startsWith(start) } == true }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        // Each Compose root that SettingsSteps holds is searched in turn; firstNotNullOf throws if
        // no root shows the text.
        val node = steps.roots.firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        val layouts = mutableListOf<TextLayoutResult>()
        // The layout action fills the list with the node's text layouts; single() fails unless
        // there is exactly one.
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        return layouts.single().layoutInput.style.color
    }

    @Test
    fun aPluginErrorsStackTraceIsTheHintsColorFaded() {
        PluginErrorLog.logError("org.test.trace", "panel", "boom", IllegalStateException("traced"), ErrorCategory.SCRIPT_ERROR)
        val steps = SettingsSteps()
        // Opens the screen named by that string, then the entry for the logged plugin id.
        steps.tap(tr(R.string.s_rizhichakanqi))
        steps.tap("org.test.trace")
        val hint = tr(R.string.plugin_error_script_hint)
        steps.shownWhen { hint in it }
        // The stack trace line starts with the exception's class name, and its color must equal
        // the hint's color with alpha set to 0.7.
        assertEquals(colorOf(steps, hint).copy(alpha = 0.7f), colorOf(steps, "java.lang.IllegalStateException"))
    }
}
