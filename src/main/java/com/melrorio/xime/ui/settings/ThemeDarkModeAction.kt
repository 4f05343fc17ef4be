/*
 * Applies a fixed light or dark choice from the theme settings cards: the view model is given mode
 * 0 or 1, the shared Boolean state is set to match (false or true), and onDone runs last, after
 * both are written.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState
import com.melrorio.xime.viewmodel.ThemeSettingsViewModel

// classId 0 switches to light mode, any other value to dark mode.
class ThemeDarkModeAction(
    private val model: ThemeSettingsViewModel,
    private val onDone: () -> Unit,
    private val state: MutableState<Boolean>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                model.setDarkMode(0)
                state.value = false
                onDone()
            }
            else -> {
                model.setDarkMode(1)
                state.value = true
                onDone()
            }
        }
    }
}
