/*
 * Renders the body of the developer settings screen from one callback, a context and two Boolean
 * states. The else branch lays out a padded LazyColumn whose content lambda is cached and receives
 * all four captured values. Branch 1 draws a full-width Card whose content is a new instance of
 * this same class with id 0. Branch 0 emits a Column holding a manual-data row and two switch
 * rows, each switch row followed by a two-part hint, with inset dividers between them. The
 * switches come from DeveloperScreenLambda1 (ids 0 and 2), which reads the same state objects
 * passed in here, and their handlers write them back.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda2`
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda7`
import coil.size.Dimension
import coil.util.DrawableUtils
import com.ximegboard.R
import kotlin.system.ProcessKt
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * Composable bodies of the developer settings screen; [classId] selects the card content (0),
 * the card itself (1) or the scaffold body with the lazy list (other values).
 */
class DeveloperScreenLambda0(
    @JvmField val onManualDataClick: Function0<*>,
    @JvmField val context: Context,
    @JvmField val pluginDevModeState: MutableState<Any?>,
    @JvmField val keyTapLogState: MutableState<Any?>,
    @JvmField val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is the scope or padding argument, p2 the GapComposer and p3 the changed-flags Int;
     * branches 0 and 1 never read p1, and Unit is returned in every case.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Sentinel that rememberedValue returns when nothing is stored in the slot yet; comparing
        // against it by identity decides whether a callback must be created and stored.
        val empty = `Composer$Companion`.Empty
        when (classId) {
            0 -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                // The body runs when shouldExecute allows it, otherwise skipToGroupEnd keeps the
                // previous output. Example: changed = 0x10 gives (0x10 and 0x11) = 16, so false is
                // passed; changed = 0x11 gives 17, so true is passed.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top, `Alignment$Companion`.Start, composer, 0
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    // Opens the Column's layout node. It must be open before the Updater calls
                    // below and stays open for the children until composer.end(true). During first
                    // composition (inserting) a new LayoutNode is created; otherwise the existing
                    // node is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, `ComposeUiNode$Companion`.SetModifier)
                    // The first row uses the edit icon and a translated title, with
                    // onManualDataClick as its click; the null argument leaves it without trailing
                    // content.
                    AboutScreenKt.SettingsItem(
                        DrawableUtils.getEdit(),
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_shouxieshujucaiji),
                        onManualDataClick, null, composer, 0, 8
                    )
                    // Default mask 14 leaves top, end and bottom at their defaults, so only the 72
                    // start inset is applied.
                    val dividerModifier = OffsetKt.`padding_qDBjuR0$default`(companion, 72.0f, 0.0f, 0.0f, 0.0f, 14)
                    val localColorScheme = ColorSchemeKt.LocalColorScheme
                    // The divider is 0.5 thick and uses outlineVariant at alpha 0.5. The colour is
                    // read from LocalColorScheme on each composition, so it follows theme changes.
                    CardKt.HorizontalDivider_9IZ8Weo(
                        dividerModifier, 0.5f,
                        Color.`copy_wmQWz5c$default`(0.5f, (composer.consume(localColorScheme) as ColorScheme).outlineVariant),
                        composer, 54, 0
                    )

                    // Plugin development mode switch
                    val pluginIcon = ProcessKt.getCode()
                    val pluginTitle = UStringsKt.tr(arrayOf<Any>(), R.string.s_chajiankaifamoshi)
                    // The row click callback is built once and remembered. Later recompositions
                    // find it in the slot and reuse the same instance.
                    var pluginClick = composer.rememberedValue()
                    if (pluginClick === empty) {
                        pluginClick = `AppBarKt$$ExternalSyntheticLambda2`(2)
                        composer.updateRememberedValue(pluginClick)
                    }
                    // The trailing switch is DeveloperScreenLambda1 id 0. It shows
                    // pluginDevModeState, and its change handler is DeveloperScreenLambda3 id 5.
                    AboutScreenKt.SettingsItem(
                        pluginIcon, pluginTitle, pluginClick as Function0<*>,
                        Thread_jvmKt.rememberComposableLambda(
                            1824507532, DeveloperScreenLambda1(context, pluginDevModeState, 0), composer
                        ),
                        composer, 3456, 0
                    )
                    // The hint is two translated strings joined with no separator.
                    val pluginHint = UStringsKt.tr(arrayOf<Any>(), R.string.s_diannaorediaoshiqianzhi_shouji_8f2c4) +
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_ranhouyong_xipm_dev_chajianmul_7938f)
                    val localTypography = TypographyKt.LocalTypography
                    val bodySmall = (composer.consume(localTypography) as Typography).bodySmall
                    val pluginHintColor = (composer.consume(localColorScheme) as ColorScheme).onSurfaceVariant
                    // The hint uses bodySmall in onSurfaceVariant, padded 72 start, 2 top, 16 end
                    // and 12 bottom.
                    TextKt.Text_Nvy7gAk(
                        pluginHint, OffsetKt.padding_qDBjuR0(companion, 72.0f, 2.0f, 16.0f, 12.0f),
                        pluginHintColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer,
                        0, 0, 131064
                    )
                    CardKt.HorizontalDivider_9IZ8Weo(
                        OffsetKt.`padding_qDBjuR0$default`(companion, 72.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f,
                        Color.`copy_wmQWz5c$default`(0.5f, (composer.consume(localColorScheme) as ColorScheme).outlineVariant),
                        composer, 54, 0
                    )

                    // Key tap coordinate log switch
                    val keyTapIcon = ProcessKt.getCode()
                    val keyTapTitle = UStringsKt.tr(arrayOf<Any>(), R.string.s_anjianzuobiaorizhi)
                    var keyTapClick = composer.rememberedValue()
                    if (keyTapClick === empty) {
                        keyTapClick = `AppBarKt$$ExternalSyntheticLambda2`(2)
                        composer.updateRememberedValue(keyTapClick)
                    }
                    // Same row shape as the plugin row, but the switch is DeveloperScreenLambda1
                    // id 2, bound to keyTapLogState, and its change handler is
                    // DeveloperScreenLambda3 id 0.
                    AboutScreenKt.SettingsItem(
                        keyTapIcon, keyTapTitle, keyTapClick as Function0<*>,
                        Thread_jvmKt.rememberComposableLambda(
                            -86019123, DeveloperScreenLambda1(context, keyTapLogState, 2), composer
                        ),
                        composer, 3456, 0
                    )
                    val keyTapHint = UStringsKt.tr(arrayOf<Any>(), R.string.s_kaiqihoujilumeicianjiandechumo_772f1) +
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_bushangchuan_buhanshuruneirong_3e49b)
                    val keyTapBodySmall = (composer.consume(localTypography) as Typography).bodySmall
                    val keyTapHintColor = (composer.consume(localColorScheme) as ColorScheme).onSurfaceVariant
                    TextKt.Text_Nvy7gAk(
                        keyTapHint, OffsetKt.padding_qDBjuR0(companion, 72.0f, 2.0f, 16.0f, 12.0f),
                        keyTapHintColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, keyTapBodySmall, composer,
                        0, 0, 131064
                    )
                    // Closes the Column node opened by startReusableNode, after its last child.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // A full-width Card with the surface colour and default elevation. Its content
                    // is this class with id 0 and the same captured values, wrapped by
                    // rememberComposableLambda so the lambda stays stable across recompositions.
                    CardKt.Card(
                        SizeKt.fillMaxWidth(`Modifier$Companion`.`$$INSTANCE`, 1.0f), null,
                        CardKt.cardColors_ro_MJ88(
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface, composer
                        ),
                        CardKt.cardElevation_aqJV_2Y(), null,
                        Thread_jvmKt.rememberComposableLambda(
                            1780267065,
                            DeveloperScreenLambda0(onManualDataClick, context, pluginDevModeState, keyTapLogState, 0),
                            composer
                        ),
                        composer, 196614, 18
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val padding = p1 as PaddingValues
                var changed = p3 as Int
                val composer = p2 as GapComposer
                // When bits 6 carry no information about padding, the composer is asked: 4 if
                // padding differs from the last composition, 2 if it is equal. Example: changed =
                // 0 with the same padding becomes 2, then (2 and 0x13) = 2 ≠ 18, so true is passed
                // to shouldExecute.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(padding)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Fills the whole space inside the scaffold padding, then adds 16
                    // horizontally; mask 2 leaves the vertical padding at its default.
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(
                        OffsetKt.padding(SizeKt.FillWholeMaxSize, padding), 16.0f, 0.0f, 2
                    )
                    // Items are spaced 8 apart.
                    val arrangement = `Arrangement$SpacedAligned`(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                    // The cached list content is rebuilt only when onManualDataClick changes or a
                    // different context instance arrives.
                    val invalid = composer.changed(onManualDataClick) or composer.changedInstance(context)
                    var content = composer.rememberedValue()
                    if (invalid || content === empty) {
                        val listContent = `NavControllerImpl$$ExternalSyntheticLambda7`(
                            onManualDataClick, context, pluginDevModeState, keyTapLogState, 11
                        )
                        composer.updateRememberedValue(listContent)
                        content = listContent
                    }
                    // The LazyColumn receives the modifier, the arrangement and the content; its
                    // other arguments stay at their defaults.
                    Dimension.LazyColumn(
                        modifier, null, null, arrangement, null, null, false, null, content as Function1<*, *>,
                        composer, 24576, 494
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
