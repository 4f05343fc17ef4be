/*
 * Adapts SettingsScreenKt.TabUpdateBadge to a (Composer, Int) function, so Compose can re-run it
 * with the stored index and content.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

class MarketHubScreenLambda0(
    val index: Int,
    val content: ComposableLambdaImpl,
    ignored: Int,
    val classId: Int,
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, changed: Int) {
        // Flags come from the constant 49 rather than from changed, and both classId branches make
        // the same call.
        val flags = Updater.updateChangedFlags(49)
        when (classId) {
            0 -> SettingsScreenKt.TabUpdateBadge(index, content, composer as Composer, flags)
            else -> SettingsScreenKt.TabUpdateBadge(index, content, composer as Composer, flags)
        }
    }
}
