package com.dokar.quickjs

/**
 * Where a JS stack frame points. The library keeps this class private to its QuickJsException.kt,
 * which the project's QuickJsException.kt replaces, so it stands here with the library's shape.
 */
internal class StackLocation(
    val fileName: String,
    val lineNumber: Int?,
    val columnNumber: Int?,
)
