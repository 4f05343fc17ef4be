/*
 * Talks to a COS, OSS or S3-style bucket described by an ObjectStorageConfig. buildRequest turns a
 * method, object key, body and query into an OkHttp Request, and adds a protocol-specific
 * Authorization header when private auth is on and the config is configured. Each suspend
 * operation moves to Dispatchers.IO, builds a request, runs it synchronously on the shared http
 * client and returns the outcome as a Result or ConnectionTestResult. describeHttpError turns a
 * non-2xx response into a short status line with an excerpt of the body, and parseListXml turns a
 * listing body into sorted ObjectMeta. Every signature is computed from the clock second at build
 * time, so a Request is meant to be sent right after it is built.
 */
package com.melrorio.xime.objectstorage

import android.util.Xml
import com.ximegboard.R
import java.io.ByteArrayInputStream
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.xmlpull.v1.XmlPullParser

/** 封装配置、签名算法与 OkHttp 请求。所有 suspend 函数内部切到 IO 线程。 */
class ObjectStorageClient(val config: ObjectStorageConfig) {

    /**
     * One client serves every call of this instance. Redirects are not followed, so a 3xx response
     * is returned as is and, not being successful, ends as a failure.
     */
    val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .followRedirects(false)
        .build()

    /**
     * The result of testConnection. A Failure names the first stage that failed, and cleanupFailed
     * together with testKey tell the caller that the probe object may still be in the bucket.
     */
    sealed class ConnectionTestResult {
        data object Success : ConnectionTestResult()
        // detail is a message for the user. testKey is set only when deleting the probe object did
        // not succeed.
        data class Failure(
            val stage: ConnectionTestStage,
            val detail: String,
            val cleanupFailed: Boolean = false,
            val testKey: String? = null,
        ) : ConnectionTestResult()
    }

    /** The step of the connection test that failed. */
    enum class ConnectionTestStage { Write, Read, Verify, Cleanup }

    // ---- 签名 ----

    private val hex = { b: ByteArray -> b.joinToString("") { "%02x".format(it) } }

    /** RFC 3986 百分号编码；空串返回空（哪怕是对象名为空也不应抛错）。 */
    private fun rfc3986(s: String): String =
        if (s.isEmpty()) "" else
            URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")


    /**
     * Reads the whole body, which consumes it, so it cannot be read again afterwards. Runs of
     * whitespace collapse to single spaces and the excerpt is cut to 200 characters. The 403 text
     * depends on config.privateAuth, so a rejected signed request and a rejected anonymous one get
     * different messages.
     */
    fun describeHttpError(response: Response): String {
        val body = response.body?.string().orEmpty()
        val summary = body.replace(Regex("""\s+"""), " ").trim().take(200)
        val status = when (response.code) {
            403 -> if (config.privateAuth) tr(R.string.config_private_forbidden) else tr(R.string.config_public_forbidden)
            404 -> tr(R.string.config_not_found)
            in 500..599 -> tr(R.string.config_server_failed)
            else -> tr(R.string.config_request_failed)
        }
        // For example, a 404 whose body is "<Error>  <Code>X</Code> </Error>" gives "HTTP 404 · ",
        // then the not-found text, then "：" and the collapsed body. An empty body drops the part
        // after the status text.
        return if (summary.isEmpty()) "HTTP ${response.code} · $status" else "HTTP ${response.code} · $status：$summary"
    }

