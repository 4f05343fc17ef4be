/*
 * A zero-argument function that captures a runtime, a text and an id. When invoked, it passes the
 * runtime and text to one of seven textHandler functions on JsScriptRuntime and returns that
 * result.
 */
package com.melrorio.xime.plugin.core.js

internal class JsScriptRuntimeExternalSyntheticLambda6 (
    private val runtime: JsScriptRuntime,
    private val text: String,
    private val id: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (id) {
            // Ids 0 to 5 pick the matching handler; every other id, negative or large, selects
            // textHandler6.
            0 -> JsScriptRuntime.textHandler0(runtime, text)
            1 -> JsScriptRuntime.textHandler1(runtime, text)
            2 -> JsScriptRuntime.textHandler2(runtime, text)
            3 -> JsScriptRuntime.textHandler3(runtime, text)
            4 -> JsScriptRuntime.textHandler4(runtime, text)
            5 -> JsScriptRuntime.textHandler5(runtime, text)
            else -> JsScriptRuntime.textHandler6(runtime, text)
        }

}
