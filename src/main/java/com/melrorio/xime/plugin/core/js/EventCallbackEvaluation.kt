/*
 * Runs a plugin event-callback expression in the runtime's engine, labelled with the plugin's
 * entry script name, and returns the evaluated value to the suspending caller.
 */
package com.melrorio.xime.plugin.core.js

import kotlin.reflect.typeOf

/**
 * 在 [JsScriptRuntime] 的 quickjs 引擎中以插件入口脚本名执行事件回调表达式，返回其结果。
 */
internal class EventCallbackEvaluation(private val runtime: JsScriptRuntime, private val expr: String) {
  @OptIn(ExperimentalApi::class)
  suspend fun evaluate(): Any? {
    val js = runtime.engine
    val raw = js.evaluateInternal(expr, runtime.entryScript, false)
    // The fallback block ends by yielding the raw evaluated value, so on that path the caller gets
    // the engine value itself.
    val result =
      castValueOr(raw, typeOf<Any?>()) { value ->
        js.typeConverters.convert(
          value,
          typeOfInstance(js.typeConverters, value),
          typeOf<Any?>(),
        )
        value
      }
    return result
  }
}
