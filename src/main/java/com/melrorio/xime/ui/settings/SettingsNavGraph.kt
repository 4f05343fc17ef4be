package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.melrorio.xime.clipboard.sync.objstore.ObjectStorageSyncCoordinator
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
        // The first commit's destination contents, one index each (SettingsNavContent and, for the
        // theme editor and fonts, SettingsNavContentWithBack), under the routes the code navigates
        // to; a screen that needs an id reads it from its route's argument.
        val navContents = listOf(
            0 to listOf("./settings/plugin_market_detail/{pluginId}", "plugin_market_detail/{pluginId}"),
            1 to listOf("market_model"),
            2 to listOf("market_plugins"),
            3 to listOf("log_viewer"),
            4 to listOf("schema_local", "schema_imported", "./settings/schema_local"),
            5 to listOf("handwriting_capture"),
            7 to listOf("licenses"),
            8 to listOf("model_local", "./settings/model_local"),
            9 to listOf("./settings/market/scheme_detail/{schemeId}", "schema_market_detail/{schemeId}"),
            10 to listOf("./settings/market/model_detail/{modelId}", "model_market_detail/{modelId}"),
            11 to listOf("./settings/market/layout_detail/{layoutId}", "layout_market_detail/{layoutId}"),
            12 to listOf("plugins"),
            13 to listOf("./settings/plugin_detail/{pluginId}", "plugin_settings/{pluginId}"),
        )
        for ((index, routes) in navContents) for (route in routes) composable(route, content = settingsNavContent(navController, index))
        for ((index, routes) in listOf(1 to listOf("theme_editor", "./settings/theme_editor"), 2 to listOf("./settings/fonts"))) {
            for (route in routes) composable(route, content = settingsNavContentWithBack(navController, {}, index))
        }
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
        for ((route, tab) in listOf("market" to 0, "./settings/market_hub" to 0)) {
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


        // ==== Appearance, input behaviour, prediction models and speech ====
        composable("./settings/key_effect") { KeyEffectSettingsContent(onNavigateBack = { navController.popBackStack() }) }
        composable("correction") {
            CorrectionSettingsContent(
                { navController.popBackStack() }, { open("smart_prediction") }, { open("speech_to_text") }, { open("grammar_model") },
            )
        }
        composable("grammar_model") {
            GrammarModelSettingsContent({ navController.popBackStack() }, remember(navController) { SettingsScreenLambda51(navController, 0) })
        }
        composable("grammar_params/{language}") { entry ->
            // The model in use is the one "gram_model" names as its active language.
            val language = entry.arguments?.getString("language") ?: ""
            val prefs = androidx.compose.ui.platform.LocalContext.current.getSharedPreferences("gram_model", android.content.Context.MODE_PRIVATE)
            val active = prefs.getString("active_language", "")
            GrammarParamsScreen(language, language == (active ?: ""), { navController.popBackStack() })
        }
        composable("smart_prediction") {
            SmartPredictionSettingsContent(
                onNavigateBack = { navController.popBackStack() },
                onNavigateToUserHistory = remember(navController) { SettingsScreenLambda51(navController, 11) },
            )
        }
        composable("./settings/layout_display") { LayoutDisplaySettingsContent { navController.popBackStack() } }
        composable("speech_to_text") { SpeechToTextSettingsContent(onNavigateBack = { navController.popBackStack() }) }


        // ==== Plugins, backup and cloud storage, clipboard sync, storage, updates and logs ====
        composable("storage_space") {
            StorageSpaceScreen(SettingsScreenLambda50(navController, 6), SettingsScreenLambda50(navController, 7))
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
        composable("clipboard_sync") {
            ClipboardSyncSettingsContent({ navController.popBackStack() }, { open("market_plugins") })
        }
        composable("clipboard") {
            val context = LocalContext.current
            ClipboardSettingsContent(
                { navController.popBackStack() }, { open("clipboard_sync") },
                { ObjectStorageSyncCoordinator.of(context).requestManual() }, { open("object_storage") },
            )
        }

    }
}

/** The one-value state setters and the about screen's link opener under the names other screens use. */
typealias UserDictScreenStateAction = UserDictScreenLambda6
typealias AboutScreenLambda3 = AboutUriLambda
