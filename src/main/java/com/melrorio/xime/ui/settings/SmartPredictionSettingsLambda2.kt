/*
 * Renders the on/off part of the smart prediction settings screen. An instance whose classId is
 * not 0 is the lazy-list item. It calls SettingsSection and passes a remembered copy of itself,
 * with classId 0, as the section body. The classId 0 body builds a row with a title column on one
 * side and, on the other, either a progress indicator or a Switch. Below that row it adds a
 * warning row when no model is present. Every branch reads the shared state, whose value must be a
 * SmartPredictionUiState. The Switch sends toggles to SmartPredictionSettingsLambda6 with classId
 * 0.
 */
package com.melrorio.xime.ui.settings

import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Start_2
import androidx.compose.foundation.layout.Top
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding_3ABfNKs
import androidx.compose.foundation.layout.padding_qDBjuR0
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size_3ABfNKs
import androidx.compose.foundation.layout.width_3ABfNKs
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.colors_V1nXRL4
import androidx.compose.material3.CircularProgressIndicator_4lLiAd8
import androidx.compose.material3.HorizontalDivider_9IZ8Weo
import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.material3.Switch
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.material3.getColorScheme
import androidx.compose.material3.getTypography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import coil.util.DrawableUtils
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModel
import com.melrorio.xime.viewmodel.SmartPredictionUiState
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.tr
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.ui.settings.SettingsScreenKt.SettingsSection
import com.melrorio.xime.compat.ComposableLambdaBridge.rememberComposableLambda
import com.melrorio.xime.compat.SizeBridge.fillMaxWidth

/**
 * The model is kept only so the remembered Switch callback can be rebuilt when a different
 * ViewModel instance arrives. The state is read again on every recomposition. classId picks the
 * section body (0) or the SettingsSection wrapper (any other value). invoke always returns Unit.
 */
