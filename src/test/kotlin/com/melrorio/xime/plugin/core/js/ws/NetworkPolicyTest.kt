/*
 * Checks which URLs NetworkPolicy lets through, using two inputs: the hosts the manifest declares,
 * and a flag that allows hosts the user has granted, read through the supplied lambda. check gives
 * null when a URL may be fetched, or a message starting with an error code when it may not.
 */
package com.melrorio.xime.plugin.core.js.ws

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class NetworkPolicyTest {
    @Test
    fun declaredHostsWildcardsAndCustomHosts() {
        val authorized = mutableSetOf<String>()
        // The lambda is read on each check, so hosts added to authorized later are seen by
        // policies already built.
        val strict = NetworkPolicy(listOf("api.example.org", "*.cdn.example.net"), false) { authorized }
        assertNull(strict.check("https://api.example.org/v1"))
        // Scheme and host are compared without regard to case, and a port does not change the
        // match.
        assertNull(strict.check("HTTPS://API.Example.org:8443/x"))
        assertNull(strict.check("https://img.cdn.example.net/a.png"))
        // A wildcard matches a subdomain of cdn.example.net, but not a longer host that only
        // contains that name, and not the bare parent domain.
        assertTrue(strict.check("https://cdn.example.net.evil.org/")!!.startsWith("E_POLICY"))
        assertTrue(strict.check("https://example.org/")!!.startsWith("E_POLICY"))
        // A scheme other than http or https is refused with E_URL before any host is checked.
        assertTrue(strict.check("file:///etc/passwd")!!.startsWith("E_URL"))

        authorized += "my.server.lan"
        // A granted host is refused while the custom-host flag is false; with the flag true it
        // passes, and other hosts are still refused.
        assertTrue(strict.check("http://my.server.lan/")!!.startsWith("E_POLICY"))
        val custom = NetworkPolicy(emptyList(), true) { authorized }
        assertNull(custom.check("http://my.server.lan/"))
        assertTrue(custom.check("http://other.lan/")!!.startsWith("E_POLICY"))
    }

    @Test
    fun extractsTheHostOfHttpUrlsOnly() {
        // Surrounding spaces are trimmed and the host comes back in lower case, without path or
        // query.
        assertEquals("api.example.org", NetworkPolicy.extractHttpHost("  https://API.example.org/path?q=1 "))
        assertNull(NetworkPolicy.extractHttpHost("sk-abc123"))
        assertNull(NetworkPolicy.extractHttpHost("ftp://example.org/"))
    }
}
