/*
 * Supplies the schema settings screen's content: on each call it remembers five click handlers in
 * the Composer and hands them to SchemaSettingsContent. The first handler is rebuilt when the
 * name, controller or callback changes, and the other four only when the controller changes. The
 * remembered slots must be read in the same order every time, because the Composer matches values
 * to slots by position.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import okhttp3.internal.connection.`ConnectPlan$$ExternalSyntheticLambda0`

/**
 * Its shape matches a navigation destination's content lambda, with the Composer and an Int passed
 * explicitly.
 */
class SchemaSettingsContentLambda(
    private val callback: () -> Unit,
    private val name: String,
    private val controller: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        it: AnimatedContentScope,
        entry: NavBackStackEntry,
        c: Composer,
        i: Int
    ) {
        val callback = callback
        val name = name
        val controller = controller

        // Each click handler is remembered and only recreated when its inputs change.
        val userDictChanged = c.changed(name) or c.changedInstance(controller) or c.changed(callback)
        var userDictValue = c.rememberedValue()
        // Composer.Empty marks a slot never written, so the first composition always builds the
        // handler.
        if (userDictChanged || userDictValue === Composer.Empty) {
            userDictValue = `ConnectPlan$$ExternalSyntheticLambda0`(name, controller, callback, 6)
            c.updateRememberedValue(userDictValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onUserDictClick = userDictValue as () -> Unit

        // These four handlers capture only the controller plus a fixed Int (8 to 11), so only a
        // new controller instance rebuilds them.
        val localizationChanged = c.changedInstance(controller)
        var localizationValue = c.rememberedValue()
        if (localizationChanged || localizationValue === Composer.Empty) {
            localizationValue = SettingsScreenLambda50(controller, 8)
            c.updateRememberedValue(localizationValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onLocalizationClick = localizationValue as () -> Unit

        val rimeDeployChanged = c.changedInstance(controller)
        var rimeDeployValue = c.rememberedValue()
        if (rimeDeployChanged || rimeDeployValue === Composer.Empty) {
            rimeDeployValue = SettingsScreenLambda50(controller, 9)
            c.updateRememberedValue(rimeDeployValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onRimeDeployClick = rimeDeployValue as () -> Unit

        val schemaDeployChanged = c.changedInstance(controller)
        var schemaDeployValue = c.rememberedValue()
        if (schemaDeployChanged || schemaDeployValue === Composer.Empty) {
            schemaDeployValue = SettingsScreenLambda50(controller, 10)
            c.updateRememberedValue(schemaDeployValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onSchemaDeployClick = schemaDeployValue as () -> Unit

        val schemaLocalChanged = c.changedInstance(controller)
        var schemaLocalValue = c.rememberedValue()
        if (schemaLocalChanged || schemaLocalValue === Composer.Empty) {
            schemaLocalValue = SettingsScreenLambda50(controller, 11)
            c.updateRememberedValue(schemaLocalValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onSchemaLocalClick = schemaLocalValue as () -> Unit

        SchemaSettingsContent(
            onUserDictClick, onLocalizationClick, onRimeDeployClick, onSchemaDeployClick, onSchemaLocalClick, c, 0
        )
    }
}
