/*
 * Deletes one custom color scheme. It removes the scheme from storage and from the list state,
 * clears the selection, and sets any light or dark keyboard theme that pointed at the scheme back
 * to a default. It then picks a new active scheme if needed, reloads KeyboardThemes and shows a
 * snackbar message. Storage is written before the UI state changes, so the list state holds what
 * was saved.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.ximegboard.R
import kotlin.text.tr

class ThemeDeleteSchemeAction(
    val context: Context,
    val schemeListState: MutableState<List<CustomColorScheme>>,
    val selectedSchemeState: MutableState<CustomColorScheme?>,
    val lightThemeState: MutableState<String?>,
    val darkThemeState: MutableState<String?>,
    val activeSchemeState: MutableState<CustomColorScheme>,
    val messageState: MutableState<String?>,
    val messageHostState: MutableState<SnackbarHostState>,
    val scheme: CustomColorScheme,
    val onDefaultsRestored: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val id = scheme.id
        val existing = StorageStats.load(context)
        // Matches by id, so every stored entry with that id is dropped; an id that is not present
        // leaves the list unchanged, and that list is still saved.
        val filtered = existing.filter { it.id != id }
        StorageStats.saveAll(context, filtered)
        schemeListState.value = filtered
        selectedSchemeState.value = null

        // 被删除的配色正在使用时，恢复默认主题
        val lightThemeUsesThis = lightThemeState.value == id
        if (lightThemeUsesThis || darkThemeState.value == id) {
            // Blank default preferences fall back to the names gboard_gray and gboard_black.
            val defaultLight = SettingsPreferences.defaultKeyboardTheme.ifBlank { "gboard_gray" }
            val defaultDark = SettingsPreferences.defaultDarkKeyboardTheme.ifBlank { "gboard_black" }
            if (lightThemeState.value == id) {
                SettingsPreferences.setKeyboardThemeForMode(context, defaultLight, false)
                lightThemeState.value = defaultLight
            }
            if (darkThemeState.value == id) {
                SettingsPreferences.setKeyboardThemeForMode(context, defaultDark, true)
                darkThemeState.value = defaultDark
            }
            // Called once, even when both the light and the dark theme were reset.
            onDefaultsRestored()
        }

        if (activeSchemeState.value.id == id) {
            // Example: deleting the only scheme leaves filtered empty, so the active scheme
            // becomes StorageStats.defaultScheme().
            val newActive = filtered.firstOrNull() ?: StorageStats.defaultScheme()
            activeSchemeState.value = newActive
        }

        // Runs only after the scheme list and the theme preferences have been written.
        KeyboardThemes.reload(context)

        ThemeEditorContentShowMessage(
            messageState,
            messageHostState,
            tr(R.string.s_yishanchupese, scheme.name),
        )
    }
}
