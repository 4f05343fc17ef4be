package com.melrorio.xime.plugin.core.model

/** How many plugins of a category may be active at once. */
enum class Activation {
    /** One plugin of the category at a time (the settings pick it). */
    SINGLE,
    /** Every enabled plugin of the category takes part. */
    MULTIPLE,
}

/** What a plugin does; `id` is the manifest's `category` value. */
enum class PluginCategory(val id: String, val label: String, val activation: Activation) {
    EMOJI("emoji", "表情", Activation.MULTIPLE),
    TOOL("tool", "工具", Activation.MULTIPLE),
    SPEECH_TO_TEXT("speech_to_text", "语音转文本", Activation.SINGLE),
    CLIPBOARD_SYNC("clipboard_sync", "剪贴板同步", Activation.SINGLE),
    BACKUP("backup", "备份", Activation.SINGLE);

    companion object {
        fun fromId(id: String?): PluginCategory? = entries.firstOrNull { it.id == id }
    }
}

/** Where an installed plugin came from. */
enum class PluginSource {
    /** Shipped with the app. */
    SYSTEM,
    /** Installed from the market index. */
    MARKET,
    /** Installed by the user from a package file. */
    LOCAL,
}

/** How far the app trusts a plugin: only TRUSTED plugins skip the unofficial-plugin notice. */
enum class TrustLevel {
    TRUSTED,
    UNTRUSTED,
}
