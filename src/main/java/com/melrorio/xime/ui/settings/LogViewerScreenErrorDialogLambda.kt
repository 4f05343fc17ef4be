/*
 * Displays a plugin error dialog: id 0 calls PluginErrorsDetailDialog and any other id calls
 * PluginErrorDialog. Both receive the two texts, the item list and both callbacks in the same
 * order.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

// Shows one of the plugin error dialogs; lambdaId picks which.
class LogViewerScreenErrorDialogLambda(
    val firstText: String,
    val secondText: String,
    val items: List<*>,
    val firstCallback: Function0<Unit>,
    val secondCallback: Function0<Unit>,
    ignored: Int,
    val lambdaId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (lambdaId) {
            0 -> {
                val composer = composerArg as Composer
                // Each dialog gets its own fixed flag value, 24577 here and 3073 below, and
                // changedArg is never read.
                val updateChangedFlags = Updater.updateChangedFlags(24577)
                LogViewerScreenKt.PluginErrorsDetailDialog(firstText, secondText, items, firstCallback, secondCallback, composer, updateChangedFlags)
            }
            else -> {
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(3073)
                PluginsSettingsScreenKt.PluginErrorDialog(firstText, secondText, items, firstCallback, secondCallback, composer, updateChangedFlags)
            }
        }
        return Unit
    }
}
