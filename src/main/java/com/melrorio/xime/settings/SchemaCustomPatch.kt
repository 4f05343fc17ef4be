package com.melrorio.xime.settings

import android.content.Context
import com.melrorio.xime.rime.RimeConfigHelper
import java.io.File

/**
 * The schema options the settings write into Rime's YAML: entries of the `patch:` node of
 * <schema>.custom.yaml, which Rime applies over <schema>.schema.yaml when it deploys. Fuzzy
 * pinyin adds derive rules to `speller/algebra`, a double pinyin layout replaces the spelling
 * rules with those of its preset schema, and the semicolon key joins `speller/alphabet`.
 */
object SchemaCustomPatch {

    private const val ALGEBRA_APPEND = "\"speller/algebra/+\""
    private const val ALGEBRA = "\"speller/algebra\""
    private const val ALPHABET = "\"speller/alphabet\""
    private const val INITIALS = "\"speller/initials\""

    fun customFile(context: Context, schemaId: String): File = File(SchemaManager.getRimeDir(context), "$schemaId.custom.yaml")

    /** The patch entries of [schemaId]'s custom file: key (as written, the switches' own in their quoting) to its YAML lines. */
    fun read(context: Context, schemaId: String): LinkedHashMap<String, List<String>> {
        val entries = LinkedHashMap<String, List<String>>()
        val file = customFile(context, schemaId)
        if (!file.isFile) return entries
        var key: String? = null
        val body = mutableListOf<String>()
        var inPatch = false
        for (line in file.readLines()) {
            if (line.isBlank() || line.trimStart().startsWith("#")) continue
            // Only the patch node's entries are read; other top-level nodes are skipped.
            if (!line[0].isWhitespace()) { inPatch = isPatchHeader(line); continue }
            if (!inPatch) continue
            val indent = line.length - line.trimStart().length
            if (indent == 2 && !line.trimStart().startsWith("-")) {
                key?.let { entries[it] = body.toList() }
                body.clear()
                key = splitKey(line.trim())
                val rest = line.trim().removePrefix(key).removePrefix(":").trim()
                key = ownKey(key)
                if (rest.isNotEmpty()) body += rest
            } else if (key != null) {
                // Deeper lines keep their indent below the entry's, so nested maps stay nested.
                body += line.drop(minOf(indent, 4)).trimEnd()
            }
        }
        key?.let { entries[it] = body.toList() }
        return entries
    }

    /** The switches' own key that [written] names, however it is quoted (as GramPatch matches its keys), else [written]. */
    private fun ownKey(written: String): String =
        listOf(ALGEBRA_APPEND, ALGEBRA, ALPHABET, INITIALS).firstOrNull { it.trim('"') == written.trim('"', '\'') } ?: written

    private fun splitKey(text: String): String =
        if (text.startsWith("\"")) text.substring(0, text.indexOf('"', 1) + 1) else text.substringBefore(':')

    private fun isPatchHeader(line: String): Boolean = GramPatch.isPatchHeader(line.substringBefore(" #"))

    /**
     * Writes [lines] as [key]'s value under patch:, or takes the key out (null). Only the key's own
     * lines change, as the first commit's GramPatch changes only its keys: the file's comments, its
     * other entries and its other top-level nodes stay as they are.
     */
    private fun update(context: Context, schemaId: String, key: String, lines: List<String>?) {
        val file = customFile(context, schemaId)
        val text = if (file.isFile) file.readLines().toMutableList() else mutableListOf()
        GramPatch.mergePatchSections(text)
        var patch = text.indexOfFirst(::isPatchHeader)
        if (patch < 0) {
            if (lines == null) return
            text += "patch:"
            patch = text.lastIndex
        }
        // The patch node ends at the next top-level node (a comment is none).
        val end = (patch + 1 until text.size).firstOrNull { text[it].isNotBlank() && !text[it][0].isWhitespace() && !text[it].startsWith("#") } ?: text.size
        val at = (patch + 1 until end).firstOrNull { SchemaListYaml.indentOf(text[it]) == 2 && !text[it].trimStart().startsWith("#") && ownKey(splitKey(text[it].trim())) == key }
        if (at == null && lines == null) return
        // The keyboard's next start deploys the changed patch, the engine running or not.
        RimeConfigHelper.deployInstalledSchema(context)
        val entry = lines?.let { if (it.size == 1 && !it[0].startsWith("-")) listOf("  $key: ${it[0]}") else listOf("  $key:") + it.map { line -> "    $line" } }.orEmpty()
        if (at == null) {
            // A new entry goes after the patch's last line.
            text.addAll(((end - 1) downTo (patch + 1)).firstOrNull { text[it].isNotBlank() && text[it][0].isWhitespace() }?.plus(1) ?: (patch + 1), entry)
        } else {
            // The key's lines: its own, then the deeper ones and its list's items, past a comment among them (read skips it); blank lines and comments after them stay.
            var stop = at + 1
            for (i in at + 1 until end) {
                if (text[i].isBlank() || text[i].trimStart().startsWith("#")) continue
                if (SchemaListYaml.indentOf(text[i]) > 2 || SchemaListYaml.indentOf(text[i]) == 2 && text[i].trimStart().startsWith("-")) stop = i + 1 else break
            }
            text.subList(at, stop).clear()
            text.addAll(at, entry)
        }
        if (text.all { it.isBlank() || isPatchHeader(it) }) {
            file.delete()
            return
        }
        file.parentFile?.mkdirs()
        file.writeText(text.joinToString("\n", postfix = "\n"))
    }

