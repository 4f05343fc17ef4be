// Stands for the cloud object storage (S3-compatible, Tencent COS, Alibaba OSS) that backups and
// the clipboard sync talk to, which can't be had here. One bucket on 127.0.0.1: it checks each
// request's signature the way the app's ObjectStorageClient signs for the protocol in use, and
// stores, lists, reads and deletes objects in memory.
package stubs.objectstore

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ObjectStoreServer(
    private val bucket: String,
    private val accessKeyId: String,
    private val secretKey: String,
    /** The methods the key may use, as a bucket policy grants them; others are denied. */
    private val allowedMethods: Set<String> = setOf("GET", "HEAD", "PUT", "DELETE"),
    lifetimeMillis: Long = 120_000L,
) : AutoCloseable {
    /** Object key to content, in key order as a listing returns them. */
    val objects = ConcurrentSkipListMap<String, ByteArray>()
    private val modified = ConcurrentSkipListMap<String, Long>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val executor = Executors.newFixedThreadPool(2) { Thread(it, "object-store-stub").apply { isDaemon = true } }
    private val stopper = java.util.Timer(true)

    /** The endpoint a config points at, e.g. http://127.0.0.1:40123. */
    val endpoint: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.executor = executor
        server.start()
        // The server shuts itself down after lifetimeMillis (two minutes by default), which a real
        // object store never does; objects live only in memory, so everything stored is gone then.
        stopper.schedule(object : java.util.TimerTask() { override fun run() = close() }, lifetimeMillis)
    }

    override fun close() {
        stopper.cancel()
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val method = exchange.requestMethod.uppercase()
        val rawPath = exchange.requestURI.rawPath
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
        }
        val auth = exchange.requestHeaders.getFirst("Authorization")
        // Each service signs the decoded path: S3 encodes its segments once, COS and OSS take it as it is.
        val plainPath = rawPath.split('/').joinToString("/") { decode(it) }
        val signed = when {
            auth == null -> false
            auth.startsWith("AWS4-HMAC-SHA256 ") -> checkS3(exchange, auth, method, plainPath, query, body)
            auth.startsWith("q-sign-algorithm=sha1") -> checkCos(exchange, auth, method, plainPath, query)
            auth.startsWith("OSS ") -> checkOss(exchange, auth, method, plainPath)
            else -> false
        }
        if (!signed) return reply(exchange, 403, error("SignatureDoesNotMatch"))
        if (method !in allowedMethods) return reply(exchange, 403, error("AccessDenied"))
        // S3 requests name the bucket as the path's first segment; COS and OSS carry it in the host.
        val path = if (auth!!.startsWith("AWS4")) {
            val segments = rawPath.trimStart('/').split('/', limit = 2)
            if (decode(segments[0]) != bucket) return reply(exchange, 404, error("NoSuchBucket"))
            segments.getOrElse(1) { "" }
        } else rawPath.trimStart('/')
        val key = path.split('/').joinToString("/") { decode(it) }
        when {
            // A listing returns every key under the prefix in one reply, with none of the real
            // ListObjects page limit of 1000 keys, continuation token or delimiter grouping.
            method == "GET" && key.isEmpty() -> reply(exchange, 200, listing(query["prefix"] ?: ""))
            method == "PUT" -> {
                objects[key] = body
                modified[key] = System.currentTimeMillis()
                // The reply carries no ETag header, unlike S3, COS and OSS, which return one for
                // each uploaded object.
                reply(exchange, 200, ByteArray(0))
            }
            method == "GET" -> objects[key]?.let { reply(exchange, 200, it) } ?: reply(exchange, 404, error("NoSuchKey"))
            method == "HEAD" -> reply(exchange, if (key in objects) 200 else 404, null)
            method == "DELETE" -> {
                objects.remove(key)
                modified.remove(key)
                reply(exchange, 204, null)
            }
            else -> reply(exchange, 405, error("MethodNotAllowed"))
        }
    }

    private fun listing(prefix: String): ByteArray {
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val contents = objects.filterKeys { it.startsWith(prefix) }.entries.joinToString("") { (key, bytes) ->
            "<Contents><Key>${xml(key)}</Key><LastModified>${iso.format(Date(modified[key] ?: 0L))}</LastModified>" +
                "<Size>${bytes.size}</Size></Contents>"
        }
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>${xml(bucket)}</Name>" +
            "<Prefix>${xml(prefix)}</Prefix>$contents</ListBucketResult>").toByteArray()
    }

    /** AWS Signature V4 over host only, with the payload's SHA-256, as the client signs. */
    private fun checkS3(exchange: HttpExchange, auth: String, method: String, rawPath: String,
                        query: Map<String, String>, body: ByteArray): Boolean {
        val parts = auth.removePrefix("AWS4-HMAC-SHA256 ").split(", ").associate { it.substringBefore('=') to it.substringAfter('=') }
        val credential = parts["Credential"]?.split('/') ?: return false
        // Only a signature over the host header alone is accepted, while real SigV4 checking
        // accepts any signed header list that includes host; S3 also requires an
        // x-amz-content-sha256 header, which is not looked at here.
        if (credential.size != 5 || credential[0] != accessKeyId || parts["SignedHeaders"] != "host") return false
        val amzDate = exchange.requestHeaders.getFirst("X-Amz-Date") ?: return false
        val time = runCatching { utc("yyyyMMdd'T'HHmmss'Z'").parse(amzDate)!!.time }.getOrNull() ?: return false
        if (!fresh(time) || credential[1] != amzDate.take(8)) return false
        val canonicalUri = "/" + rawPath.trimStart('/').split('/').joinToString("/") { rfc3986(it) }
        val canonicalQuery = query.entries.sortedWith(compareBy({ it.key }, { it.value }))
            .joinToString("&") { "${rfc3986(it.key)}=${rfc3986(it.value)}" }
        val host = exchange.requestHeaders.getFirst("Host")?.trim() ?: ""
        val canonicalRequest = "$method\n$canonicalUri\n$canonicalQuery\nhost:$host\n\nhost\n${hex(sha256(body))}"
        val scope = credential.drop(1).joinToString("/")
        val stringToSign = "AWS4-HMAC-SHA256\n$amzDate\n$scope\n${hex(sha256(canonicalRequest.toByteArray()))}"
        var key = "AWS4$secretKey".toByteArray()
        for (link in credential.subList(1, 5)) key = hmac("HmacSHA256", key, link)
        return hex(hmac("HmacSHA256", key, stringToSign)) == parts["Signature"]
    }

    /** COS q-sign: SHA-1 HMAC chain over the listed headers and parameters, inside the key time. */
    private fun checkCos(exchange: HttpExchange, auth: String, method: String, rawPath: String,
                         query: Map<String, String>): Boolean {
        val parts = auth.split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
        if (parts["q-ak"] != accessKeyId) return false
        val keyTime = parts["q-key-time"] ?: return false
        val window = keyTime.split(';').mapNotNull { it.toLongOrNull() }
        val now = System.currentTimeMillis() / 1000L
        if (window.size != 2 || now !in window[0]..window[1] || parts["q-sign-time"] != keyTime) return false
        val headerNames = parts["q-header-list"].orEmpty().split(';').filter { it.isNotEmpty() }
        val paramNames = parts["q-url-param-list"].orEmpty().split(';').filter { it.isNotEmpty() }
        if (paramNames.sorted() != query.keys.map { it.lowercase() }.sorted()) return false
        val httpParameters = query.entries.sortedBy { it.key.lowercase() }
            .joinToString("&") { "${rfc3986(it.key.lowercase())}=${rfc3986(it.value)}" }
        val headerValues = headerNames.sorted().map { it to (exchange.requestHeaders.getFirst(it) ?: return false) }
        val httpHeaders = headerValues.joinToString("&") { (name, value) -> "${rfc3986(name)}=${rfc3986(value)}" }
        val httpString = "${method.lowercase()}\n$rawPath\n$httpParameters\n$httpHeaders\n"
        val signKey = hex(hmac("HmacSHA1", secretKey.toByteArray(), keyTime))
        val expected = hex(hmac("HmacSHA1", signKey.toByteArray(),
            "sha1\n$keyTime\n${hex(MessageDigest.getInstance("SHA-1").digest(httpString.toByteArray()))}\n"))
        return expected == parts["q-signature"]
    }

    /** OSS: base64 HMAC-SHA1 of method, MD5, type, date, the canonical headers and the resource. */
    private fun checkOss(exchange: HttpExchange, auth: String, method: String, rawPath: String): Boolean {
        val (ak, signature) = auth.removePrefix("OSS ").split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        if (ak != accessKeyId) return false
        val date = exchange.requestHeaders.getFirst("Date") ?: return false
        val time = runCatching { utc("EEE, dd MMM yyyy HH:mm:ss 'GMT'").parse(date)!!.time }.getOrNull() ?: return false
        if (!fresh(time)) return false
        val contentType = exchange.requestHeaders.getFirst("Content-Type")
        val md5 = exchange.requestHeaders.getFirst("Content-MD5") ?: ""
        val canonicalHeaders = StringBuilder()
        if (contentType != null) canonicalHeaders.append("content-type:${contentType.trim()}\n")
        canonicalHeaders.append("date:$date\n")
        exchange.requestHeaders.entries.filter { it.key.lowercase().startsWith("x-oss-") }.sortedBy { it.key.lowercase() }
            .forEach { canonicalHeaders.append("${it.key.lowercase()}:${it.value.first().trim()}\n") }
        // The signed resource is the object path without the bucket, whereas OSS's canonicalized
        // resource begins with /bucket and adds sub-resources such as an acl query parameter.
        val stringToSign = "$method\n$md5\n${contentType ?: ""}\n$date\n$canonicalHeaders$rawPath"
        return Base64.getEncoder().encodeToString(hmac("HmacSHA1", secretKey.toByteArray(), stringToSign)) == signature
    }

    private fun reply(exchange: HttpExchange, code: Int, body: ByteArray?) {
        exchange.sendResponseHeaders(code, if (body == null || body.isEmpty()) -1 else body.size.toLong())
        if (body != null && body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
    }

    private fun error(code: String) = "<?xml version=\"1.0\"?><Error><Code>$code</Code></Error>".toByteArray()
    private fun fresh(millis: Long) = kotlin.math.abs(System.currentTimeMillis() - millis) < 15 * 60_000L
    private fun utc(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }
    private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")
    private fun rfc3986(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
    private fun xml(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
    private fun hmac(algorithm: String, key: ByteArray, data: String): ByteArray =
        Mac.getInstance(algorithm).apply { init(SecretKeySpec(key, algorithm)) }.doFinal(data.toByteArray())
}
