/*
 * Maps a variant fixed at construction to a no-argument callback that either pops the
 * NavHostController back stack or navigates to one fixed route.
 */
package com.melrorio.xime.ui.settings

import androidx.navigation.NavHostController

// Navigation callbacks without arguments; the variant selects the action.
class SettingsScreenKtExternalSyntheticLambda81(
    val controller: NavHostController,
    val variant: Int,
) : () -> Unit {

    override fun invoke() {
        // Numbers 0 to 16 are listed; 17 and above, or any negative number, open market. Each
        // route string has to match a destination in the navigation graph, otherwise navigate
        // throws at runtime.
        when (variant) {
            0 -> controller.navigate("update_settings")
            1 -> controller.popBackStack()
            2 -> controller.navigate("plugins")
            3 -> controller.navigate("market_plugins")
            4 -> controller.popBackStack()
            5 -> controller.popBackStack()
            6 -> controller.navigate("dictionary_user_dict")
            7 -> controller.navigate("dictionary_custom_phrase")
            8 -> controller.popBackStack()
            9 -> controller.navigate("schema")
            10 -> controller.navigate("correction")
            11 -> controller.navigate("fuzzy_pinyin")
            12 -> controller.navigate("grammar_model")
            13 -> controller.navigate("speech_to_text")
            14 -> controller.navigate("about")
            15 -> controller.navigate("clipboard")
            16 -> controller.navigate("backup")
            else -> controller.navigate("market")
        }
    }
}