    private fun quoted(rule: String): String = "- \"" + rule.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    /** Adds the derive rules of the fuzzy pinyin options in [enabledIds]; none clears them. */
    fun applyFuzzyPinyin(context: Context, schemaId: String, enabledIds: Set<String>) {
        @Suppress("UNCHECKED_CAST")
        val rules = FuzzyPinyinRules.rulesFor(enabledIds) as List<String>
        update(context, schemaId, ALGEBRA_APPEND, rules.map(::quoted).ifEmpty { null })
    }

    /** The fuzzy pinyin options whose rules [schemaId]'s patch holds. */
    fun enabledFuzzyPinyin(context: Context, schemaId: String): Set<String> {
        val written = read(context, schemaId)[ALGEBRA_APPEND].orEmpty().map { unquote(it.removePrefix("-").substringBefore(" #").trim()) }.toSet()
        @Suppress("UNCHECKED_CAST")
        return (FuzzyPinyinRules.ALL as List<FuzzyPinyinRule>)
            .filter { rule -> (rule.rules as List<String>).all { it in written } }.map { it.id }.toSet()
    }

    private fun unquote(text: String): String =
        if (text.startsWith("\"") && text.endsWith("\"")) text.substring(1, text.length - 1).replace("\\\"", "\"").replace("\\\\", "\\")
        else if (text.startsWith("'") && text.endsWith("'")) text.substring(1, text.length - 1).replace("''", "'") else text

    /**
     * Spells [schemaId] with the double pinyin layout of the preset schema [layoutSchemaId]: its
     * `speller/algebra` rules become [schemaId]'s, and ';' spells when they map a final to it;
     * null goes back to the schema's own spelling. False when the preset schema or its rules are missing.
     */
    fun applyDoublePinyin(context: Context, schemaId: String, layoutSchemaId: String?): Boolean {
        if (layoutSchemaId == null) {
            update(context, schemaId, ALGEBRA, null)
            applySemicolonKey(context, schemaId, false)
            return true
        }
        val layout = File(SchemaManager.getRimeDir(context), "$layoutSchemaId.schema.yaml")
        if (!layout.isFile) return false
        val rules = algebraOf(layout.readLines())
        if (rules.isEmpty()) return false
        update(context, schemaId, ALGEBRA, rules.map(::quoted))
        applySemicolonKey(context, schemaId, SchemaSemicolonKey.forSchemaDir(layoutSchemaId, SchemaManager.getRimeDir(context)))
        return true
    }

    /** Which of the preset schemas [layoutSchemaIds] spells [schemaId] (its rules are the patch's), or null. */
    fun doublePinyinOf(context: Context, schemaId: String, layoutSchemaIds: List<String>): String? {
        val written = read(context, schemaId)[ALGEBRA] ?: return null
        return layoutSchemaIds.firstOrNull { id ->
            val layout = File(SchemaManager.getRimeDir(context), "$id.schema.yaml")
            layout.isFile && algebraOf(layout.readLines()).map(::quoted) == written
        }
    }

    /** The items of the `algebra:` list under `speller:`. */
    private fun algebraOf(lines: List<String>): List<String> {
        val speller = lines.indexOfFirst { it.trimEnd() == "speller:" }
        if (speller < 0) return emptyList()
        // The key may carry its own comment, as the preset schemas' `algebra:  # …` does.
        val start = (speller + 1 until lines.size).firstOrNull { lines[it].substringBefore(" #").trim() == "algebra:" } ?: return emptyList()
        // A node built by reference (`__include:`, `__patch:`) holds no rules: the items under it name files or nodes.
        if (lines.drop(start + 1).firstOrNull { it.isNotBlank() && !it.trimStart().startsWith("#") }?.trimStart()?.startsWith("-") != true) return emptyList()
        val indent = lines[start].length - lines[start].trimStart().length
        return lines.drop(start + 1)
            .takeWhile { it.isBlank() || it.trimStart().startsWith("#") || it.length - it.trimStart().length > indent || it.trimStart().startsWith("-") && it.length - it.trimStart().length >= indent }
            .map { it.substringBefore(" #").trim() }.filter { it.startsWith("-") }
            .map { unquote(it.removePrefix("-").trim()) }
    }

    /** Lets ';' spell (as the double pinyin layouts that map a final to it need), or takes it off. */
    fun applySemicolonKey(context: Context, schemaId: String, enabled: Boolean) {
        if (!enabled) {
            update(context, schemaId, ALPHABET, null)
            update(context, schemaId, INITIALS, null)
            return
        }
        val schema = File(SchemaManager.getRimeDir(context), "$schemaId.schema.yaml")
        val alphabet = if (schema.isFile) {
            // The key's own comment is none of its keys, as algebraOf reads the algebra key's.
            schema.readLines().firstOrNull { it.trim().startsWith("alphabet:") }?.substringAfter(':')?.let { unquote(it.substringBefore(" #").trim()) }
        } else null
        val base = alphabet?.takeIf { it.isNotEmpty() } ?: "zyxwvutsrqponmlkjihgfedcba"
        update(context, schemaId, ALPHABET, listOf(quoted(if (';' in base) base else "$base;").removePrefix("- ")))
        // ';' spells a final, never an initial: where a syllable starts it is still punctuation (librime's own 微软双拼 keeps it out of its initials).
        if (';' !in base) update(context, schemaId, INITIALS, listOf(quoted(base).removePrefix("- ")))
    }
}
