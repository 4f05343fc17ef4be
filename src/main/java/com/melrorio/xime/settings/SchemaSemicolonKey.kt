/*
 * Decides whether any xform rule in a schema's main file, its custom patch file, or the yaml files
 * they reference writes a semicolon into its replacement. forSchemaDir keys a process-wide cache
 * on file metadata and, on a miss, scans the main file, then the patch file. parseFileTree walks
 * references breadth-first, resolving the names from includeRefs beside the current file and
 * testing each line with ruleHasSemicolonFinal.
 */
package com.melrorio.xime.settings

import java.util.Locale

/**
 * 判断方案（含其引用的 yaml 文件）中是否有 xform 规则在替换结果里使用 `;`
 */
object SchemaSemicolonKey {

    // 进程内缓存：以方案 ID、文件修改时间与大小作键，避免重复读盘
    private val cache = mutableMapOf<String, Boolean>()

    /**
     * Returns false for a blank ID or a missing main file. An exception while scanning also gives
     * false, and that false is cached like any other result.
     */
    internal fun forSchemaDir(schemaId: String, schemaDir: java.io.File): Boolean {
        if (schemaId.isBlank()) return false
        val mainFile = java.io.File(schemaDir, "$schemaId.schema.yaml")
        if (!mainFile.isFile) return false
        val patchFile = java.io.File(schemaDir, "$schemaId.custom.yaml")
        // The key changes when the main file's time or size or the patch file's time changes, so
        // an edit creates a new entry instead of reusing the old result. A missing patch
        // contributes 0.
        val key = buildString {
            append(schemaId)
            append(':')
            append(mainFile.lastModified())
            append(':')
            append(mainFile.length())
            append(':')
            append(if (patchFile.isFile) patchFile.lastModified() else 0L)
        }
        cache[key]?.let { return it }
        val result = runCatching {
            parseFileTree(mainFile) || (patchFile.isFile && parseFileTree(patchFile))
        }.getOrDefault(false)
        cache[key] = result
        return result
    }

    private fun parseFileTree(startFile: java.io.File): Boolean {
        val seen = HashSet<String>()
        val queue = ArrayDeque<Pair<java.io.File, Int>>()
        queue.addLast(startFile to 0)
        // At most 24 queue entries are taken, skipped ones included, which bounds the work on
        // large include graphs.
        var budget = 24

        while (queue.isNotEmpty() && budget-- > 0) {
            val (file, depth) = queue.removeFirst()
            // Each absolute path is read once, so files that include each other cannot loop.
            if (!file.isFile || !seen.add(file.absolutePath)) continue
            val text = runCatching { file.readText(Charsets.UTF_8) }.getOrNull() ?: continue
            if (text.lineSequence().any { ruleHasSemicolonFinal(it) }) return true
            // Files at depth 4 are still scanned, but their references are not followed.
            if (depth >= 4) continue

            for (ref in includeRefs(text)) {
                queue.addLast(java.io.File(file.parentFile ?: continue, ref) to depth + 1)
            }
        }
        return false
    }

    internal fun ruleHasSemicolonFinal(line: String): Boolean {
        // Drops a trailing # comment, a list dash and quotes, so - "xform/a/b;/" becomes
        // xform/a/b;/.
        val rule = line.substringBefore('#').trim().removePrefix("- ").trim().trim('"', '\'')
        if (!rule.startsWith("xform/")) return false
        val body = rule.removePrefix("xform/")
        val splitIndex = body.lastIndexOf('/')
        // The rule must end with a slash. For the body a/b;/, the last slash is at index 4 and the
        // pattern is a/b;. The text after the pattern's first slash is b;, which holds a
        // semicolon, so the result is true.
        if (splitIndex <= 0 || body.substring(splitIndex + 1).isNotEmpty()) return false
        val pattern = body.substring(0, splitIndex)
        val patternVariable = pattern.indexOf('/')
        return if (patternVariable >= 0) pattern.substring(patternVariable + 1).contains(";") else false
    }

    private fun includeRefs(text: String): List<String> =
        text.lineSequence().mapNotNull { rawLine ->
            val line = rawLine.substringBefore('#').trim()
            val value = when {
                line.startsWith("__include:") -> line.removePrefix("__include:")
                line.startsWith("__patch:") -> line.removePrefix("__patch:")
                line.startsWith("- file:") -> line.removePrefix("- file:")
                line.startsWith("file:") -> line.removePrefix("file:")
                line.startsWith("- ") -> line.removePrefix("- ")
                else -> return@mapNotNull null
            }.trim().trim('"', '\'').trim()
            if (value.isEmpty()) return@mapNotNull null
            if (value.endsWith(".yaml")) {
                // 路径引用，取文件名
                value.substringAfterLast('/').substringAfterLast('\\')
            } else {
                // 形如 `name:key` 的引用，只取冒号前的部分，
                // 且必须全部为字母、数字、下划线或连字符
                val symbol = value.substringBefore(':').trim()
                // 跳过拼写运算操作符
                if (symbol.lowercase(Locale.ROOT) in ALGEBRA_OPERATORS) return@mapNotNull null
                // For example, __include: common:/patches yields common and so common.yaml, while
                // the list item xform/a/b/ is dropped here for its slash.
                if (symbol.isEmpty() || symbol.contains('/') || symbol.contains('\\')) return@mapNotNull null
                if (!symbol.all { it.isLetterOrDigit() || it == '_' || it == '-' }) return@mapNotNull null
                "$symbol.yaml"
            }
        }.toList()

    /**
     * Bare operator names such as derive or erase, compared in lowercase, are never taken as file
     * references.
     */
    private val ALGEBRA_OPERATORS = setOf(
        "xform", "xlit", "derive", "abbrev", "erase", "fuzz",
        "table_lookup", "table", "simplify", "echo",
    )
}
