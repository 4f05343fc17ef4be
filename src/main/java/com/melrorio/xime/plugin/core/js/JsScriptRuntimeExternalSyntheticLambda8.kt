/*
 * A zero-argument function that calls noArgHandler0 with the runtime for id 0 and noArgHandler1
 * for every other id.
 */
package com.melrorio.xime.plugin.core.js

internal class JsScriptRuntimeExternalSyntheticLambda8 (
    private val runtime: JsScriptRuntime,
    private val id: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (id) {
            0 -> JsScriptRuntime.noArgHandler0(runtime)
            else -> JsScriptRuntime.noArgHandler1(runtime)
        }

}
