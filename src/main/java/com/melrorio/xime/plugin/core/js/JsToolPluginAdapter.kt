package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.plugin.core.api.ToolPlugin
import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.plugin.core.model.PluginContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A JS tool plugin: the panel is what `plugin.tool.panel(text)` returns
 * (`{fields, items, loading, inputText}`); input and actions go to `plugin.tool.onInput(key, value)`
 * and `plugin.tool.onAction(action)`.
 */
class JsToolPluginAdapter(
    runtime: JsScriptRuntime,
    pluginContext: PluginContext,
) : JsPluginAdapter(runtime, pluginContext), ToolPlugin {

    override suspend fun getPanelState(text: String): ToolPlugin.PanelState? = withContext(Dispatchers.IO) {
        val state = JsScriptRuntime.jsToKotlin(runtime.call("tool.panel", text)) as? Map<*, *> ?: return@withContext null
        ToolPlugin.PanelState(
            fields = (state["fields"] as? List<*>).orEmpty().mapNotNull { (it as? Map<*, *>)?.let(UiNode::fromMap) },
            items = parseResultItems(state["items"], "tool.panel items"),
            loading = state["loading"] == true,
            inputText = state["inputText"] as? String,
        )
    }

    override suspend fun onPanelInput(key: String, value: String) {
        withContext(Dispatchers.IO) { runtime.call("tool.onInput", key, value) }
    }

    override suspend fun onPanelAction(action: String) {
        withContext(Dispatchers.IO) { runtime.call("tool.onAction", action) }
    }
}
