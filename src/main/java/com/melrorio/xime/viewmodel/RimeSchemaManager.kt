package com.melrorio.xime.viewmodel

import com.melrorio.xime.settings.SchemaListYaml
import java.io.File

/** Reads which schemas a Rime folder holds. */
object RimeSchemaManager {

    fun getSchemaList(dir: String): Pair<List<String>, List<String>>? = getSchemaList(File(dir))

    /**
     * The ids and names (the id where a file gives no name) of the `*.schema.yaml` files in [dir], by
     * id; null when the folder holds none.
     */
    fun getSchemaList(dir: File): Pair<List<String>, List<String>>? {
        val entries = dir.listFiles { f -> f.isFile && f.name.endsWith(".schema.yaml") }
            ?.map { SchemaListYaml.readSchemaEntry(it.readText()) }
            ?.filter { it.schemaId.isNotEmpty() }
            ?.sortedBy { it.schemaId }
            ?.takeIf { it.isNotEmpty() } ?: return null
        return Pair(entries.map { it.schemaId }, entries.map { it.name.ifEmpty { it.schemaId } })
    }
}
