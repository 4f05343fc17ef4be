/*
 * The guard's result is returned as is and is not converted to a Boolean, so callers must
 * interpret it.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.compat.JsScriptRuntime

/** 求值 [functionGuardExpr] 生成的表达式，判断给定路径是否为方法。 */
internal suspend fun <R : Any> JsScriptRuntime<R>.hasMethodResult(path: String): Any? {
    val js = engine
    return js.evaluate<Any?>(functionGuardExpr(path), entryScript)
}
