/*
 * Collects unrelated static helpers in the companion of an abstract class whose two members
 * subclasses must implement. The helpers cover a tap-distance cost for keys, finding class loader
 * URLs through reflection, editing a 'speller/algebra/0+' list inside a patch text, byte and hex
 * helpers, HTTP body framing, theme image paths and colour parsing. Some helpers call each other.
 * apply relies on isPatchHeader, patchEnd, isOurKey and keyBlockEnd. allURLs relies on
 * findURLClassPathField and urlClassPathByPackagesList, openThemeImageStream on
 * resolveThemeImagePath, and parseHttpBody on isTransferEncodingChunked. No mutable state is kept
 * between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package org.lanroren

import android.content.Context
import android.graphics.Color
import com.google.android.material.shape.ShapePath
import com.melrorio.xime.correction.SpatialTapModel.KeyGeometry
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.cio.ConnectionOptions
import io.ktor.http.cio.decodeChunked
import io.ktor.http.cio.internals.equalsLowerCase
import io.ktor.server.engine.ClassLoaderDelegate
import io.ktor.server.routing.RoutingPath
import io.ktor.server.routing.RoutingPathSegment
import io.ktor.server.routing.RoutingPathSegmentKind
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.copyTo
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Field
import java.net.URL
import java.net.URLClassLoader
import java.nio.CharBuffer
import java.nio.charset.CharsetEncoder
import java.util.HashSet
import java.util.Locale
import java.util.zip.ZipInputStream
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode
import kotlin.SafePublicationLazyImpl
import kotlin.SynchronizedLazyImpl
import kotlin.UnsafeLazyImpl
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.reflect.jvm.internal.calls.Caller
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.BuiltinSpecialProperties
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.fqNameOrNull
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.TlsVersion
import okio.internal.HEX_DIGIT_CHARS

abstract class CodeRange {

    abstract fun asString(): String

    abstract fun getCornerPath(shapePath: ShapePath, angle: Float, interpolation: Float)

    companion object {

        /**
         * Returns the distance cost (in millimetres) of a tap from the key centre,
         * or null when any input is not finite or the sizes are not positive.
         */
        @JvmStatic
        fun alignmentCost(x: Float, y: Float, geometry: KeyGeometry, dpi: Float): Float? {
            // Every guard returns null rather than throwing, so callers must treat null as "no
            // score" for this key.
            if (!x.isFinite() || !y.isFinite() || !dpi.isFinite() || dpi <= 0f) return null
            if (!geometry.centerXPx.isFinite() || !geometry.centerYPx.isFinite()) return null
            if (!geometry.widthPx.isFinite() || !geometry.heightPx.isFinite()) return null
            if (geometry.widthPx <= 0f || geometry.heightPx <= 0f) return null

            // One inch is 25.4 mm. At 254 dpi this gives 10 px per mm, so a 100 px wide key is 10
            // mm wide.
            val pxPerMm = dpi / 25.4f
            val wmm = geometry.widthPx / pxPerMm
            val hmm = geometry.heightPx / pxPerMm

            // The spread grows with key size. A 10 mm key gives sigX 15, so the x denominator is
            // 1.68 + 0.0075·225 = 3.3675.
            val sigXmm = 1.50f * wmm
            val sigYmm = 1.50f * hmm

            val dxPx = x - geometry.centerXPx
            val dyPx = y - geometry.centerYPx

            val dxMm = dxPx / pxPerMm
            val dyMm = dyPx / pxPerMm

            // Worked example with the numbers above: a tap 20 px right of centre is 2 mm off, so
            // the cost is 0.5·4/3.3675 ≈ 0.59 when dy is 0.
            val cost = 0.5f * (
                (dxMm * dxMm) / (1.68f + 0.0075f * sigXmm * sigXmm) +
                    (dyMm * dyMm) / (1.33f + 0.0108f * sigYmm * sigYmm)
                )
            if (!cost.isFinite()) return null
            return cost
        }

        @JvmStatic
        fun allURLs(loader: ClassLoader): Set<URL> {
            // The parent's URLs are gathered first by recursion, so every branch below includes
            // the whole parent chain.
            val fromParent = loader.parent?.let { allURLs(it) } ?: emptySet()

            if (loader is URLClassLoader) {
                return loader.urLs.filterNotNull().toSet() + fromParent
            }

            // Reads the private "ucp" field of the loader or of a superclass and calls its getURLs
            // by reflection. Any reflective failure is caught by the caller below.
            fun getUrlsFromURLClassPath(loader: ClassLoader): List<URL>? {
                val ucpField = findURLClassPathField(loader.javaClass) ?: return null
                ucpField.isAccessible = true
                val ucp = ucpField.get(loader) ?: return null
                val getURLs = ucp.javaClass.getMethod("getURLs") ?: return null
                getURLs.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                return (getURLs.invoke(ucp) as Array<URL>?)?.toList()
            }

            // When reflection fails, the fallback scans resources by package name. If that also
            // fails, only the parent's URLs are returned.
            val urls = try {
                getUrlsFromURLClassPath(loader)
            } catch (_: Throwable) {
                try {
                    urlClassPathByPackagesList(loader)
                } catch (_: Throwable) {
                    null
                }
            }
            if (urls == null) return fromParent
            return fromParent + urls
        }

        @JvmStatic
        fun apply(existingPatchContent: String?, suggestions: List<String>): String? {
            // Line endings are made uniform so that lines() and the final join with "\n" work on
            // the same line boundaries.
            val content = (existingPatchContent ?: "").replace("\r\n", "\n")

            // Searches only strictly between the patch header and the patch end, so a matching key
            // outside the patch section is ignored.
            fun keyLine(lns: ArrayList<String>, s: Int, e: Int): Int? {
                for (i in s + 1 until e) if (isOurKey(lns[i])) return i
                return null
            }

            // No suggestions means the list is removed. Content with no patch header comes back
            // unchanged.
            if (suggestions.isEmpty()) {
                if (content.isBlank()) return null
                val ant = ArrayList(content.lines())
                var ps = -1
                for (i in ant.indices) if (isPatchHeader(ant[i])) {
                    ps = i
                    break
                }
                if (ps < 0) return content
                val pe = patchEnd(ps, ant)
                val k = keyLine(ant, ps, pe)
                if (k != null) {
                    val e = keyBlockEnd(k, ant)
                    ant.subList(k, e).clear()
                }
                if (ant.isEmpty()) return null
                // Returns null when only blank lines or a bare "patch:" line remain, so callers
                // can drop an otherwise empty patch.
                val notBlankLineCount = ant.count { !it.isBlank() && it.trim() != "patch:" }
                return if (notBlankLineCount == 0) null else ant.joinToString("\n")
            }

            // Single quotes are doubled for single-quoted scalars, so the suggestion a'b becomes
            // the line "    - 'a''b'". The block ends in "\n", so arr.lines() yields a trailing
            // empty string, which adds one blank line wherever the block is inserted.
            val arr = buildString {
                append("  'speller/algebra/0+':\n")
                for (s in suggestions) {
                    append("    - '")
                    append(s.replace("'", "''"))
                    append("'\n")
                }
            }

            val lns = ArrayList(content.lines())
            var ps = -1
            for (i in lns.indices) if (isPatchHeader(lns[i])) {
                ps = i
                break
            }

            // With no header, a new patch section is appended after the existing text, and a
            // newline is added first if the text lacks one.
            if (ps < 0) {
                val prefix = if (content.isBlank()) "" else if (content.endsWith("\n")) content else "$content\n"
                return buildString {
                    append(prefix)
                    append("patch:\n")
                    append(arr)
                    append("\n")
                }
            }

            val pe = patchEnd(ps, lns)
            val k = keyLine(lns, ps, pe)
            // An existing key block is replaced in place, so the key keeps its position among the
            // other patch entries.
            if (k != null) {
                val e = keyBlockEnd(k, lns)
                lns.subList(k, e).clear()
                lns.addAll(k, arr.lines())
                return lns.joinToString("\n")
            }

            // patchEnd can land past trailing blank lines. Stepping back over them puts the new
            // block right after the last real entry.
            var i = pe
            while (i > ps && lns[i - 1].isBlank()) i--
            lns.addAll(i, arr.lines())
            return lns.joinToString("\n")
        }

        @JvmStatic
        inline fun arrayRangeEquals(
            offsetA: Int,
            offsetB: Int,
            length: Int,
            a: ByteArray,
            b: ByteArray,
        ): Boolean {
            // Only array indexing checks the offsets, so a range past either array end throws
            // ArrayIndexOutOfBoundsException.
            for (i in 0 until length) if (a[i + offsetA] != b[i + offsetB]) return false
            return true
        }

        /**
         * Suspends until [producer] is closed or cancelled, then invokes [block].
         */
        @JvmStatic
        suspend fun awaitClose(producer: ProducerCoroutine<*>, block: () -> Unit) {
            // Only the producer's own coroutine may wait, because the resume is tied to that
            // producer's close.
            check(coroutineContext[Job] === producer) { "awaitClose() can only be invoked from the producer context" }
            try {
                // The finally block runs block whether the channel closes or the waiting coroutine
                // is cancelled.
                suspendCancellableCoroutine<Unit> { cont ->
                    producer.invokeOnClose { cont.resume(Unit) }
                }
            } finally {
                block()
            }
        }

        @JvmStatic
        inline fun checkOffsetAndCount(
            arrayLength: Long,
            offset: Long,
            count: Long
        ) {
            // The infix or binds tighter than <, so (offset or count) < 0 is true when either
            // value is negative. Example: size 10, offset 8, count 3 fails because 10 - 8 < 3.
            if (offset or count < 0 || offset > arrayLength || arrayLength - offset < count) {
                throw ArrayIndexOutOfBoundsException(
                    buildString {
                        append("size=")
                        append(arrayLength)
                        append(" offset=")
                        append(offset)
                        append(" byteCount=")
                        append(count)
                    }
                )
            }
        }

        @JvmStatic
        fun <T> concat(a: Collection<T>?, b: Collection<T>): Collection<T>? {
            // An empty b returns a unchanged, and that can be null. A null a returns b itself
            // without copying.
            if (b.isEmpty()) return a
            if (a == null) return b
            // A LinkedHashSet given as a is changed in place and returned. Any other collection is
            // copied first, so duplicates are dropped and insertion order is kept.
            if (a is LinkedHashSet<T>) {
                val res = a as LinkedHashSet<T>
                res.addAll(b)
                return res
            }
            val result = LinkedHashSet(a)
            result.addAll(b)
            return result
        }

        @JvmStatic
        fun encodeToByteArray(
            encoder: CharsetEncoder,
            input: CharSequence,
            startIndex: Int,
            endIndex: Int,
        ): ByteArray {
            /* avoid an unnecessary substring when the whole string is encoded */
            if (input is String) {
                // For a String, the bytes come from the encoder's charset through
                // String.toByteArray, not through the encoder object itself.
                if (startIndex == 0 && endIndex == input.length) {
                    return input.toByteArray(encoder.charset())
                }
                return input.substring(startIndex, endIndex).toByteArray(encoder.charset())
            }
            val bb = input.let { CharBuffer.wrap(it, startIndex, endIndex) }
            val bytes = bb.let {
                encoder.encode(bb)
            }
            // The encoder's backing array is reused only when it starts at offset 0 and holds
            // exactly the encoded bytes. Otherwise the remaining bytes are copied out.
            val existingArray = if (bytes.hasArray() && bytes.arrayOffset() == 0) {
                bytes.array().takeIf { bytes.remaining() == it.size }
            } else {
                null
            }
            return existingArray ?: ByteArray(bytes.remaining()).also { bytes.get(it) }
        }

        /**
         * Extracts the files of a zip stream into [targetDir], keeping only their file names.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun extractZip(targetDir: File, inputStream: InputStream) {
            // Wraps the stream in a buffer only when it is not already a BufferedInputStream.
            val bis = (if (inputStream is BufferedInputStream) inputStream else BufferedInputStream(inputStream, 8 * 1024))
            ZipInputStream(bis).use { zis ->
                while (true) {
                    val entry = zis.nextEntry ?: break
                    if (!entry.isDirectory) {
                        // Directory parts are stripped, so "a/b/c.bin" and "a\b\c.bin" both become
                        // c.bin in targetDir. Two entries with the same leaf name overwrite each
                        // other, and the later one wins.
                        val raw = entry.name.replace('\\', '/')
                        val leaf = raw.substringAfterLast('/', raw)
                        // Blank, "." and ".." leaf names abort the extraction with
                        // IllegalArgumentException. Files written before that point stay on disk.
                        require(leaf.isNotBlank() && leaf != "." && leaf != "..") { "模型包包含无效文件名" }
                        FileOutputStream(File(targetDir, leaf)).use { fos ->
                            zis.copyTo(fos)
                        }
                    }
                    zis.closeEntry()
                }
            }
        }

        // Matches the field by name and by the simple name of its type, then walks up superclasses
        // until one declares it. Returns null at the top of the hierarchy.
        @JvmStatic
        fun findURLClassPathField(c: Class<*>): Field? {
            ((c.declaredFields).firstOrNull { it.name == "ucp" && it.type.simpleName == "URLClassPath" })
                ?.let { return it }

            c.superclass?.let {
                val superClassField = findURLClassPathField(it)
                if (superClassField != null) return superClassField
            }

            return null
        }

        @JvmStatic
        fun flatMapClassifierNamesOrNull(scopes: Iterable<MemberScope>): HashSet<Name>? {
            val result = HashSet<Name>()
            for (scope in scopes) {
                // A single scope whose classifier names are unknown makes the whole result null,
                // not a partial set.
                val classifierNames = scope.classifierNames ?: return null
                result.addAll(classifierNames)
            }
            return result
        }

        @JvmStatic
        fun forJavaName(javaName: String): TlsVersion {
            // Maps the protocol names used by Java TLS APIs. Any other name throws.
            return when (javaName) {
                "TLSv1.3" -> TlsVersion.TLS_1_3
                "TLSv1.2" -> TlsVersion.TLS_1_2
                "TLSv1.1" -> TlsVersion.TLS_1_1
                "TLSv1" -> TlsVersion.TLS_1_0
                "SSLv3" -> TlsVersion.SSL_3_0
                else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
            }
        }

        @OptIn(ExperimentalStdlibApi::class)
        @JvmStatic
        fun get(interceptor: ContinuationInterceptor, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            // A polymorphic key matches only when it is a super key of the interceptor's key and
            // the cast succeeds. Otherwise only the exact ContinuationInterceptor key returns the
            // interceptor.
            if (key is AbstractCoroutineContextKey<*, *>) {
                return if (key.isSubKey(interceptor.key)) key.tryCast(interceptor) else null
            }
            return if (ContinuationInterceptor.Key === key) interceptor else null
        }

        @JvmStatic
        fun getArity(caller: Caller<*>): Int = caller.parameterTypes.size

        @JvmStatic
        fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> getExtensionOrNull(
            message: M,
            extension: GeneratedMessageLite.GeneratedExtension<M, List<T>>,
            index: Int,
        ): T? =
            if (index < message.getExtensionCount(extension)) message.getExtension(extension, index) else null

        @JvmStatic
        fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> getExtensionOrNull(
            message: M,
            extension: GeneratedMessageLite.GeneratedExtension<M, T>,
        ): T? =
            if (message.hasExtension(extension)) message.getExtension(extension) else null

        @JvmStatic
        fun hasBuiltinSpecialPropertyFqName(descriptor: CallableMemberDescriptor): Boolean {
            // A cheap check on the short name runs first. The full-name test then requires no
            // value parameters, so only property-like members match.
            if (descriptor.name !in BuiltinSpecialProperties.INSTANCE.getSPECIAL_SHORT_NAMES()) return false
            val fqName = descriptor.fqNameOrNull()
            if (fqName != null && fqName in BuiltinSpecialProperties.INSTANCE.getSPECIAL_FQ_NAMES() &&
                descriptor.valueParameters.isEmpty()
            ) return true
            // Only built-in members are followed into their overridden descriptors, and each level
            // is checked by the same rules through recursion.
            if (!KotlinBuiltIns.isBuiltIn(descriptor)) return false
            return descriptor.overriddenDescriptors.any { hasBuiltinSpecialPropertyFqName(it) }
        }

        @JvmStatic
        fun invariant(type: KType): KTypeProjection = KTypeProjection(KVariance.INVARIANT, type)

        // Binary search over the (from, to) pairs that follow the pair count stored at [offset].
        @JvmStatic
        fun isInCodeRange(offset: Int, code: Int, ranges: IntArray): Boolean {
            // Layout: ranges[offset] holds the pair count n, then pairs follow with from at
            // offset+1+2i and to at offset+2+2i. The pairs must be sorted and must not overlap.
            // Both bounds are inclusive.
            val count = ranges[offset]
            var low = 0
            var high = count
            // Finds the first pair whose upper bound is at least code. Example: [2, 10,20, 30,40]
            // with code 25 ends at low 1, and 25 < 30 gives false.
            while (low < high) {
                val mid = (low + high) shr 1
                if (code > ranges[(mid shl 1) + 2 + offset]) {
                    low = mid + 1
                } else {
                    high = mid
                }
            }
            return low < count && code >= ranges[(low shl 1) + 1 + offset]
        }

        @JvmStatic
        fun isOurKey(line: String): Boolean {
            val trimmed = line.trim()
            // Accepts the key written single-quoted, double-quoted or bare.
            return trimmed.startsWith("'speller/algebra/0+':") ||
                trimmed.startsWith("\"speller/algebra/0+\":") ||
                trimmed.startsWith("speller/algebra/0+:")
        }

        @JvmStatic
        fun isPatchHeader(line: String): Boolean =
            line.trim() == "patch:" && line.isNotEmpty() && line[0] != ' ' && line[0] != '\t'

        @JvmStatic
        fun isTransferEncodingChunked(transferEncoding: CharSequence): Boolean {
            // The whole value is compared first, ignoring case, so the common single values skip
            // splitting.
            if (transferEncoding.equalsLowerCase(0, transferEncoding.length, "chunked")) {
                return true
            }
            if (transferEncoding.equalsLowerCase(0, transferEncoding.length, "identity")) {
                return false
            }
            var chunked = false
            // Lists are checked item by item. "identity, chunked" gives true, "chunked, chunked"
            // throws, and any other coding such as gzip throws.
            for (name in transferEncoding.split(",")) {
                val encoding = name.trim().lowercase(Locale.ROOT)
                if (encoding == "chunked") {
                    if (chunked) {
                        throw IllegalArgumentException("Double-chunked TE is not supported: $transferEncoding")
                    }
                    chunked = true
                } else if (encoding != "identity") {
                    throw IllegalArgumentException("Unsupported transfer encoding $encoding")
                }
            }
            return chunked
        }

        @JvmStatic
        fun keyBlockEnd(start: Int, lines: ArrayList<String>): Int {
            // Only spaces count as indentation here. Tabs are not counted.
            val base = lines[start].takeWhile { it == ' ' }.length
            var i = start + 1
            while (i < lines.size) {
                val l = lines[i]
                if (l.isBlank()) {
                    i++
                    continue
                }
                // The block ends at the first non-blank line indented no deeper than the key.
                // Blank lines inside the block stay part of it.
                if (l.takeWhile { it == ' ' }.length <= base) break
                i++
            }
            return i
        }

        @JvmStatic
        fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
            when (mode) {
                // Each mode picks its matching standard implementation. The when has no else, so a
                // new enum constant would fail to compile here.
                LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
                LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
                LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
            }

        @JvmStatic
        fun listOfNonEmptyScopes(scopes: ArrayList<MemberScope?>): SmartList<MemberScope> {
            val result = SmartList<MemberScope>()
            for (scope in scopes) {
                // Drops nulls and the shared Empty scope by identity. An equivalent scope that is
                // a different object is kept.
                if (scope != null && scope !== MemberScope.Empty.INSTANCE) {
                    result.add(scope)
                }
            }
            return result
        }

        @OptIn(ExperimentalStdlibApi::class)
        @JvmStatic
        fun minusKey(interceptor: ContinuationInterceptor, key: CoroutineContext.Key<*>): CoroutineContext {
            if (key is AbstractCoroutineContextKey<*, *>) {
                // Removing a matching key leaves an empty context. Any other key leaves the
                // interceptor as it is.
                return if (key.isSubKey(interceptor.key) && key.tryCast(interceptor) != null) EmptyCoroutineContext else interceptor
            }
            return if (ContinuationInterceptor.Key === key) EmptyCoroutineContext else interceptor
        }

        /**
         * Opens a theme image from the app files (only inside the files directory), falling back to assets.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun openThemeImageStream(context: Context, path: String): InputStream? {
            val file = resolveThemeImagePath(context, path)
            // Both roots are canonical, so symlinks and ".." segments are already resolved before
            // the prefix comparison.
            val rimeDir = File(context.filesDir, "rime").canonicalFile
            val filesDir = context.filesDir.canonicalFile
            val separator = File.separator
            // The separator is added to each prefix so that a sibling directory whose name starts
            // with the same letters does not match. Since rime lies under filesDir, the second
            // test covers the first.
            val insideAllowedDir = file.path.startsWith(rimeDir.path + separator) ||
                file.path.startsWith(filesDir.path + separator)
            if (file.isFile && insideAllowedDir) {
                return FileInputStream(file)
            }
            // Files outside filesDir, or missing files, fall back to the raw path in assets. Any
            // failure there returns null instead of throwing.
            return try {
                context.assets.open(path)
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun parse(path: String): RoutingPath {
            // Only exactly "/" maps to root. Empty segments are dropped, so "a//b/" yields
            // segments a and b.
            if (path == "/") return RoutingPath.root
            val segments = path.splitToSequence("/")
                .filter { it.isNotEmpty() }
                .map { segment ->
                    val kind = if (segment.contains('{')) {
                        RoutingPathSegmentKind.Parameter
                    } else {
                        RoutingPathSegmentKind.Constant
                    }
                    RoutingPathSegment(segment, kind)
                }
            // Builds RoutingPath through its declared constructor that takes the segment list and
            // a default-constructor marker, passing null for the marker.
            return RoutingPath::class.java.getDeclaredConstructor(List::class.java, kotlin.jvm.internal.DefaultConstructorMarker::class.java).newInstance(segments.toList(), null)
        }

        @JvmStatic
        suspend fun parseHttpBody(
            version: HttpProtocolVersion?,
            contentLength: Long,
            transferEncoding: CharSequence?,
            connectionOptions: ConnectionOptions?,
            input: ByteReadChannel,
            out: ByteWriteChannel,
        ) {
            // Checks run in a fixed order of precedence: chunked encoding, then Content-Length,
            // then read until close. A Transfer-Encoding the code does not support throws here.
            if (transferEncoding != null && isTransferEncodingChunked(transferEncoding)) {
                decodeChunked(input, out)
                return
            }
            if (contentLength != -1L) {
                input.copyTo(out, contentLength)
                return
            }
            // Reading to the end is allowed only when the connection will close. HTTP/1.0 without
            // a Connection header counts as closing.
            if (connectionOptions?.close == true ||
                (connectionOptions == null && version == HttpProtocolVersion.HTTP_1_0)
            ) {
                input.copyTo(out, Long.MAX_VALUE)
                return
            }
            // When the body length cannot be determined, out is cancelled with the error rather
            // than an exception being thrown to the caller.
            out.cancel(
                IllegalStateException(
                    "Failed to parse request body: request body length should be specified,\n" +
                        "chunked transfer encoding should be used or\n" +
                        "keep-alive should be disabled (connection: close)"
                )
            )
        }

        // Accepts "#RRGGBB" and "#RRGGBBAA"; anything else goes to Color.parseColor.
        @JvmStatic
        fun parseRGBAToARGB(color: String): Int {
            if (color[0] != '#') {
                return Color.parseColor(color)
            }
            // The hex digits are read as a Long so that 8 digits with the high bit set do not
            // overflow.
            val value = color.substring(1).toLong(16)
            if (color.length == 7) {
                return (0xff000000L or value).toInt()
            }
            // Moves the trailing alpha byte to the top. "#11223344" becomes 0x44112233, and
            // "#112233" becomes 0xFF112233.
            if (color.length == 9) {
                return ((value and 0xffL).toInt() shl 24) or
                    (((value shr 24).toInt() and 0xff) shl 16) or
                    (((value shr 16).toInt() and 0xff) shl 8) or
                    ((value shr 8).toInt() and 0xff)
            }
            throw IllegalArgumentException("Unknown color")
        }

        @JvmStatic
        fun patchEnd(start: Int, lines: ArrayList<String>): Int {
            // Blank lines are skipped. The section ends at the first non-blank line starting in
            // column 0, or at the list size.
            var i = start + 1
            while (i < lines.size) {
                val l = lines[i]
                if (l.isBlank()) {
                    i++
                    continue
                }
                if (l[0] != ' ' && l[0] != '\t') break
                i++
            }
            return i
        }

        @JvmStatic
        @JvmName("pcm16ToWav\$le16")
        fun le16(value: Int): ByteArray =
            byteArrayOf((value and 0xff).toByte(), ((value shr 8) and 0xff).toByte())

        @JvmStatic
        @JvmName("pcm16ToWav\$le32")
        fun le32(value: Int): ByteArray =
            byteArrayOf(
                (value and 0xff).toByte(),
                ((value shr 8) and 0xff).toByte(),
                ((value shr 16) and 0xff).toByte(),
                ((value shr 24) and 0xff).toByte(),
            )

        @JvmStatic
        fun put(builder: JsonObjectBuilder, key: String, value: Boolean?) {
            // Each overload wraps the nullable value in JsonPrimitive, so a null value becomes a
            // JSON null.
            builder.put(key, JsonPrimitive(value))
        }

        @JvmStatic
        fun put(builder: JsonObjectBuilder, key: String, value: Number?) {
            builder.put(key, JsonPrimitive(value))
        }

        @JvmStatic
        fun put(builder: JsonObjectBuilder, key: String, value: String?) {
            builder.put(key, JsonPrimitive(value))
        }

        @JvmStatic
        fun resolveThemeImagePath(context: Context, path: String): File {
            val filesDir = context.filesDir.canonicalFile
            val rimeDir = File(filesDir, "rime").canonicalFile
            // "/x.png" and "rime/x.png" both resolve under filesDir. Any other relative path such
            // as "x.png" resolves under filesDir/rime.
            if (path.startsWith("/")) {
                return File(filesDir, path.removePrefix("/")).canonicalFile
            }
            if (path.startsWith("rime/")) {
                return File(filesDir, path).canonicalFile
            }
            // The result is canonical, so ".." segments may lead outside filesDir.
            // openThemeImageStream checks that afterwards.
            return File(rimeDir, path).canonicalFile
        }

        @JvmStatic
        fun toHexString(value: Int): String {
            // Zero is handled apart because stripping leading zeros would otherwise leave an empty
            // string.
            if (value == 0) return "0"
            // Takes the eight nibbles from most to least significant, so negative values print all
            // eight digits.
            val result = charArrayOf(
                HEX_DIGIT_CHARS[(value shr 28) and 0xf],
                HEX_DIGIT_CHARS[(value shr 24) and 0xf],
                HEX_DIGIT_CHARS[(value shr 20) and 0xf],
                HEX_DIGIT_CHARS[(value shr 16) and 0xf],
                HEX_DIGIT_CHARS[(value shr 12) and 0xf],
                HEX_DIGIT_CHARS[(value shr 8) and 0xf],
                HEX_DIGIT_CHARS[(value shr 4) and 0xf],
                HEX_DIGIT_CHARS[value and 0xf],
            )
            // Strip leading zeros.
            var i = 0
            // Example: 255 gives eight digits that start with six zeros, and only the last two are
            // kept.
            while (i < result.size && result[i] == '0') i++
            return result.concatToString(i, result.size)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun urlClassPathByPackagesList(loader: ClassLoader): ArrayList<URL> {
            // Package names become resource paths. For "a.b.c", the candidates are a, a/b and
            // a/b/c.
            val packages = ClassLoaderDelegate(loader).packagesList().map { it.replace('.', '/') }
            // Candidates are ordered by length, and the empty path is added last to ask for each
            // root directly.
            val packagesCandidates = packages
                .flatMap { pkg ->
                    val parts = pkg.split('/')
                    (1..parts.size).map { n -> parts.subList(0, n).joinToString("/") }
                }
                .toMutableSet()
                .plus(packages)
                .sortedWith(compareBy { it.length })
                .plus("")
            val resources = packagesCandidates
                .flatMap { loader.getResources(it)?.toList() ?: emptyList() }
            // URLs are deduplicated by the part before '!', so many entries from one jar collapse
            // to a single URL.
            return ArrayList(resources.distinctBy { it.path.substringBefore('!') })
        }
    }

}
