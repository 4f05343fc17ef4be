/*
 * Serves as one Compose callback object with two unrelated jobs chosen by classId. With 0 it draws
 * a centered column holding a message, a spacer and a button whose click handler is remembered per
 * view model. With any other value it turns a pair of byte counts into a fraction and stores it in
 * the view model's UI state. The two arguments are therefore a Composer plus change flags in the
 * first case and two Long values in the second, and a mismatched pair fails at the cast.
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

import com.melrorio.xime.viewmodel.PluginMarketUiState
import com.melrorio.xime.viewmodel.PluginMarketViewModel
import com.ximegboard.R

import kotlin.text.UStringsKt
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

class MarketHubScreenLambda117(
    @JvmField val model: PluginMarketViewModel,
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                // "Plugin not found" content with a retry button
                val composer = o as Composer
                val changed = o1 as Int
                // The low two bits of the change flags, together with bit 0, go to shouldExecute,
                // which decides whether the body must be recomposed or the previous output can be
                // kept through skipToGroupEnd.
                val shouldRun = (changed and 3) != 2
                val skipBit = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(skipBit, shouldRun)) {
                    val horizontal = Alignment.Companion.CenterHorizontally
                    val policy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, horizontal, gapComposer, 48)
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val map = gapComposer.currentCompositionLocalScope()
                    val companion = Modifier.Companion
                    val modifier = AbsoluteAlignment.materializeModifier(gapComposer, companion)
                    gapComposer.startReusableNode()
                    // On first composition the column's LayoutNode is created; on recomposition
                    // the existing node is reused, and the Updater calls below only push the
                    // measure policy, locals, key hash and modifier into it.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(gapComposer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, modifier, ComposeUiNode.SetModifier)
                    val s = UStringsKt.tr(arrayOf<Any>(), R.string.s_weizhaodaogaichajian)
                    val bodyMedium = (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(s, null,
                            (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                            null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, gapComposer, 0, 0, 131066)
                    OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 12.0f))
                    // The click handler is rebuilt only when a different model instance arrives or
                    // nothing was remembered yet, so the Button receives the same lambda across
                    // recompositions.
                    val changedInstance = gapComposer.changedInstance(model)
                    var remembered = gapComposer.rememberedValue()
                    if (changedInstance || remembered === Composer.Empty) {
                        remembered = MarketHubScreenLambda84(model, 1)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    CardKt.Button(remembered as Function0<*>, null, false, null, null, null, null, null,
                            `ComposableSingletons$AboutScreenKt`.`lambda$91249229`, gapComposer, 805306368, 510)
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Download progress: downloaded bytes over total bytes
                val downloaded = o as Long
                val total = o1 as Long
                // Example: 512 of 2048 bytes gives 0.25; a total of 0 or below gives 0.0 instead
                // of dividing by zero.
                val progress = if (total > 0L) downloaded.toFloat() / total else 0.0f
                val uiState = model._uiState
                // This loop reads, builds a copy and calls compareAndSet: if another writer
                // changes the state between the read and the write, the attempt fails and is
                // retried on the fresh value, so no concurrent update is lost.
                while (true) {
                    val value = uiState.value
                    if (uiState.compareAndSet(value,
                            PluginMarketUiState.`copy$default`(value, null, false, null, progress, null,
                                    null, null, null, null, null, 1015))) {
                        break
                    }
                }
                return unit
            }
        }
    }
}
