/*
 * Runs an async call as two evaluations in the same entryScript context.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.compat.JsScriptRuntime

/**
 * 异步调用分两次求值：先求值暂存调用结果的表达式，再求值读取暂存结果的表达式。
 */
internal suspend fun <R : Any> JsScriptRuntime<R>.callAsyncResult(invokeExpr: String): Any? {
    // The stash result is discarded; only the following read's value is returned.
    engine.evaluate<Any?>(asyncStashExpr(invokeExpr), entryScript)
    return engine.evaluate<Any?>(asyncReadExpr(), entryScript)
}
