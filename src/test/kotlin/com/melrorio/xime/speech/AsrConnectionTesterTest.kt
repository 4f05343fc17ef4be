/*
 * Runs AsrConnectionTester.probe against a local AsrStubServer built with the key sk-test. Each
 * case goes once through the aliyun_bailian preset over the server's WebSocket URL and once
 * through the openai preset over its HTTP base URL. Each test sets one fault (a blank or wrong
 * key, a wrong path or a closed port) and checks which ProbeResult comes back.
 */
package com.melrorio.xime.speech

import com.melrorio.xime.stubs.AsrStubServer
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings' connection test against the ASR server stand-in, for the WebSocket and the HTTP entries. */
@RunWith(RobolectricTestRunner::class)
class AsrConnectionTesterTest {

    /**
     * Each test gets a new instance and so a new server, which stop closes afterwards.
     */
    private val server = AsrStubServer("sk-test").start()
    private val dashScope = AsrPresetCatalog.findOrDefault("aliyun_bailian")
    private val openAi = AsrPresetCatalog.findOrDefault("openai")

    @After
    fun stop() = server.close()

    /** A base URL on which nothing listens. */
    private fun closedPort(scheme: String): String = ServerSocket(0).use { "$scheme://127.0.0.1:${it.localPort}/v1" }

    @Test
    fun keyAcceptedIsOk() {
        assertEquals(`AsrConnectionTester$ProbeResult$Ok`.INSTANCE, AsrConnectionTester.probe(dashScope, "sk-test", server.webSocketUrl))
        assertEquals(`AsrConnectionTester$ProbeResult$Ok`.INSTANCE, AsrConnectionTester.probe(openAi, "sk-test", server.httpBaseUrl))
    }

    @Test
    fun blankKeyIsNoKeyUnlessThePresetNeedsNone() {
        // A key of spaces only counts as blank for a preset that needs a key.
        assertEquals(`AsrConnectionTester$ProbeResult$NoKey`.INSTANCE, AsrConnectionTester.probe(openAi, "  ", server.httpBaseUrl))
        // The custom entry needs no key, so it goes to the server, which here wants one.
        val custom = AsrPresetCatalog.findOrDefault("custom_openai")
        assertEquals(`AsrConnectionTester$ProbeResult$Unauthorized`.INSTANCE, AsrConnectionTester.probe(custom, "", server.httpBaseUrl))
    }

    @Test
    fun wrongKeyIsUnauthorized() {
        assertEquals(`AsrConnectionTester$ProbeResult$Unauthorized`.INSTANCE, AsrConnectionTester.probe(dashScope, "sk-bad", server.webSocketUrl))
        assertEquals(`AsrConnectionTester$ProbeResult$Unauthorized`.INSTANCE, AsrConnectionTester.probe(openAi, "sk-bad", server.httpBaseUrl))
    }

    @Test
    fun wrongPathIsEndpointNotFound() {
        // Swapping the /inference/ segment or the /v1 suffix keeps the host and port reachable but
        // points at a path the server does not serve.
        val wsElsewhere = server.webSocketUrl.replace("/inference/", "/other/")
        assertEquals(`AsrConnectionTester$ProbeResult$EndpointNotFound`.INSTANCE, AsrConnectionTester.probe(dashScope, "sk-test", wsElsewhere))
        val httpElsewhere = server.httpBaseUrl.removeSuffix("/v1") + "/v2"
        assertEquals(`AsrConnectionTester$ProbeResult$EndpointNotFound`.INSTANCE, AsrConnectionTester.probe(openAi, "sk-test", httpElsewhere))
    }

    @Test
    fun unreachableServerFails() {
        assertTrue(AsrConnectionTester.probe(dashScope, "sk-test", closedPort("ws")) is `AsrConnectionTester$ProbeResult$Failed`)
        assertTrue(AsrConnectionTester.probe(openAi, "sk-test", closedPort("http")) is `AsrConnectionTester$ProbeResult$Failed`)
    }
}
