// Stands for the extension store's server, which can't be had here. On 127.0.0.1 it serves the
// store's index, index.json, built at each request from the package files under its folder, and
// the packages themselves: schemes/<id>/<version>.zip, each a schema package (its *.schema.yaml
// gives the scheme's name and description), with the scheme's tags in schemes/<id>/tags.txt.
package stubs.market

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.zip.ZipFile
import org.json.JSONArray
import org.json.JSONObject

class MarketServer(private val root: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val executor = Executors.newFixedThreadPool(2) { Thread(it, "market-stub").apply { isDaemon = true } }

    /** The store's base URL, as the market URL setting holds it. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.executor = executor
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val body = when {
            exchange.requestMethod != "GET" -> null
            path == "index.json" -> index().toString().toByteArray()
            else -> File(root, path).takeIf { !path.contains("..") && it.isFile }?.readBytes()
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        exchange.responseHeaders.add("Content-Type", if (path.endsWith(".json")) "application/json" else "application/octet-stream")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** `{"schemes": [{"id", "name", "description", "tags", "version", "versions": [{"kind", "version"}]}]}`, newest version first. */
    private fun index(): JSONObject {
        val schemes = JSONArray()
        File(root, "schemes").listFiles { f -> f.isDirectory }.orEmpty().sortedBy { it.name }.forEach { dir ->
            val packages = dir.listFiles { f -> f.name.endsWith(".zip") }.orEmpty()
                .sortedByDescending { file -> file.name.removeSuffix(".zip").split('.').map { it.toIntOrNull() ?: 0 }.fold(0L) { acc, n -> acc * 1000 + n } }
            val newest = packages.firstOrNull() ?: return@forEach
            val schema = ZipFile(newest).use { zip ->
                zip.entries().asSequence().firstOrNull { it.name.endsWith(".schema.yaml") }?.let { zip.getInputStream(it).bufferedReader().readText() }
            }.orEmpty()
            fun field(name: String) = Regex("""(?m)^\s+$name:\s*"?([^"\n]*)"?""").find(schema)?.groupValues?.get(1)?.trim().orEmpty()
            schemes.put(
                JSONObject()
                    .put("id", dir.name)
                    .put("name", field("name").ifEmpty { dir.name })
                    .put("description", field("description"))
                    .put("tags", JSONArray(File(dir, "tags.txt").takeIf { it.isFile }?.readLines()?.filter { it.isNotBlank() }.orEmpty()))
                    .put("version", newest.name.removeSuffix(".zip"))
                    .put("versions", JSONArray(packages.map { JSONObject().put("kind", "zip").put("version", it.name.removeSuffix(".zip")) })),
            )
        }
        return JSONObject().put("schemes", schemes).put("plugins", JSONArray()).put("models", JSONArray()).put("layouts", JSONArray())
    }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }
}
