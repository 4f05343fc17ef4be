/*
 * Dispatches one Function2 to five settings composables by classId, keeping arguments in untyped
 * fields that invoke casts back according to that id. Three constructors fix the field layout: a
 * label/description one with id 3, a generic one taking the caller's id and two actions, and a
 * backup-restore one with id 1. An id paired with a constructor whose field types do not match
 * fails at the casts in invoke. Id 1 composes a TextButton inline with a remembered click handler,
 * while every other id forwards to a composable with fixed changed flags.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.objectstorage.ObjectStorageBackupManager.BackupEntry
import com.melrorio.xime.settings.DictEntry
import com.melrorio.xime.ui.keyboard.KeyboardViewLambda56
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.compat.shouldExecute

/**
 * Composable content taking a subject, two flags and two extra values.
 * The class id selects which row, card, button or sheet is shown.
 */
class UserDictLambda3 : Function2<Composer, Int, Unit> {
    /**
     * Ids 0, 2 and anything above 3 come only from the generic constructor, and every id outside 0
     * to 3 reaches the theme preview branch.
     */
    val classId: Int
    val subject: Any?
    val firstFlag: Boolean
    val secondFlag: Boolean
    /**
     * Holds an action for most ids but the backup entry for id 1, so its meaning depends entirely
     * on classId.
     */
    val firstExtra: Any?
    val secondExtra: Any?

    constructor(label: String, description: String, firstFlag: Boolean, secondFlag: Boolean, onClick: () -> Unit, unused: Int) {
        // This constructor stores onClick in firstExtra and the description in secondExtra, the
        // reverse of the generic layout; branch 3 reads them that way.
        classId = 3
        subject = label
        secondExtra = description
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        firstExtra = onClick
    }

    constructor(
        subject: Any?,
        firstFlag: Boolean,
        secondFlag: Boolean,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        unused: Int,
        classId: Int
    ) {
        this.classId = classId
        this.subject = subject
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        firstExtra = firstAction
        secondExtra = secondAction
    }

    /**
     * Here firstFlag is the restoring flag passed to the click handler and secondFlag disables the
     * button when true.
     */
    constructor(
        restoring: Boolean,
        model: ObjectStorageBackupRecordsViewModel,
        backupEntry: BackupEntry,
        busy: Boolean,
        state: MutableState<*>
    ) {
        classId = 1
        firstFlag = restoring
        subject = model
        firstExtra = backupEntry
        secondFlag = busy
        secondExtra = state
    }

    /**
     * Function-type casts are unchecked because of erasure, so a wrong action type fails only when
     * it is called, while String and class casts fail at once.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val entry = subject as DictEntry
                val firstAction = firstExtra as () -> Unit
                val secondAction = secondExtra as () -> Unit
                val flags = Updater.updateChangedFlags(1)
                UserDictEntryRow(entry, firstFlag, secondFlag, firstAction, secondAction, composer, flags)
            }
            1 -> {
                val model = subject as ObjectStorageBackupRecordsViewModel
                val backupEntry = firstExtra as BackupEntry
                val state = secondExtra as MutableState<*>
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val restoring = firstFlag
                    // The state is not among these keys, so the remembered handler keeps the state
                    // it was built with until restoring, the model or the backup entry changes.
                    val invalid = gapComposer.changed(restoring) or gapComposer.changedInstance(model) or
                        gapComposer.changedInstance(backupEntry)
                    // Reuse the remembered click handler unless its inputs changed
                    var onClick = gapComposer.rememberedValue()
                    // Composer.Empty means nothing has been remembered yet, as on the first
                    // composition of this group.
                    if (invalid || onClick === Composer.Empty) {
                        onClick = KeyboardViewLambda56(restoring, model, backupEntry, state)
                        gapComposer.updateRememberedValue(onClick)
                    }
                    // Enabled is !secondFlag, so busy true greys out the button; its label lambda
                    // is remembered under a constant key and built from restoring.
                    CardKt.TextButton(
                        onClick as () -> Unit, null, !secondFlag, null, null, null,
                        Thread_jvmKt.rememberComposableLambda(
                            -1072150535,
                            LayoutDetailLambda14(restoring, 1),
                            gapComposer
                        ),
                        gapComposer, 805306368, 506
                    )
                } else {
                    // Skipping keeps the existing button and its remembered handler untouched.
                    gapComposer.skipToGroupEnd()
                }
            }
            2 -> {
                val info = subject as ModelInfo
                val firstAction = firstExtra as () -> Unit
                val secondAction = secondExtra as () -> Unit
                val flags = Updater.updateChangedFlags(9)
                PredictionModelCard(info, firstFlag, secondFlag, firstAction, secondAction, composer, flags)
            }
            3 -> {
                val label = subject as String
                val description = secondExtra as String
                val onClick = firstExtra as () -> Unit
                val flags = Updater.updateChangedFlags(1)
                EngineRow(label, description, firstFlag, secondFlag, onClick, composer, flags)
            }
            else -> {
                // Every id not matched above lands here, so subject must be a KeyboardColorScheme
                // and both extras must be actions.
                val scheme = subject as KeyboardColorScheme
                val firstAction = firstExtra as () -> Unit
                val secondAction = secondExtra as () -> Unit
                val flags = Updater.updateChangedFlags(24577)
                ThemePreviewSheet(scheme, firstFlag, secondFlag, firstAction, secondAction, composer, flags)
            }
        }
    }
}
