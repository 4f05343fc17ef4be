/*
 * Adapts a JS script to EmojiPlugin by forwarding each request to the script runtime on the IO
 * dispatcher and turning the returned JS values into Kotlin results.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.plugin.core.api.EmojiPlugin
import com.melrorio.xime.plugin.core.api.EmojiQuery
import com.melrorio.xime.plugin.core.model.PluginContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * JS Emoji 插件适配器
 * 将 JS 脚本包装为实现 EmojiPlugin 接口的 Kotlin 对象
 *
 * @param runtime JS 脚本运行时
 * @param pluginContext 插件上下文
 */
class JsEmojiPluginAdapter(
    runtime: JsScriptRuntime,
    pluginContext: PluginContext
) : JsPluginAdapter(runtime, pluginContext), EmojiPlugin {

    override suspend fun getCategories(): List<String> = withContext(Dispatchers.IO) {
        // A result that is not a list yields an empty list, null entries are dropped, and every
        // other entry becomes its string form.
        val result = runtime.call("emoji.listCategories")
        (JsScriptRuntime.jsToKotlin(result) as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList()
    }

    override suspend fun getEmojis(query: EmojiQuery) = withContext(Dispatchers.IO) {
        // A null category or keyword is sent as an empty string, so the script always receives all
        // three keys.
        val result = runtime.call("emoji.query", mapOf(
            "category" to (query.category ?: ""),
            "keyword" to (query.keyword ?: ""),
            "topK" to query.topK
        ))
        parseResultItems(result, "getEmojis 返回")
    }
}
