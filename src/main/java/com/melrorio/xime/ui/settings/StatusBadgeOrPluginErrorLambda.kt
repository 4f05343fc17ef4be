/*
 * Packs two composable calls behind one two-argument function. A stored value, a number and
 * changed flags are kept in shared fields, and a constructor-chosen id decides whether the value
 * is treated as badge text or as a plugin error. The number is passed as the first argument of
 * each call. Only the composer argument is used, and the second argument is ignored.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.melrorio.xime.plugin.core.security.PluginErrorLog

// classId 0 draws a status badge, classId 1 draws a plugin error card.
public final class StatusBadgeOrPluginErrorLambda private constructor(private val value: Any?, private val number: Int, private val bits: Int, private val classId: Int) : Function2<Any?, Any?, Unit> {
    public constructor(text: String, number: Int, changed: Int) : this(text, number, changed, 0)

    /**
     * The number comes first here but second in the other constructor. Both store it in the same
     * field, and the error takes the value slot.
     */
    public constructor(number: Int, error: PluginErrorLog.PluginError, changed: Int) : this(error, number, changed, 1)

    override fun invoke(p1: Any?, p2: Any?) {
        val bits = this.bits
        val target = this.value
        val number = this.number
        when (this.classId) {
            0 -> {
                val text = target as String
                val composer = p1 as Composer
                // The force bit is OR-ed in before updateChangedFlags, so the badge always redraws
                // when this lambda runs. The text is passed last, after the composer.
                BackupSettingsScreenKt.StatusBadge(number, Updater.updateChangedFlags(bits or 1), composer, text)
            }
            else -> {
                val pluginError = target as PluginErrorLog.PluginError
                val composer = p1 as Composer
                // Uses the same flag handling as the badge, but calls a card function from the
                // plugins settings screen.
                PluginsSettingsScreenKt.PluginErrorCard(number, pluginError, composer, Updater.updateChangedFlags(bits or 1))
            }
        }
    }
}
