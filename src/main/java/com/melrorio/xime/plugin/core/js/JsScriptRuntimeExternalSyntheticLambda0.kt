/*
 * A synchronous function binding that sends every script call to one of seventeen static handlers
 * on JsScriptRuntime. The handler is chosen by the id fixed at construction. The runtime and the
 * raw argument array are passed straight through, and the handler's result is returned directly.
 */
package com.melrorio.xime.plugin.core.js

import com.dokar.quickjs.binding.FunctionBinding

import java.io.IOException

/** 同步 InvokeHandler：委托 JsScriptRuntime.handlerN(runtime, args) */
internal class JsScriptRuntimeExternalSyntheticLambda0 (
    private val runtime: JsScriptRuntime,
    private val id: Int,
) : FunctionBinding<Any?> {
    /**
     * Declares IOException for Java callers; there is no try here, so anything a handler throws
     * propagates to whoever invoked the binding.
     */
    @Throws(IOException::class)
    override fun invoke(args: Array<Any?>): Any? =
        when (id) {
            // Ids 0 to 15 map one to one onto handler0 to handler15; any other id, including
            // negatives or values above 16, falls through to handler16.
            0 -> JsScriptRuntime.handler0(runtime, args)
            1 -> JsScriptRuntime.handler1(runtime, args)
            2 -> JsScriptRuntime.handler2(runtime, args)
            3 -> JsScriptRuntime.handler3(runtime, args)
            4 -> JsScriptRuntime.handler4(runtime, args)
            5 -> JsScriptRuntime.handler5(runtime, args)
            6 -> JsScriptRuntime.handler6(runtime, args)
            7 -> JsScriptRuntime.handler7(runtime, args)
            8 -> JsScriptRuntime.handler8(runtime, args)
            9 -> JsScriptRuntime.handler9(runtime, args)
            10 -> JsScriptRuntime.handler10(runtime, args)
            11 -> JsScriptRuntime.handler11(runtime, args)
            12 -> JsScriptRuntime.handler12(runtime, args)
            13 -> JsScriptRuntime.handler13(runtime, args)
            14 -> JsScriptRuntime.handler14(runtime, args)
            15 -> JsScriptRuntime.handler15(runtime, args)
            else -> JsScriptRuntime.handler16(runtime, args)
        }

}
