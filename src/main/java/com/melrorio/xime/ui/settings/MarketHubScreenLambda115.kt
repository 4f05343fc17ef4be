/*
 * Serves three roles for the schema market screen, chosen by classId, with argument types that
 * depend on the role. Cases 0 and 1 take (composer, changed) and draw UI: a centred message column
 * with a Button, or a lone TextButton. In each, the click handler is a MarketHubScreenLambda16
 * bound to the model and remembered until the model instance changes. Any other classId takes
 * (downloaded, total) byte counts and writes the resulting fraction into the model's UI state.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

import com.melrorio.xime.viewmodel.SchemaMarketUiState
import com.melrorio.xime.viewmodel.SchemaMarketViewModel
import com.ximegboard.R

import kotlin.text.UStringsKt
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

class MarketHubScreenLambda115(
    val model: SchemaMarketViewModel,
    val classId: Int,
) : Function2<Any?, Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        val empty = Composer.Companion.Empty
        val f = 0.0f
        val model = model

        when (classId) {
            0 -> {
                // Wrong argument types for the chosen classId fail here with a ClassCastException.
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Centered column: message, spacer and a button
                    val horizontal = Alignment.Companion.CenterHorizontally
                    // Children stack from the top and are centred horizontally.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, horizontal, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val companion = Modifier.Companion
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    // Opens a layout node that must be closed by composer.end(true) below. A
                    // LayoutNode is created only while inserting, and the existing one is reused
                    // on recomposition.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, composition locals and key hash are written to the node
                    // in this order, and reconcile_impl runs before the modifier is set.
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    // The message is looked up by resource id with no format arguments.
                    val s = UStringsKt.tr(emptyArray<Any>(), R.string.s_weizhaodaogaifangan)
                    val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(s, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0f))
                    // The callback is rebuilt only when the model instance changes or nothing is
                    // remembered yet, so recomposition keeps the same lambda object.
                    val changedInstance = composer.changedInstance(model)
                    var remembered = composer.rememberedValue()
                    if (changedInstance || remembered === empty) {
                        remembered = MarketHubScreenLambda16(model, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    // The button's label comes from a shared singleton lambda rather than being
                    // built here.
                    CardKt.Button(remembered as Function0<Unit>, null, false, null, null, null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_1932485121`, composer, 805306368, 510)
                    // Closes the node opened by startReusableNode; leaving this out would leave
                    // the group unbalanced.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Uses the same remember rule as case 0, but the callback is built with 0
                    // instead of 1.
                    val changedInstance = composer.changedInstance(model)
                    var remembered = composer.rememberedValue()
                    if (changedInstance || remembered === empty) {
                        remembered = MarketHubScreenLambda16(model, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    CardKt.TextButton(remembered as Function0<Unit>, null, false, null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$1757529677`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Download progress callback: (downloaded bytes, total bytes)
                val downloaded = p1 as Long
                val total = p2 as Long
                // For 512 of 2048 bytes, progress is 0.25, and a total of 0 or less gives 0.
                // Progress is not clamped, so downloaded above total yields more than 1.
                val progress = if (total > 0L) downloaded.toFloat() / total.toFloat() else f
                val impl = model._uiState
                // Retries until compareAndSet succeeds. If another writer replaces the state
                // between the read and the write, a fresh copy is made rather than overwriting
                // that update.
                while (true) {
                    val value = impl.value
                    if (impl.compareAndSet(value,
                            SchemaMarketUiState.`copy$default`(value as SchemaMarketUiState, null, false, null, progress, null,
                                null, null, null, null, null, null, null, null, null, null, 65527))) {
                        break
                    }
                }
            }
        }
    }
}
