/*
 * Builds a no-argument action from a flag and three values, with each constructor fixing which of
 * three branches runs. The delete branch runs an optional callback, then deletes through the T9
 * controller when the flag is set, or sends a plain "delete" key press otherwise. The backup
 * branch clears a state and operates on a backup entry. The theme branch sets the dark mode,
 * stores the flag and then calls back.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import com.dokar.quickjs.`QuickJs$$ExternalSyntheticLambda0`
import com.melrorio.xime.objectstorage.ObjectStorageBackupManager
import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.ui.settings.ObjectStorageBackupRecordsViewModel
import com.melrorio.xime.viewmodel.ThemeSettingsViewModel

class `KeyboardViewKt$$ExternalSyntheticLambda56` : Function0<Any?> {
    @JvmField val `$r8$classId`: Int
    /**
     * The untyped slots hold different types depending on the constructor, so invoke casts them
     * back per branch. This slot holds the controller, the theme view model or the backup entry.
     */
    @JvmField val `f$2`: Any?
    @JvmField val `f$1`: Boolean
    @JvmField val `f$0`: Any?
    @JvmField val `f$3`: Any?

    constructor(function: Function0<*>?, enabled: Boolean, controller: T9InputController, callbacks: KeyboardCallbacks) {
        this.`$r8$classId` = 0
        this.`f$0` = function
        this.`f$1` = enabled
        this.`f$2` = controller
        this.`f$3` = callbacks
    }

    constructor(model: ThemeSettingsViewModel, enabled: Boolean, function: Function0<*>, state: MutableState<Any?>) {
        this.`$r8$classId` = 2
        this.`f$2` = model
        this.`f$1` = enabled
        this.`f$0` = function
        this.`f$3` = state
    }

    constructor(enabled: Boolean, model: ObjectStorageBackupRecordsViewModel, entry: ObjectStorageBackupManager.BackupEntry, state: MutableState<Any?>) {
        this.`$r8$classId` = 1
        this.`f$1` = enabled
        this.`f$0` = model
        this.`f$2` = entry
        this.`f$3` = state
    }

    override fun invoke(): Any? {
        when (`$r8$classId`) {
            0 -> {
                val function = `f$0` as Function0<*>?
                val controller = `f$2` as T9InputController
                val callbacks = `f$3` as KeyboardCallbacks
                if (function != null) {
                    function.invoke()
                }
                if (`f$1`) {
                    // With the flag set, the controller gets a follow-up built from itself and the
                    // callbacks, rather than the key press going straight out.
                    controller.onDeleted(`QuickJs$$ExternalSyntheticLambda0`(11, controller, callbacks))
                } else {
                    callbacks.onKeyPress.invoke("delete", false)
                }
                return Unit
            }
            1 -> {
                val model = `f$0` as ObjectStorageBackupRecordsViewModel
                val entry = `f$2` as ObjectStorageBackupManager.BackupEntry
                @Suppress("UNCHECKED_CAST")
                (`f$3` as MutableState<Any?>).value = null
                if (`f$1`) {
                    model.operate(entry, true)
                } else {
                    model.operate(entry, false)
                }
                return Unit
            }
            else -> {
                val model = `f$2` as ThemeSettingsViewModel
                val function = `f$0` as Function0<*>
                @Suppress("UNCHECKED_CAST")
                val state = `f$3` as MutableState<Any?>
                model.setDarkMode(2)
                state.value = `f$1`
                // The callback runs last, after the dark mode and the state have been updated.
                function.invoke()
                return Unit
            }
        }
    }
}
