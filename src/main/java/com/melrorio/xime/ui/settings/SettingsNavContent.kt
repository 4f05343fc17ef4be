/*
 * Builds the composable body for a settings navigation destination. The integer chosen when the
 * destination is registered is fixed into the returned lambda, so every recomposition renders the
 * same screen. Each screen's back action pops the nav controller's back stack, and forward actions
 * navigate to route strings formed by appending an id to a settings path. Detail screens take
 * their id from the back stack entry's arguments, so the route registered for that index must
 * declare an argument under the exact key read here.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ximegboard.R
import kotlin.text.tr

/**
 * Content of a settings destination; [index] selects which screen is shown.
 * Screens that need an id from the route show nothing when it is missing.
 */
fun settingsNavContent(
    navController: NavHostController,
    index: Int
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    when (index) {
        0 -> {
            // If the entry has no arguments or no "pluginId" string, the let block is skipped and
            // the destination composes nothing, with no back handler of its own.
            backStackEntry.arguments?.getString("pluginId")?.let { pluginId ->
                PluginMarketDetailContent(pluginId) { navController.popBackStack() }
            }
        }
        1 -> {
            // Cases 1 and 2 build identical callbacks and differ only in the final argument, which
            // repeats the index.
            MarketHubContent(
                { navController.popBackStack() },
                { id -> navController.navigate("./settings/market/scheme_detail/$id") },
                { id -> navController.navigate("./settings/market/model_detail/$id") },
                { id -> navController.navigate("./settings/market/layout_detail/$id") },
                { id -> navController.navigate("./settings/plugin_market_detail/$id") },
                { navController.navigate("./settings/schema_local") },
                { navController.navigate("./settings/model_local") },
                1
            )
        }
        2 -> {
            MarketHubContent(
                { navController.popBackStack() },
                { id -> navController.navigate("./settings/market/scheme_detail/$id") },
                { id -> navController.navigate("./settings/market/model_detail/$id") },
                { id -> navController.navigate("./settings/market/layout_detail/$id") },
                { id -> navController.navigate("./settings/plugin_market_detail/$id") },
                { navController.navigate("./settings/schema_local") },
                { navController.navigate("./settings/model_local") },
                2
            )
        }
        3 -> {
            LogViewerScreen { navController.popBackStack() }
        }
        4 -> {
            // Besides the back action, the local schema screen receives the string resource
            // R.string.s_yidaoru looked up through tr.
            SchemaLocalContent({ navController.popBackStack() }, tr(R.string.s_yidaoru))
        }
        5 -> {
            HandwritingCaptureScreen { navController.popBackStack() }
        }
        6 -> {
            PrivacyPolicyContent { navController.popBackStack() }
        }
        7 -> {
            LicensesContent { navController.popBackStack() }
        }
        8 -> {
            ModelLocalContent { navController.popBackStack() }
        }
        9 -> {
            // Indexes 9, 10 and 11 follow the same rule as index 0, so a missing id argument
            // leaves the screen empty.
            backStackEntry.arguments?.getString("schemeId")?.let { schemeId ->
                MarketSchemeDetailContent(schemeId) { navController.popBackStack() }
            }
        }
        10 -> {
            backStackEntry.arguments?.getString("modelId")?.let { modelId ->
                MarketModelDetailContent(modelId) { navController.popBackStack() }
            }
        }
        11 -> {
            backStackEntry.arguments?.getString("layoutId")?.let { layoutId ->
                LayoutMarketDetailContent(layoutId) { navController.popBackStack() }
            }
        }
        12 -> {
            // The last three callbacks open the settings of the active plugin's feature.
            PluginsSettingsContent(
                { navController.popBackStack() },
                { id -> navController.navigate("./settings/plugin_detail/$id") },
                { id -> navController.navigate("./settings/plugin_market_detail/$id") },
                { navController.navigate("speech_to_text") },
                { navController.navigate("clipboard_sync") },
                { navController.navigate("plugin_backup") }
            )
        }
        else -> {
            // Any index outside 0 to 12, including negatives, lands here. Unlike index 0, a
            // missing "pluginId" does not suppress the screen but passes an empty id to it.
            val pluginId = backStackEntry.arguments?.getString("pluginId") ?: ""
            PluginSettingsContent(pluginId) { navController.popBackStack() }
        }
    }
}
