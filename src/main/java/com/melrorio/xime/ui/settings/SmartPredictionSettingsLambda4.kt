/*
 * Renders a settings section that shows the cacheSize held in the UI state. When cacheSize is
 * positive, it also shows three buttons. The outer instance (classId not 0) wraps a classId 0 copy
 * of itself in SettingsSection. The classId 0 body stacks a header row and two button rows in a
 * padded column. The button callbacks are remembered per slot: two run ViewModel coroutines
 * through SmartPredictionSettingsLambda7, and one is built from the activity-result launcher.
 * Enabled flags and labels are read from the same SmartPredictionUiState on every recomposition.
 */
package com.melrorio.xime.ui.settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Start_2
import androidx.compose.foundation.layout.Top
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height_3ABfNKs
import androidx.compose.foundation.layout.padding_3ABfNKs
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text_Nvy7gAk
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
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModel
import com.melrorio.xime.viewmodel.SmartPredictionUiState
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.tr
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned
import com.melrorio.xime.compat.weight
import com.melrorio.xime.ui.settings.SettingsScreenKt.SettingsSection
import com.melrorio.xime.compat.ComposableLambdaBridge.rememberComposableLambda
import com.melrorio.xime.compat.SizeBridge.fillMaxWidth
import com.melrorio.xime.compat.Material3Bridge.OutlinedButton

/**
 * state must hold a SmartPredictionUiState, or the casts throw. model and launcher are captured
 * only so the remembered button callbacks can be rebuilt when either instance changes. classId 0
 * draws the body; any other value draws the SettingsSection wrapper.
 */
