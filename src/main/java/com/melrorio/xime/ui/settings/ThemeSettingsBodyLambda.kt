/*
 * Draws the body of the theme settings screen inside the scaffold padding: a lazy column filled by
 * a remembered ThemeSettingsListLambda, then, while state2 holds a scheme, a ThemePreviewSheet for
 * that scheme. All thirteen constructor values are handed to the list lambda unchanged. state,
 * model and onPick also feed the sheet's apply action, and state3 supplies the preview's dark
 * flag. Remembered callbacks are read from the composer's slots in call order, so the remember
 * blocks must keep their order between compositions.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import coil.size.Dimension
import com.melrorio.xime.ui.keyboard.KeyboardViewSchemeAction
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.viewmodel.ThemeSettingsViewModel
import com.melrorio.xime.viewmodel.ThemeUiState
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned

class ThemeSettingsBodyLambda(
    private val state: MutableState<ThemeUiState>,
    private val state1: MutableState<Boolean>,
    private val state2: MutableState<KeyboardColorScheme?>,
    private val state3: MutableState<Boolean>,
    private val scheme: KeyboardColorScheme,
    private val scheme1: KeyboardColorScheme,
    private val model: ThemeSettingsViewModel,
    private val s: String,
    private val s1: String,
    private val list: ArrayList<Any>,
    private val onPick: () -> Unit,
    private val onPick1: () -> Unit,
    private val z: Boolean
) : Function3<PaddingValues, Composer?, Int, Unit> {
    override fun invoke(values: PaddingValues, composer: Composer?, changed: Int) {
        var flags = changed
        // When the caller left the bits for values unset (flags and 6 equal 0), the composer is
        // asked whether values changed: flags gains 4 if it did and 2 if not. For example, changed
        // 0 with the same padding as last time becomes 2.
        if ((flags and 6) == 0) {
            flags = flags or if ((composer as GapComposer).changed(values)) 4 else 2
        }
        val composer1 = composer as GapComposer
        // If shouldExecute returns false, the whole body is skipped with skipToGroupEnd below, and
        // the last output stays in place.
        if (composer1.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            val modifier = OffsetKt.`padding_VpY3zN4$default`(
                OffsetKt.padding(SizeKt.FillWholeMaxSize, values), 16.0f, 0.0f, 2
            )
            val arrangement = Arrangement.SpacedAligned(16.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
            // Only these ten inputs decide whether the list lambda is rebuilt; state1, state2 and
            // state3 are passed through without being compared.
            val invalidList = composer1.changed(z) or
                composer1.changedInstance(scheme) or
                composer1.changedInstance(scheme1) or
                composer1.changed(state) or
                composer1.changedInstance(model) or
                composer1.changed(onPick) or
                composer1.changed(onPick1) or
                composer1.changed(s) or
                composer1.changed(s1) or
                composer1.changedInstance(list)
            var listContent = composer1.rememberedValue()
            val policy = Composer.Companion.Empty
            // Composer.Empty comes back on the first composition, so the lambda is created then
            // and reused until one of the inputs above changes.
            if (invalidList || listContent === policy) {
                listContent = ThemeSettingsListLambda(
                    state, state1, state2, state3, scheme, scheme1, model, s, s1, list,
                    onPick, onPick1, z
                )
                composer1.updateRememberedValue(listContent)
            }
            @Suppress("UNCHECKED_CAST")
            Dimension.LazyColumn(
                modifier, null, null,
                arrangement, null, null, false, null,
                listContent as (LazyListIntervalContent) -> Unit,
                composer1, 24576, 494
            )
            // Preview sheet for the scheme picked from the list, if any
            val previewScheme = state2.value
            // Both branches open a replace group with its own key and then close it, so the slot
            // layout stays distinct whether or not a preview is shown.
            if (previewScheme == null) {
                composer1.startReplaceGroup(1555883556)
                composer1.end(false)
            } else {
                composer1.startReplaceGroup(1555883557)
                val previewDark = state3.value
                val notMixMatch = !state.value.mixMatch
                val invalidApply = composer1.changed(state) or
                    composer1.changedInstance(model) or
                    composer1.changedInstance(previewScheme) or
                    composer1.changed(onPick)
                var onApply = composer1.rememberedValue()
                if (invalidApply || onApply === policy) {
                    // Rebuilt when state, model, the previewed scheme or onPick changes, so it
                    // always captures the scheme now shown.
                    onApply = KeyboardViewSchemeAction(model, previewScheme, onPick, state, state3, state2, 8)
                    composer1.updateRememberedValue(onApply)
                }
                var onDismiss = composer1.rememberedValue()
                // Keyed on nothing: it is created the first time the sheet appears and then kept,
                // since it captures only state2.
                if (onDismiss === policy) {
                    onDismiss = UserDictScreenStateAction(state2, 12)
                    composer1.updateRememberedValue(onDismiss)
                }
                @Suppress("UNCHECKED_CAST")
                ThemePreviewSheet(
                    previewScheme, previewDark, notMixMatch,
                    onApply as () -> Unit, onDismiss as () -> Unit, composer1, 24576
                )
                composer1.end(false)
            }
        } else {
            composer1.skipToGroupEnd()
        }
    }
}
