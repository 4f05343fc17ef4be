/*
 * Evaluates a caller-built dispatch expression in entryScript, returning its untyped value the
 * same way callResult does.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.compat.JsScriptRuntime

/**
 * 求值回调分发表达式并取回结果。
 */
internal suspend fun <R : Any> JsScriptRuntime<R>.dispatchCallbackResult(expr: String): Any? {
    val js = engine
    return js.evaluate<Any?>(expr, entryScript)
}