class SmartPredictionSettingsLambda2(
    private val model: SmartPredictionSettingsViewModel,
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val unit = Unit
        when (classId) {
    0 -> {
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val i = p3 as Int
        val z = i and 0x11 != 16
        val i1 = i and 1
        // The cast assumes the composer passed in is a GapComposer; any other Composer
        // implementation throws ClassCastException here.
        val composer1 = composer as GapComposer
        // shouldExecute gets the low bit of the flags and whether the masked flags differ from 16.
        // When it returns false, skipToGroupEnd leaves the content emitted last time in place
        // instead of rebuilding it.
        if (!composer1.shouldExecute(i1, z)) {
            composer1.skipToGroupEnd()
        } else {
            val companion = Modifier.Companion
            val modifier = padding_3ABfNKs(fillMaxWidth(companion, 1.0F), 16.0F)
            val vertical = Alignment.Companion.CenterVertically
            val o3 = Start_2
            val policy = rowMeasurePolicy(o3, vertical, composer1, 48)
            val hashCode = composer1.compositeKeyHashCode.hashCode()
            val map = composer1.currentCompositionLocalScope()
            val modifier1 = AbsoluteAlignment.materializeModifier(composer1, modifier)
            // Every layout node here follows the same order. First the measure policy, locals and
            // key hash are computed. Then startReusableNode runs, followed by createNode on first
            // composition or useNode on recomposition. Then the Updater sets the policy, locals,
            // hash and modifier. Each node opened this way must be closed by end(true), or the
            // slot table falls out of step with the tree.
            composer1.startReusableNode()
            val inserting = composer1.inserting
            val lambda = LayoutNode.Constructor
            if (inserting) {
                composer1.createNode(lambda)
            } else {
                composer1.useNode()
            }
            val lambda1 = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composer1, policy, lambda1)
            val lambda2 = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composer1, map, lambda2)
            val integer: Int = hashCode
            val lambda3 = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.set_impl(composer1, integer, lambda3)
            Updater.reconcile_impl(composer1)
            val lambda4 = ComposeUiNode.Companion.SetModifier
            val element = `DeprecationLevel$EnumUnboxingLocalUtility`.m(composer1, modifier1, lambda4, 1.0F, true)
            // The inner column holds the title and the description. It is closed by end(true)
            // before the spinner or Switch is emitted, so those become the row's second child.
            val policy1 = columnMeasurePolicy(Top, Alignment.Companion.Start, composer1, 0)
            val state1 = state
            val hashCode1 = composer1.compositeKeyHashCode.hashCode()
            val map1 = composer1.currentCompositionLocalScope()
            val modifier2 = AbsoluteAlignment.materializeModifier(composer1, element)
            composer1.startReusableNode()
            if (composer1.inserting) {
                composer1.createNode(lambda)
            } else {
                composer1.useNode()
            }
            Updater.set_impl(composer1, policy1, lambda1)
            Updater.set_impl(composer1, map1, lambda2)
            `IntIntPair$$ExternalSyntheticOutline0`.m(hashCode1, composer1, lambda3, composer1)
            Updater.set_impl(composer1, modifier2, lambda4)
            val s = tr(arrayOf<Any>(), R.string.s_qiyongzhinenglianxiang)
            val bodyLarge = getTypography(composer1).bodyLarge
            Text_Nvy7gAk(s, null, 0L, 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, bodyLarge, composer1, 1572864, 0, 131006)
            val s1 = tr(arrayOf<Any>(), R.string.s_jiyu_ai_moxingdezhinenglianxia_5cce9)
            val bodySmall = getTypography(composer1).bodySmall
            val onSurfaceVariant = getColorScheme(composer1).onSurfaceVariant
            Text_Nvy7gAk(s1, null, onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer1, 0, 0, 131066)
            composer1.end(true)
            // isLoading takes priority over isEnabled. While it is true, no Switch exists, so the
            // setting can't be toggled during loading.
            if ((state1.value as SmartPredictionUiState).isLoading) {
                // The two branches use different replace-group keys. When the state flips from one
                // branch to the other, the old branch's content is discarded rather than reused.
                composer1.startReplaceGroup(1283436179)
                CircularProgressIndicator_4lLiAd8(size_3ABfNKs(companion, 24.0F), 0L, 2.0F, 0L, 0, 0.0F, composer1, 390, 58)
                composer1.end(false)
            } else {
                composer1.startReplaceGroup(1283677421)
                val isEnabled = (state1.value as SmartPredictionUiState).isEnabled
                // The toggle callback is stored in the slot table. A new one is built only when
                // the model instance changes or nothing is stored yet, so recompositions hand the
                // same Function1 to Switch.
                val changedInstance = composer1.changedInstance(model)
                var o4 = composer1.rememberedValue()
                if (changedInstance || o4 == Composer.Companion.Empty) {
                    o4 = SmartPredictionSettingsLambda6(model, 0)
                    composer1.updateRememberedValue(o4)
                }
                // The checked position comes from isEnabled in state. It moves only when that
                // state changes, not because of the tap itself.
                Switch(isEnabled, o4 as Function1<Boolean, Unit>, null, false, colors_V1nXRL4(getColorScheme(composer1).primary, getColorScheme(composer1).primaryContainer, composer1), composer1, 0, 92)
                composer1.end(false)
            }
            // This end(true) closes the outer row. The warning block below is its sibling, not its
            // child.
            composer1.end(true)
            // When hasModel is false, a divider and an error-coloured icon-and-text row are added
            // under the toggle. When it is true, an empty replace group keeps the group structure
            // stable.
            if (!(state1.value as SmartPredictionUiState).hasModel) {
                composer1.startReplaceGroup(1601882433)
                HorizontalDivider_9IZ8Weo(padding_qDBjuR0(companion, 16.0F), 0.5F, getColorScheme(composer1).outlineVariant.copy(alpha = 0.5F), composer1, 54, 0)
                val modifier3 = padding_3ABfNKs(fillMaxWidth(companion, 1.0F), 16.0F)
                val policy2 = rowMeasurePolicy(o3, vertical, composer1, 48)
                val hashCode2 = composer1.compositeKeyHashCode.hashCode()
                val map2 = composer1.currentCompositionLocalScope()
                val modifier4 = AbsoluteAlignment.materializeModifier(composer1, modifier3)
                composer1.startReusableNode()
                if (composer1.inserting) {
                    composer1.createNode(lambda)
                } else {
                    composer1.useNode()
                }
                Updater.set_impl(composer1, policy2, lambda1)
                Updater.set_impl(composer1, map2, lambda2)
                `IntIntPair$$ExternalSyntheticOutline0`.m(hashCode2, composer1, lambda3, composer1)
                Updater.set_impl(composer1, modifier4, lambda4)
                val imageVector = DrawableUtils.getInfo()
                val error = getColorScheme(composer1).error
                Icon_ww6aTOc_2(imageVector, null, size_3ABfNKs(companion, 20.0F), error, composer1, 432, 0)
                Spacer(composer1, width_3ABfNKs(companion, 8.0F))
                val s2 = tr(arrayOf<Any>(), R.string.s_weijiancedaomoxingwenjian_qing_6a5a6)
                val bodySmall1 = getTypography(composer1).bodySmall
                val error1 = getColorScheme(composer1).error
                Text_Nvy7gAk(s2, null, error1, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall1, composer1, 0, 0, 131066)
                composer1.end(true)
                composer1.end(false)
            } else {
                composer1.startReplaceGroup(1603129811)
                composer1.end(false)
            }
        }
        return unit
    }
    else -> {
        val impl = p1 as LazyItemScopeImpl
        val composer = p2 as Composer
        val i = p3 as Int
        val z = i and 0x11 != 16
        val i1 = 1 and i
        val composer1 = composer as GapComposer
        if (!composer1.shouldExecute(i1, z)) {
            composer1.skipToGroupEnd()
        } else {
            // The body is wrapped with rememberComposableLambda under a fixed key. The same
            // composable lambda is therefore kept across recompositions of this item and updated
            // with a new classId 0 instance carrying the current model and state.
            SettingsSection(tr(arrayOf<Any>(), R.string.s_gongnengkaiguan), null, rememberComposableLambda(-797494513, SmartPredictionSettingsLambda2(model, state, 0), composer1), composer1, 384, 2)
        }
        return unit
    }
}
    }
}
