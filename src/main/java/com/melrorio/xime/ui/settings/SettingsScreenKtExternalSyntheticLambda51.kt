/*
 * Builds a route by appending a caller-supplied string to a fixed prefix picked by the variant,
 * then navigates there on the NavHostController. Only variant 0 encodes the string first; every
 * other variant concatenates it directly.
 */
package com.melrorio.xime.ui.settings

import android.net.Uri

import androidx.navigation.NavHostController

// Navigation callbacks that append the given id to a route; the variant selects the route.
class SettingsScreenKtExternalSyntheticLambda51(
    val controller: NavHostController,
    val variant: Int,
) : (String) -> Unit {

    override fun invoke(value: String) {
        when (variant) {
            // Uri.encode keeps the value a single path segment, for example "a b/c" becomes
            // grammar_params/a%20b%2Fc.
            0 -> controller.navigate("grammar_params/" + Uri.encode(value))
            // The value is appended as is, so id 42 yields schema_market_detail/42; variants 5 and
            // 13 build the same route.
            1 -> controller.navigate("schema_market_detail/" + value)
            2 -> controller.navigate("model_market_detail/" + value)
            3 -> controller.navigate("plugin_market_detail/" + value)
            4 -> controller.navigate("layout_market_detail/" + value)
            5 -> controller.navigate("schema_market_detail/" + value)
            6 -> controller.navigate("model_market_detail/" + value)
            7 -> controller.navigate("plugin_market_detail/" + value)
            8 -> controller.navigate("layout_market_detail/" + value)
            9 -> controller.navigate("plugin_settings/" + value)
            10 -> controller.navigate("plugin_market_detail/" + value)
            11 -> controller.navigate("model_market_detail/" + value)
            12 -> controller.navigate("plugin_settings/" + value)
            13 -> controller.navigate("schema_market_detail/" + value)
            14 -> controller.navigate("model_market_detail/" + value)
            15 -> controller.navigate("plugin_market_detail/" + value)
            16 -> controller.navigate("layout_market_detail/" + value)
            // Variant 17, any larger number and any negative number all lead to plugin_settings.
            17 -> controller.navigate("plugin_settings/" + value)
            else -> controller.navigate("plugin_settings/" + value)
        }
    }
}
