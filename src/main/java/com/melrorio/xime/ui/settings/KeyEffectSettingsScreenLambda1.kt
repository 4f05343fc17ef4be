/*
 * Builds the haptic feedback part of the key effect screen and the scrollable column that hosts
 * the screen's sections. ClassId 2, set by the secondary constructor, is the outer content. It
 * takes the scaffold's PaddingValues and lays out a LazyColumn whose item lambda is remembered
 * from the store, view model, list and state. ClassId 1 draws a titled section that wraps a
 * classId 0 instance. ClassId 0 draws the list's setting items with a change callback that writes
 * through the view model, plus a note shown only while the UI state's haptic mode is "enabled".
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda7`
import coil.size.Dimension
import com.melrorio.xime.settings.declarative.SharedPreferencesSettingsStore
import com.melrorio.xime.viewmodel.KeyEffectSettingsViewModel
import com.melrorio.xime.viewmodel.KeyEffectUiState
import com.ximegboard.R
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned

// classId selects which of the merged composable bodies runs.
class KeyEffectSettingsScreenLambda1(
    val list: List<*>,
    val store: SharedPreferencesSettingsStore,
    val model: KeyEffectSettingsViewModel,
    val state: MutableState<*>,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Reorders the arguments and fixes classId to 2, the branch that expects PaddingValues as its
     * first argument.
     */
    constructor(
        store: SharedPreferencesSettingsStore,
        model: KeyEffectSettingsViewModel,
        list: List<*>,
        state: MutableState<*>,
    ) : this(list, store, model, state, 2)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Sentinel that rememberedValue returns when nothing has been stored in the current slot
        // yet.
        val empty = Composer.Empty
        when (classId) {
            0 -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(1 and changed, (changed and 0x11) != 16)) {
                    // The callback is rebuilt only on first composition or when the view model
                    // instance differs from the one recorded last time. Later recompositions reuse
                    // the same KeyEffectSettingsScreenLambda3.
                    val changedInstance = composer.changedInstance(model)
                    var onChange = composer.rememberedValue()
                    if (changedInstance || onChange === empty) {
                        onChange = KeyEffectSettingsScreenLambda3(model, 0)
                        composer.updateRememberedValue(onChange)
                    }
                    AboutScreenKt.DeclarativeSettingItems(list, store, null, onChange as Function2<*, *, *>, null,
                        composer, 64, 20)
                    // The state value is read during composition, so a change of the haptic mode
                    // recomposes this body and shows or hides the note.
                    if ((state.value as KeyEffectUiState).hapticFeedbackMode == "enabled") {
                        // The two branches open replace groups with different keys, so the
                        // composer can tell the group that holds the text from the empty one when
                        // the mode flips.
                        composer.startReplaceGroup(-620336215)
                        val text = UStringsKt.tr(arrayOf<Any>(), R.string.s_dangzidingyishizhanghezhenfuju_2bff0)
                        val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        val onSurfaceVariant =
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                        // The text is padded 16 on the start, end and bottom sides, with no
                        // padding above.
                        TextKt.Text_Nvy7gAk(
                            text,
                            OffsetKt.`padding_qDBjuR0$default`(Modifier.Companion, 16.0f, 0.0f, 16.0f, 16.0f, 2),
                            onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            bodySmall, composer, 48, 0, 131064,
                        )
                        composer.end(false)
                    } else {
                        // An empty group keeps a group in this position for both outcomes of the
                        // mode check.
                        composer.startReplaceGroup(-619957860)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    SettingsScreenKt.SettingsSection(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_zhendongfankui),
                        null,
                        Thread_jvmKt.rememberComposableLambda(525911142,
                            KeyEffectSettingsScreenLambda1(list, store, model, state, 0), composer),
                        composer,
                        384,
                        2,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val values = p1 as PaddingValues
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // When the caller has not said whether the padding changed, the composer compares
                // it itself and records 4 for changed or 2 for same.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(values)) 4 else 2
                }
                // With changed = 2 (padding same), the masked value is 2, not 18, so the body
                // still runs. Only 18 with bit 0 clear skips it.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(
                        OffsetKt.padding(SizeKt.FillWholeMaxSize, values), 16.0f, 0.0f, 2)
                    val arrangement = Arrangement.SpacedAligned(16.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                    // Non-short-circuit "or" so every argument is recorded by the composer.
                    val invalid = composer.changedInstance(store) or composer.changedInstance(model) or
                        composer.changedInstance(list) or composer.changed(state)
                    var content = composer.rememberedValue()
                    if (invalid || content === empty) {
                        content = `NavControllerImpl$$ExternalSyntheticLambda7`(store, model, list, state, 13)
                        composer.updateRememberedValue(content)
                    }
                    // The column fills the available size inside the scaffold padding and spaces
                    // its items 16 apart.
                    Dimension.LazyColumn(modifier, null, null, arrangement, null, null, false, null,
                        content as Function1<*, *>, composer, 24576, 494)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
