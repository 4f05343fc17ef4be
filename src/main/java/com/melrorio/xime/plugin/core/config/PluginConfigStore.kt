package com.melrorio.xime.plugin.core.config

/** A plugin's saved config values, by field key. */
interface PluginConfigStore {
    fun get(key: String): String?

    fun set(key: String, value: String?)

    fun keys(): Set<String>
}

/** A plugin that has a config form. */
interface IPluginConfigurable {
    /** The form's fields. */
    fun getConfigSchema(): List<UiNode>

    /** True when every required field has a value. */
    fun isConfigured(): Boolean
}
