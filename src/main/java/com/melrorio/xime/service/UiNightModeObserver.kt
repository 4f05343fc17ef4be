/*
 * Reacts to content changes. When the system dark state differs from the stored value, it stores
 * the new value and reapplies the dark-mode preference and the window background.
 */
package com.melrorio.xime.service

import android.database.ContentObserver
import android.os.Handler

class UiNightModeObserver(
    private val service: XimeInputMethodService,
    handler: Handler
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        val isDark = service.systemDarkNow()
        if (service.systemDarkState.value != isDark) {
            service.systemDarkState.value = isDark
            service.loadDarkModePreference()
            service.applyWindowBackground()
        }
    }
}
