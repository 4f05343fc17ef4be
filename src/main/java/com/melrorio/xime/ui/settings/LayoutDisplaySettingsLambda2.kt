/*
 * Renders the candidate settings section, and classId chooses the body. Any value other than 0
 * wraps the classId 0 body in a titled SettingsSection. The classId 0 body draws several blocks in
 * order: a candidate text size slider, a row of two cards for showing or hiding comments plus
 * their declarative items, a row of two cards for where input code appears, and the page-size
 * items. Each block keeps its value in a remembered MutableState seeded from SharedPreferences or
 * SettingsPreferences. Remembered slots and layout nodes must be opened in the same order on every
 * composition, because the composer matches them by position.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.SliderKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.declarative.SharedPreferencesSettingsStore
import com.ximegboard.R
import io.ktor.server.engine.`BaseApplicationResponse$$ExternalSyntheticLambda1`
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.UStringsKt
import kotlinx.coroutines.CoroutineScope
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.weight

/**
 * The context is used for reading preferences and as a change key for callbacks that capture it.
 * The store is handed to the declarative item renderer. classId selects the body that invoke runs.
 */
class LayoutDisplaySettingsLambda2(
    val context: Context,
    val store: SharedPreferencesSettingsStore,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?, arg1: Any?, arg2: Any?): Any? {
        when (classId) {
            0 -> {
                val flags = arg2 as Int
                val composer = arg1 as GapComposer
                // Returns false only when bit 4 is set and bit 0 is clear, as with flags 16. In
                // that case the body is skipped through skipToGroupEnd.
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This read runs on every composition that is not skipped, and 22 is used when
                    // the key is absent.
                    val textSize = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                        .getInt("candidate_text_size", 22)
                    // The state is keyed on the stored int. For example, if the preference goes
                    // from 22 to 18 between compositions, changed returns true, the state is
                    // rebuilt at 18f, and any unsaved slider position is dropped.
                    val changeKey = composer.changed(textSize)
                    var textSizeValue = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (changeKey || textSizeValue === empty) {
                        textSizeValue = mutableStateOf(textSize.toFloat())
                        composer.updateRememberedValue(textSizeValue)
                    }
                    val textSizeState = textSizeValue as MutableState<Float>

                    // A column padded 16 dp holds the title, the preview card and the slider. The
                    // matching end(true) follows the slider.
                    val colModifier = OffsetKt.padding_3ABfNKs(Modifier, 16.0f)
                    val colMeasurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    val hash1 = composer.compositeKeyHashCode.hashCode()
                    val compLocal1 = composer.currentCompositionLocalScope()
                    val mod1 = AbsoluteAlignment.materializeModifier(composer, colModifier)
                    // Builds the column node on first composition and reuses it afterwards. The
                    // four Updater writes then set its measure policy, locals, key hash and
                    // modifier.
                    composer.startReusableNode()
                    val layoutNodeConstructor = LayoutNode.Constructor
                    if (composer.inserting) composer.createNode(layoutNodeConstructor) else composer.useNode()
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, colMeasurePolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, compLocal1, setLocals)
                    val setHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, hash1, setHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, mod1, setModifier)

                    val medium = FontWeight.Medium
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_houxuanzidaxiao),
                        null, 0L, 0L, medium, null, 0L, null, 0L,
                        0, false, 0, 0,
                        CardKt.getTypography(composer).bodyLarge, composer, 1572864, 0, 131006
                    )

                    // The preview size comes from the helper call given textSizeState. The slider
                    // below makes the same call, so the two agree.
                    SettingsScreenKt.CandidateTextSizeCard(
                        (`DeprecationLevel$EnumUnboxingLocalUtility`.m(Modifier, 12.0f, composer, textSizeState) as Number).toFloat(),
                        SizeKt.fillMaxWidth(Modifier, 1.0f), composer, 48
                    )

                    val sliderValue =
                        (`DeprecationLevel$EnumUnboxingLocalUtility`.m(Modifier, 12.0f, composer, textSizeState) as Number).toFloat()
                    // A range of 12..22 with 9 steps gives 11 stops, each 1 apart: 12, 13, …, 22.
                    val range2 = 12.0f..22.0f
                    val stateChanged = composer.changed(textSizeState)
                    var onValueChange = composer.rememberedValue()
                    if (stateChanged || onValueChange === empty) {
                        onValueChange = `ThemeEditorScreenKt$$ExternalSyntheticLambda1`(textSizeState, 15)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // Rebuilt when either the context or the state instance changes. Both are
                    // captured by the finish callback.
                    val finishedChanged = composer.changedInstance(context) or composer.changed(textSizeState)
                    var onValueChangeFinished = composer.rememberedValue()
                    if (finishedChanged || onValueChangeFinished === empty) {
                        onValueChangeFinished = `BackupSettingsScreenKt$$ExternalSyntheticLambda45`(context, textSizeState, 4)
                        composer.updateRememberedValue(onValueChangeFinished)
                    }
                    SliderKt.Slider(
                        sliderValue, onValueChange as (Any?) -> Unit, null, false, range2, 9,
                        onValueChangeFinished as () -> Unit, null, null, composer, 196608, 396
                    )
                    // Closes the text-size column. The blocks after it are siblings.
                    composer.end(true)

                    CardKt.HorizontalDivider_9IZ8Weo(
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f,
                        Color.`copy_wmQWz5c$default`(0.5f, CardKt.getColorScheme(composer).outlineVariant),
                        composer, 54, 0
                    )
                    // Remembered without a key and seeded from kime_settings. An absent key counts
                    // as hidden.
                    var commentsValue = composer.rememberedValue()
                    if (commentsValue === empty) {
                        commentsValue = mutableStateOf(
                            context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                                .getBoolean("show_candidate_comments", false)
                        )
                        composer.updateRememberedValue(commentsValue)
                    }
                    val showCommentsState = commentsValue as MutableState<Boolean>

                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_bianmazhushi),
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 16.0f, 0.0f, 8.0f, 4),
                        0L, 0L, medium, null, 0L, null, 0L,
                        0, false, 0, 0,
                        CardKt.getTypography(composer).bodyLarge, composer, 1572912, 0, 131004
                    )

                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_zaihouxuancipangxianshiduiying_de529),
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 0.0f, 0.0f, 12.0f, 6),
                        CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0,
                        CardKt.getTypography(composer).bodySmall, composer, 48, 0, 131064
                    )

                    // A full-width row, 100 dp tall, with 16 dp horizontal and 4 dp vertical
                    // padding.
                    val sizeHeight1 = OffsetKt.padding_VpY3zN4(
                        SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier, 1.0f), 100.0f), 16.0f, 4.0f
                    )
                    // Keeps 12 dp between the two cards and aligns them to the top.
                    val hstArrangement = `Arrangement$SpacedAligned`(12.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                    val topAlignment = Alignment.Top
                    val rowPolicy1 = RowKt.rowMeasurePolicy(hstArrangement, topAlignment, composer, 6)
                    val rowHash1 = composer.compositeKeyHashCode.hashCode()
                    val rowCompLocal1 = composer.currentCompositionLocalScope()
                    val rowMod1 = AbsoluteAlignment.materializeModifier(composer, sizeHeight1)
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(layoutNodeConstructor) else composer.useNode()
                    Updater.set_impl(composer, rowPolicy1, setMeasurePolicy)
                    Updater.set_impl(composer, rowCompLocal1, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(rowHash1, composer, setHash, composer)
                    Updater.set_impl(composer, rowMod1, setModifier)

                    val showLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_xianshi)
                    // isShown and isHidden are complements, so exactly one of the two cards is
                    // marked selected.
                    val isShown = showCommentsState.value
                    val contextChanged1 = composer.changedInstance(context)
                    var onClick1 = composer.rememberedValue()
                    // Keyed on context. Each card's callback captures context and
                    // showCommentsState.
                    if (contextChanged1 || onClick1 === empty) {
                        onClick1 = `BackupSettingsScreenKt$$ExternalSyntheticLambda45`(context, showCommentsState, 5)
                        composer.updateRememberedValue(onClick1)
                    }
                    // Both cards get weight 1 with fill, so they split the row's width equally.
                    SettingsScreenKt.CommentDisplayCard(
                        showLabel, isShown, true, onClick1 as () -> Unit,
                        RowScopeInstance.weight(1.0f, Modifier, true), composer, 384
                    )

                    val hideLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_yincang)
                    val isHidden = !showCommentsState.value
                    val contextChanged2 = composer.changedInstance(context)
                    var onClick2 = composer.rememberedValue()
                    if (contextChanged2 || onClick2 === empty) {
                        onClick2 = `BackupSettingsScreenKt$$ExternalSyntheticLambda45`(context, showCommentsState, 6)
                        composer.updateRememberedValue(onClick2)
                    }
                    SettingsScreenKt.CommentDisplayCard(
                        hideLabel, isHidden, false, onClick2 as () -> Unit,
                        RowScopeInstance.weight(1.0f, Modifier, true), composer, 384
                    )
                    // Closes the comment-display row.
                    composer.end(true)

                    // Renders the declarative candidateComments specs against store. They are
                    // shown whichever card is selected.
                    AboutScreenKt.DeclarativeSettingItems(
                        LayoutDisplaySettingsSpecs.candidateComments, store, null, null, null, composer, 64, 28
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 8.0f))

                    CardKt.HorizontalDivider_9IZ8Weo(
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f,
                        Color.`copy_wmQWz5c$default`(0.5f, CardKt.getColorScheme(composer).outlineVariant),
                        composer, 54, 0
                    )
                    // Seeded once from SettingsPreferences. After that, only the two card
                    // callbacks change this state.
                    var locationValue = composer.rememberedValue()
                    if (locationValue === empty) {
                        locationValue = mutableStateOf(SettingsPreferences.getInputTextLocation(context))
                        composer.updateRememberedValue(locationValue)
                    }
                    val inputLocationState = locationValue as MutableState<String>

                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_bianmaxianshi),
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 16.0f, 0.0f, 8.0f, 4),
                        0L, 0L, medium, null, 0L, null, 0L,
                        0, false, 0, 0,
                        CardKt.getTypography(composer).bodyLarge, composer, 1572912, 0, 131004
                    )

                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_xuanzeshurubianmadexianshiweizhi),
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 0.0f, 0.0f, 12.0f, 6),
                        CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0,
                        CardKt.getTypography(composer).bodySmall, composer, 48, 0, 131064
                    )

                    // Same row layout as the comment cards, but 150 dp tall.
                    val sizeHeight2 = OffsetKt.padding_VpY3zN4(
                        SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier, 1.0f), 150.0f), 16.0f, 4.0f
                    )
                    val rowPolicy2 = RowKt.rowMeasurePolicy(
                        `Arrangement$SpacedAligned`(12.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                        topAlignment, composer, 6
                    )
                    val rowHash2 = composer.compositeKeyHashCode.hashCode()
                    val rowCompLocal2 = composer.currentCompositionLocalScope()
                    val rowMod2 = AbsoluteAlignment.materializeModifier(composer, sizeHeight2)
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(layoutNodeConstructor) else composer.useNode()
                    Updater.set_impl(composer, rowPolicy2, setMeasurePolicy)
                    Updater.set_impl(composer, rowCompLocal2, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(rowHash2, composer, setHash, composer)
                    Updater.set_impl(composer, rowMod2, setModifier)

                    val inputBoxLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_xianshizaishurukuang)
                    // Selection is decided by exact string comparison. If the stored location is
                    // neither "input_box" nor "candidate_bar", neither card is shown as selected.
                    val isInputBox = inputLocationState.value == "input_box"
                    val contextChanged3 = composer.changedInstance(context)
                    var onClick3 = composer.rememberedValue()
                    // Rebuilt when the context instance changes. The callback captures it along
                    // with inputLocationState.
                    if (contextChanged3 || onClick3 === empty) {
                        onClick3 = `BackupSettingsScreenKt$$ExternalSyntheticLambda45`(context, inputLocationState, 7)
                        composer.updateRememberedValue(onClick3)
                    }
                    SettingsScreenKt.CodeDisplayCard(
                        inputBoxLabel, isInputBox, true, onClick3 as () -> Unit,
                        RowScopeInstance.weight(1.0f, Modifier, true), composer, 384
                    )

                    val candidateBarLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_xianshizaihouxuanlan)
                    val isCandidateBar = inputLocationState.value == "candidate_bar"
                    val contextChanged4 = composer.changedInstance(context)
                    var onClick4 = composer.rememberedValue()
                    if (contextChanged4 || onClick4 === empty) {
                        onClick4 = `BackupSettingsScreenKt$$ExternalSyntheticLambda45`(context, inputLocationState, 8)
                        composer.updateRememberedValue(onClick4)
                    }
                    SettingsScreenKt.CodeDisplayCard(
                        candidateBarLabel, isCandidateBar, false, onClick4 as () -> Unit,
                        RowScopeInstance.weight(1.0f, Modifier, true), composer, 384
                    )
                    `DeprecationLevel$EnumUnboxingLocalUtility`.m(composer, true, Modifier, 8.0f, composer)

                    CardKt.HorizontalDivider_9IZ8Weo(
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f,
                        Color.`copy_wmQWz5c$default`(0.5f, CardKt.getColorScheme(composer).outlineVariant),
                        composer, 54, 0
                    )
                    // Creates a coroutine scope through the composer on first composition and
                    // keeps it in this slot. Later compositions reuse the same scope.
                    var scopeValue = composer.rememberedValue()
                    if (scopeValue === empty) {
                        scopeValue = Updater.createCompositionCoroutineScope(composer)
                        composer.updateRememberedValue(scopeValue)
                    }
                    val codeScope = scopeValue as CoroutineScope

                    val pageSizeSpecs = LayoutDisplaySettingsSpecs.pageSize
                    // The change callback captures both the scope and the context, so it is
                    // rebuilt if either instance differs.
                    val scopeChanged = composer.changedInstance(codeScope) or composer.changedInstance(context)
                    var onChange = composer.rememberedValue()
                    if (scopeChanged || onChange === empty) {
                        onChange = `BaseApplicationResponse$$ExternalSyntheticLambda1`(3, codeScope, context)
                        composer.updateRememberedValue(onChange)
                    }
                    // The page-size specs get onChange as the fifth argument. In the other
                    // DeclarativeSettingItems calls in this file, that argument is null.
                    AboutScreenKt.DeclarativeSettingItems(
                        pageSizeSpecs, store, null, null, onChange as (Any?, Any?) -> Unit, composer, 64, 12
                    )

                    // A closing note in bodySmall at 70% of onSurfaceVariant's alpha, padded 16 dp
                    // at start and end.
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_xiugaihouxudaofanganshezhizhon_603c8),
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 0.0f, 16.0f, 12.0f, 2),
                        Color.`copy_wmQWz5c$default`(0.7f, CardKt.getColorScheme(composer).onSurfaceVariant),
                        0L, null, null, 0L, null, 0L,
                        0, false, 0, 0,
                        CardKt.getTypography(composer).bodySmall, composer, 48, 0, 131064
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val flags = arg2 as Int
                val composer = arg1 as GapComposer
                if (composer.shouldExecute(1 and flags, (0x11 and flags) != 16)) {
                    // Titles the section and wraps a classId 0 instance. The fixed key lets
                    // rememberComposableLambda keep one remembered lambda for this call site.
                    SettingsScreenKt.SettingsSection(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_houxuanci),
                        null,
                        Thread_jvmKt.rememberComposableLambda(
                            -2028553387, LayoutDisplaySettingsLambda2(context, store, 0), composer
                        ),
                        composer,
                        384,
                        2
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
