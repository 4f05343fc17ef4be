package com.melrorio.xime.plugin

/** Which of the enabled plugins of a single-activation category is the active one. */
object ActivePluginSelection {
    /** [storedId] while it is still among [ids], else the first of [ids] (null when there are none). */
    fun resolve(storedId: String?, ids: List<String>): String? =
        storedId?.takeIf { it in ids } ?: ids.firstOrNull()
}
