package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.plugin.core.api.PluginResultItem
import com.melrorio.xime.plugin.core.config.IPluginConfigurable
import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.plugin.core.model.PluginContext
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog

/**
 * What every JS plugin offers the app, whatever its category: its config form (the manifest's
 * "config" fields) and the turning of script results into [PluginResultItem]s.
 */
open class JsPluginAdapter(
    val runtime: JsScriptRuntime,
    val pluginContext: PluginContext,
) : IPluginConfigurable {

    override fun getConfigSchema(): List<UiNode> = pluginContext.info.configSchema

    override fun isConfigured(): Boolean = getConfigSchema().all { node ->
        val key = node.key
        !node.required || key == null || !pluginContext.configStore.get(key).isNullOrBlank()
    }

    /**
     * [result] as items: a list whose entries are strings (the label) or objects with `label`
     * (or `text`), `value`, `description` and `imageUrl`. Anything else is logged as a script
     * error under [what] and gives no items.
     */
    protected fun parseResultItems(result: Any?, what: String): List<PluginResultItem> {
        val list = JsScriptRuntime.jsToKotlin(result)
        if (list == null) return emptyList()
        if (list !is List<*>) {
            PluginErrorLog.logError(runtime.pluginId, "$what 格式错误", "应为数组: $list", null, ErrorCategory.SCRIPT_ERROR)
            return emptyList()
        }
        return list.mapNotNull { parseResultItem(it) }
    }

    protected fun parseResultItem(entry: Any?): PluginResultItem? = when (entry) {
        is String -> PluginResultItem(label = entry)
        is Map<*, *> -> (entry["label"] ?: entry["text"])?.toString()?.let { label ->
            PluginResultItem(
                label = label,
                value = entry["value"]?.toString(),
                description = entry["description"]?.toString(),
                imageUrl = entry["imageUrl"]?.toString(),
            )
        }
        else -> null
    }
}
