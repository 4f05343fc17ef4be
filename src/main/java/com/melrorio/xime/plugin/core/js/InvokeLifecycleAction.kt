/*
 * Invokes a named lifecycle slot of the plugin in two separate engine evaluations and returns what
 * the second one reads back.
 */
package com.melrorio.xime.plugin.core.js

import com.dokar.quickjs.castValueOr

import kotlin.reflect.typeOf

internal class InvokeLifecycleAction(
    private val runtime: JsScriptRuntime,
    private val name: String,
) {
    suspend fun run(): Any? {
        val js = runtime.engine
        // The first evaluation runs the expression built by asyncStashExpr around slotExpr(name,
        // ""). Its result is discarded after conversion, so it must run before the read.
        val stashed = js.evaluateInternal(
            code = runtime.asyncStashExpr(runtime.slotExpr(name, "")),
            fileName = runtime.entryScript,
            asModule = false,
        )
        castValueOr(stashed, typeOf<Any?>(), InvokeLifecycleFirstConverter(js))
        val readJs = runtime.engine
        // The value returned to the caller comes only from evaluating asyncReadExpr.
        val result = readJs.evaluateInternal(
            code = runtime.asyncReadExpr(),
            fileName = runtime.entryScript,
            asModule = false,
        )
        return castValueOr(result, typeOf<Any?>(), InvokeLifecycleSecondConverter(readJs))
    }
}
