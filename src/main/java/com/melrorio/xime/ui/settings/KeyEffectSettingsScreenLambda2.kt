/*
 * Draws the long press bubble section of the key effect screen. Any classId other than 0 builds a
 * titled SettingsSection. Its remembered content is a classId 0 instance that shares the same
 * store and view model. That inner body renders the long press bubble spec items with a change
 * callback routed to the view model. Both bodies skip their group when the change bits report
 * nothing to recompose.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Thread_jvmKt
import com.melrorio.xime.settings.declarative.SharedPreferencesSettingsStore
import com.melrorio.xime.viewmodel.KeyEffectSettingsViewModel
import com.ximegboard.R
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.shouldExecute

// classId selects which of the merged composable bodies runs.
class KeyEffectSettingsScreenLambda2(
    val store: SharedPreferencesSettingsStore,
    val model: KeyEffectSettingsViewModel,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val longPressBubble = KeyEffectSettingsSpecs.longPressBubble
                    // The callback is KeyEffectSettingsScreenLambda3 with classId 1, which handles
                    // only the bubble delay key. It is rebuilt only on first composition or when
                    // the view model instance changes.
                    val changedInstance = composer.changedInstance(model)
                    var onChange = composer.rememberedValue()
                    if (changedInstance || onChange === Composer.Empty) {
                        onChange = KeyEffectSettingsScreenLambda3(model, 1)
                        composer.updateRememberedValue(onChange)
                    }
                    AboutScreenKt.DeclarativeSettingItems(longPressBubble, store, null, onChange as Function2<*, *, *>,
                        null, composer, 64, 20)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                // Same skip test as the inner body: bit 0 forces execution, otherwise the bits
                // masked with 0x11 must differ from 16.
                if (composer.shouldExecute(1 and changed, (changed and 0x11) != 16)) {
                    SettingsScreenKt.SettingsSection(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_changganqipao),
                        null,
                        Thread_jvmKt.rememberComposableLambda(-909958034,
                            KeyEffectSettingsScreenLambda2(store = store, model = model, classId = 0), composer),
                        composer,
                        384,
                        2,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
