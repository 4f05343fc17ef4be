/*
 * Builds the composable body for the theme, theme editor and font destinations, fixing the chosen
 * index into the returned lambda. The back stack entry is ignored because none of these screens
 * reads route arguments.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Content of the theme and font settings destinations, which also receive [onBack];
 * [index] selects which screen is shown.
 */
fun settingsNavContentWithBack(
    navController: NavHostController,
    onBack: () -> Unit,
    index: Int
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
    when (index) {
        0 -> {
            // The theme screen leaves back handling to the caller's onBack rather than popping the
            // stack itself.
            ThemeSettingsContent(
                onNavigateToEditor = {
                    navController.navigate("./settings/theme_editor")
                },
                onNavigateToFonts = {
                    navController.navigate("./settings/fonts")
                },
                onBack = onBack
            )
        }
        1 -> {
            ThemeEditorContent(
                { navController.popBackStack() },
                onBack
            )
        }
        else -> {
            FontSettingsContent {
                // popBackStack returns false when nothing was popped, so onBack then runs to leave
                // the font screen even when no entry lies beneath it.
                if (!navController.popBackStack()) onBack()
            }
        }
    }
}
