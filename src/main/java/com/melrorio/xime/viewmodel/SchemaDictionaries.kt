package com.melrorio.xime.viewmodel

import android.content.Context
import com.melrorio.xime.settings.SchemaListYaml
import com.melrorio.xime.settings.SettingsPreferences
import java.io.File
import org.snakeyaml.engine.v2.api.Load
import org.snakeyaml.engine.v2.api.LoadSettings

/**
 * The schema dictionary browser: the deployed schemas, the one chosen, its basic and advanced
 * dictionaries, and whether they are being read.
 */
data class DictionaryUiState(
    val schemaIds: List<String>,
    val selectedSchema: String,
    val selectedSubTab: String,
    val basicDicts: List<DictPack>,
    val advancedDicts: List<DictPack>,
    val loading: Boolean,
)

/** One dictionary file of a schema: its name (as its header gives it), file, version and number of entries. */
data class DictPack(
    val name: String,
    val fileName: String,
    val version: String,
    val entryCount: Int,
)

/**
 * Reads which dictionaries the schemas of the Rime folder use. A schema's basic dictionaries are
 * its translator's dictionary and the tables that one imports (`import_tables`); its advanced
 * ones are those its other components read: their `dictionary` and their `user_dict` phrase
 * tables (`<name>.txt`, e.g. the custom phrases).
 */
class Brail private constructor(private val context: Context) {
    private val load get() = Load(LoadSettings.builder().build())

    private fun rimeDir(): File = File(SettingsPreferences.getDataDir(context))

    private fun schemaRoot(schemaId: String): Map<*, *> {
        // Rime deploys a schema only from the file named by its id (librime 1.8.5: a file named otherwise is not deployed).
        val file = File(rimeDir(), "$schemaId.schema.yaml")
        if (!file.isFile) throw IllegalArgumentException(schemaId)
        return load.loadFromString(file.readText()) as? Map<*, *> ?: emptyMap<Any, Any>()
    }

    /** The header of a dict.yaml (the YAML before "...") and the number of its entry lines. */
    private fun readDict(file: File): Pair<Map<*, *>, Int> {
        val lines = file.readLines()
        val end = lines.indexOfFirst { it.trim() == "..." }
        val header = if (end < 0) emptyMap<Any, Any>() else load.loadFromString(lines.take(end).joinToString("\n")) as? Map<*, *> ?: emptyMap<Any, Any>()
        return header to entryCount(lines.drop(end + 1))
    }

    /** The entry lines of a table: as Rime reads one, a line starting with '#' is a comment only up to a "# no comment" line. */
    private fun entryCount(lines: List<String>): Int {
        val span = lines.indexOfFirst { it.trimEnd() == "# no comment" }.let { if (it < 0) lines.size else it + 1 }
        return lines.filterIndexed { i, it -> it.isNotBlank() && !(i < span && it.startsWith("#")) && it.contains('\t') }.size
    }

    private fun dictPack(name: String): DictPack? {
        val file = File(rimeDir(), "$name.dict.yaml").takeIf { it.isFile } ?: return null
        val (header, count) = readDict(file)
        // The version as its line writes it, as Rime reads it: YAML would take an unquoted 2023.10 for the number 2023.1.
        val version = file.useLines { lines -> lines.takeWhile { it.trim() != "..." }.firstOrNull { it.startsWith("version:") } }
        return DictPack(header["name"]?.toString() ?: name, file.name, version?.let { SchemaListYaml.unquote(it.substringAfter(':')) }.orEmpty(), count)
    }

    private fun phraseTable(name: String): DictPack? {
        val file = File(rimeDir(), "$name.txt").takeIf { it.isFile } ?: return null
        return DictPack(name, file.name, "", entryCount(file.readLines()))
    }

    fun getSchemaDicts(schemaId: String): List<DictPack> {
        val main = (schemaRoot(schemaId)["translator"] as? Map<*, *>)?.get("dictionary")?.toString() ?: return emptyList()
        val first = dictPack(main) ?: return emptyList()
        val (header, _) = readDict(File(rimeDir(), first.fileName))
        val imported = (header["import_tables"] as? List<*>).orEmpty().mapNotNull { table -> dictPack(table.toString()).takeIf { table != main } }
        return listOf(first) + imported
    }

    fun getAdvancedDicts(schemaId: String): List<DictPack> {
        val root = schemaRoot(schemaId)
        return root.filterKeys { it != "translator" }.values.filterIsInstance<Map<*, *>>().flatMap { component ->
            listOfNotNull(
                component["dictionary"]?.toString()?.takeIf { it.isNotEmpty() }?.let(::dictPack),
                component["user_dict"]?.toString()?.takeIf { it.isNotEmpty() }?.let(::phraseTable),
            )
        }.distinct()
    }

    companion object {
        fun getInstance(context: Context): Brail = Brail(context.applicationContext ?: context)
    }
}
