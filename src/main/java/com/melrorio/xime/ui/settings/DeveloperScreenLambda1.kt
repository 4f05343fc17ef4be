/*
 * Supplies the trailing element of a settings row: a Switch bound to a Boolean state (id 0 and ids
 * other than 1) or a TextButton (id 1). The change or click handler is remembered in the
 * composition slot and rebuilt only when the context instance changes. It is the handler, not this
 * class, that writes the state.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.CardKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import com.melrorio.xime.compat.shouldExecute

/**
 * Trailing content of a settings row; [classId] selects a plugin dev mode switch (0),
 * a text button (1) or a key tap log switch (other values).
 */
class DeveloperScreenLambda1(
    @JvmField val context: Context,
    @JvmField val state: MutableState<Any?>,
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 is the GapComposer and p2 the changed flags; Unit is always returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = `Composer$Companion`.Empty
        val changed = p2 as Int
        val composer = p1 as GapComposer
        when (classId) {
            0 -> {
                // Example: changed = 2 gives (2 and 3) = 2, so false is passed as the second
                // argument; any other low two bits pass true.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The state must hold a Boolean or the cast throws. Reading value during
                    // composition makes this scope recompose when the state changes.
                    val checked = state.value as Boolean
                    val contextChanged = composer.changedInstance(context)
                    var onCheckedChange = composer.rememberedValue()
                    if (contextChanged || onCheckedChange === empty) {
                        // Id 5 of DeveloperScreenLambda3 writes plugin_dev_mode and shows a long
                        // toast.
                        onCheckedChange = DeveloperScreenLambda3(context, state, 5)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    CardKt.Switch(checked, onCheckedChange as Function1<*, *>, null, false, null, composer, 0, 124)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val contextChanged = composer.changedInstance(context)
                    var onClick = composer.rememberedValue()
                    if (contextChanged || onClick === empty) {
                        // The click handler is BackupSettingsScreenLambda45 id 0 with the same
                        // context and state; the button label is a fixed composable singleton.
                        onClick = BackupSettingsScreenLambda45(context, state, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as Function0<*>, null, false, null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$893069027`, composer, 805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val checked = state.value as Boolean
                    val contextChanged = composer.changedInstance(context)
                    var onCheckedChange = composer.rememberedValue()
                    if (contextChanged || onCheckedChange === empty) {
                        // Id 0 of DeveloperScreenLambda3 writes key_tap_log and switches
                        // KeyTapLogger.
                        onCheckedChange = DeveloperScreenLambda3(context, state, 0)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    CardKt.Switch(checked, onCheckedChange as Function1<*, *>, null, false, null, composer, 0, 124)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
