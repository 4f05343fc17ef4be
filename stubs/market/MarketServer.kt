// Stands for the extension store's server, which can't be had here. On 127.0.0.1 it serves the
// store's index, index.json, built at each request from the package files under its folder, and
// the packages themselves: <kind>/<id>/<version>.zip for the kinds schemes (a schema package,
// whose *.schema.yaml gives the name and description), plugins (a plugin package, whose
// manifest.json gives them), models (a model archive, whose manifest.json gives them) and layouts (a keyboard layout package, keys.yaml with layout.json
// giving them and the schemas it is made for, requires_schemes), with a package's tags in <kind>/<id>/tags.txt
// and the app (a plugin: host) version it asks for, when it asks for one, in <kind>/<id>/app_version.txt
// (min_host_version.txt).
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

    private fun versionKey(file: File): Long =
        file.name.removeSuffix(".zip").split('.').map { it.toIntOrNull() ?: 0 }.fold(0L) { acc, n -> acc * 1000 + n }

    /** The text of the first entry of [zip] whose name ends with [suffix], or "". */
    private fun entryText(zip: File, suffix: String): String = ZipFile(zip).use { file ->
        file.entries().asSequence().firstOrNull { it.name.endsWith(suffix) }?.let { file.getInputStream(it).bufferedReader().readText() }
    }.orEmpty()

    /** A schema package's name and description, from its schema file's `schema` node. */
    private fun schemeFields(zip: File): Pair<String, String> {
        val schema = entryText(zip, ".schema.yaml")
        fun field(name: String) = Regex("""(?m)^\s+$name:\s*"?([^"\n]*)"?""").find(schema)?.groupValues?.get(1)?.trim().orEmpty()
        return field("name") to field("description")
    }

    /** A package's name (under [nameKey]) and description, from its JSON file [entry]. */
    private fun jsonFields(zip: File, entry: String, nameKey: String): Pair<String, String> {
        val json = runCatching { JSONObject(entryText(zip, entry)) }.getOrDefault(JSONObject())
        return json.optString(nameKey) to json.optString("description")
    }

    /** A layout package's `requires_schemes` (the schemas it is made for), from its layout.json. */
    private fun layoutLists(zip: File): JSONObject {
        val json = runCatching { JSONObject(entryText(zip, "layout.json")) }.getOrDefault(JSONObject())
        return JSONObject().put("requires_schemes", json.optJSONArray("requires_schemes") ?: JSONArray())
    }

    /**
     * The entries of [kind]: `{"id", "name", "description", "tags", "app_version", "min_host_version", "version", "versions": [{"version"}]}`, newest version first,
     * with the fields [listFields] reads from the newest package.
     */
    private fun entries(kind: String, listFields: (File) -> JSONObject = { JSONObject() }, fields: (File) -> Pair<String, String>): JSONArray {
        val entries = JSONArray()
        File(root, kind).listFiles { f -> f.isDirectory }.orEmpty().sortedBy { it.name }.forEach { dir ->
            val packages = dir.listFiles { f -> f.name.endsWith(".zip") }.orEmpty().sortedByDescending(::versionKey)
            val newest = packages.firstOrNull() ?: return@forEach
            val (name, description) = fields(newest)
            entries.put(
                listFields(newest)
                    .put("id", dir.name)
                    .put("name", name)
                    .put("description", description)
                    .put("tags", JSONArray(File(dir, "tags.txt").takeIf { it.isFile }?.readLines()?.filter { it.isNotBlank() }.orEmpty()))
                    .put("app_version", File(dir, "app_version.txt").takeIf { it.isFile }?.readText()?.trim().orEmpty())
                    .put("min_host_version", File(dir, "min_host_version.txt").takeIf { it.isFile }?.readText()?.trim().orEmpty())
                    .put("version", newest.name.removeSuffix(".zip"))
                    .put("versions", JSONArray(packages.map { JSONObject().put("kind", "zip").put("version", it.name.removeSuffix(".zip")) })),
            )
        }
        return entries
    }

    private fun index(): JSONObject = JSONObject()
        .put("schemes", entries("schemes", fields = ::schemeFields))
        .put("plugins", entries("plugins") { jsonFields(it, "manifest.json", "name") })
        .put("models", entries("models") { jsonFields(it, "manifest.json", "model_name") })
        .put("layouts", entries("layouts", ::layoutLists) { jsonFields(it, "layout.json", "name") })

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }
}