    // HTTP 方法名转大写后再分派；未识别的方法按 GET 处理。
    fun buildRequest(
        method: String, key: String, body: ByteArray?, contentType: String?,
        query: Map<String, String>, isListing: Boolean,
    ): Request? {
        val host = config.host
        // A blank host, or a blank bucket under S3, makes this return null. Callers map null to an
        // incomplete-configuration failure.
        if (host.isBlank()) return null
        val path: String
        // S3 puts the encoded bucket as the first path segment, so listing bucket "my bkt" gives
        // "/my%20bkt/". The other protocols use only the object path, or "/" when listing.
        when (config.protocol) {
            StorageProtocol.S3 -> {
                val bucket = config.bucket
                if (bucket.isBlank()) return null
                path = if (isListing) "/${rfc3986(bucket)}/" else "/${rfc3986(bucket)}${objectPath(key)}"
            }
            else -> {
                path = if (isListing) "/" else objectPath(key)
            }
        }
        val scheme = if (config.endpoint.trim().lowercase().startsWith("http://")) "http" else "https"
        // Query pairs enter the URL as given, in map iteration order, while each signer below
        // builds its own canonical form of the same map. For example, {list-type=2, prefix=a/}
        // gives "?list-type=2&prefix=a/".
        val queryStr = if (query.isEmpty()) "" else "?" + query.entries.joinToString("&") { "${it.key}=${it.value}" }
        val urlString = "$scheme://$host$path$queryStr"
        // This map feeds only the signers, using lowercase keys. The request itself gets
        // Content-Type and the signature headers separately.
        val headers = mutableMapOf<String, String>()
        headers["host"] = host
        if (contentType != null) headers["content-type"] = contentType

        val b = Request.Builder().url(urlString)
        // OkHttp requires a body for PUT, so a PUT without bytes sends an empty body. DELETE also
        // sends an empty body, while HEAD and GET send none.
        val reqBody = body?.toRequestBody()
        when (method.uppercase()) {
            "PUT" -> b.method("PUT", reqBody ?: ByteArray(0).toRequestBody())
            "DELETE" -> b.method("DELETE", RequestBody.EMPTY)
            "HEAD" -> b.method("HEAD", null)
            else -> b.method("GET", null)
        }
        if (contentType != null) b.header("Content-Type", contentType)

        // Without private auth, or when isConfigured is false, the request goes out with no
        // Authorization header.
        if (config.privateAuth && config.isConfigured) {
            // Only the S3 signer uses this payload hash: the SHA-256 hex of the body, or of zero
            // bytes when there is no body.
            val payloadHash = if (config.protocol == StorageProtocol.S3) {
                hex(MessageDigest.getInstance("SHA-256").digest(body ?: ByteArray(0)))
            } else ""
            // 区域取 "oss" / "s3" / "cos*" 段之后的那一段
            val region = config.host.lowercase().split(".")
                .firstOrNull { it == "oss" || it == "s3" || it.startsWith("cos") }
                ?.let { seg -> config.host.lowercase().split(".").let { parts ->
                    val idx = parts.indexOfFirst { it == seg }
                    // For example, host "a.s3.r1.x" splits into [a, s3, r1, x], the marker s3 is
                    // at index 1, and the region is "r1". A marker in the last position yields "",
                    // as does a host with no marker. Only the S3 signer reads region.
                    if (idx + 1 < parts.size) parts[idx + 1] else ""
                }
                } ?: ""
            // Whole seconds since the epoch. All three signers take their timestamps from this one
            // value, so device clock skew shifts every signature.
            val now = System.currentTimeMillis() / 1000L
            // The branches cover every StorageProtocol value, so adding a protocol needs a new
            // branch here. Each branch yields only the headers to add.
            val signedHeaders = when (config.protocol) {
                StorageProtocol.COS -> {
                    // The key time is a window from 60 seconds before now to 600 seconds after,
                    // written "start;end". For example, now=1000 gives "940;1600", which is used
                    // for both q-sign-time and q-key-time.
                    val keyTime = "${now - 60L};${now + 600L}"
                    val signKey = hmacSha1Hex(config.secretKey, keyTime)
                    val resourcePath = if (path.startsWith("/")) path else "/$path"
                    // The parameter and header name lists are lowercased, sorted and joined with
                    // ';'. For example, query {Prefix=a b} gives the list "prefix" and the
                    // parameters "prefix=a%20b".
                    val urlParamList = query.keys.map { rfc3986(it.lowercase()) }.sorted().joinToString(";")
                    // headers holds host and, when given, content-type, so this list is "host" or
                    // "content-type;host".
                    val headerList = headers.keys.map { it.lowercase() }.sorted().joinToString(";")
                    val httpParameters = query.entries.sortedBy { it.key.lowercase() }
                        .joinToString("&") { "${rfc3986(it.key.lowercase())}=${rfc3986(it.value)}" }
                    val httpHeaders = headers.entries.sortedBy { it.key.lowercase() }
                        .joinToString("&") { "${rfc3986(it.key.lowercase())}=${rfc3986(it.value)}" }
                    // For example, a GET of /a.txt with no query gives
                    // "get\n/a.txt\n\nhost=<host>\n": the empty parameter line still keeps its
                    // newline.
                    val httpString = "${method.lowercase()}\n$resourcePath\n$httpParameters\n$httpHeaders\n"
                    val httpStringHash = hex(MessageDigest.getInstance("SHA-1").digest(httpString.toByteArray()))
                    val signature = hmacSha1Hex(signKey, "sha1\n$keyTime\n$httpStringHash\n")
                    val authorization = "q-sign-algorithm=sha1&q-ak=${config.accessKeyId}" +
                        "&q-sign-time=$keyTime&q-key-time=$keyTime" +
                        "&q-header-list=$headerList&q-url-param-list=$urlParamList" +
                        "&q-signature=$signature"
                    StorageSigners.SignedHeaders(mapOf("Authorization" to authorization))
                }
                StorageProtocol.OSS -> {
                    // The date uses US English names in GMT, so weekday and month stay English
                    // whatever the device locale is. The same string is sent in the Date header,
                    // and the signature depends on the two matching.
                    val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                    dateFormat.timeZone = TimeZone.getTimeZone("GMT")
                    val date = dateFormat.format(Date(now * 1000L))
                    val canonicalHeaders = StringBuilder()
                    headers.entries.firstOrNull { it.key.equals("content-type", ignoreCase = true) }?.let {
                        canonicalHeaders.append("content-type:")
                        canonicalHeaders.append(it.value.trim())
                        canonicalHeaders.append('\n')
                    }
                    canonicalHeaders.append("date:")
                    canonicalHeaders.append(date)
                    canonicalHeaders.append('\n')
                    headers.entries.filter { it.key.lowercase().startsWith("x-oss-") }
                        .sortedBy { it.key.lowercase() }
                        .forEach {
                            canonicalHeaders.append(it.key.lowercase())
                            canonicalHeaders.append(':')
                            canonicalHeaders.append(it.value.trim())
                            canonicalHeaders.append('\n')
                        }
                    val resourcePath = if (path.startsWith("/")) path else "/$path"
                    val subResourceNames = setOf(
                        "acl", "uploads", "location", "cors", "logging",
                        "website", "referer", "lifecycle", "delete", "append", "tagging", "objectmeta",
                        "uploadid", "partnumber", "security-token", "position", "img", "style", "stylename",
                        "replication", "replicationProgress", "replicationLocation", "cname", "bucketInfo",
                        "comp", "qos", "live", "status", "vod", "startTime", "endtime", "symlink",
                        "x-oss-process", "response-content-type", "x-oss-server-side-encryption", "stat",
                        "x-oss-request-payer",
                    )
                    // Only query keys whose lowercase form is in subResourceNames enter the
                    // canonical resource. For example, {prefix=x} contributes nothing, so a
                    // listing signs just its path.
                    val subResources = query.filterKeys { it.lowercase() in subResourceNames }
                        .toSortedMap(naturalOrder())
                    val subResourceStr = if (subResources.isEmpty()) "" else
                        "?" + subResources.entries.joinToString("&") {
                            // Keys are sorted in natural string order, and an empty value is
                            // written as the bare name. For example, {uploadId=7, partNumber=2}
                            // gives "?partNumber=2&uploadId=7", and {acl=""} gives "?acl".
                            if (it.value.isEmpty()) it.key else "${it.key}=${it.value}"
                        }
                    val canonicalResource = resourcePath + subResourceStr
                    val contentMd5 = headers.entries
                        .firstOrNull { it.key.equals("content-md5", ignoreCase = true) }?.value ?: ""
                    val contentTypeValue = headers.entries
                        .firstOrNull { it.key.equals("content-type", ignoreCase = true) }?.value ?: ""
                    val stringToSign = "${method.uppercase()}\n$contentMd5\n$contentTypeValue\n$date\n" +
                        "$canonicalHeaders$canonicalResource"
                    val mac = Mac.getInstance("HmacSHA1")
                    mac.init(SecretKeySpec(config.secretKey.toByteArray(), "HmacSHA1"))
                    // The signature is the Base64 of the raw HMAC-SHA1 bytes keyed by the secret.
                    // COS and S3 use hex digests instead.
                    val signature = Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.toByteArray()))
                    StorageSigners.SignedHeaders(
                        mapOf("Authorization" to "OSS ${config.accessKeyId}:$signature", "Date" to date)
                    )
                }
                StorageProtocol.S3 -> {
                    // amzDate has the form yyyyMMdd'T'HHmmss'Z' in GMT. Its first 8 characters
                    // form the date stamp used in the scope and in the key derivation.
                    val dateFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
                    dateFormat.timeZone = TimeZone.getTimeZone("GMT")
                    val amzDate = dateFormat.format(Date(now * 1000L))
                    val dateStamp = amzDate.substring(0, 8)
                    // An empty region falls back to us-east-1.
                    val s3Region = region.ifBlank { "us-east-1" }
                    val hostValue = headers.entries
                        .firstOrNull { it.key.equals("host", ignoreCase = true) }?.value?.trim()
                    // Only host is signed, matching SignedHeaders=host in the Authorization
                    // header. Content-Type is sent but is not covered by this signature.
                    val canonicalHeaders = "host:${hostValue ?: ""}\n"
                    // Sorts by raw key, then by value, and percent-encodes both. For example,
                    // {prefix=p/, list-type=2} gives "list-type=2&prefix=p%2F".
                    val canonicalQuery = query.entries
                        .sortedWith(compareBy<Map.Entry<String, String>>({ it.key }, { it.value }))
                        .joinToString("&") { "${rfc3986(it.key)}=${rfc3986(it.value)}" }
                    // Each path segment is encoded separately so the slashes between them stay
                    // literal. For example, "/bkt/a b/c" gives "/bkt/a%20b/c".
                    val canonicalUri = "/" + (if (path.startsWith("/")) path else "/$path").trimStart('/')
                        .split("/").joinToString("/") { rfc3986(it) }
                    val canonicalRequest = "${method.uppercase()}\n$canonicalUri\n$canonicalQuery\n" +
                        "$canonicalHeaders\nhost\n$payloadHash"
                    val scope = "$dateStamp/$s3Region/s3/aws4_request"
                    val canonicalRequestHash =
                        hex(MessageDigest.getInstance("SHA-256").digest(canonicalRequest.toByteArray()))
                    val stringToSign = "AWS4-HMAC-SHA256\n$amzDate\n$scope\n$canonicalRequestHash"
                    val signingKey = hmacSha256(
                        "aws4_request",
                        hmacSha256("s3", hmacSha256(s3Region, hmacSha256(dateStamp, "AWS4${config.secretKey}".toByteArray()))),
                    )
                    val signature = hex(hmacSha256(stringToSign, signingKey))
                    val authorization = "AWS4-HMAC-SHA256 Credential=${config.accessKeyId}/$scope, " +
                        "SignedHeaders=host, Signature=$signature"
                    StorageSigners.SignedHeaders(
                        mapOf("Authorization" to authorization, "X-Amz-Date" to amzDate)
                    )
                }
            }
            // Adds the signer's headers: Authorization, plus Date for OSS or X-Amz-Date for S3.
            // header() replaces any earlier value with the same name.
            signedHeaders.headers.forEach { (k, v) -> b.header(k, v) }
        }
        return b.build()
    }

    // ---- 操作 ----

    sealed class Result<out T> {
        data class Success<out T>(val value: T) : Result<T>()
        /**
         * Only getObject fills httpCode. execute, listObjects and the incomplete-config paths pass
         * null even for HTTP errors.
         */
        data class Failure(val message: String, val httpCode: Int?) : Result<Nothing>()
    }

    /**
     * A successful response with no body yields an empty array. Any exception, including a bad URL
     * inside buildRequest, becomes a generic network failure without the exception text, whereas
     * execute passes on the exception's message.
     */
    suspend fun getObject(key: String): Result<ByteArray> = withContext(Dispatchers.IO) {
        try {
            val req = buildRequest("GET", key, null, null, emptyMap(), false)
                ?: return@withContext Result.Failure(tr(R.string.config_storage_incomplete), null)
            http.newCall(req).execute().use { resp ->
                if (resp.isSuccessful) Result.Success(resp.body?.bytes() ?: ByteArray(0))
                else Result.Failure(describeHttpError(resp), resp.code)
            }
        } catch (e: Exception) {
            Result.Failure(tr(R.string.config_network_failed), null)
        }
    }


    /**
     * Goes through execute, so success is Success(Unit) and an HTTP error carries no httpCode.
     */
    suspend fun putObject(key: String, bytes: ByteArray, contentType: String): Result<Unit> = withContext(Dispatchers.IO) {
        execute("PUT", key, bytes, contentType)
    }

    /**
     * Sends an empty-bodied DELETE through execute, the same path testConnection uses for cleanup.
     */
    suspend fun deleteObject(key: String): Result<Unit> = withContext(Dispatchers.IO) {
        execute("DELETE", key, null, null)
    }

    /**
     * lastModified is the raw LastModified text, not parsed. size is 0 when Size is missing or not
     * a number.
     */
    data class ObjectMeta(val key: String, val size: Long, val lastModified: String)

    /**
     * 列出 XimeGboard/backups/ 下的对象。
     * 解析 S3 ListObjectsV2 XML 响应（COS/OSS/S3 兼容）。
     */
    suspend fun listObjects(): Result<List<ObjectMeta>> = withContext(Dispatchers.IO) {
        /**
         * Listing is limited to this prefix. S3 also sends list-type=2 to ask for the V2 listing
         * format, while the other protocols send only prefix.
         */
        val prefix = "XimeGboard/backups/"
        val query = when (config.protocol) {
            StorageProtocol.S3 -> mapOf("list-type" to "2", "prefix" to prefix)
            else -> mapOf("prefix" to prefix)
        }
        /**
         * An empty key with isListing=true targets the bucket root.
         */
        val req = buildRequest("GET", "", null, null, query, true)
            ?: return@withContext Result.Failure(tr(R.string.config_incomplete), null)
        /**
         * A non-success response returns the raw status and the first 200 body characters rather
         * than describeHttpError, and httpCode stays null. Exceptions report their own message
         * when they have one.
         */
        runCatching {
            http.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) {
                    val body = resp.body?.string().orEmpty()
                    return@withContext Result.Failure("HTTP ${resp.code}: ${body.take(200)}", null)
                }
                val xml = resp.body?.string().orEmpty()
                // Parse errors do not fail the call. parseListXml returns an empty list, so an
                // unreadable body looks the same as an empty backup folder.
                return@withContext Result.Success(parseListXml(xml))
            }
        }.getOrElse { return@withContext Result.Failure(it.message ?: tr(R.string.config_network_error), null) }
    }

    /** 解析 ListObjectsV2 XML，提取 Key/Size/LastModified。 */
    private fun parseListXml(xml: String): List<ObjectMeta> {
        // A blank input returns an empty list before any parser is created.
        if (xml.isBlank()) return emptyList()
        return try {
            val out = mutableListOf<ObjectMeta>()
            val parser = Xml.newPullParser()
            parser.setInput(ByteArrayInputStream(xml.toByteArray()), "UTF-8")
            var eventType = parser.eventType
            // Key, Size and LastModified count only inside a Contents element. Each new Contents
            // start resets the three values, so one entry's fields never carry over to the next.
            var inContents = false
            var key: String? = null
            var size = 0L
            var lastModified = ""
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    // nextText() leaves the parser on the element's end tag, so the next() at the
                    // bottom of the loop moves past it.
                    XmlPullParser.START_TAG -> when (parser.name) {
                        "Contents" -> { inContents = true; key = null; size = 0; lastModified = "" }
                        "Key" -> if (inContents) key = parser.nextText()
                        "Size" -> if (inContents) size = parser.nextText().toLongOrNull() ?: 0
                        "LastModified" -> if (inContents) lastModified = parser.nextText()
                    }
                    XmlPullParser.END_TAG -> if (parser.name == "Contents" && inContents) {
                        // An entry is kept only if its Key is non-blank. For example,
                        // <Contents><Key>a</Key><Size>x</Size></Contents> gives ObjectMeta("a", 0,
                        // "").
                        key?.takeIf { it.isNotBlank() }?.let { out.add(ObjectMeta(it, size, lastModified)) }
                        inContents = false
                    }
                }
                eventType = parser.next()
            }
            // Sorted by key in string order, whatever order the server returned.
            out.sortBy { it.key }
            out
        } catch (e: Exception) {
            // Any parse exception drops the entries already read and yields an empty list.
            emptyList()
        }
    }

    /**
     * Writes a probe object, reads it back, compares the bytes, and then, in the finally block,
     * tries to delete it. The first failing stage is the one reported.
     */
    suspend fun testConnection(): ConnectionTestResult = withContext(Dispatchers.IO) {
        // The random name keeps separate tests from sharing an object. The payload is another
        // UUID's text, so content left from an earlier test would fail Verify.
        val testKey = "XimeGboard/connection-tests/${UUID.randomUUID()}.bin"
        val testValue = UUID.randomUUID().toString().toByteArray()
        var failure: ConnectionTestResult.Failure? = null

        try {
            // execute already turns call failures into Result.Failure. This catch covers
            // exceptions thrown outside its runCatching, such as inside buildRequest.
            try {
                when (val put = execute("PUT", testKey, testValue, "application/octet-stream")) {
                    is Result.Failure -> {
                        failure = ConnectionTestResult.Failure(ConnectionTestStage.Write, put.message)
                    }

                    is Result.Success -> Unit
                }
            } catch (e: Exception) {
                failure = ConnectionTestResult.Failure(
                    ConnectionTestStage.Write,
                    tr(R.string.config_network_failed),
                )
            }

            // The read runs only after a successful write. It calls http directly instead of
            // execute because the body is needed for the comparison.
            if (failure == null) {
                try {
                    val req = buildRequest("GET", testKey, null, null, emptyMap(), false)
                    if (req == null) {
                        failure = ConnectionTestResult.Failure(
                            ConnectionTestStage.Read,
                            tr(R.string.config_incomplete),
                        )
                    } else {
                        http.newCall(req).execute().use { resp ->
                            failure = when {
                                !resp.isSuccessful -> ConnectionTestResult.Failure(
                                    ConnectionTestStage.Read,
                                    describeHttpError(resp),
                                )

                                // contentEquals against a null body is false, so a response with
                                // no body counts as a Verify failure.
                                testValue.contentEquals(resp.body?.bytes()) -> null

                                else -> ConnectionTestResult.Failure(
                                    ConnectionTestStage.Verify,
                                    tr(R.string.config_mismatch),
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An exception while reading the body is reported as Read, not Verify.
                    failure = ConnectionTestResult.Failure(
                        ConnectionTestStage.Read,
                        tr(R.string.config_network_failed),
                    )
                }
            }
        } finally {
            // 无论测试结果如何都尝试删除测试对象
            val cleanup = runCatching { execute("DELETE", testKey, null, null) }.getOrNull()
            // When the delete fails, an earlier failure keeps its stage and detail and gains
            // cleanupFailed and testKey. Otherwise a Cleanup failure is built from the delete's
            // message, or from a fixed text when execute itself threw.
            if (cleanup !is Result.Success) {
                failure = failure?.copy(testKey = testKey, cleanupFailed = true)
                    ?: ConnectionTestResult.Failure(
                        stage = ConnectionTestStage.Cleanup,
                        detail = (cleanup as? Result.Failure)?.message
                            ?: tr(R.string.config_cleanup_request_failed),
                        cleanupFailed = true,
                        testKey = testKey,
                    )
            }
        }

        failure ?: ConnectionTestResult.Success
    }

    /**
     * Used by put, delete and testConnection, where only success or failure matters. The body of a
     * successful response is never read, and HTTP failures carry no status code.
     */
    private fun execute(method: String, key: String, bytes: ByteArray?, contentType: String?): Result<Unit> {
        val req = buildRequest(method, key, bytes, contentType, emptyMap(), false)
            ?: return Result.Failure(tr(R.string.config_storage_incomplete), null)
        return runCatching {
            http.newCall(req).execute().use { resp ->
                if (resp.isSuccessful) Result.Success(Unit)
                else Result.Failure(describeHttpError(resp), null)
            }
        }.getOrElse { Result.Failure(it.message ?: tr(R.string.config_network_error), null) }
    }

    /**
     * Each call to test builds a new client, and so a new OkHttpClient.
     */
    companion object {
        /** The settings screen's connection test of a config that may not be saved yet. */
        suspend fun test(config: ObjectStorageConfig): ConnectionTestResult = ObjectStorageClient(config).testConnection()
    }
}

/** The HTTP status of a failure, when the request got one. */
val ObjectStorageClient.Result.Failure.statusCode: Int?
    get() = httpCode
