/*
 * Rewrites Rime YAML text so the top-level patch: section carries the grammar keys in KEYS with
 * current values and leaves every other entry untouched. apply first normalizes BOM and CRLF, then
 * merges duplicate patch: sections into the first one. It locates the header with isPatchHeader
 * and strips old managed keys through removeOurKeys, which bounds the section with patchEnd. It
 * then either inserts fresh entries at the section end or, in cleanup mode, reports whether
 * anything is left. Merging shifts line positions, so the header index is looked up only after
 * mergePatchSections runs.
 */
package com.melrorio.xime.settings

/**
 * 读写 Rime 配置中的 `patch:` 段落，维护语法相关的 key。
 *
 * 1. **只改动 patch: 下由本类维护的 key**（[KEYS]），绝不整文件覆写，其它条目原样保留。
 * 2. 多个顶层 `patch:` 段落会合并到第一个段落中。
 * 3. 去掉 BOM，换行统一为 \n，去掉尾部空行。
 *
 * 协议：
 * - `KEYS`：本类维护的 key 集合，集合内的 key 统一按当前值覆写。
 * - `apply(text, lang, profile)`：新值（`lang` 为 null 或空白表示只清理不写入）。返回新的 yaml 文本；
 *   如果清理后除 `patch:` 头外已无内容，返回 `null`（表示应删除文件）。
 */
object GramPatch {

    /**
     * Only the key names are taken from the bundled profile, and patchEntries lists the same seven
     * names for any profile, so KEYS holds eight keys whatever values a caller passes.
     */
    val KEYS: List<String> = listOf("grammar/language") + GrammarProfile.BUNDLED.patchEntries().map { it.first }

    /**
     * @param text 原 yaml 文本（null 或 "" 表示不存在）
     * @param lang 新语法语言。非空 → 受管 key 写/覆盖；null 或空白 → 只清理受管 key，保留用户其它条目。
     * @param profile 完整语法参数。
     * @return 处理后的文本，或 null 表示应删除文件。
     */
    fun apply(text: String?, lang: String?, profile: GrammarProfile): String? {
        // Only a BOM at the very start is stripped, and CRLF becomes LF before any line splitting.
        val src = (text ?: "").removePrefix("\uFEFF").replace("\r\n", "\n")
        // Dropping trailing newlines keeps lines() from producing a trailing empty element.
        val body = src.trimEnd('\n')

        if (lang == null || lang.isBlank()) {
            // 清理模式
            if (body.isBlank()) return null
            val lines = body.lines().toMutableList()
            mergePatchSections(lines)
            // 找 patch 顶层头
            var patchIdx = -1
            for ((i, line) in lines.withIndex()) {
                if (isPatchHeader(line)) { patchIdx = i; break }
            }
            // With no patch header there is nothing to remove, so the text only gets a single
            // trailing newline.
            if (patchIdx < 0) return normalize(lines)  // 没 patch 块，规整后返回
            removeOurKeys(patchIdx, lines)
            if (lines.isEmpty()) return null
            // 清理后若除 patch: 头外已无内容，返回 null 删除文件
            val hasAnyKey = lines.any { it.isNotBlank() && it.trim() != "patch:" }
            return if (hasAnyKey) normalize(lines) else null
        }

        // 保证 patch: 块存在
        var lines: MutableList<String>
        var patchIdx = -1
        if (body.isBlank()) {
            lines = mutableListOf()
        } else {
            lines = body.lines().toMutableList()
        }
        mergePatchSections(lines)
        for ((i, line) in lines.withIndex()) {
            if (isPatchHeader(line)) { patchIdx = i; break }
        }
        if (patchIdx < 0) {
            // 追加 patch: 段落
            lines.add("patch:")
        }
        // Repeating the scan finds the appended header at the last index; otherwise it returns the
        // index found before.
        for ((i, line) in lines.withIndex()) {
            if (isPatchHeader(line)) { patchIdx = i; break }
        }
        // 删除我们拥有的旧 key
        removeOurKeys(patchIdx, lines)
        // 在 patch: 段落末尾插入新 key（两空格缩进）
        val end = patchEnd(patchIdx, lines).coerceAtMost(lines.size)
        // The language comes first as a single-quoted string, and the profile values are left
        // unquoted so YAML reads them as numbers or booleans.
        val inserts = mutableListOf(
            "  'grammar/language': '${lang}'",
            *profile.patchEntries()
                .map { (key, value) -> "  '$key': $value" }
                .toTypedArray(),
        )
        lines.addAll(end, inserts)
        return normalize(lines)
    }

