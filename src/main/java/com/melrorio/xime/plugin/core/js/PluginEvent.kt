package com.melrorio.xime.plugin.core.js

/** An app event sent to every running plugin's `onEvent(name, data)`. */
data class PluginEvent(
    val name: String,
    val data: Map<String, Any?> = emptyMap(),
)
