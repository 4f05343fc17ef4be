/*
 * Composes one of two text buttons for a SchemaSettingsViewModel screen, chosen by classId. Each
 * branch reads the composer and its change flags from its two arguments, then either composes the
 * button or skips the group. The click handler is kept in the composition's remembered slot. It is
 * rebuilt only when the model instance changes or the slot is still empty, so recompositions reuse
 * the same handler object. Branch 0 builds its handler over model, pending and text, and the other
 * branch builds one over pending, text, uiState and model.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.CardKt
import androidx.compose.material3.`ModalBottomSheetKt$$ExternalSyntheticLambda12`
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import com.melrorio.xime.viewmodel.SchemaUiState
import okhttp3.internal.connection.`ConnectPlan$$ExternalSyntheticLambda0`
import com.melrorio.xime.compat.shouldExecute

// classId selects which of the merged button bodies is composed
class SchemaLocalScreenLambda13(val model: SchemaSettingsViewModel, val pending: MutableState<*>, val text: MutableState<*>, val uiState: MutableState<*>, val classId: Int) : Function2<Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?) {
        // Value the composer returns for a slot that has never been written, compared by identity
        // below.
        val empty = `Composer$Companion`.Empty
        when (this.classId) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // When shouldExecute declines, the else path calls skipToGroupEnd so the earlier
                // output of this group stays in place.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val changedInstance = composer.changedInstance(model)
                    var onClick = composer.rememberedValue()
                    // Without this check a new lambda would be made on every recomposition, and
                    // TextButton would see a different onClick each time.
                    if (changedInstance || onClick === empty) {
                        onClick = `ConnectPlan$$ExternalSyntheticLambda0`(model, pending, text, 5)
                        composer.updateRememberedValue(onClick)
                    }
                    // Enabled only when text is entered and no download is running
                    CardKt.TextButton(
                        onClick as Function0<Unit>,
                        null,
                        !(text.value as String).isBlank() && !(uiState.value as SchemaUiState).isDownloading,
                        null,
                        null,
                        null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_1075884377`,
                        composer,
                        805306368,
                        506
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val changedInstance = composer.changedInstance(model)
                    var onClick = composer.rememberedValue()
                    if (changedInstance || onClick === empty) {
                        // Same remembering rule as branch 0, but this handler also captures
                        // uiState.
                        onClick = `ModalBottomSheetKt$$ExternalSyntheticLambda12`(pending, text, uiState, model, 19)
                        composer.updateRememberedValue(onClick)
                    }
                    // Unlike branch 0, the third argument here is the constant false rather than a
                    // computed condition.
                    CardKt.TextButton(
                        onClick as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_556592090`,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