class SmartPredictionSettingsLambda4(
    private val state: MutableState<Any?>,
    private val model: SmartPredictionSettingsViewModel,
    private val launcher: ManagedActivityResultLauncher<*, *>,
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
        val composer1 = composer as GapComposer
        // When shouldExecute returns false, the whole body is skipped and the previously emitted
        // nodes are kept as they are.
        if (!composer1.shouldExecute(i1, z)) {
            composer1.skipToGroupEnd()
        } else {
            val companion = Modifier.Companion
            // Unlike the toggle section, the outer container here is a column with 16 padding. As
            // a result, the header row and the button rows stack vertically.
            val modifier = padding_3ABfNKs(companion, 16.0F)
            val o3 = Top
            val horizontal = Alignment.Companion.Start
            val policy = columnMeasurePolicy(o3, horizontal, composer1, 0)
            val hashCode = composer1.compositeKeyHashCode.hashCode()
            val map = composer1.currentCompositionLocalScope()
            val modifier1 = AbsoluteAlignment.materializeModifier(composer1, modifier)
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
            Updater.set_impl(composer1, modifier1, lambda4)
            val modifier2 = fillMaxWidth(companion, 1.0F)
            val vertical = Alignment.Companion.CenterVertically
            val policy1 = rowMeasurePolicy(Start_2, vertical, composer1, 48)
            val hashCode1 = composer1.compositeKeyHashCode.hashCode()
            val map1 = composer1.currentCompositionLocalScope()
            val modifier3 = AbsoluteAlignment.materializeModifier(composer1, modifier2)
            composer1.startReusableNode()
            if (composer1.inserting) {
                composer1.createNode(lambda)
            } else {
                composer1.useNode()
            }
            Updater.set_impl(composer1, policy1, lambda1)
            Updater.set_impl(composer1, map1, lambda2)
            `IntIntPair$$ExternalSyntheticOutline0`.m(hashCode1, composer1, lambda3, composer1)
            Updater.set_impl(composer1, modifier3, lambda4)
            val instance = RowScopeInstance
            // Giving the text column a weight of 1 lets it take all the width left after the size
            // label. This pushes the count to the end of the row.
            val modifier4 = instance.weight(1.0F, companion, true)
            val policy2 = columnMeasurePolicy(o3, horizontal, composer1, 0)
            val hashCode2 = composer1.compositeKeyHashCode.hashCode()
            val map2 = composer1.currentCompositionLocalScope()
            val modifier5 = AbsoluteAlignment.materializeModifier(composer1, modifier4)
            composer1.startReusableNode()
            if (composer1.inserting) {
                composer1.createNode(lambda)
            } else {
                composer1.useNode()
            }
            Updater.set_impl(composer1, policy2, lambda1)
            Updater.set_impl(composer1, map2, lambda2)
            `IntIntPair$$ExternalSyntheticOutline0`.m(hashCode2, composer1, lambda3, composer1)
            Updater.set_impl(composer1, modifier5, lambda4)
            val s = tr(arrayOf<Any>(), R.string.s_huancundaxiao)
            val bodyLarge = composer1.consume(LocalTypography).bodyLarge
            Text_Nvy7gAk(s, null, 0L, 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, bodyLarge, composer1, 1572864, 0, 131006)
            val s1 = tr(arrayOf<Any>(), R.string.s_jiluyonghushuruxiguanyitisheng_3888f)
            val bodySmall = composer1.consume(LocalTypography).bodySmall
            val onSurfaceVariant = composer1.consume(LocalColorScheme).onSurfaceVariant
            Text_Nvy7gAk(s1, null, onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer1, 0, 0, 131066)
            // This end(true) closes the weighted text column. The following Text is the header
            // row's second child.
            composer1.end(true)
            // cacheSize is passed in the argument array given to tr together with the resource.
            // For example, a cacheSize of 42 goes in as the only argument, and the result is shown
            // bold in the primary colour.
            val s2 = tr(arrayOf<Any>((state.value as SmartPredictionUiState).cacheSize), R.string.s_tiao_2)
            val bodyLarge1 = composer1.consume(LocalTypography).bodyLarge
            val primary = composer1.consume(LocalColorScheme).primary
            Text_Nvy7gAk(s2, null, primary, 0L, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, bodyLarge1, composer1, 1572864, 0, 131002)
            // Closes the header row. The button block below is a sibling within the outer column.
            composer1.end(true)
            // The buttons appear only when cacheSize is positive. A value of zero or below gives
            // an empty replace group, so the section collapses to its header.
            if ((state.value as SmartPredictionUiState).cacheSize > 0) {
                composer1.startReplaceGroup(-1896020468)
                Spacer(composer1, height_3ABfNKs(companion, 12.0F))
                val modifier6 = fillMaxWidth(companion, 1.0F)
                // The arrangement puts 8 between the children. Because each button has a weight of
                // 1, the row's width is split evenly between them.
                val aligned = Arrangement.SpacedAligned(8.0F, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                val vertical1 = Alignment.Companion.Top
                val policy3 = rowMeasurePolicy(aligned, vertical1, composer1, 6)
                val hashCode3 = composer1.compositeKeyHashCode.hashCode()
                val map3 = composer1.currentCompositionLocalScope()
                val modifier7 = AbsoluteAlignment.materializeModifier(composer1, modifier6)
                composer1.startReusableNode()
                if (composer1.inserting) {
                    composer1.createNode(lambda)
                } else {
                    composer1.useNode()
                }
                Updater.set_impl(composer1, policy3, lambda1)
                Updater.set_impl(composer1, map3, lambda2)
                `IntIntPair$$ExternalSyntheticOutline0`.m(hashCode3, composer1, lambda3, composer1)
                Updater.set_impl(composer1, modifier7, lambda4)
                // The first button is disabled while isSaving is true, so it can't be pressed
                // again until the state clears the flag.
                val z1 = !(state.value as SmartPredictionUiState).isSaving
                val modifier8 = instance.weight(1.0F, companion, true)
                // rememberedValue reads the next slot each time it is called. These three remember
                // blocks must therefore keep their order across recompositions. The first two are
                // keyed on the model instance and the third on the launcher instance.
                val changedInstance = composer1.changedInstance(model)
                var o4 = composer1.rememberedValue()
                if (changedInstance || o4 == Composer.Companion.Empty) {
                    o4 = SmartPredictionSettingsLambda7(model, 0)
                    composer1.updateRememberedValue(o4)
                }
                // A click runs SmartPredictionSettingsLambda7 with classId 0, which launches
                // ViewModel coroutine variant 6. The label comes from AboutScreenLambda9, which
                // reads the same state.
                OutlinedButton(o4 as Function0<Unit>, modifier8, z1, null, null, null, null, rememberComposableLambda(-310046629, AboutScreenLambda9(state, 16), composer1), composer1, 805306368, 504)
                val changedInstance1 = composer1.changedInstance(model)
                var o5 = composer1.rememberedValue()
                if (changedInstance1 || o5 == Composer.Companion.Empty) {
                    o5 = SmartPredictionSettingsLambda7(model, 1)
                    composer1.updateRememberedValue(o5)
                }
                // This button's enabled argument is false. Its content is the shared
                // disabledCacheButtonContent. Its callback is SmartPredictionSettingsLambda7 with
                // classId 1.
                OutlinedButton(o5 as Function0<Unit>, instance.weight(1.0F, companion, true), false, null, null, null, null, disabledCacheButtonContent, composer1, 805306368, 508)
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(composer1, true, companion, 8.0F, composer1)
                val modifier9 = fillMaxWidth(companion, 1.0F)
                val policy4 = rowMeasurePolicy(Arrangement.SpacedAligned(8.0F, true, `EasingKt$$ExternalSyntheticLambda0`(2)), vertical1, composer1, 6)
                val hashCode4 = composer1.compositeKeyHashCode.hashCode()
                val map4 = composer1.currentCompositionLocalScope()
                val modifier10 = AbsoluteAlignment.materializeModifier(composer1, modifier9)
                composer1.startReusableNode()
                if (composer1.inserting) {
                    composer1.createNode(lambda)
                } else {
                    composer1.useNode()
                }
                Updater.set_impl(composer1, policy4, lambda1)
                Updater.set_impl(composer1, map4, lambda2)
                `IntIntPair$$ExternalSyntheticOutline0`.m(hashCode4, composer1, lambda3, composer1)
                Updater.set_impl(composer1, modifier10, lambda4)
                // The export-row button is disabled while isExportingUserData is true. Its click
                // callback is rebuilt only when a different launcher instance arrives.
                val z2 = !(state.value as SmartPredictionUiState).isExportingUserData
                val modifier11 = instance.weight(1.0F, companion, true)
                val changedInstance2 = composer1.changedInstance(launcher)
                var o6 = composer1.rememberedValue()
                if (changedInstance2 || o6 == Composer.Companion.Empty) {
                    o6 = SchemaLocalScreenLambda7(launcher, 3)
                    composer1.updateRememberedValue(o6)
                }
                OutlinedButton(o6 as Function0<Unit>, modifier11, z2, null, null, null, null, rememberComposableLambda(1306051396, AboutScreenLambda9(state, 15), composer1), composer1, 805306368, 504)
                // end(true) closes the second button row, and end(false) closes the replace group
                // of the positive-size branch.
                composer1.end(true)
                composer1.end(false)
            } else {
                composer1.startReplaceGroup(-1892720394)
                composer1.end(false)
            }
            // Closes the padded outer column opened at the start of the body.
            composer1.end(true)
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
            // As the lazy-list entry, this passes a remembered classId 0 instance, carrying the
            // same state, model and launcher, as the body of SettingsSection.
            SettingsSection(tr(arrayOf<Any>(), R.string.s_yonghuxuexishuju), null, rememberComposableLambda(-1743603422, SmartPredictionSettingsLambda4(state, model, launcher, 0), composer1), composer1, 384, 2)
        }
        return unit
    }
}
    }
}
