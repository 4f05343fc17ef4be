package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.navArgument
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ximegboard.R
import kotlin.text.tr

/** The navigation lambdas under the names the destination contents use. */
typealias SettingsScreenLambda50 = SettingsScreenKtExternalSyntheticLambda50
typealias SettingsScreenLambda51 = SettingsScreenKtExternalSyntheticLambda51
typealias SettingsScreenLambda81 = SettingsScreenKtExternalSyntheticLambda81

/** Route of the main settings list, the graph's start. */
const val SETTINGS_MAIN_ROUTE = "settings"

/**
 * The settings app's navigation graph; [onDarkModeChanged] lets the app's theme follow a dark mode
 * picked on the theme screen. Each screen's route is registered here once its screen is
 * in the build; until then a main-list entry that leads to it does nothing.
 */
@Composable
fun SettingsNavHost(navController: NavHostController = rememberNavController(), onDarkModeChanged: () -> Unit = {}) {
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
                onStoreClick = { open("./settings/market_hub") },
                onPluginsClick = { open("plugins") },
                onModelsClick = { open("model_local") },
                onLearningDataClick = { open("user_learning_data") },
                onUserDictClick = { open("dictionary_user_dict") },
                onAboutClick = { open("about") },
            )
        }
        // ==== About, developer and setup wizard ====
        composable("./settings/theme") {
            ThemeSettingsContent(
                onNavigateToEditor = { open("theme_editor") },
                onNavigateToFonts = { open("./settings/fonts") },
                onBack = remember(navController) { SettingsScreenLambda50(navController, 24) },
                onDarkModeChanged = onDarkModeChanged,
            )
        }
        composable("about") {
            // The about screen's entries, as the graph's own caller binds them; one whose route
            // isn't registered yet is left out.
            fun entry(route: String, action: () -> Unit) = action.takeIf { navController.graph.findNode(route) != null }
            AboutContent(
                onNavigateToVersionHistory = remember(navController) { SettingsScreenLambda50(navController, 24) },
                onNavigateToPrivacyPolicy = entry("privacy", SettingsScreenLambda50(navController, 25)),
                onNavigateToAcknowledgements = entry("licenses", SettingsScreenLambda50(navController, 26)),
                onNavigateToOpenSource = entry("log_viewer", SettingsScreenLambda50(navController, 27)),
                onNavigateToUpdate = entry("developer", SettingsScreenLambda50(navController, 28)),
                onNavigateToOnboarding = entry("storage_space", SettingsScreenLambda50(navController, 29)),
                onNavigateToOpenSourceLicense = entry("update_settings", SettingsScreenLambda81(navController, 0)),
            )
        }
        composable("licenses") { LicensesContent { navController.popBackStack() } }
        composable("developer") {
            DeveloperContent(
                onNavigateToCrashReports = remember(navController) { SettingsScreenLambda50(navController, 17) },
                onNavigateToPerformance = remember(navController) { { open("handwriting_capture") } },
            )
        }


        // ==== Schemas, dictionaries and markets ====
        composable("schema") {
            SchemaSettingsContent(
                onBack = { navController.popBackStack() },
                onMarketClick = { open("market") },
                onRimeFileBrowserClick = { open("rime_file_browser") },
                onDictBrowserClick = { open("schema_dict_browser") },
                onImportedClick = { open("schema_imported") },
                onUserDictClick = { open("dictionary_user_dict") },
                onLearningDataClick = { open("user_learning_data") },
                onCustomPhraseClick = { open("dictionary_custom_phrase") },
                onFuzzyPinyinClick = { open("fuzzy_pinyin") },
            )
        }
        composable("fuzzy_pinyin") { FuzzyPinyinSettingsContent { navController.popBackStack() } }
        composable("schema_dict_browser") { SchemaDictBrowserContent { navController.popBackStack() } }
        composable("rime_file_browser") { RimeFileBrowserContent { navController.popBackStack() } }
        composable("dictionary_user_dict") { UserDictContent { navController.popBackStack() } }
        composable("user_learning_data") { UserLearningDataContent { navController.popBackStack() } }
        composable("dictionary_custom_phrase") { CustomPhraseSettingsContent { navController.popBackStack() } }
        for ((route, tab) in listOf("market" to 0, "./settings/market_hub" to 0, "market_model" to 1, "market_plugins" to 2)) {
            composable(route) {
                MarketHubContent(
                    { navController.popBackStack() },
                    { id -> navController.navigate("./settings/market/scheme_detail/$id") },
                    { id -> navController.navigate("./settings/market/model_detail/$id") },
                    { id -> navController.navigate("./settings/market/layout_detail/$id") },
                    { id -> navController.navigate("./settings/plugin_market_detail/$id") },
                    { open("./settings/schema_local") },
                    { open("./settings/model_local") },
                    tab,
                )
            }
        }
        // Each store detail under both routes the code navigates to, with the package id as the argument.
        val marketDetails: List<Triple<List<String>, String, @Composable (String, () -> Unit) -> Unit>> = listOf(
            Triple(listOf("./settings/market/scheme_detail", "schema_market_detail"), "schemeId") { id, back -> MarketSchemeDetailContent(id, back) },
            Triple(listOf("./settings/market/model_detail", "model_market_detail"), "modelId") { id, back -> MarketModelDetailContent(id, back) },
            Triple(listOf("./settings/market/layout_detail", "layout_market_detail"), "layoutId") { id, back -> LayoutMarketDetailContent(id, back) },
            Triple(listOf("./settings/plugin_market_detail", "plugin_market_detail"), "pluginId") { id, back -> PluginMarketDetailContent(id, back) },
        )
        for ((routes, argument, content) in marketDetails) {
            for (route in routes) {
                composable("$route/{$argument}", listOf(navArgument(argument) { type = NavType.StringType })) { entry ->
                    content(entry.arguments?.getString(argument).orEmpty()) { navController.popBackStack() }
                }
            }
        }
        for (route in listOf("schema_local", "schema_imported", "./settings/schema_local")) {
            composable(route) { SchemaLocalContent({ navController.popBackStack() }, tr(R.string.s_yidaoru)) }
        }


        // ==== Appearance, input behaviour, prediction models and speech ====
        composable("./settings/key_effect") { KeyEffectSettingsContent(onNavigateBack = { navController.popBackStack() }) }
        composable("correction") { CorrectionSettingsContent(onNavigateBack = { navController.popBackStack() }) }
        for (route in listOf("model_local", "./settings/model_local")) {
            composable(route) { ModelLocalContent { navController.popBackStack() } }
        }
        for (route in listOf("theme_editor", "./settings/theme_editor")) {
            composable(route) { ThemeEditorContent({ navController.popBackStack() }, {}) }
        }
        composable("./settings/fonts") { FontSettingsContent { navController.popBackStack() } }
        composable("./settings/layout_display") { LayoutDisplaySettingsContent { navController.popBackStack() } }
        composable("handwriting_capture") { HandwritingCaptureScreen { navController.popBackStack() } }
        composable("speech_to_text") { SpeechToTextSettingsContent(onNavigateBack = { navController.popBackStack() }) }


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
        composable("object_storage") {
            ObjectStorageSettingsContent({ navController.popBackStack() }, { navController.navigate("object_storage_records") })
        }
        composable("object_storage_records") { ObjectStorageBackupRecordsContent { navController.popBackStack() } }
        composable("update_settings") { UpdateSettingsContent { navController.popBackStack() } }
        for (route in listOf("clipboard_sync", "clipboard")) {
            composable(route) {
                ClipboardSyncSettingsContent({ navController.popBackStack() }, { open("market_plugins") })
            }
        }
        for (route in listOf("./settings/plugin_detail/{pluginId}", "plugin_settings/{pluginId}")) {
            composable(route) { entry ->
                PluginSettingsContent(entry.arguments?.getString("pluginId") ?: "") { navController.popBackStack() }
            }
        }

    }
}

/** The one-value state setters and the about screen's link opener under the names other screens use. */
typealias UserDictScreenStateAction = UserDictScreenLambda6
typealias AboutScreenLambda3 = AboutUriLambda
