/*
 * Checks the HTTP and SSE host calls a JS plugin makes against a local HttpServer, under the
 * network policy its manifest declares. Each test launches the same script with a different
 * network block, calls its functions through the runtime, and counts server hits to show that
 * refused requests never reach the server. Errors are checked through the codes in the script's
 * results and the category of the last PluginErrorLog entry for the plugin.
 */
package com.melrorio.xime.plugin.http

import com.melrorio.xime.XimeApplication
import com.melrorio.xime.plugin.PluginNetworkAuthHelperRunnable
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.js.JsPluginAdapter
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.settings.SettingsPreferences
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class HttpHostApiImplTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as XimeApplication
    /**
     * Counts requests that reached any context, so a test can tell a refused call from one that
     * was sent.
     */
    private val hits = AtomicInteger()
    private lateinit var server: HttpServer
    private val port get() = server.address.port

    @Before
    fun startServer() {
        // Port 0 picks a free port, read back through port; 8 is the connection backlog.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 8)
        server.executor = Executors.newFixedThreadPool(2)
        server.createContext("/hello") { ex ->
            hits.incrementAndGet()
            val body = ("hi " + ex.requestMethod + " " + ex.requestBody.readBytes().decodeToString()).toByteArray()
            ex.responseHeaders.add("X-Test", "yes")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.createContext("/away") { ex ->
            hits.incrementAndGet()
            // Redirects to localhost, a host the manifests in these tests do not name, so
            // following the redirect has to pass the policy again.
            ex.responseHeaders.add("Location", "http://localhost:$port/hello")
            ex.sendResponseHeaders(302, -1)
            ex.close()
        }
        server.createContext("/events") { ex ->
            hits.incrementAndGet()
            ex.responseHeaders.add("Content-Type", "text/event-stream")
            // A length of 0 makes the response chunked, so each part goes out as it is flushed;
            // the parts give an event a, an event of the two data lines b and c, and a comment
            // line that gives no event.
            ex.sendResponseHeaders(200, 0)
            ex.responseBody.use { out ->
                for (part in listOf("data: a\n\n", "data: b\n", "data: c\n\n", ": comment\n\n")) {
                    out.write(part.toByteArray())
                    out.flush()
                }
            }
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
        (server.executor as java.util.concurrent.ExecutorService).shutdownNow()
    }

    /**
     * Installs and launches org.test.net with the given text appended to its manifest, so each
     * test sets its own network rules; the script's sse object receives the stream callbacks,
     * which push each event into events and set done.
     */
    private suspend fun launch(network: String): JsPluginAdapter {
        val script = """
            globalThis.plugin = {
              get: async (url) => { const r = await host.http.request('GET', url); return r.status + ' ' + r.text + ' ' + r.headers['X-test']; },
              post: async (url, body) => (await host.http.request('POST', url, { body, headers: { 'Content-Type': 'text/plain' } })).text,
              fetch: async (url) => (await host.http.fetch(url)).text,
              relay: async (url) => {
                const d = await host.http.download('GET', url);
                return (await host.http.upload('POST', url, d.blobId, { headers: { 'Content-Type': 'text/plain' } })).text;
              },
              tryGet: async (url) => { try { await host.http.request('GET', url); return 'sent'; } catch (e) { return 'refused ' + e.message; } },
              events: [], done: null,
              stream: (url) => host.sse.connect(url, {}),
              sse: {
                onData: (id, text) => { plugin.events.push(text); },
                onDone: (id, full) => { plugin.done = full; },
                onError: (id, message) => { plugin.done = 'error ' + id + ' ' + message; },
              },
              sseState: () => ({ events: plugin.events, done: plugin.done }),
            };
        """.trimIndent()
        val pkg = TestPlugins.write(tmp.newFolder("net"), TestPlugins.manifest("org.test.net", "tool", network), script)
        PluginManager.installPlugin(pkg).getOrThrow()
        check(PluginManager.launchPlugin("org.test.net"))
        return PluginManager.getPluginInstance("org.test.net") as JsPluginAdapter
    }

    @Test
    fun httpAndSseCallsObeyTheNetworkPolicy() = runBlocking {
        val plugin = launch(""","network":{"hosts":["127.0.0.1"]}""")
        val runtime = plugin.runtime

        // A query written with a space, as a browser's fetch takes it, goes to its host (the client encodes it).
        assertEquals("200 hi GET  yes", runtime.call("get", "http://127.0.0.1:$port/hello?q=a b"))
        // The server decodes the body as UTF-8, so the emoji coming back shows the body was sent
        // in that encoding.
        assertEquals("hi POST body text 😀", runtime.call("post", "http://127.0.0.1:$port/hello", "body text 😀"))

        // "localhost" is this machine too, but the manifest does not name it: nothing is sent.
        val refused = runtime.call("tryGet", "http://localhost:$port/hello") as String
        assertTrue(refused, refused.startsWith("refused E_POLICY"))
        // Two hits, the GET and the POST; the localhost call was refused before anything was sent.
        assertEquals(2, hits.get())
        assertEquals(ErrorCategory.NETWORK_POLICY, PluginErrorLog.getErrors("org.test.net").last().category)
        // Its manifest lets the user grant no other host: none waits for a grant.
        assertEquals(emptySet<String>(), SettingsPreferences.getPluginPendingHosts(app, "org.test.net"))

        // connect returns a positive stream id at once; events arrive later through the plugin.sse
        // callbacks, so the state is polled until done is set.
        val id = runtime.call("stream", "http://127.0.0.1:$port/events") as Long
        assertTrue(id > 0)
        val state = TestPlugins.await { runBlocking { (runtime.call("sseState") as Map<*, *>).takeIf { it["done"] != null } } }
        // Trace: a ends at its blank line, b and c have no blank line between them and so form one
        // event b\nc, and the comment gives none; done holds the events joined with no separator,
        // ab\nc.
        assertEquals(listOf("a", "b\nc"), state["events"])
        assertEquals("ab\nc", state["done"])

        // A refused connect returns -1 instead of an id and adds no hit, leaving three: GET, POST
        // and the first stream.
        assertEquals(-1L, runtime.call("stream", "http://localhost:$port/events"))
        assertEquals(3, hits.get())
    }

    @Test
    fun aRedirectToAHostTheManifestDoesNotNameIsNotFollowed() = runBlocking {
        val runtime = launch(""","network":{"hosts":["127.0.0.1"]}""").runtime
        // The first request to /away is sent and counted; its Location points at localhost, so
        // following it is refused with an error naming that host.
        val answer = runtime.call("tryGet", "http://127.0.0.1:$port/away") as String
        assertTrue(answer, answer.startsWith("refused E_POLICY") && answer.contains("localhost"))
        val id = runtime.call("stream", "http://127.0.0.1:$port/away")
        val state = TestPlugins.await { runBlocking { (runtime.call("sseState") as Map<*, *>).takeIf { it["done"] != null } } }
        // For a stream, the refused redirect reaches onError with the id connect returned and the
        // policy message.
        assertEquals("error $id E_POLICY: host not allowed: localhost", state["done"])
        assertEquals(ErrorCategory.NETWORK_POLICY, PluginErrorLog.getErrors("org.test.net").last().category)
        // Two hits, both to /away, one from the request and one from the stream; /hello is never
        // reached.
        assertEquals(2, hits.get())
    }

    @Test
    fun aRefusedStreamsErrorNamesTheStreamItsConnectGave() = runBlocking {
        val runtime = launch(""","network":{"hosts":["127.0.0.1"]}""").runtime
        // The stream's callbacks name it by the id connect gave (first-commit StreamedSseListener).
        val id = runtime.call("stream", "http://localhost:$port/events")
        val state = TestPlugins.await { runBlocking { (runtime.call("sseState") as Map<*, *>).takeIf { it["done"] != null } } }
        assertEquals("error $id E_POLICY: host not allowed: localhost", state["done"])
        // Zero hits: the stream is refused before any connection is made, yet its error still
        // comes through onError.
        assertEquals(0, hits.get())
    }

    @Test
    fun downloadedBlobUploadsAndFetchSendsNoBody() = runBlocking {
        val runtime = launch(""","network":{"hosts":["127.0.0.1"]}""").runtime
        val url = "http://127.0.0.1:$port/hello"
        // fetch sends a GET with no body, so the echo ends in the space before the empty body.
        assertEquals("hi GET ", runtime.call("fetch", url))
        // relay downloads /hello as a blob and uploads that blob as the POST body, so the POST
        // echo holds the GET echo: hi POST followed by hi GET; three hits in all.
        assertEquals("hi POST hi GET ", runtime.call("relay", url))
        assertEquals(3, hits.get())
    }

    @Test
    fun customHostPassesOnlyOnceTheUserAuthorizedIt() = runBlocking {
        // With no declared hosts and allowCustomHosts true, a host passes only after the user
        // grants it.
        val plugin = launch(""","network":{"hosts":[],"allowCustomHosts":true}""")
        val url = "http://127.0.0.1:$port/hello"
        assertTrue((plugin.runtime.call("tryGet", url) as String).startsWith("refused E_POLICY"))
        // The refused host is recorded as pending, waiting for the user's answer.
        assertEquals(setOf("127.0.0.1"), SettingsPreferences.getPluginPendingHosts(app, "org.test.net"))
        // The user's grant, as the main thread runs it.
        val info = PluginManager.getAllInstallPlugins().first { it.id == "org.test.net" }
        // Runs the grant on the test thread; with true it moves the host from pending to granted
        // and shows a toast of the two given texts joined by a newline.
        PluginNetworkAuthHelperRunnable(true, app, info, "网络访问", "127.0.0.1").run()
        assertEquals(emptySet<String>(), SettingsPreferences.getPluginPendingHosts(app, "org.test.net"))
        assertEquals("网络访问\n127.0.0.1", ShadowToast.getTextOfLatestToast())
        assertEquals("sent", plugin.runtime.call("tryGet", url))
        // Only the request made after the grant reached the server.
        assertEquals(1, hits.get())
    }

    @Test
    fun failedConnectionIsLoggedAsNetworkError() = runBlocking {
        val plugin = launch(""","network":{"hosts":["127.0.0.1"]}""")
        val closedPort = port
        // Stopping the server closes the port, so the connection fails and is logged as a network
        // error, not as a policy refusal.
        stopServer()
        val answer = plugin.runtime.call("tryGet", "http://127.0.0.1:$closedPort/hello") as String
        assertTrue(answer, answer.startsWith("refused"))
        assertEquals(ErrorCategory.NETWORK_ERROR, PluginErrorLog.getErrors("org.test.net").last().category)
        // A new server is started so the @After stopServer has a live server and executor to stop.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 1).also { it.executor = Executors.newSingleThreadExecutor(); it.start() }
    }
}
