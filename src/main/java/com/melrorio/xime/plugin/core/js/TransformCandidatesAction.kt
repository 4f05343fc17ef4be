/*
 * Evaluates a caller-supplied expression in the runtime's engine under the entry script's file
 * name and returns the converted result.
 */
package com.melrorio.xime.plugin.core.js

import com.dokar.quickjs.castValueOr

import kotlin.reflect.typeOf

internal class TransformCandidatesAction(
    private val runtime: JsScriptRuntime,
    private val expr: String,
) {
    suspend fun run(): Any? {
        val js = runtime.engine
        val result = js.evaluateInternal(
            code = expr,
            fileName = runtime.entryScript,
            asModule = false,
        )
        return castValueOr(result, typeOf<Any?>(), TransformCandidatesConverter(js))
    }
}
