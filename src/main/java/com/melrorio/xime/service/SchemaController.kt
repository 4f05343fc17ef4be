package com.melrorio.xime.service

import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.ui.settings.LayoutDisplaySettingsSpecs

/** The service's schema actions as the keyboard's callbacks reach them; [array] is the service. */
class SchemaController(val array: XimeInputMethodService) {

    fun switchSchema(schemaId: String) = array.switchSchema(schemaId)

    // --- what the engine's start and the keyboard's callbacks ask of it
    /** Gives the engine the candidate page size saved for [schemaId] ("page_size_<id>", else "page_size", whose default the layout screen shows). */
    fun applyPageSizeSetting(schemaId: String) {
        val prefs = SettingsPreferences.getPrefsPublic(array)
        val size = prefs.getInt("page_size_$schemaId", prefs.getInt("page_size", (LayoutDisplaySettingsSpecs.pageSize[0] as SettingSpec.Slider).default))
        if (size > 0) array.rimeEngine.setPageSize(schemaId, size)
    }

    /**
     * Floats the keyboard or docks it again. A floating keyboard comes back where it was last left
     * in this orientation (the offsets the drag end saves), moved up no further than the host area
     * of [hostHeightPx] (0 when not known) leaves room for.
     */
    fun toggleFloatingMode(hostHeightPx: Int, enabled: Boolean) {
        val ui = array.uiState.value
        if (!enabled) {
            array.uiState.value = ui.copy(isFloatingMode = false)
            return
        }
        val landscape = array.resources.configuration.let { it.screenWidthDp > it.screenHeightDp }
        val prefs = SettingsPreferences.getPrefsPublic(array)
        val offsetX = prefs.getInt(if (landscape) "floating_offset_x_landscape" else "floating_offset_x", 0)
        val offsetY = prefs.getInt(if (landscape) "floating_offset_y_landscape" else "floating_offset_y", 0)
        // Docked, the host area is the docked keyboard's own height, not the one the card will float in: not known yet.
        val floatingHostPx = if (ui.isFloatingMode) hostHeightPx else 0
        array.uiState.value = ui.copy(isFloatingMode = true, floatingOffsetX = offsetX, floatingOffsetY = array.floatingOffsetYWithin(floatingHostPx, offsetY))
    }

    /** The keyboard's schema list key: the keyboard leaves a panel or overlay for its main page. */
    fun onOpenKeyboardManagement() {
        array.keyboardViewModel.closeOverlay()
    }

    /** Shows the schemas to switch between (the schema list overlay). */
    fun showSchemaSwitchPopup() {
        array.mainHandler.post { array.keyboardViewModel.showOverlay(com.melrorio.xime.keyboard.OverlayRoute.SchemaList) }
    }
}
