/*
 * Renders three settings sections of the key effect screen. Each section is a titled
 * SettingsSection whose body is a declarative list of setting items backed by the shared
 * preferences store. One class serves six composable bodies. ClassIds 1, 3 and 4 each build a
 * section and wrap a new instance with classId 0, 2 or 5 as its remembered content. Those inner
 * instances draw the item lists for the sound, expanded layout and input field specs. Every branch
 * reads the composer from the second argument and the change bits from the third, and skips its
 * whole group when nothing needs recomposing.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Thread_jvmKt
import com.melrorio.xime.settings.declarative.SharedPreferencesSettingsStore
import com.ximegboard.R
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.shouldExecute

// classId selects which of the merged composable bodies runs.
class KeyEffectSettingsScreenLambda0(
    val store: SharedPreferencesSettingsStore,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                // The body runs when bit 0 of changed is set, or when changed masked with 0x11
                // differs from 16. For example, changed = 16 masks to 16 and skips, while changed
                // = 17 masks to 17 and runs.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Draws the items of the sound spec list against the same store that the outer
                    // section instance was built with.
                    AboutScreenKt.DeclarativeSettingItems(KeyEffectSettingsSpecs.sound, store, null, null, null,
                        composer, 64, 28)
                } else {
                    // Leaves the UI emitted earlier for this group in place instead of rebuilding
                    // it.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The section content is a new instance that carries this instance's store, so
                    // the inner item list reads and writes the same preferences.
                    SettingsScreenKt.SettingsSection(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_anjianyinxiao),
                        null,
                        Thread_jvmKt.rememberComposableLambda(-400843611,
                            KeyEffectSettingsScreenLambda0(store = store, classId = 0), composer),
                        composer,
                        384,
                        2,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    AboutScreenKt.DeclarativeSettingItems(LayoutDisplaySettingsSpecs.expandedLayout, store, null,
                        null, null, composer, 64, 28)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Wraps classId 2, the branch that draws the expanded layout spec items.
                    SettingsScreenKt.SettingsSection(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_zhanakaiye_buju),
                        null,
                        Thread_jvmKt.rememberComposableLambda(1708429846,
                            KeyEffectSettingsScreenLambda0(store = store, classId = 2), composer),
                        composer,
                        384,
                        2,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The content here uses classId 5, which has no branch of its own and so
                    // reaches the else branch that draws the input field items.
                    SettingsScreenKt.SettingsSection(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_shurukuangshipei),
                        null,
                        Thread_jvmKt.rememberComposableLambda(1150445783,
                            KeyEffectSettingsScreenLambda0(store = store, classId = 5), composer),
                        composer,
                        384,
                        2,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Reached for classId 5 and for any other value not listed above.
                    AboutScreenKt.DeclarativeSettingItems(LayoutDisplaySettingsSpecs.inputField, store, null, null,
                        null, composer, 64, 28)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
