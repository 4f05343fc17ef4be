package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

/** The navigation lambdas under the names the destination contents use. */
typealias SettingsScreenLambda50 = SettingsScreenKtExternalSyntheticLambda50
typealias SettingsScreenLambda51 = SettingsScreenKtExternalSyntheticLambda51
typealias SettingsScreenLambda81 = SettingsScreenKtExternalSyntheticLambda81

/** Route of the main settings list, the graph's start. */
const val SETTINGS_MAIN_ROUTE = "settings"

/**
 * The settings app's navigation graph. Each screen's route is registered here once its screen is
 * in the build; until then a main-list entry that leads to it does nothing.
 */
@Composable
fun SettingsNavHost(navController: NavHostController = rememberNavController()) {
    fun open(route: String) {
        if (navController.graph.findNode(route) != null) navController.navigate(route)
    }
    NavHost(navController = navController, startDestination = SETTINGS_MAIN_ROUTE) {
        composable(SETTINGS_MAIN_ROUTE) {
            SettingsMainContent(
                onThemeClick = { open("./settings/theme") },
                onToolbarSettingsClick = { open("./settings/toolbar") },
                onLayoutSettingsClick = { open("./settings/layout_display") },
                onTextCorrectionClick = { open("correction") },
                onSchemeUpdateClick = { open("market") },
                onStorageClick = { open("storage_space") },
                onCloudBackupClick = { open("plugin_backup") },
                onSettingsClick = { open("developer") },
                onEngineSelectorClick = { open("schema") },
                onKeyboardClick = { open("schema_local") },
                onCustomKeyboardToggle = {},
                onVoiceClick = { open("speech_to_text") },
                onVoiceFeedbackToggle = {},
                onInputSettingsClick = { open("./settings/key_effect") },
                onClipboardClick = { open("clipboard") },
                onDataSyncClick = { open("backup") },
                onShowLogViewer = { open("log_viewer") },
            )
        }
        // ==== About, developer and setup wizard ====


        // ==== Schemas, dictionaries and markets ====


        // ==== Appearance, input behaviour, prediction models and speech ====


        // ==== Plugins, backup and cloud storage, clipboard sync, storage, updates and logs ====
        composable("log_viewer") { LogViewerScreen { navController.popBackStack() } }
        composable("storage_space") {
            StorageSpaceScreen(SettingsScreenLambda50(navController, 6), SettingsScreenLambda50(navController, 7))
        }
        composable("plugins") {
            PluginsSettingsContent(
                { navController.popBackStack() },
                { id -> navController.navigate("./settings/plugin_detail/$id") },
                { id -> open("./settings/plugin_market_detail/$id") },
                { open("./settings/market_hub") },
                { open("./settings/market_hub") },
                { open("./settings/market_hub") },
            )
        }
        composable("backup") {
            BackupSettingsContent(
                { navController.popBackStack() }, { navController.navigate("plugins") },
                { navController.navigate("object_storage") }, showManualBackup = true,
            )
        }
        composable("plugin_backup") {
            BackupSettingsContent(
                { navController.popBackStack() }, { navController.navigate("plugins") },
                { navController.navigate("object_storage") },
            )
        }
        composable("object_storage") { ObjectStorageSettingsContent { navController.popBackStack() } }
        for (route in listOf("./settings/plugin_detail/{pluginId}", "plugin_settings/{pluginId}")) {
            composable(route) { entry ->
                PluginSettingsContent(entry.arguments?.getString("pluginId") ?: "") { navController.popBackStack() }
            }
        }

    }
}
