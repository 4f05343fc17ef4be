/*
 * Checks MarketUpdateChecker against a store index served by a local HttpServer. The engine is
 * prewarmed so schemas are installed, and a demo plugin manifest is written. market_base_url is
 * pointed at the server, and check is expected to count newer schemes and plugins and to publish
 * the same summary. A base URL that serves no index must give a failed result.
 */
package com.melrorio.xime.settings

import com.melrorio.xime.MainActivity
import com.melrorio.xime.prewarmRimeEngine
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarketUpdateCheckerTest {

    /**
     * Only one scheme entry and one plugin entry are expected to count; "other" has no manifest on
     * disk.
     */
    private val index = """{
        "schemes": [{"id": "rime_ice", "version": "1.1"}, {"id": "t9", "version": "1.0"}, {"id": "wubi", "version": "9"}],
        "plugins": [{"id": "demo", "version": "1.2.0"}, {"id": "other", "version": "1.0.0"}],
        "models": [{"id": "predict", "version": "2"}]
    }"""

    @Test
    fun theStoreIndexCountsNewerVersionsOfWhatIsInstalled() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking { prewarmRimeEngine(activity) }
        // Version 1.1.9 against the index's 1.2.0 makes demo the plugin update.
        File(activity.filesDir, "plugins/demo").apply { mkdirs() }
            .resolve("manifest.json").writeText("""{"id": "demo", "version": "1.1.9"}""")
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/store/index.json") { exchange ->
            val body = index.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val prefs = SettingsPreferences.getPrefsPublic(activity)
            // index.json is resolved against this base, including its trailing slash.
            prefs.edit().putString("market_base_url", "http://127.0.0.1:${server.address.port}/store/").commit()
            val summary = runBlocking { MarketUpdateChecker.check(activity) }.getOrThrow()
            assertEquals(MarketUpdateChecker.Summary(schemeUpdates = 1, pluginUpdates = 1), summary)
            // The result is also published through the summary flow.
            assertEquals(summary, MarketUpdateChecker.summary.value)

            prefs.edit().putString("market_base_url", "http://127.0.0.1:${server.address.port}/missing").commit()
            // No context serves this base, so the request gets an error status and check must
            // return a failure.
            assertTrue(runBlocking { MarketUpdateChecker.check(activity) }.isFailure)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }
}
