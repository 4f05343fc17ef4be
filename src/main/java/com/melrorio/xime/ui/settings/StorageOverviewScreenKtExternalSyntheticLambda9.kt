/*
 * Renders blocks of the storage overview as an (Any, Composer, Int) composable callback, with the
 * variant picking the block. Variant 0 draws the storage location row and a sync entry from a
 * StorageOverviewState. Variant 1 lays out a padded, scrollable column holding a dictionary
 * section and two notes. That section's content is variant 2 of this same class, which draws user
 * dictionary and custom phrase entries from a DictionaryHubUiState. Variant 1 hands its own
 * actions and state to variant 2, so state must hold a DictionaryHubUiState whenever variant 1 is
 * used.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

import coil.size.Dimension
import coil.util._Bitmaps
import coil.util._FileSystems

import com.melrorio.xime.viewmodel.DictionaryHubUiState
import com.ximegboard.R

import kotlin.text.UStringsKt
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned
import com.melrorio.xime.ui.settings.SettingsScreenKt.SettingsItem
import com.melrorio.xime.ui.settings.SettingsScreenKt.SettingsSection

// Composable content of the storage overview; the variant selects the block.
class StorageOverviewScreenKtExternalSyntheticLambda9(
    val primaryAction: () -> Unit,
    val secondaryAction: () -> Unit,
    val state: State<*>,
    val variant: Int,
) : (Any, Composer, Int) -> Unit {

    /**
     * Only variant 1 reads arg, and it must be PaddingValues. Each branch either emits its content
     * or, when shouldExecute returns false, calls skipToGroupEnd.
     */
    override fun invoke(arg: Any, composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // Only a masked value of exactly 16 makes parametersChanged false: changed 16
                // gives 16 and false, changed 0 gives 0 and true, changed 17 gives 17 and true.
                val parametersChanged = (changed and 0x11) != 16
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(1 and changed, parametersChanged)) {
                    // The location row gets primaryAction. State is cast to StorageOverviewState
                    // here and again below, and each cast throws ClassCastException for any other
                    // type.
                    StorageLocationRow(state.value as StorageOverviewState, primaryAction, gapComposer, 0)
                    // Divider between the two rows, coloured from the theme's outlineVariant
                    // passed through copy with 0.5.
                    CardKt.HorizontalDivider_9IZ8Weo(
                        null, 0.0f,
                        Color.`copy_wmQWz5c$default`(
                            0.5f,
                            (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant
                        ),
                        gapComposer, 0, 3
                    )
                    // Sync entry whose summary is recomputed from the current state on every
                    // composition; tapping it runs secondaryAction.
                    SettingsItem(
                        _FileSystems.`getSync$1`(),
                        UStringsKt.tr(arrayOf<Any>(), R.string.storage_sync_title),
                        storageSyncSummary(state.value as StorageOverviewState), secondaryAction, true,
                        null, gapComposer, 24576, 32
                    )
                } else {
                    // Nothing needs redrawing, so the whole group is skipped and its previous
                    // output is kept.
                    gapComposer.skipToGroupEnd()
                }
            }
            1 -> {
                // The cast throws ClassCastException unless the caller passes PaddingValues.
                val padding = arg as PaddingValues
                var flags = changed
                // When the caller set neither bit of 6, flags records 4 if padding changed since
                // the last composition and 2 if it did not.
                if ((flags and 6) == 0) {
                    flags = flags or if ((composer as GapComposer).changed(padding)) 4 else 2
                }
                // Trace: changed 16 with unchanged padding gives flags 18, masked 18, so
                // parametersChanged is false and the low bit 0 is passed. Changed 0 gives flags 2
                // and true.
                val parametersChanged = (flags and 0x13) != 18
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, parametersChanged)) {
                    // Fills the whole size, applies the incoming padding, makes the result
                    // scrollable with a remembered ScrollState, then adds 16 inside. Because the
                    // 16 comes after the scroll, it scrolls along with the content.
                    val modifier = OffsetKt.padding_3ABfNKs(
                        ImageKt.`scroll$default`(
                            OffsetKt.padding(SizeKt.FillWholeMaxSize, padding),
                            ImageKt.rememberScrollState(gapComposer), true
                        ), 16.0f
                    )
                    // Column measure policy with children spaced through SpacedAligned(16) and
                    // aligned to Start.
                    val policy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(16.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                        Alignment.Start, gapComposer, 6
                    )
                    // The key hash, locals and modifier are gathered before the node starts, then
                    // written into the node through Updater below.
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val materializedModifier = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
                    // startReusableNode opens a node group that end(true) closes further down;
                    // removing either call leaves the composition unbalanced.
                    gapComposer.startReusableNode()
                    // A new LayoutNode is created when inserting for the first time; on
                    // recomposition the existing node is reused.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    // The node receives its measure policy, resolved locals and key hash before
                    // the modifier is set.
                    Updater.set_impl(gapComposer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, materializedModifier, ComposeUiNode.SetModifier)
                    // Dictionary section whose content is variant 2 of this class with the same
                    // actions and state. It is remembered under a fixed key, so recomposition
                    // reuses one lambda.
                    SettingsSection(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_cikuneirong), null,
                        Thread_jvmKt.rememberComposableLambda(
                            1190878415,
                            StorageOverviewScreenKtExternalSyntheticLambda9(primaryAction, secondaryAction, state, 2),
                            gapComposer
                        ), gapComposer, 384, 2
                    )
                    // Note text drawn in bodySmall with onSurfaceVariant, both read from the
                    // current theme locals.
                    val staticDictNote = UStringsKt.tr(arrayOf<Any>(), R.string.s_fanganzidaidejingtaicibiao_dic_cca30)
                    val typographyLocal = TypographyKt.LocalTypography
                    val bodySmall = (gapComposer.consume(typographyLocal) as Typography).bodySmall
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    TextKt.Text_Nvy7gAk(
                        staticDictNote, null, (gapComposer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, gapComposer, 0, 0, 131066
                    )
                    // Two resources joined with no separator into one paragraph, styled like the
                    // note above.
                    val syncNote = UStringsKt.tr(arrayOf<Any>(), R.string.s_kuashebeibanyun_danbencikuyong_176a2) +
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_duoshebeianshijianchuohebingqi_0f0c1)
                    val syncNoteStyle = (gapComposer.consume(typographyLocal) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(
                        syncNote, null, (gapComposer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, syncNoteStyle, gapComposer, 0, 0, 131066
                    )
                    // Closes the column node opened at startReusableNode.
                    gapComposer.end(true)
                } else {
                    // Skipping leaves the column and all its children as last composed.
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                // Same mask check as variant 0: only a masked value of 16 makes parametersChanged
                // false.
                val parametersChanged = (changed and 0x11) != 16
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, parametersChanged)) {
                    val storage = Dimension.getStorage()
                    val userDictTitle = UStringsKt.tr(arrayOf<Any>(), R.string.s_yonghuciku)
                    val userDictSummary = UStringsKt.tr(arrayOf<Any>(), R.string.s_shurushizidongjileidecitiao)
                    // A null count shows the summary alone. Otherwise its Int value fills
                    // R.string.s_ben, so 120 gives the summary followed by that string formatted
                    // with 120.
                    val userDictCount = (state.value as DictionaryHubUiState).userDictCount
                    // Tapping this entry runs primaryAction.
                    SettingsItem(
                        storage, userDictTitle,
                        userDictSummary + (if (userDictCount != null)
                            UStringsKt.tr(arrayOf<Any>(userDictCount.toInt()), R.string.s_ben)
                        else ""), primaryAction, true, null, gapComposer, 24576, 32
                    )
                    // Divider with a start padding of 72 and a thickness of 0.5, separating the
                    // two entries.
                    CardKt.HorizontalDivider_9IZ8Weo(
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 72.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f,
                        Color.`copy_wmQWz5c$default`(
                            0.5f,
                            (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant
                        ),
                        gapComposer, 54, 0
                    )
                    val dataObject = _Bitmaps.getDataObject()
                    val phraseTitle = UStringsKt.tr(arrayOf<Any>(), R.string.s_kuaijieduanyu)
                    val phraseSummary = UStringsKt.tr(arrayOf<Any>(), R.string.s_buchongfanganmabiaozhiwaidecha_f3531)
                    // Follows the same null rule as the user dictionary count, formatted with
                    // R.string.s_tiao; this entry runs secondaryAction.
                    val customPhraseCount = (state.value as DictionaryHubUiState).customPhraseCount
                    SettingsItem(
                        dataObject, phraseTitle,
                        phraseSummary + (if (customPhraseCount != null)
                            UStringsKt.tr(arrayOf<Any>(customPhraseCount.toInt()), R.string.s_tiao)
                        else ""), secondaryAction, true, null, gapComposer, 24576, 32
                    )
                } else {
                    // A skipped group keeps the entries last drawn.
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
