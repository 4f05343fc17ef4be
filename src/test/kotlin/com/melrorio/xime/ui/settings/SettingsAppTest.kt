/*
 * Robolectric tests that launch MainActivity on a tall screen and check what its Compose main
 * settings list shows and where its entries lead. Most tests start the activity through start,
 * which writes dark_mode into the kime_settings preferences before setup so that the first
 * composition reads it. The texts helper then reads every string in the activity's Compose root.
 * SettingsSteps drives the tests that tap through screens, waiting on what is shown because
 * screens load in the background. The update-count test serves a store index from a local HTTP
 * server and points market_base_url at it.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.provider.Settings
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import androidx.core.view.WindowCompat
import com.melrorio.xime.MainActivity
import com.melrorio.xime.compat.texts
import com.melrorio.xime.compat.findRoot
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.melrorio.xime.compat.settle
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
// Tall enough that the lazy main list composes every section.
@Config(qualifiers = "w411dp-h4000dp")
class SettingsAppTest {
    /**
     * Builds a fresh activity with dark_mode already stored. settle runs before the caller reads
     * the screen, so the first composition and its posted work have run.
     */
    private fun start(darkMode: Int): MainActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
            .edit().putInt("dark_mode", darkMode).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return activity
    }

    /**
     * Fails with an error instead of returning an empty list when the decor view holds no Compose
     * root, so a missing screen shows up as a clear failure.
     */
    private fun texts(activity: MainActivity): List<String> =
        texts(findRoot(activity.window.decorView) ?: error("no Compose content"))

    @Test
    fun launchShowsTheMainSettingsList() {
        val shown = texts(start(darkMode = 0))
        // The top bar, a section of its own and the data section drawn by SettingsMainSlot.
        assertTrue(shown.toString(), "设置" in shown && "键盘外观" in shown)
        assertTrue(shown.toString(), tr(R.string.s_shujuyutongbu) in shown && tr(R.string.s_jiantieban) in shown)
        // The sections drawn by their own pieces: extensions, the user's data, about.
        assertTrue(shown.toString(), listOf(R.string.s_kuozhan, R.string.s_yonghusiyoushuju, R.string.s_guanyu).all { tr(it) in shown })
    }

    @Test
    fun theMainListsInputMethodSectionLeadsToTheSystemsInputMethodSettings() {
        val steps = SettingsSteps()
        // The first section, 输入法: the keyboard is enabled on the system's screen and chosen with its picker.
        steps.tap(tr(R.string.s_qiyongshurufa))
        // Only the action of the next started intent is compared, so the test holds however the
        // intent's extras or flags are set.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(steps.activity).nextStartedActivity?.action)
    }

    @Test
    fun theExtensionsEntryShowsTheStoresUpdateCount() {
        val app = RuntimeEnvironment.getApplication()
        // An installed plugin at 1.1.9 and a store index listing 1.2.0 for the same id give one
        // pending update, which is why the badge below is built with the count 1.
        File(app.filesDir, "plugins/demo").apply { mkdirs() }
            .resolve("manifest.json").writeText("""{"id": "demo", "version": "1.1.9"}""")
        // Port 0 lets the system pick a free port, which is read back through server.address.port
        // when market_base_url is built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/index.json") { exchange ->
            val body = """{"plugins": [{"id": "demo", "version": "1.2.0"}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            app.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
                .putString("market_base_url", "http://127.0.0.1:${server.address.port}").commit()
            val activity = start(darkMode = 0)
            val badge = tr(R.string.s_xiangkegengxin, 1)
            // The update check finishes off the main thread, so this polls up to 100 rounds,
            // sleeping 20 ms and settling while the badge is absent. The assertion after it
            // reports what was shown if the badge never appears.
            repeat(100) { if (badge !in texts(activity)) { Thread.sleep(20); settle() } }
            assertTrue(texts(activity).toString(), badge in texts(activity))
        } finally {
            // Stopping with delay 0 frees the port even when the assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun systemBarsFollowTheDarkModeSetting() {
        val light = start(darkMode = 0)
        assertTrue(WindowCompat.getInsetsController(light.window, light.window.decorView).isAppearanceLightStatusBars)
        // A second activity is started in the same test with dark_mode 1, and it reads the value
        // written just before it.
        val dark = start(darkMode = 1)
        assertFalse(WindowCompat.getInsetsController(dark.window, dark.window.decorView).isAppearanceLightStatusBars)
    }

    @Test
    fun eachMainListEntryOpensItsScreenAndBackReturns() {
        val steps = SettingsSteps()
        val marker = "键盘外观"
        // Collects every node with an OnClick action from the unmerged tree, so nested clickables
        // are each listed. The loop below calls it again for each index rather than keeping the
        // nodes from the first walk.
        fun entries(): List<SemanticsNode> {
            val out = mutableListOf<SemanticsNode>()
            fun walk(node: SemanticsNode) {
                if (node.config.getOrNull(SemanticsActions.OnClick) != null) out += node
                node.children.forEach { walk(it) }
            }
            walk(steps.roots.first().semanticsOwner.unmergedRootSemanticsNode)
            return out
        }
        fun shown(): List<String> {
            // Advances the main looper's clock by one second and runs the tasks that fall due,
            // then reads the texts of every window's root.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            return steps.roots.flatMap { texts(it) }
        }
        var opened = 0
        for (index in entries().indices) {
            entries()[index].config[SemanticsActions.OnClick].action?.invoke()
            // An entry that leaves 键盘外观 on screen opened no new screen, so it is neither counted
            // nor followed by a back press.
            if (marker in shown()) continue
            opened++
            steps.activity.onBackPressedDispatcher.onBackPressed()
            assertTrue("entry $index: ${shown()}", marker in shown())
        }
        // At least 18 entries must open a screen of their own and come back to the list.
        assertTrue("$opened screens opened", opened >= 18)
        // The about screen's own entries: the licenses page lists the libraries.
        steps.tap(tr(R.string.s_guanyuxima))
        steps.tap(tr(R.string.s_kaiyuanxukezheng))
        // shownWhen returns the last texts even when it times out, so this in check is what fails
        // if the licenses page never lists Ktor.
        assertTrue("Ktor" in steps.shownWhen { "Ktor" in it })
        steps.activity.onBackPressedDispatcher.onBackPressed()
        steps.tap(tr(R.string.s_kaifazhexuanxiang))
        assertTrue(tr(R.string.s_anjianzuobiaorizhi) in steps.shownWhen { tr(R.string.s_anjianzuobiaorizhi) in it })
    }
}
