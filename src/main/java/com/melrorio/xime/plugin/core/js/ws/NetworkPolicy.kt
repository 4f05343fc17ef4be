package com.melrorio.xime.plugin.core.js.ws

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Which hosts a plugin may reach: those its manifest declares ("*.example.org" takes the
 * subdomains too) and, when the manifest allows custom hosts, those the user authorized.
 */
class NetworkPolicy(
    private val declaredHosts: List<String>,
    private val allowCustomHosts: Boolean,
    private val authorizedHosts: () -> Collection<String>,
) {
    /** Null when [url] may be called, else why not. */
    fun check(url: String): String? {
        val host = extractHttpHost(url) ?: return "E_URL: only http and https URLs are allowed: $url"
        if (declaredHosts.any { matches(it, host) }) return null
        if (allowCustomHosts && authorizedHosts().any { matches(it, host) }) return null
        return "E_POLICY: host not allowed: $host"
    }

    companion object {
        /** The lower-case host of an http or https URL in [text] as the HTTP client reads it (a space in its query, say), or null. */
        fun extractHttpHost(text: String): String? = text.trim().toHttpUrlOrNull()?.host

        private fun matches(pattern: String, host: String): Boolean {
            val p = pattern.trim().lowercase()
            return if (p.startsWith("*.")) host.endsWith(p.substring(1)) else host == p
        }
    }
}
