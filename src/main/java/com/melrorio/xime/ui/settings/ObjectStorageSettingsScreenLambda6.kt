/*
 * Handles closing the settings screen and the discard dialog's buttons, picked by classId, with
 * showDiscardDialog as the dialog's visibility flag and onDismiss as the way to leave.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState

/**
 * Close and discard-dialog actions: 0 and 3 = close or ask to discard,
 * 1 = save then close, 2 = discard changes then close.
 */
internal class ObjectStorageSettingsScreenLambda6(
    private val classId: Int,
    private val showDiscardDialog: MutableState<Boolean>,
    private val model: ObjectStorageSettingsViewModel,
    private val onDismiss: () -> Unit
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                // Nothing happens while saving; otherwise an unchanged draft closes the screen at
                // once, and an edited one opens the discard dialog instead.
                if (!model.saving) {

                    if (model.draft == model.saved) {

                        onDismiss()

                    } else {

                        showDiscardDialog.value = true

                    }

                }
            }
            1 -> {
                // The dialog is hidden and onDismiss is called only from inside the callback
                // handed to model.save.
                model.save {
                    showDiscardDialog.value = false
                    onDismiss()
                }
            }
            2 -> {
                if (!model.saving) {

                    model.draft = model.saved ; model.setMessage(null)
                }

                // These run even while saving, though the draft reset above is skipped then.
                showDiscardDialog.value = false ; onDismiss()
            }
            else -> {
                if (!model.saving) {

                    if (model.draft == model.saved) {

                        onDismiss()

                    } else {

                        showDiscardDialog.value = true

                    }

                }
            }
        }
    }
}
