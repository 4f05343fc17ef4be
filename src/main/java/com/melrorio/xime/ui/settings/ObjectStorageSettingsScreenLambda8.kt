/*
 * Draws the top bar pieces and the discard dialog buttons of the object storage screen, picked by
 * classId, and hands the click logic to ObjectStorageSettingsScreenLambda6 instances built with
 * the same dialog flag, model and onDismiss. The top app bar builds another instance of this class
 * for its close icon, while its own save action calls model.save with onDismiss directly. Save
 * buttons are disabled while model.busy is true, but the close icon and dialog buttons are
 * disabled only while model.saving is true.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ximegboard.R
import kotlin.text.tr

/**
 * Top bar and discard dialog parts: 0 = save button, 1 = top app bar,
 * 2 = close icon, 3 = discard / keep editing buttons.
 */
internal class ObjectStorageSettingsScreenLambda8(
    private val classId: Int,
    private val showDiscardDialog: MutableState<Boolean>,
    private val model: ObjectStorageSettingsViewModel,
    private val onDismiss: () -> Unit
) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                val enabled = !model.busy
                // Remembered against model, dialog flag and onDismiss, so a new dismiss callback
                // gets a new handler; classId 1 saves, then hides the dialog and closes.
                val onClick = remember(model, showDiscardDialog, onDismiss) {
                    ObjectStorageSettingsScreenLambda6(1, showDiscardDialog, model, onDismiss)
                }
                TextButton(
                    onClick = onClick,
                    enabled = enabled
                ) {
                    Text(text = tr(R.string.action_save))
                }
            }
            1 -> {
                // The action button's callback only calls onDismiss after the save and leaves
                // showDiscardDialog as it is, unlike the classId 0 button; its label comes from
                // ObjectStorageSettingsScreenLambda23 with classId 0.
                TopAppBar(
                    title = {
                        Text(text = tr(R.string.object_storage_title))
                    },
                    navigationIcon = {
                        ObjectStorageSettingsScreenLambda8(2, showDiscardDialog, model, onDismiss)()
                    },
                    actions = {
                        TextButton(
                            onClick = { model.save { onDismiss() } },
                            enabled = !model.busy
                        ) {
                            ObjectStorageSettingsScreenLambda23(model, 0)(this)
                        }
                    }
                )
            }
            2 -> {
                // Only model.saving disables the close icon, not model.busy as for save; classId 3
                // closes at once when nothing changed and otherwise asks whether to discard.
                val enabled = !model.saving
                val onClick = remember(model, showDiscardDialog, onDismiss) {
                    ObjectStorageSettingsScreenLambda6(3, showDiscardDialog, model, onDismiss)
                }
                IconButton(
                    onClick = onClick,
                    enabled = enabled
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null
                    )
                }
            }
            else -> {
                Row {
                    // Discard resets the draft to the saved config and closes; cancel only hides
                    // the dialog and keeps the edits. Both are disabled while saving.
                    val discardEnabled = !model.saving
                    val onDiscard = remember(model, showDiscardDialog, onDismiss) {
                        ObjectStorageSettingsScreenLambda6(2, showDiscardDialog, model, onDismiss)
                    }
                    TextButton(
                        onClick = onDiscard,
                        enabled = discardEnabled
                    ) {
                        Text(text = tr(R.string.action_discard))
                    }
                    val cancelEnabled = !model.saving
                    // Keyed on the dialog flag alone, since it touches nothing else.
                    val onCancel = remember(showDiscardDialog) {
                        { showDiscardDialog.value = false }
                    }
                    TextButton(
                        onClick = onCancel,
                        enabled = cancelEnabled
                    ) {
                        Text(text = tr(R.string.action_cancel))
                    }
                }
            }
        }
    }
}
