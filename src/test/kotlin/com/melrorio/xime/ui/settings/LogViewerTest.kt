/*
 * Robolectric tests that drive the settings app's log viewer through SettingsSteps. Each test
 * writes to FileLogger or PluginErrorLog, opens the viewer with openLogViewer, then taps texts or
 * icons and waits with shownWhen until the shown texts match before asserting. Together they cover
 * the tint of error lines, clearing the logs, sharing the log file through a chooser, and the
 * cards for plugin errors.
 */
package com.melrorio.xime.ui.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.util.FileLogger
import com.ximegboard.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class LogViewerTest {
    /**
     * Today's log file name: the date as year-month-day with US digits, plus ".log". The taps and
     * checks on today only work if FileLogger names its files the same way.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) + ".log"

    private fun openLogViewer(): SettingsSteps {
        val steps = SettingsSteps()
        // Writing an info line first ensures today's file exists before the viewer lists the
        // files. Its text is also what the tint and share tests look for.
        FileLogger.i("LogViewerTest", "written by the test")
        steps.tap(tr(R.string.s_rizhichakanqi))
        return steps
    }

    @Test
    fun anErrorLineOfTheOpenedLogIsTintedApartFromAnInfoLine() {
        FileLogger.e("LogViewerTest", "written as an error")
        val steps = openLogViewer()
        steps.tap(today)
        steps.shownWhen { lines -> lines.any { "written as an error" in it } }
        // Walks the unmerged semantics tree of every root and keeps the nodes whose text contains
        // part. single() fails on zero or several matches, so part must appear only once on
        // screen. The colour comes from the style of the node's own text layout result.
        fun colourOf(part: String) = steps.roots.flatMap { root ->
            fun nodes(node: SemanticsNode): List<SemanticsNode> =
                listOfNotNull(node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> part in t.text } == true }) +
                    node.children.flatMap { nodes(it) }
            nodes(root.semanticsOwner.unmergedRootSemanticsNode)
        }.single().let { node ->
            mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }.single().layoutInput.style.color
        }
        // The info line is matched by its formatted form, level letter and tag included, so it
        // cannot be confused with the error line's text.
        assertNotEquals(colourOf("I/LogViewerTest: written by the test"), colourOf("written as an error"))
    }

    @Test
    fun clearingEmptiesTheLogs() {
        val steps = openLogViewer()
        // Waits for today's file to be listed, so the clear acts on a log that is really there.
        steps.shownWhen { today in it }
        steps.tapIcon(tr(R.string.s_qingkongsuoyourizhi))
        val shown = steps.shownWhen { tr(R.string.s_zanwurizhiwenjian) in it }
        assertFalse(shown.toString(), today in shown)
        assertTrue(shown.toString(), tr(R.string.s_zanwurizhiwenjian) in shown)
        val logs = File(RuntimeEnvironment.getApplication().filesDir, "logs")
        // list() gives null when the directory itself is gone. That case counts as empty, just as
        // an emptied directory does.
        assertEquals(emptyList<String>(), logs.list()?.toList() ?: emptyList<String>())
    }

    @Test
    fun sharingOffersTheLogFileToOtherApps() {
        val steps = openLogViewer()
        steps.shownWhen { today in it }
        steps.tapIcon(tr(R.string.s_fenxiang))
        // Peeking leaves the started intent in place, so the next line can still take it.
        steps.shownWhen { shadowOf(steps.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(steps.activity).nextStartedActivity
        // The chooser carries the share intent in EXTRA_INTENT. The file arrives as an
        // EXTRA_STREAM uri, which is read back through the content resolver.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val text = steps.activity.contentResolver.openInputStream(uri)!!.use { it.readBytes().decodeToString() }
        assertTrue(text, "written by the test" in text)
    }

    @Test
    fun aPluginsRecordedErrorIsExplainedToTheUser() {
        // The error is logged under the network-policy category, whose policy hint and message the
        // test expects on screen.
        PluginErrorLog.logError("org.test.net", "fetch", "host not allowed", category = ErrorCategory.NETWORK_POLICY)
        val steps = openLogViewer()
        steps.tap("org.test.net")
        val hint = tr(R.string.plugin_error_policy_hint)
        val shown = steps.shownWhen { hint in it }
        assertTrue(shown.toString(), tr(R.string.plugin_error_policy_message) in shown && "host not allowed" in shown)
    }

    @Test
    fun anInstalledPluginsErrorCardIsTitledWithItsName() {
        val manifest = """{"id":"org.test.named","name":"Named Plugin","version":"1.0.0","category":"tool","entry":"main.js"}"""
        val dir = TestPlugins.write(File(RuntimeEnvironment.getApplication().cacheDir, "named"), manifest, "globalThis.plugin = {};")
        // runBlocking waits until the install is done before the error is logged, and getOrThrow
        // fails the test if the install failed.
        runBlocking { PluginManager.installPlugin(dir).getOrThrow() }
        PluginErrorLog.logError("org.test.named", "fetch", "host not allowed", category = ErrorCategory.NETWORK_POLICY)
        val steps = openLogViewer()
        val shown = steps.shownWhen { "Named Plugin" in it }
        assertTrue(shown.toString(), "Named Plugin" in shown)
    }

    @Test
    fun clearingAPluginsErrorsTakesItsCardAway() {
        PluginErrorLog.logError("org.test.cleared", "fetch", "host not allowed", category = ErrorCategory.NETWORK_POLICY)
        val steps = openLogViewer()
        steps.tap("org.test.cleared")
        steps.tap(tr(R.string.s_qingkong))
        val shown = steps.shownWhen { "org.test.cleared" !in it }
        assertFalse(shown.toString(), "org.test.cleared" in shown)
    }
}
