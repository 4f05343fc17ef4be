package com.melrorio.xime.settings

import android.content.Context
import com.ximegboard.R
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receive
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import java.io.File
import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlin.text.tr

/**
 * Browser import: the app's embedded HTTP server. `/` is a page to upload a file, `/api/files` the
 * user folder's file tree (as [FileTreeSerializer] writes it), and `POST /upload?name=...` takes
 * the file, keeps it under the cache and hands it to [install], which returns what is said back.
 * Each asks for [key] as `k` (the address shown carries it), so other devices on the network that
 * lack it are refused.
 */
class WirelessImportServer(
    private val context: Context,
    val key: String,
    private val install: suspend (File) -> String,
) {
    private var server: EmbeddedServer<*, *>? = null

    /** Starts listening on [port] on every interface. */
    fun start(port: Int) {
        val userDir = File(context.filesDir, "rime")
        val uploadDir = File(context.cacheDir, "wireless_import")
        // A port that can't be bound fails start(); the engine's own coroutine that hit it must not
        // take the app down with it.
        val failures = CoroutineExceptionHandler { _, e -> Log.w("WirelessImport", "server: ${e.message}") }
        server = CoroutineScope(SupervisorJob()).embeddedServer(CIO, port = port, host = "0.0.0.0", parentCoroutineContext = failures) {
            routing {
                get("/") { if (!call.refused()) call.respondText(uploadPage(), ContentType.Text.Html) }
                get("/api/files") {
                    if (call.refused()) return@get
                    val tree = withContext(Dispatchers.IO) { fileTree(userDir, userDir) }
                    call.respondText(configJson.encodeToString(FileTreeSerializer, tree), ContentType.Application.Json)
                }
                post("/upload") {
                    if (call.refused()) return@post
                    val name = call.request.queryParameters["name"].orEmpty().substringAfterLast('/').substringAfterLast('\\')
                    if (name.isBlank() || name == "." || name == "..") {
                        call.respondText("name?", status = HttpStatusCode.BadRequest)
                        return@post
                    }
                    val bytes = call.receive<ByteArray>()
                    val file = File(uploadDir, name)
                    withContext(Dispatchers.IO) {
                        uploadDir.mkdirs()
                        file.writeBytes(bytes)
                    }
                    call.respondText(install(file))
                }
            }
        }.start(wait = false)
    }

    private suspend fun ApplicationCall.refused(): Boolean {
        if (request.queryParameters["k"] == key) return false
        respondText("key?", status = HttpStatusCode.Forbidden)
        return true
    }

    fun stop() {
        server?.stop(200, 1000)
        server = null
    }

    private fun uploadPage(): String = """<!DOCTYPE html><html><head><meta charset="utf-8"><title>${tr(R.string.s_liulanqidaoru)}</title></head>
<body><h3>${tr(R.string.s_liulanqidaoru)}</h3><input type="file" id="f"> <button onclick="up()">${tr(R.string.wireless_import_upload)}</button>
<p id="r"></p><pre id="t"></pre><script>
function up(){var f=document.getElementById('f').files[0];if(!f)return;
fetch('/upload?k=$key&name='+encodeURIComponent(f.name),{method:'POST',body:f}).then(function(r){return r.text()})
.then(function(s){document.getElementById('r').textContent=s;tree()})}
function tree(){fetch('/api/files?k=$key').then(function(r){return r.text()}).then(function(s){document.getElementById('t').textContent=s})}
tree();</script></body></html>"""

    companion object {
        /** The setting that holds the port. */
        const val KEY_PORT = "wireless_import_port"
        const val DEFAULT_PORT = 8765

        fun port(context: Context): Int = SettingsPreferences.getPrefsPublic(context).getInt(KEY_PORT, DEFAULT_PORT)

        /** [file] and what lies under it, its path relative to [root]. */
        fun fileTree(file: File, root: File): FileNode {
            val children = if (file.isDirectory) file.listFiles().orEmpty().sortedBy { it.name }.map { fileTree(it, root) } else null
            return FileNode(file.name, file.relativeTo(root).path, file.isDirectory, if (file.isFile) file.length() else 0L, file.lastModified(), children)
        }

        /** Without an opener's own install: the file goes into the user folder. */
        fun copyToUserFolder(context: Context, file: File): String {
            file.copyTo(File(File(context.filesDir, "rime"), file.name), overwrite = true)
            return tr(R.string.wireless_import_received, file.name)
        }
    }
}
