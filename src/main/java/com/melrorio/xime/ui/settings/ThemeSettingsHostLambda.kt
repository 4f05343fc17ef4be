/*
 * Dispatches a composable call on classId: 0 draws ThemeSettingsContent and any other value draws
 * DictionaryHubContent, each given the same three callbacks in the same order.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class ThemeSettingsHostLambda(
    private val first: () -> Unit,
    private val second: () -> Unit,
    private val third: () -> Unit,
    changedFlags: Int,
    private val classId: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        when (classId) {
            // The changed mask passed on is always updateChangedFlags(1), whatever arrives in
            // changed.
            0 -> ThemeSettingsContent(first, second, third, composer, Updater.updateChangedFlags(1))
            else -> DictionaryHubContent(first, second, third, composer, Updater.updateChangedFlags(1))
        }
    }
}
