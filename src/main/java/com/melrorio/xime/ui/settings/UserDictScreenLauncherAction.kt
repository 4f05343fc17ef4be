/*
 * Launches an activity-result launcher by kind: clearing shared state and opening an any-type
 * picker, opening it only while nothing is chosen, or suggesting a file name taken from a theme.
 */
package com.melrorio.xime.ui.settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.CustomColorScheme

private class UserDictScreenLauncherAction(
    private val launcher: ManagedActivityResultLauncher<Any, *>,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kinds 0 and 3 reset the state to false before launching.
            0 -> {
                state.value = false
                launcher.launch(arrayOf("*/*"))
            }
            // Only open the picker when nothing is selected yet
            1, 2 -> {
                if (state.value as String? == null) {
                    launcher.launch(arrayOf("*/*"))
                }
            }
            3 -> {
                state.value = false
                launcher.launch(arrayOf("*/*"))
            }
            else -> {
                // Other kinds need the state to hold a CustomColorScheme, or the cast throws.
                val theme = state.value as CustomColorScheme
                // Replace characters that are not allowed in file names
                val safe = theme.name.replace(Regex("[\\\\/:*?\"<>|]"), "_")
                // A blank name falls back to xime-theme, so "a/b" gives "a_b.json" and "  " gives
                // "xime-theme.json".
                val file = if (safe.isBlank()) "xime-theme" else safe
                launcher.launch("$file.json")
            }
        }
    }
}
