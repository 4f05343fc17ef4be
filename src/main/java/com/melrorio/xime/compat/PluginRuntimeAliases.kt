package com.melrorio.xime.compat

/**
 * The plugin runtime under the shape some first-commit extension files give it
 * (`JsScriptRuntime<R>`): the class takes no type argument, so the argument is dropped.
 */
typealias JsScriptRuntime<R> = com.melrorio.xime.plugin.core.js.JsScriptRuntime

/** quickjs-kt's async host function as the first commit's bindings name it bare: any result. */
typealias AsyncFunctionBinding = com.dokar.quickjs.binding.AsyncFunctionBinding<Any?>
