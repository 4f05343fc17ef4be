/*
 * Checks the app-update flow against a local HttpServer that serves a latest-release JSON and an
 * APK. Before each test, the server starts and the public preferences are pointed at it: the repo
 * "me/xime" and an API base under the server. Each test first asks AppUpdateChecker whether a
 * newer version exists, then drives AppUpdateDownloader until it reaches a terminal state. After
 * each test, the server stops.
 */
package com.melrorio.xime.settings

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The 20,000 bytes cycle through 0 to 250, so a truncated, padded or reordered download fails
     * the byte comparison.
     */
    private val apk = ByteArray(20_000) { (it % 251).toByte() }
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun startServer() {
        // Port 0 takes any free port, so base is built from the port the server actually bound.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        base = "http://127.0.0.1:${server.address.port}"
        // This path is the configured API base "$base/api" joined with "/repos/" and the repo
        // "me/xime". The text asset comes before the APK, yet the test expects the APK URL.
        server.createContext("/api/repos/me/xime/releases/latest") { ex ->
            val body = """{"tag_name":"v2.1.0","body":"notes","html_url":"$base/page",
                "assets":[{"browser_download_url":"$base/files/notes.txt"},{"browser_download_url":"$base/files/xime.apk"}]}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.createContext("/files/xime.apk") { ex ->
            ex.sendResponseHeaders(200, apk.size.toLong())
            ex.responseBody.use { it.write(apk) }
        }
        server.start()
        // commit writes synchronously, so the settings are in place before any test calls the
        // checker.
        SettingsPreferences.getPrefsPublic(app).edit()
            .putString("update_repo_github", "me/xime")
            .putString("update_api_github", "$base/api")
            .commit()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun newerReleaseIsFoundAndItsApkDownloaded() = runBlocking {
        // The tag "v2.1.0" is newer than the current "2.0.9", and the version name is expected
        // without the leading v.
        val info = AppUpdateChecker.check(app, "2.0.9").getOrThrow()!!
        assertEquals("2.1.0", info.versionName)
        assertEquals("$base/files/xime.apk", info.apkUrl)
        assertEquals("github", info.source)

        val end = withTimeout(20_000) {
            // Progress states are skipped, so the first other emission is the outcome; the timeout
            // stops a stalled download from hanging the test.
            AppUpdateDownloader.download(info.apkUrl, false, null, app, "xime-2.1.0.apk").first { it !is `DownloadProgress$Progress` }
        }
        assertEquals(DownloadProgress.Completed, end)
        // The file is expected under cacheDir/updates with the name passed to download.
        assertArrayEquals(apk, File(app.cacheDir, "updates/xime-2.1.0.apk").readBytes())
    }

    @Test
    fun sameOrOlderVersionIsNoUpdateAndAMissingFileFails() = runBlocking {
        assertNull(AppUpdateChecker.check(app, "2.1.0").getOrThrow())
        // Against the latest 2.1.0, a current version of "v2.10.0" is still no update, so 10 must
        // rank above 1 and the v prefix must be accepted.
        assertNull(AppUpdateChecker.check(app, "v2.10.0").getOrThrow())
        val end = withTimeout(20_000) {
            // No context matches this path, so the server answers with an error status and the
            // download must end as Failed.
            AppUpdateDownloader.download("$base/files/none.apk", false, null, app, "none.apk").first { it !is `DownloadProgress$Progress` }
        }
        assertEquals(DownloadProgress.Failed, end)
    }
}
