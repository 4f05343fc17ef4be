/*
 * Turns an Int chosen at construction into one navigation action, run on every invoke: either
 * navigating the controller to a fixed route or popping its back stack. Several values share an
 * action, so the mapping is many-to-one.
 */
package com.melrorio.xime.ui.settings

import androidx.navigation.NavHostController

class SettingsNavigationLambda(
    private val controller: NavHostController,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Values outside 0 to 28, including negatives, fall through to the default and open
        // model_local, as 10 and 16 do.
        when (classId) {
            0 -> controller.navigate("plugin_backup")
            // The Boolean from popBackStack is discarded, so an empty back stack goes unreported.
            1 -> controller.popBackStack()
            2 -> controller.popBackStack()
            3 -> controller.navigate("object_storage")
            4 -> controller.navigate("clipboard_sync")
            5 -> controller.popBackStack()
            6 -> controller.popBackStack()
            7 -> controller.popBackStack()
            8 -> controller.popBackStack()
            9 -> controller.navigate("schema_local")
            10 -> controller.navigate("model_local")
            11 -> controller.popBackStack()
            12 -> controller.navigate("speech_to_text")
            // Same route as 4; 28 likewise repeats 9.
            13 -> controller.navigate("clipboard_sync")
            14 -> controller.navigate("backup")
            15 -> controller.popBackStack()
            16 -> controller.navigate("model_local")
            17 -> controller.navigate("user_learning_data")
            18 -> controller.navigate("dictionary_user_dict")
            19 -> controller.popBackStack()
            20 -> controller.popBackStack()
            21 -> controller.popBackStack()
            22 -> controller.popBackStack()
            23 -> controller.popBackStack()
            24 -> controller.navigate("plugins")
            25 -> controller.navigate("market_plugins")
            26 -> controller.popBackStack()
            27 -> controller.popBackStack()
            28 -> controller.navigate("schema_local")
            else -> controller.navigate("model_local")
        }
    }
}
