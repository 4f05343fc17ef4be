package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.plugin.core.api.ClipboardSyncPlugin
import com.melrorio.xime.plugin.core.model.PluginContext

/**
 * A running clipboard sync plugin: the JS script as the ClipboardSyncPlugin the sync settings list
 * among the enabled ones and pick from.
 */
class JsClipboardSyncPluginAdapter(
    runtime: JsScriptRuntime,
    pluginContext: PluginContext,
) : JsPluginAdapter(runtime, pluginContext), ClipboardSyncPlugin
