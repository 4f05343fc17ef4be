/*
 * Defines an exception that carries a JS message and an optional stack trace. At construction it
 * scans the trace for a source location and exposes the file, line and column as nullable
 * properties.
 */
package com.dokar.quickjs

open class QuickJsException(override val message: String?, val stack: String? = null) : Exception(message) {
    private val location: StackLocation?

    init {
        // Prefer the first frame with a line number; otherwise fall back to the first "(...)" frame
        var found: StackLocation? = null
        if (stack != null) {
            for (rawLine in stack.lineSequence()) {
                // Handles both "at fn (file:line)" frames and bare "file:line" frames.
                val trimmed = rawLine.trim().removePrefix("at ")
                val hasParens = trimmed.endsWith(")") && '(' in trimmed
                val location = if (hasParens) {
                    // For "at f (script.js:3:5)", this yields "script.js:3:5".
                    trimmed.substringAfterLast('(', trimmed).dropLast(1)
                } else {
                    trimmed
                }
                if (location.isEmpty() || location == "native") {
                    continue
                }
                val parts = location.split(':')
                var fileNamePartCount = parts.size
                var lineNumber: Int? = if (parts.size > 1) parts.last().toIntOrNull() else null
                var columnNumber: Int? = null
                if (lineNumber != null) {
                    val previous = if (parts.size > 2) parts[parts.size - 2].toIntOrNull() else null
                    if (previous != null) {
                        fileNamePartCount -= 2
                        columnNumber = lineNumber
                        lineNumber = previous
                    } else {
                        fileNamePartCount--
                    }
                }
                val fileName = parts.subList(0, fileNamePartCount).joinToString(":")
                if (fileName.isEmpty()) {
                    continue
                }
                if (lineNumber != null) {
                    found = StackLocation(
                        fileName = fileName,
                        lineNumber = lineNumber,
                        columnNumber = columnNumber,
                    )
                    break
                }
                // A parenthesised frame with no number is kept only as the first fallback, and the
                // scan goes on looking for a numbered frame.
                if (hasParens && found == null) {
                    found = StackLocation(
                        fileName = fileName,
                        lineNumber = null,
                        columnNumber = null,
                    )
                }
            }
        }
        location = found
    }

    constructor(message: String) : this(message, null)

    /**
     * These initialisers run after the init block because they are declared later, so location is
     * already set.
     */
    val fileName: String? = location?.fileName
    val lineNumber: Int? = location?.lineNumber
    val columnNumber: Int? = location?.columnNumber
}
