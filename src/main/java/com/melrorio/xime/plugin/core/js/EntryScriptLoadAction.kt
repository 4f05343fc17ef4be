/*
 * Loads a plugin's entry script into the runtime's QuickJs engine once and reports whether it
 * succeeded. It first checks that the file exists, then evaluates the script as a plain script,
 * then evaluates a second expression that checks globalThis.plugin. Each failure is written to
 * both Logcat and PluginErrorLog before returning false.
 */
package com.melrorio.xime.plugin.core.js

import android.util.Log

import com.dokar.quickjs.castValueOr
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog

import java.io.File

import kotlin.reflect.typeOf

internal class EntryScriptLoadAction(
    private val runtime: JsScriptRuntime,
) {
    suspend fun run(): Boolean {
        // A runtime already marked loaded skips evaluation, so repeated calls do not re-run the
        // script.
        if (runtime.loaded) return true
        val script = File(runtime.pluginDir, runtime.entryScript)
        // The missing-file path returns before the loaded flag is touched, so a later call tries
        // again.
        if (!script.exists()) {
            Log.e("JsRuntime", "Entry script not found: ${script.absolutePath}")
            PluginErrorLog.logError(
                runtime.pluginId,
                "脚本加载失败",
                "入口脚本不存在: ${runtime.entryScript}",
                category = ErrorCategory.SCRIPT_ERROR
            )
            return false
        }
        val js = runtime.engine

        val evaluated = js.evaluateInternal(
            code = script.readText(),
            fileName = runtime.entryScript,
            asModule = false,
        )
        // The script's completion value only passes through the converter; the result is
        // discarded.
        castValueOr(evaluated, typeOf<Any?>(), EntryScriptFirstConverter(js))

        // The entry script must leave a non-null object in globalThis.plugin
        val checkJs = runtime.engine
        val checked = checkJs.evaluateInternal("(typeof globalThis.plugin === 'object' && globalThis.plugin !== null)", "main.js", false)
        // Any result that is not a Boolean, including null, counts as not registered.
        val registered = castValueOr(checked, typeOf<Any?>(), EntryPluginCheckConverter(checkJs)) as? Boolean ?: false
        if (!registered) {
            Log.e("JsRuntime", "Entry script did not export globalThis.plugin: ${runtime.pluginId}")
            PluginErrorLog.logError(
                runtime.pluginId,
                "脚本加载失败",
                "入口脚本未定义全局对象 plugin（请添加 globalThis.plugin = {...}）",
                category = ErrorCategory.SCRIPT_ERROR
            )
            return false
        }

        // The flag is set only after both the evaluation and the plugin check have passed.
        runtime.loaded = true
        Log.d("JsRuntime", "Plugin ${runtime.pluginId} loaded from ${runtime.entryScript}")
        return true
    }
}
