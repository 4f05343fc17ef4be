package io.ktor.http

import com.melrorio.xime.settings.DictEntry

/**
 * The words of a code table: one "word, code[, weight]" line each, split by tabs; comment lines
 * (#), blank lines and lines without a code are skipped.
 */
fun String.parseCodeTable(): List<DictEntry> = lineSequence().mapNotNull { line ->
    val cols = line.split('\t')
    if (line.startsWith("#") || cols.size < 2 || cols[0].isBlank() || cols[1].isBlank()) null
    else DictEntry(cols[0], cols[1].trim(), cols.getOrNull(2)?.trim()?.toIntOrNull())
}.toList()
