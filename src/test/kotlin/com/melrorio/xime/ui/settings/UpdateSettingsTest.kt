/*
 * Robolectric tests of the update screen against a local com.sun HttpServer that answers a
 * GitHub-style latest-release query and serves each apk with its own file name as the body.
 * checkWith points the kime_settings preferences at a base address, saves a repository and starts
 * a check; withRelease runs its body against a fresh server and always stops it. Only the first
 * apk request can be cut short or paused, so later tries are served whole.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.ImeAction
import com.sun.net.httpserver.HttpServer
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class UpdateSettingsTest {
    /** Opens 应用更新 from the about screen, saves [repo] as the GitHub repository and checks. */
    private fun checkWith(api: String, repo: String): SettingsSteps {
        // Written with commit, which writes synchronously, before SettingsSteps opens the app, so
        // the check goes to this base address.
        RuntimeEnvironment.getApplication().getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
            .putString("update_api_github", api).commit()
        val steps = SettingsSteps()
        steps.tap(tr(R.string.s_guanyuxima))
        steps.tap(tr(R.string.update_settings_title))
        steps.type("GitHub", repo)
        steps.tap(tr(R.string.s_baocun))
        steps.tap(tr(R.string.update_check))
        return steps
    }

    /**
     * A release source on 127.0.0.1 whose [repo] has release [tag], its apk holding the text
     * "[tag].apk" (with [cutFirstApk], the first download breaks off halfway; with [holdFirstApk],
     * its second half waits for that latch); [check] runs against its address.
     */
    private fun withRelease(repo: String, tag: String, cutFirstApk: Boolean = false, notes: String? = "notes", holdFirstApk: CountDownLatch? = null, check: (String) -> Unit) {
        // Port 0 lets the system pick a free port; the cached pool gives each exchange its own
        // thread, so a paused download does not block the release query or a retry.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { executor = Executors.newCachedThreadPool() }
        val apk = "http://127.0.0.1:${server.address.port}/files/$tag.apk"
        // This is the path of GitHub's latest-release query; the notes go into the JSON unescaped
        // as a string, or as the literal null when absent.
        server.createContext("/repos/$repo/releases/latest") { exchange ->
            val body = """{"tag_name": "$tag", "body": ${notes?.let { "\"$it\"" } ?: "null"}, "assets": [{"browser_download_url": "$apk"}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // Counts requests to every file path across the whole server, so only request 0 is cut or
        // held.
        val apkRequests = AtomicInteger()
        server.createContext("/files/") { exchange ->
            val body = exchange.requestURI.path.substringAfterLast('/').toByteArray()
            // The headers always promise the full length, so a body that stops at half is a short
            // read for the client.
            exchange.sendResponseHeaders(200, body.size.toLong())
            val first = apkRequests.getAndIncrement() == 0
            val half = body.size / 2
            exchange.responseBody.use {
                when {
                    first && cutFirstApk -> it.write(body, 0, half)
                    // Flush pushes the first half to the client; the handler then waits up to 20
                    // seconds on the latch before it writes the rest.
                    first && holdFirstApk != null -> {
                        it.write(body, 0, half)
                        it.flush()
                        holdFirstApk.await(20, TimeUnit.SECONDS)
                        it.write(body, half, body.size - half)
                    }
                    else -> it.write(body)
                }
            }
        }
        server.start()
        try {
            check("http://127.0.0.1:${server.address.port}")
        } finally {
            // Releases a still-waiting handler before stopping, so the paused thread ends.
            holdFirstApk?.countDown()
            server.stop(0)
            (server.executor as ExecutorService).shutdown()
        }
    }

    /**
     * With notes null the JSON carries the literal null, and no shown text may be exactly null.
     */
    @Test
    fun theUpdateScreenReportsTheSourcesNewerRelease() = withRelease("owner/app", "v9.9.9", notes = null) { api ->
        // Published without notes: GitHub gives "body": null, and no notes show.
        val steps = checkWith(api, "owner/app")
        val version = tr(R.string.s_banben_3, "9.9.9")
        val shown = steps.shownWhen { version in it }
        assertFalse(shown.toString(), "null" in shown)
    }

    /**
     * Joined with a backslash and n in the Kotlin string, so the JSON decodes forty separate
     * lines.
     */
    @Test
    fun theLastLinesOfALongReleasesNotesAreReachedInItsDialogOnASmallPhone() =
        withRelease("owner/app", "v9.9.9", notes = (1..40).joinToString("\\n") { "line $it" }) { api ->
            RuntimeEnvironment.getApplication().getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
                .putString("update_api_github", api).commit()
            val steps = SettingsSteps()
            steps.tap(tr(R.string.s_guanyuxima))
            steps.tap(tr(R.string.update_settings_title))
            steps.type("GitHub", "owner/app")
            steps.tap(tr(R.string.s_baocun))
            // Shrinks the configuration to a 360dp by 640dp screen after saving and before the
            // check, so the dialog opens at the small size.
            RuntimeEnvironment.setQualifiers("w360dp-h640dp")
            steps.tap(tr(R.string.update_check))
            steps.shownWhen { shown -> shown.any { "line 40" in it } }
            fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { find(it) }
                ?: node.takeIf { node.config.getOrNull(SemanticsProperties.Text)?.any { "line 40" in it.text } == true }
            val notes = find(steps.roots.last().semanticsOwner.unmergedRootSemanticsNode)!!
            val layout = mutableListOf<TextLayoutResult>().also { notes.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()
            // The notes are laid out whole, not cut at the dialog's height, in a column the user swipes through.
            assertFalse("cut at ${notes.boundsInWindow}", layout.didOverflowHeight)
            // Climbs from the notes node through its ancestors, looking for one with a vertical
            // scroll range above zero.
            assertTrue(generateSequence(notes) { it.parent }.any { (it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.maxValue?.invoke() ?: 0f) > 0f })
        }

    /**
     * The server answers only the built-in repository's path and nothing is typed into the GitHub
     * field, so a shown version proves the empty field resolved to it.
     */
    @Test
    fun anEmptyGitHubFieldChecksTheBuiltInDefaultRepository() = withRelease("example-user/Xime-Gboardlike", "v9.9.8") { api ->
        RuntimeEnvironment.getApplication().getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
            .putString("update_api_github", api).commit()
        val steps = SettingsSteps()
        steps.tap(tr(R.string.s_guanyuxima))
        steps.tap(tr(R.string.update_settings_title))
        // The source card names the default an empty GitHub field stands for, as the first commit's card does.
        val named = steps.shownWhen { texts -> texts.any { "example-user/Xime-Gboardlike" in it } }
        assertTrue(named.toString(), named.any { "example-user/Xime-Gboardlike" in it })
        steps.tap(tr(R.string.update_check))
        val version = tr(R.string.s_banben_3, "9.9.8")
        assertTrue(version in steps.shownWhen { version in it })
    }

    @Test
    fun aNewerReleaseDownloadsItsOwnApkAfterAnEarlierOnesDownload() = withRelease("owner/app", "v9.9.8") { earlier ->
        val steps = checkWith(earlier, "owner/app")
        steps.tap(tr(R.string.s_gengxin))
        steps.shownWhen { tr(R.string.s_yixiazai) in it }
        steps.tap(tr(R.string.s_guanbi))
        // A second server on another port holds the newer release while the first keeps running;
        // the preferences are pointed at it before checking again.
        withRelease("owner/app", "v9.9.9") { newer ->
            RuntimeEnvironment.getApplication().getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
                .putString("update_api_github", newer).commit()
            steps.tap(tr(R.string.update_check))
            steps.tap(tr(R.string.s_gengxin))
            steps.shownWhen { tr(R.string.s_yixiazai) in it }
        }
        val updates = File(RuntimeEnvironment.getApplication().cacheDir, "updates")
        val files = updates.listFiles().orEmpty().associate { it.name to it.readText() }
        // Some file in the updates folder must hold the newer apk's text, so the earlier download
        // was not reused for the newer release.
        assertTrue(files.toString(), "v9.9.9.apk" in files.values)
    }

    @Test
    fun aDownloadThatBrokeOffIsFetchedWholeWhenItsDialogTriesAgain() = withRelease("owner/app", "v9.9.9", cutFirstApk = true) { api ->
        val steps = checkWith(api, "owner/app")
        steps.tap(tr(R.string.s_gengxin))
        // The failure string formatted with an empty detail and trimmed is the prefix that the
        // shown failure message starts with.
        val failed = tr(R.string.s_xiazaishibai, "").trimEnd()
        steps.shownWhen { texts -> texts.any { it.startsWith(failed) } }
        // The dialog offers 更新 again, as the first commit's dialog does once no download runs and none is done.
        assertTrue(steps.isEnabled(tr(R.string.s_gengxin)))
        steps.tap(tr(R.string.s_gengxin))
        steps.shownWhen { tr(R.string.s_yixiazai) in it }
        val files = File(RuntimeEnvironment.getApplication().cacheDir, "updates").listFiles().orEmpty().map { it.readText() }
        assertTrue(files.toString(), "v9.9.9.apk" in files)
    }

    @Test
    fun aDownloadStillRunningWhenItsDialogWasClosedIsNotTakenAsDoneByTheNextTry() {
        val held = CountDownLatch(1)
        withRelease("owner/app", "v9.9.9", holdFirstApk = held) { api ->
            val steps = checkWith(api, "owner/app")
            steps.tap(tr(R.string.s_gengxin))
            // Half the package has come when the dialog is closed; the rest of that download waits on the server.
            val updates = File(RuntimeEnvironment.getApplication().cacheDir, "updates")
            // A file in the updates folder has bytes, so the first half arrived and the download
            // is paused on the server.
            steps.shownWhen { updates.listFiles().orEmpty().any { it.length() > 0 } }
            steps.tap(tr(R.string.s_guanbi))
            steps.tap(tr(R.string.update_check))
            steps.tap(tr(R.string.s_gengxin))
            steps.shownWhen { tr(R.string.s_yixiazai) in it }
            // The exact text proves the file was finished by the whole second download, not left
            // with the first's five bytes.
            assertEquals("v9.9.9.apk", File(updates, "update-9.9.9.apk").readText())
        }
    }

    @Test
    fun anUnreachableSourceShowsItsError() {
        // Binds a loopback socket on a free port and closes it at once, so nothing listens on that
        // port when the check connects.
        val closedPort = java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val steps = checkWith("http://127.0.0.1:$closedPort", "owner/app")
        val failed = tr(R.string.update_check_failed, "").trimEnd()
        val shown = steps.shownWhen { texts -> texts.any { it.startsWith(failed) } }
        assertTrue(shown.toString(), shown.any { it.startsWith(failed) })
    }

    @Test
    fun theRepositoryFieldsAskTheKeyboardForNoAction() {
        val steps = SettingsSteps()
        steps.tap(tr(R.string.s_guanyuxima))
        steps.tap(tr(R.string.update_settings_title))
        steps.shownWhen { "Gitee" in it }
        // The first commit's source card gives both fields ImeAction.None: the keyboard's action key does nothing there.
        fun actions(node: SemanticsNode): List<ImeAction?> =
            (if (SemanticsProperties.EditableText in node.config) listOf(node.config.getOrNull(SemanticsProperties.ImeAction)) else emptyList()) +
                node.children.flatMap { actions(it) }
        // Collects, in tree order, the ImeAction of each node with editable text; exactly two
        // fields must report None.
        val shown = steps.roots.flatMap { actions(it.semanticsOwner.unmergedRootSemanticsNode) }
        assertEquals(listOf(ImeAction.None, ImeAction.None), shown)
    }
}
