package io.ktor.util

/**
 * [c] as it stands inside a quoted string: quote and backslash escaped, the usual control
 * characters by their short escapes, other control characters as `\u00XX`, the rest unchanged.
 */
fun escapeChar(c: Char): String = when (c) {
    '"' -> "\\\""
    '\\' -> "\\\\"
    '\n' -> "\\n"
    '\r' -> "\\r"
    '\t' -> "\\t"
    '\b' -> "\\b"
    '\u000C' -> "\\f"
    else -> if (c < ' ') "\\u%04x".format(c.code) else c.toString()
}