    fun isPatchHeader(line: String): Boolean {
        // Text after " #" is ignored, so "patch: # x" matches, but "  patch:" does not because it
        // is indented.
        return line.removePrefix("\uFEFF").substringBefore(" #").trim() == "patch:" && line.isNotEmpty()
        // 不以空白开头（patch: 是顶层 key）
            && line[0] != ' ' && line[0] != '\t'
    }

    /**
     * Example: ["patch:", "  a: 1", "x: 2", "patch:", "  b: 3"] becomes ["patch:", "  a: 1", "  b:
     * 3", "x: 2"]; all bodies follow the first header in order.
     */
    fun mergePatchSections(lines: MutableList<String>) {
        val headers = lines.indices.filter { isPatchHeader(lines[it]) }
        if (headers.size <= 1) return
        val first = headers.first()
        val preservedBodies = mutableListOf<String>()
        val removeIndices = mutableSetOf<Int>()
        for (header in headers) {
            var end = header + 1
            // isBlank is checked first, so it[0] never runs on an empty line.
            while (end < lines.size && (lines[end].isBlank() || lines[end].let { it[0] == ' ' || it[0] == '\t' })) {
                end++
            }
            preservedBodies.addAll((header + 1 until end).map { lines[it] })
            // The first header's body is removed as well, because it is re-added at the front of
            // preservedBodies.
            val removeStart = if (header == first) header + 1 else header
            for (i in removeStart until end) removeIndices.add(i)
        }
        val merged = mutableListOf<String>()
        for (i in lines.indices) {
            if (i !in removeIndices) {
                merged.add(lines[i])
                if (i == first) merged.addAll(preservedBodies)
            }
        }
        lines.clear()
        lines.addAll(merged)
    }

    fun normalize(lines: MutableList<String>): String {
        // 去掉尾部空行
        return lines.dropLastWhile { it.isBlank() }.joinToString("\n") + "\n"
    }

    /** 找到 patch: 头下方第一行不以空白开头的非空行位置（patch: 段落在此之前结束）；没有这样的行时返回不小于 lines.size 的位置 */
    fun patchEnd(patchIdx: Int, lines: List<String>): Int {
        var i = patchIdx + 1
        while (i < lines.size) {
            val ln = lines[i]
            // Blank lines do not end the section, and tab-indented lines count as inside it.
            if (ln.isNotBlank() && ln[0] != ' ' && ln[0] != '\t') return i
            i++
        }
        return i
    }

    /** 删除 patch: 下方由我们拥有的 key。若该 key 存在，连同其后缩进更深的行和空行一并删除（含嵌套块）。 */
    fun removeOurKeys(patchIdx: Int, lines: MutableList<String>) {
        if (patchIdx < 0) return
        var end = patchEnd(patchIdx, lines)
        var i = patchIdx + 1
        while (i < end) {
            val ln = lines[i]
            val trimmed = ln.trim()
            // A colon must follow the key directly, so 'grammar/language_x': is not treated as
            // managed; indentation depth is ignored.
            val isOurs = KEYS.any { k ->
                trimmed.startsWith("'$k':") || trimmed.startsWith("\"$k\":") || trimmed.startsWith("$k:")
            }
            if (isOurs) {
                // 连续删除：含后续嵌套缩进的行
                val indent = ln.takeWhile { it == ' ' }.length
                var j = i + 1
                // Indentation counts spaces only. Blank lines after the key are swallowed, so the
                // key, a following empty line and its nested block go together, and the next
                // sibling stops the scan.
                while (j < lines.size) {
                    val nl = lines[j]
                    if (nl.isBlank()) { j++; continue }
                    if (nl.takeWhile { it == ' ' }.length > indent) { j++; continue }
                    break
                }
                lines.subList(i, j).clear()
                // end 位置变化，重新计算；i 不递增，继续检查移到该位置的新行
                end = patchEnd(patchIdx, lines)
                continue
            }
            i++
        }
    }
}
