package com.melrorio.xime.settings

/**
 * The few Rime YAML nodes the schema manager reads and writes, line by line in Rime's own
 * layout: default's `schema_list` (`- schema: id` items, plain or under `patch:`), a schema's
 * `schema:` node and its `dependencies`.
 */
internal object SchemaListYaml {

    internal fun indentOf(line: String): Int = line.length - line.trimStart().length

    internal fun unquote(value: String): String = value.substringBefore(" #").trim().trim('"', '\'')

    /** Whether [line] is the `schema_list` key, however quoted (as GramPatch matches its keys); a comment is none. */
    fun isListKey(line: String): Boolean = listOf("schema_list:", "\"schema_list\":", "'schema_list':").any { line.trim().startsWith(it) }

    /** The ids of the `schema_list` items in [text]. */
    fun read(text: String): List<String> {
        val lines = text.lines()
        val start = lines.indexOfFirst(::isListKey)
        if (start < 0) return emptyList()
        val listIndent = indentOf(lines[start])
        val ids = mutableListOf<String>()
        for (line in lines.drop(start + 1)) {
            if (line.isBlank() || line.trim().startsWith("#")) continue
            if (indentOf(line) <= listIndent && !line.trim().startsWith("-")) break
            // A plain item, or one in the flow style Rime writes ("- {schema: luna_pinyin}").
            val item = line.trim().removePrefix("-").trim().removePrefix("{").removeSuffix("}").trim()
            if (item.startsWith("schema:")) ids += unquote(item.removePrefix("schema:"))
            else if (indentOf(line) <= listIndent) break
        }
        return ids
    }

    /** [old] default.custom.yaml text with its schema_list patch replaced by [ids]. */
    fun write(old: String, ids: List<String>): String {
        val kept = mutableListOf<String>()
        // Top-level nodes other than patch (as Rime's customization) stay before it, whole.
        val outside = mutableListOf<String>()
        var outsidePatch = false
        var skipping = false
        // The patch's header as written (a comment after it kept), as GramPatch takes it.
        var header = "patch:"
        // A byte order mark before the file's first key is dropped, as GramPatch drops it, so a "\uFEFFpatch:" is the patch.
        for (line in old.removePrefix("\uFEFF").lines()) {
            val isHeader = GramPatch.isPatchHeader(line)
            if (indentOf(line) == 0 && line.isNotBlank() && !line.startsWith("#")) outsidePatch = !isHeader
            if (isHeader) header = line
            if (isHeader || line.isBlank()) continue
            if (outsidePatch) { outside += line; continue }
            if (isListKey(line)) { skipping = true; continue }
            // A comment in the old list (a schema commented out) stays, after the new list, and does not end the list.
            if (skipping && line.trim().startsWith("#")) { kept += line; continue }
            if (skipping && (indentOf(line) > 2 || line.trim().startsWith("-"))) continue
            skipping = false
            kept += line
        }
        return buildString {
            for (line in outside) append(line).append('\n')
            append(header).append('\n')
            append("  schema_list:\n")
            for (id in ids) append("    - schema: ").append(id).append('\n')
            for (line in kept) append(line).append('\n')
        }
    }

    /** The `schema:` node of a schema file. */
    fun readSchemaEntry(text: String): SchemaEntry {
        // A byte order mark before `schema:` is no part of the key, as for the YAML readers of the same files.
        val lines = text.removePrefix("\uFEFF").lines()
        val start = lines.indexOfFirst { it.trimEnd() == "schema:" }
        val fields = mutableMapOf<String, String>()
        if (start >= 0) {
            for (line in lines.drop(start + 1)) {
                if (line.isBlank() || line.trim().startsWith("#")) continue
                if (indentOf(line) == 0) break
                val key = line.trim().substringBefore(':')
                if (line.trim().contains(':') && key in setOf("schema_id", "name", "version", "description")) {
                    fields[key] = unquote(line.trim().substringAfter(':'))
                }
            }
        }
        return SchemaEntry(
            schemaId = fields["schema_id"].orEmpty(),
            name = fields["name"].orEmpty(),
            version = fields["version"].orEmpty(),
            description = fields["description"]?.takeIf { it.isNotEmpty() && it != "|" },
        )
    }

    /** The schema ids under `schema/dependencies`. */
    fun dependencies(text: String): List<String> {
        val lines = text.lines()
        val start = lines.indexOfFirst { it.trim() == "dependencies:" }
        if (start < 0) return emptyList()
        val indent = indentOf(lines[start])
        return lines.drop(start + 1).takeWhile { it.isBlank() || indentOf(it) > indent || it.trim().startsWith("-") }
            .map { it.trim() }.filter { it.startsWith("-") }.map { unquote(it.removePrefix("-")) }
    }
}
