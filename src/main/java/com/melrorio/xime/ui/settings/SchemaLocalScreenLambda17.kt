/*
 * Composes one of two text buttons for the conflict dialog on the local schema screen, chosen by
 * classId. Branch 0's button runs SchemaLocalScreenLambda16 case 3, which installs the conflicting
 * package. The other branch's button runs case 4, which cancels the conflicting install. Each
 * handler is stored in the remembered slot and replaced only when the model instance changes or
 * nothing is stored yet, so a recomposition with the same model keeps the same handler.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.CardKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import com.melrorio.xime.viewmodel.SchemaLocalViewModel
import com.melrorio.xime.compat.shouldExecute

// classId selects which conflict dialog button is composed
class SchemaLocalScreenLambda17(val model: SchemaLocalViewModel, val classId: Int) : Function2<Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?) {
        val empty = `Composer$Companion`.Empty
        when (this.classId) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The low bit and the masked change flags go to shouldExecute, and when it
                // declines, skipToGroupEnd keeps the button composed earlier.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val changedInstance = composer.changedInstance(model)
                    var onClick = composer.rememberedValue()
                    if (changedInstance || onClick === empty) {
                        // A new handler is needed when the model changes, because the old one
                        // would still call the previous model.
                        onClick = SchemaLocalScreenLambda16(model, 3)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_1595176664`,
                        composer,
                        805306368,
                        510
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
                        // Case 4 of SchemaLocalScreenLambda16 calls cancelConflictInstall, the
                        // same as its case 0.
                        onClick = SchemaLocalScreenLambda16(model, 4)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$563907430`,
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
