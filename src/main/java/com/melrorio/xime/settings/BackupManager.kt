package com.melrorio.xime.settings

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONObject

class BackupManager {

    /**
     * Result of a restore, carrying only two counts.
     */
    data class RestoreOutcome(
        val entryCount: Int,
        val dictSnapshotCount: Int,
    )


    /**
     * Writes a local backup as a zip: the Rime folder's own files under rime/ (no build output,
     * no compiled binaries), the user dictionary snapshots (*.userdb.txt) under dicts/, the installed
     * plugins under plugins/ with their config values under plugin_config/, and the app's settings
     * as prefs.json (the grammar profiles as gram_model.json, the fonts the font screen picked as
     * font_settings.json). Returns the number of dictionary words written.
     * Rime keeps the user dictionaries as databases (<name>.userdb/): their snapshots are the ones
     * its sync writes anew to sync/<installation id>/, as the cloud backup collects them; a row Rime
     * marks deleted (c=-N) is no word.
     */
    fun backup(context: Context, out: OutputStream): Int {
        val rimeDir = SchemaManager.getRimeDir(context)
        SyncManager.syncNow(context)
        val own = SyncManager.ownSnapshotDir(rimeDir)
        var count = 0
        ZipOutputStream(out).use { zip ->
            rimeDir.walkTopDown().filter { it.isFile }.forEach { file ->
                val path = file.toRelativeString(rimeDir).replace('\\', '/')
                val entryName = when {
                    path.endsWith(".userdb.txt") && file.parentFile == own -> "dicts/${file.name}"
                    RimeDataExporter.shouldExport(path) -> "rime/$path"
                    else -> return@forEach
                }
                zip.putNextEntry(ZipEntry(entryName))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
                if (entryName.startsWith("dicts/")) count += file.useLines { lines -> lines.count { it.isNotBlank() && !it.startsWith("#") && "\tc=-" !in it } }
            }
            // The installed plugins' packages, and each one's config values.
            val plugins = File(context.filesDir, "plugins")
            plugins.walkTopDown().filter { it.isFile }.forEach { file ->
                zip.putNextEntry(ZipEntry("plugins/" + file.toRelativeString(plugins).replace('\\', '/')))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
            plugins.listFiles { f -> f.isDirectory }.orEmpty().forEach { dir ->
                zip.putNextEntry(ZipEntry("$PLUGIN_CONFIG${dir.name}.json"))
                zip.write(typedPrefs(context.getSharedPreferences("plugin_config_${dir.name}", Context.MODE_PRIVATE)).toString().toByteArray())
                zip.closeEntry()
            }
            zip.putNextEntry(ZipEntry(PREFS_ENTRY))
            zip.write(typedPrefs(SettingsPreferences.getPrefsPublic(context)).toString().toByteArray())
            zip.closeEntry()
            // The grammar parameters' profiles and the model in use, kept in their own preferences.
            zip.putNextEntry(ZipEntry(GRAMMAR_ENTRY))
            zip.write(typedPrefs(context.getSharedPreferences("gram_model", Context.MODE_PRIVATE)).toString().toByteArray())
            zip.closeEntry()
            // The font screen's slots; the imported font files are the Rime folder's fonts/.
            zip.putNextEntry(ZipEntry(FONT_ENTRY))
            zip.write(typedPrefs(context.getSharedPreferences("font_settings", Context.MODE_PRIVATE)).toString().toByteArray())
            zip.closeEntry()
        }
        return count
    }

    private fun typedPrefs(source: SharedPreferences): JSONObject {
        val prefs = JSONObject()
        for ((key, value) in source.all) {
            val typed = when (value) {
                is Boolean -> JSONObject().put("boolean", value)
                is Int -> JSONObject().put("int", value)
                is Long -> JSONObject().put("long", value)
                is Float -> JSONObject().put("float", value.toDouble())
                is String -> JSONObject().put("string", value)
                is Set<*> -> JSONObject().put("set", JSONArray(value.map { it.toString() }))
                else -> continue
            }
            prefs.put(key, typed)
        }
        return prefs
    }

    /**
     * Puts a backup made by [backup] back: its Rime files into the Rime folder over the same-named
     * ones (entries that would leave it are refused), its dictionary snapshots merged into the user
     * dictionaries by Rime's sync (the words learned since stay), its plugins over the same-named
     * ones' files with their config values, and its settings into the preferences.
     */
    fun restore(context: Context, input: InputStream): RestoreOutcome {
        val rimeDir = SchemaManager.getRimeDir(context).also { it.mkdirs() }
        var entries = 0
        var snapshots = 0
        val snapshotTargets = HashSet<File>()
        ZipInputStream(input).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                if (entry.isDirectory) continue
                val name = entry.name
                // The settings and plugins are restored entries too: a backup may hold nothing else.
                if (name in listOf(PREFS_ENTRY, GRAMMAR_ENTRY, FONT_ENTRY) || name.startsWith(PLUGIN_CONFIG) || name.startsWith("plugins/")) entries++
                when {
                    name == PREFS_ENTRY -> restorePrefs(SettingsPreferences.getPrefsPublic(context), JSONObject(zip.readBytes().toString(Charsets.UTF_8)))
                    name == GRAMMAR_ENTRY -> restorePrefs(context.getSharedPreferences("gram_model", Context.MODE_PRIVATE), JSONObject(zip.readBytes().toString(Charsets.UTF_8)))
                    name == FONT_ENTRY -> restorePrefs(context.getSharedPreferences("font_settings", Context.MODE_PRIVATE), JSONObject(zip.readBytes().toString(Charsets.UTF_8)))
                    name.startsWith(PLUGIN_CONFIG) -> restorePrefs(context.getSharedPreferences("plugin_config_" + name.removePrefix(PLUGIN_CONFIG).removeSuffix(".json"), Context.MODE_PRIVATE), JSONObject(zip.readBytes().toString(Charsets.UTF_8)))
                    name.startsWith("plugins/") -> {
                        val target = File(context.filesDir, name)
                        if (!target.canonicalPath.startsWith(File(context.filesDir, "plugins").canonicalPath + File.separator)) throw IOException("bad entry: $name")
                        target.parentFile?.mkdirs()
                        target.outputStream().use { zip.copyTo(it) }
                    }
                    name.startsWith("rime/") || name.startsWith("dicts/") -> {
                        // A dictionary snapshot goes where Rime's sync merges it, not over the user dictionary.
                        val target = File(rimeDir, (if (name.startsWith("dicts/")) "sync/restored/" else "") + name.substringAfter('/'))
                        if (!target.canonicalPath.startsWith(rimeDir.canonicalPath + File.separator)) throw IOException("bad entry: $name")
                        // An older snapshot the Rime folder held at that place (sync/restored/) stays under the backup's own.
                        if (name.startsWith("rime/") && target in snapshotTargets) continue
                        target.parentFile?.mkdirs()
                        target.outputStream().use { zip.copyTo(it) }
                        if (name.startsWith("dicts/")) { snapshots++; snapshotTargets += target } else entries++
                    }
                }
            }
        }
        // Merged at once when the engine runs, else at its next sync.
        if (snapshots > 0) SyncManager.syncNow(context)
        return RestoreOutcome(entries, snapshots)
    }

    private fun restorePrefs(target: SharedPreferences, prefs: JSONObject) {
        val editor = target.edit()
        for (key in prefs.keys()) {
            val typed = prefs.getJSONObject(key)
            when {
                typed.has("boolean") -> editor.putBoolean(key, typed.getBoolean("boolean"))
                typed.has("int") -> editor.putInt(key, typed.getInt("int"))
                typed.has("long") -> editor.putLong(key, typed.getLong("long"))
                typed.has("float") -> editor.putFloat(key, typed.getDouble("float").toFloat())
                typed.has("string") -> editor.putString(key, typed.getString("string"))
                typed.has("set") -> {
                    val array = typed.getJSONArray("set")
                    editor.putStringSet(key, (0 until array.length()).map { array.getString(it) }.toSet())
                }
            }
        }
        editor.commit()
    }

    private companion object {
        const val PREFS_ENTRY = "prefs.json"
        const val PLUGIN_CONFIG = "plugin_config/"
        const val GRAMMAR_ENTRY = "gram_model.json"
        const val FONT_ENTRY = "font_settings.json"
    }
}
