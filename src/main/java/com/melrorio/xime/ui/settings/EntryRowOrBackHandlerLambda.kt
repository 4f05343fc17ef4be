/*
 * Packs two unrelated composable calls behind one two-argument function. A stored value, a Boolean
 * and a changed-flags number are shared by both branches. Each public constructor fixes the id and
 * so decides how the stored value is cast when invoked. Only the composer argument is used, and
 * the second argument is ignored.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.internal.`Icons$Filled`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.melrorio.xime.plugin.core.api.RemoteBackupEntry

// classId 0 draws the meta row of a remote entry, classId 1 installs a back handler.
public final class EntryRowOrBackHandlerLambda private constructor(private val value: Any?, private val flag: Boolean, private val number: Int, private val classId: Int) : Function2<Any?, Any?, Unit> {
    /**
     * Stores the entry in the shared value slot with id 0. The Boolean is passed to
     * RemoteEntryMetaRow as its second argument.
     */
    public constructor(entry: RemoteBackupEntry, flag: Boolean, changed: Int) : this(entry, flag, changed, 0)

    /**
     * The arguments are stored in a different order from the other constructor. The back callback
     * goes into the value slot and enabled into the Boolean slot.
     */
    public constructor(enabled: Boolean, onBack: Function0<*>, changed: Int) : this(onBack, enabled, changed, 1)

    override fun invoke(p1: Any?, p2: Any?) {
        val changed = this.number
        val target = this.value
        val enabled = this.flag
        when (this.classId) {
            0 -> {
                val entry = target as RemoteBackupEntry
                val composer = p1 as Composer
                // OR-ing 1 sets the force bit, so the inner call always recomposes when this
                // lambda runs. updateChangedFlags then adjusts the caller's flags for passing to a
                // nested call.
                BackupSettingsScreenKt.RemoteEntryMetaRow(entry, enabled, composer, Updater.updateChangedFlags(changed or 1))
            }
            else -> {
                val onBack = target as Function0<*>
                val composer = p1 as Composer
                // Passes enabled and the stored callback to BackHandler, which is imported from an
                // icons class. The same force bit is set as for the meta row.
                `Icons$Filled`.BackHandler(enabled, onBack, composer, Updater.updateChangedFlags(changed or 1))
            }
        }
    }
}
