/*
 * Turns an integer fixed at construction into one of several no-argument navigation callbacks on a
 * NavHostController, so one class can serve many click handlers. Each call either pops the back
 * stack or navigates to a fixed route, and no state is kept between calls.
 */
package com.melrorio.xime.ui.settings

import androidx.navigation.NavHostController

// Navigation callbacks without arguments; the variant selects the action.
class SettingsScreenKtExternalSyntheticLambda50(
    val controller: NavHostController,
    val variant: Int,
) : () -> Unit {

    override fun invoke() {
        // Several numbers share an action, for example plugins at 7 and 13 and market_plugins at 4
        // and 22, so callers depend on the exact number rather than on each action being unique.
        when (variant) {
            // The Boolean returned by popBackStack is discarded, so a pop that removes nothing
            // goes unnoticed.
            0 -> controller.popBackStack()
            1 -> controller.popBackStack()
            2 -> controller.navigate("theme_editor")
            3 -> controller.popBackStack()
            4 -> controller.navigate("market_plugins")
            5 -> controller.popBackStack()
            6 -> controller.popBackStack()
            7 -> controller.navigate("plugins")
            8 -> controller.navigate("market")
            9 -> controller.navigate("rime_file_browser")
            10 -> controller.navigate("schema_dict_browser")
            11 -> controller.navigate("schema_imported")
            12 -> controller.popBackStack()
            13 -> controller.navigate("plugins")
            14 -> controller.navigate("market_model")
            15 -> controller.popBackStack()
            16 -> controller.popBackStack()
            17 -> controller.popBackStack()
            18 -> controller.navigate("handwriting_capture")
            19 -> controller.popBackStack()
            20 -> controller.popBackStack()
            21 -> controller.popBackStack()
            22 -> controller.navigate("market_plugins")
            23 -> controller.popBackStack()
            24 -> controller.popBackStack()
            25 -> controller.navigate("privacy")
            26 -> controller.navigate("licenses")
            27 -> controller.navigate("log_viewer")
            // Any number outside 0 to 28, negatives included, falls through to storage_space, for
            // example 29 or -1.
            28 -> controller.navigate("developer")
            else -> controller.navigate("storage_space")
        }
    }
}
