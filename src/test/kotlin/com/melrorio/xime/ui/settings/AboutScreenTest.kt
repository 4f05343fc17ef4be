package com.melrorio.xime.ui.settings

import android.content.Context
import com.sun.net.httpserver.HttpServer
import com.ximegboard.R
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class AboutScreenTest {
    @Test
    fun theAboutCardFindsANewerReleaseAndDownloadsIt() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        server.createContext("/repos/owner/app/releases/latest") { exchange ->
            val body = """{"tag_name": "v9.9.9", "body": "notes", "html_url": "$base/release",
                "assets": [{"browser_download_url": "$base/app.apk"}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/app.apk") { exchange ->
            // Some megabytes: the download reports its progress many times before it ends. The most
            // of it comes after a pause, by which time the test holds the screen's thread.
            val body = ByteArray(4 shl 20) { it.toByte() }
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body, 0, 8192); it.flush(); Thread.sleep(500); it.write(body, 8192, body.size - 8192) }
        }
        server.start()
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
                .putString("update_repo_github", "owner/app").putString("update_api_github", base).commit()
            val steps = SettingsSteps()
            steps.tap(tr(R.string.s_guanyuxima))
            steps.tap(tr(R.string.s_gengxin))
            val version = tr(R.string.s_banben_3, "9.9.9")
            assertTrue(steps.shownWhen { version in it }.toString(), version in steps.shownWhen { version in it })
            steps.tap(tr(R.string.s_gengxin))
            // Once the package is being written (into its part file), the download runs to its end while the screen's
            // thread, which takes its reports, is held: more reports than the flow could buffer.
            steps.shownWhen { File(RuntimeEnvironment.getApplication().cacheDir, "updates").list().orEmpty().any { it.endsWith(".part") } }
            Thread.sleep(2000)
            val done = tr(R.string.s_yixiazai)
            assertTrue(steps.shownWhen { done in it }.toString(), done in steps.shownWhen { done in it })
        } finally {
            server.stop(0)
        }
    }
}
