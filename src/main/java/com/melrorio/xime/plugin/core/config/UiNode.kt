package com.melrorio.xime.plugin.core.config

/** The kinds of field a plugin's config form or tool panel shows. */
enum class UiNodeType(val id: String) {
    TEXT("text"),
    /** A value kept encrypted (API keys, tokens) and shown masked. */
    SECRET("secret"),
    NUMBER("number"),
    SWITCH("switch"),
    SELECT("select"),
    MULTI_SELECT("multi_select"),
    LABEL("label");

    companion object {
        fun fromId(id: String?): UiNodeType = entries.firstOrNull { it.id == id } ?: TEXT
    }
}

/** One field of a plugin's config form or tool panel, as the manifest's "config" list gives it. */
data class UiNode(
    val type: UiNodeType,
    val key: String? = null,
    val label: String? = null,
    val placeholder: String? = null,
    val value: String? = null,
    val required: Boolean = false,
    val options: List<String> = emptyList(),
) {
    companion object {
        /** A field from its manifest or script form (`{type, key, label, placeholder, value, required, options}`). */
        fun fromMap(field: Map<*, *>): UiNode = UiNode(
            type = UiNodeType.fromId(field["type"] as? String),
            key = field["key"] as? String,
            label = field["label"] as? String,
            placeholder = field["placeholder"] as? String,
            value = field["value"]?.toString(),
            required = field["required"] == true,
            options = (field["options"] as? List<*>).orEmpty().map { it.toString() },
        )
    }
}
