/*
 * Resets or reloads the keyboard size settings in service.uiState for one orientation, selected by
 * actionId. Action 0 resets the editing values to defaults. Any other id restores the saved sizes
 * and leaves resize mode.
 */
package com.melrorio.xime.service

import com.melrorio.xime.settings.SettingsPreferences

class `XimeInputMethodService$$ExternalSyntheticLambda40`(
    @JvmField val service: XimeInputMethodService,
    @JvmField val isLandscape: Boolean,
    @JvmField val actionId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val unit = Unit
        // Only 0 is matched explicitly; every other id, including negative ones, takes the reload
        // branch.
        when (actionId) {
            0 -> {
                // Reset the editable keyboard size to its defaults
                val uiState = service.uiState
                // copy keeps all other fields. Only the bottom padding and the editing values
                // change here, so keyboardHeightDp and the applied margins stay as they were.
                uiState.value = uiState.value.copy(
                    keyboardBottomPaddingDp = 0,
                    editingKeyboardHeightDp = SettingsPreferences.getDefaultKeyboardHeightDp(service, isLandscape),
                    editingKeyboardMarginStartDp = 0,
                    editingKeyboardMarginEndDp = 0
                )
                return unit
            }
            else -> {
                // Reload the stored keyboard size and leave resize mode
                val keyboardHeightDp = SettingsPreferences.getKeyboardHeightDp(service, isLandscape)
                val keyboardMarginStartDp = SettingsPreferences.getKeyboardMarginStartDp(
                    service,
                    isLandscape
                )
                val keyboardMarginEndDp = SettingsPreferences.getKeyboardMarginEndDp(
                    service,
                    isLandscape
                )
                val uiState = service.uiState
                uiState.value = uiState.value.copy(
                    keyboardHeightDp = keyboardHeightDp,
                    keyboardBottomPaddingDp = service.getSharedPreferences("kime_settings", 0)
                        .getInt("keyboard_bottom_padding_dp", 0),
                    keyboardMarginStartDp = keyboardMarginStartDp,
                    keyboardMarginEndDp = keyboardMarginEndDp,
                    isKeyboardResizeMode = false,
                    editingKeyboardHeightDp = keyboardHeightDp,
                    editingKeyboardMarginStartDp = keyboardMarginStartDp,
                    editingKeyboardMarginEndDp = keyboardMarginEndDp
                )
                return unit
            }
        }
    }
}
