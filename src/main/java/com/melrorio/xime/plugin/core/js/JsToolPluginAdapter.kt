package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.plugin.core.api.ToolPlugin
import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.plugin.core.model.PluginContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A JS tool plugin: the panel is what `plugin.tool.panel(text)` returns
 * (`{fields, items, loading, inputText}`); input and actions go to `plugin.tool.onInput(key, value)`
 * and `plugin.tool.onAction(action)`. A script that throws is on the plugin's error log (as the runtime's
 * call puts it there) and gives no panel, so the keyboard's panel never waits on it.
 */
class JsToolPluginAdapter(
    runtime: JsScriptRuntime,
    pluginContext: PluginContext,
) : JsPluginAdapter(runtime, pluginContext), ToolPlugin {

    override suspend fun getPanelState(text: String): ToolPlugin.PanelState? = withContext(Dispatchers.IO) {
        val state = JsScriptRuntime.jsToKotlin(runCatching { runtime.call("tool.panel", text) }.getOrNull()) as? Map<*, *> ?: return@withContext null
        ToolPlugin.PanelState(
            fields = (state["fields"] as? List<*>).orEmpty().mapNotNull { (it as? Map<*, *>)?.let(UiNode::fromMap) },
            items = parseResultItems(state["items"], "tool.panel items"),
            loading = state["loading"] == true,
            inputText = state["inputText"] as? String,
        )
    }

    override suspend fun onPanelInput(key: String, value: String) {
        withContext(Dispatchers.IO) { runCatching { runtime.call("tool.onInput", key, value) } }
    }

    override suspend fun onPanelAction(action: String) {
        withContext(Dispatchers.IO) { runCatching { runtime.call("tool.onAction", action) } }
    }
}
