package com.melrorio.xime.service

import com.melrorio.xime.settings.SettingsPreferences

/** The service's schema actions as the keyboard's callbacks reach them; [array] is the service. */
class SchemaController(val array: XimeInputMethodService) {

    fun switchSchema(schemaId: String) = array.switchSchema(schemaId)

    // --- what the engine's start and the keyboard's callbacks ask of it
    /** Gives the engine the candidate page size saved for [schemaId] ("page_size_<id>", else "page_size"), if any. */
    fun applyPageSizeSetting(schemaId: String) {
        val prefs = SettingsPreferences.getPrefsPublic(array)
        val size = prefs.getInt("page_size_$schemaId", prefs.getInt("page_size", 0))
        if (size > 0) array.rimeEngine.setPageSize(schemaId, size)
    }
}
