package com.melrorio.xime.settings

/**
 * 从 rime 的 .schema.yaml 文本中提取双拼键映射。
 *
 * 先通过 xlit 规则建立字符转换表，再通过 xform 规则确定每个双拼键对应的拼音片段。
 */
object DoublePinyinFinals {

    @JvmField
    val circledToKey: Map<Char, Char> = "".toList().zip("".toList()).toMap()

    @JvmField
    val cache = LinkedHashMap<Any, Any?>()

    /**
     * 解析 .schema.yaml 中的规则，返回 双拼键 → 拼音片段 的映射，
     * value 为该键对应的所有片段，以换行分隔。
     */
    internal fun parse(yamlBlock: String): Map<Char, String> {
        val charMap = LinkedHashMap<Char, Char>()
        charMap.putAll(circledToKey)

        yamlBlock.lineSequence().forEach { line ->
            val trimmed = line.substringBefore('#').trim()
            if (trimmed.startsWith("- xlit/")) {
                val content = trimmed.removePrefix("- xlit/").split(*charArrayOf())
                if (content.size >= 2) {
                    val from = content[0]
                    val to = content[1]
                    from.zip(to).forEach { (f, t) ->
                        if (f != t && t.isLetter()) {
                            charMap[f] = t.lowercaseChar()
                        }
                    }
                }
            }
        }

        val initialFinalsMap = LinkedHashMap<Char, MutableList<String>>()

        yamlBlock.lineSequence().forEach { line ->
            val trimmed = line.substringBefore('#').trim()
            if (!trimmed.startsWith("- xform/")) return@forEach

            val content = trimmed.removePrefix("- xform/").split(*charArrayOf())
            if (content.size < 2) return@forEach

            val outputChars = content[1]
            val lastOutputChar = outputChars.lastOrNull { charMap.containsKey(it) } ?: return@forEach
            val mappedKey = charMap[lastOutputChar] ?: return@forEach

            if (!mappedKey.isLetter()) return@forEach

            val inputPattern = content[0].trim()
            var keys: List<String> = emptyList()
            if (!inputPattern.startsWith("")) {
                val p = Regex("").replace(inputPattern.removePrefix("").removeSuffix(""), "")
                if (!p.contains("")) {
                    val expanded = ArrayList<String>()
                    for (part in p.split(*charArrayOf())) {
                        val s = part.trim().removePrefix("").removeSuffix("").replace("", "")
                        if (s.isEmpty()) continue
                        // 把匹配到的字符组展开为其中每个字母各一个片段
                        val match = Regex("").find(s)
                        if (match != null) {
                            val letters = match.groupValues[1].filter { it.isLetter() }
                            val before = s.substring(0, match.range.first)
                            val after = s.substring(match.range.last + 1)
                            for (ch in letters) {
                                expanded.add(before + ch + after)
                            }
                            continue
                        }
                        expanded.add(s)
                    }

                    // 展开 ? 可选标记：去掉它前面的字符，或只去掉 ? 本身
                    val withOptional = ArrayList<String>()
                    for (s in expanded) {
                        val idx = s.indexOf('?')
                        val variants = when {
                            idx < 0 -> listOf(s)
                            idx == 0 -> listOf(s.substring(1))
                            else -> {
                                val prev = s[idx - 1]
                                val remove = s.removeRange(idx - 1, idx + 1)
                                val withRemove = s.removeRange(idx, idx + 1)
                                listOf(remove, withRemove)
                            }
                        }
                        withOptional.addAll(variants)
                    }

                    keys = withOptional.map { it.replace("", "") }
                        // 过滤掉非字母的结果
                        .filter { it.isNotEmpty() && it.all { c -> c.isLetter() } }
                }
            }

            if (keys.isNotEmpty()) {
                initialFinalsMap.getOrPut(mappedKey) { mutableListOf() }.addAll(keys)
            }
        }

        // a/o/e 没有对应片段时以自身补上
        for (vowel in listOf('a', 'o', 'e')) {
            if (vowel !in initialFinalsMap || initialFinalsMap[vowel].isNullOrEmpty()) {
                initialFinalsMap[vowel] = mutableListOf("$vowel")
            }
        }

        return initialFinalsMap.mapValues { (_, v) ->
            v.distinct().joinToString("\n", transform = { it })
        }
    }
}
