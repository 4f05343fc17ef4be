/*
 * Evaluates any expression in entryScript and returns the raw, unconverted value.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.compat.JsScriptRuntime

/**
 * 在入口脚本上下文中求值表达式并取回结果。
 */
internal suspend fun <R : Any> JsScriptRuntime<R>.callResult(expr: String): Any? {
    val js = engine
    return js.evaluate<Any?>(expr, entryScript)
}
