package com.melrorio.xime.ui.settings

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FontDownload
import androidx.compose.material.icons.filled.Palette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.melrorio.xime.viewmodel.ThemeSettingsViewModel
import com.melrorio.xime.viewmodel.ThemeUiState
import com.ximegboard.R
import kotlin.text.tr

/**
 * 主题: a preview of the theme picked (light and dark), the dark mode (follow the system, light, dark), which [onDarkModeChanged] hands on to the
 * app's own theme, and the keyboard's colour scheme for both modes (or, with mix-and-match on, for the mode
 * chosen). [onBack] closes the screen;
 * [onNavigateToEditor] opens the theme editor (the user's own colour schemes), [onNavigateToFonts]
 * the font screen.
 */
@Composable
fun ThemeSettingsContent(
    onNavigateToEditor: () -> Unit,
    onNavigateToFonts: () -> Unit,
    onBack: () -> Unit,
    onDarkModeChanged: () -> Unit = {},
) {
    val context = LocalContext.current
    // The user's saved schemes are listed with the built-in themes.
    remember(context) { KeyboardThemes.reload(context) }
    val model: ThemeSettingsViewModel = viewModel()
    val uiState = model.uiState.collectAsState()
    val state by uiState
    val darkChosen = remember { mutableStateOf(state.darkMode == 1) }
    // Read again each time the screen shows: the editor may have applied a scheme meanwhile.
    var themeId by remember { mutableStateOf(SettingsPreferences.getKeyboardThemeForMode(context, isDarkMode = false)) }
    var darkThemeId by remember { mutableStateOf(SettingsPreferences.getKeyboardThemeForMode(context, isDarkMode = true)) }
    SettingsScreenScaffold(tr(R.string.s_zhutiyanse), onBack) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            item {
                // The theme picked, its light half beside its dark one.
                val theme = KeyboardThemes.getThemeById(themeId)
                Row(Modifier.fillMaxWidth().height(96.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each half an equal share: a preview fills all the room it is given.
                    Box(Modifier.weight(1f)) {
                        ThemePreviewBarContent(
                            theme.keyboardBgLight.value.toLong(), theme.accentLight, theme.candidateBarBgLight.value.toLong(), false,
                            (theme.functionKeyLight ?: theme.specialKeyLight).value.toLong(), theme.keyBgLight.value.toLong(),
                        ).invoke(currentComposer, 0)
                    }
                    Box(Modifier.weight(1f)) {
                        val darkTheme = KeyboardThemes.getThemeById(darkThemeId)
                        ThemePreviewBarContent(
                            darkTheme.keyboardBgDark.value.toLong(), darkTheme.accentDark, darkTheme.candidateBarBgDark.value.toLong(), true,
                            (darkTheme.functionKeyDark ?: darkTheme.specialKeyDark).value.toLong(), darkTheme.keyBgDark.value.toLong(),
                        ).invoke(currentComposer, 0)
                    }
                }
            }
            item {
                SettingsSection(tr(R.string.s_qianseyushense)) {
                    // Following the system, a pick with mix-and-match on goes to the mode the system shows now.
                    val systemDark = isSystemInDarkTheme()
                    SettingsRadioItem(tr(R.string.s_gensuixitong), "", state.darkMode == 2) {
                        model.setDarkMode(2)
                        darkChosen.value = systemDark
                        onDarkModeChanged()
                    }
                    SettingsRadioItem(tr(R.string.s_qianse), "", state.darkMode == 0, ThemeDarkModeAction(model, onDarkModeChanged, darkChosen, 0))
                    SettingsRadioItem(tr(R.string.s_shense), "", state.darkMode == 1, ThemeDarkModeAction(model, onDarkModeChanged, darkChosen, 1))
                }
            }
            item {
                SettingsSection(tr(R.string.s_wodepeise)) {
                    SettingsItem(Icons.Default.Palette, tr(R.string.s_wodepeise), tr(R.string.s_dianjipeiseyulanwanzhengjianpa_7949f), onNavigateToEditor, true)
                    SettingsItem(Icons.Default.FontDownload, tr(R.string.s_ziti), tr(R.string.s_quanjuziti), onNavigateToFonts, false)
                }
            }
            item {
                SettingsSection(tr(R.string.s_zhutiyanse)) {
                    // The first commit's section body: the mix-and-match switch, then the light and dark chips (the mode
                    // a pick applies to, darkChosen) or the hint that a pick applies to both.
                    @Suppress("UNCHECKED_CAST")
                    ThemeSettingsSectionLambda(model, uiState as MutableState<ThemeUiState>, darkChosen,
                        KeyboardThemes.getThemeById(themeId), KeyboardThemes.getThemeById(darkThemeId), 0).invoke(this, currentComposer, 0)
                    // With mix-and-match on, a pick changes only the chosen mode's theme.
                    val forDark = state.mixMatch && darkChosen.value
                    for (theme in KeyboardThemes.themesCache) {
                        SettingsRadioItem(theme.name, "", theme.id == if (forDark) darkThemeId else themeId) {
                            if (!forDark) {
                                SettingsPreferences.setKeyboardThemeForMode(context, theme.id, isDarkMode = false)
                                themeId = theme.id
                            }
                            if (forDark || !state.mixMatch) {
                                SettingsPreferences.setKeyboardThemeForMode(context, theme.id, isDarkMode = true)
                                darkThemeId = theme.id
                            }
                        }
                    }
                }
            }
        }
    }
}
