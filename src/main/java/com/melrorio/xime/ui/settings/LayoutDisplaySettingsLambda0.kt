/*
 * Renders the keyboard layout and display settings as Compose content, and classId chooses one of
 * three bodies. Any value other than 0 or 1 wraps the classId 0 body in a titled SettingsSection.
 * The classId 1 body lays out a padded LazyColumn whose items come from a content lambda built
 * from the same s, store and context. The classId 0 body draws a declarative list of switches and
 * then hand-built rows for text scale, double-space punctuation and a punctuation picker. Those
 * rows keep their values in remembered MutableStates seeded from SharedPreferences. Every
 * rememberedValue, node start and group start must run in the same order on each composition,
 * because the composer matches slots by position.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconKt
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
import androidx.navigation.internal.`NavDestinationImpl$$ExternalSyntheticLambda1`
import coil.size.Dimension
import coil.util._Lifecycles
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.compat.SettingVisibility
import com.melrorio.xime.settings.declarative.SharedPreferencesSettingsStore
import com.melrorio.xime.ui.keyboard.`KeyboardViewKt$$ExternalSyntheticLambda48`
import com.melrorio.xime.ui.theme.`KeyboardBackgroundKt$$ExternalSyntheticLambda1`
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * One class serves as several composable bodies through a three-argument function, and classId
 * picks which body runs. The value s keys both the remembered spec list and the content lambda.
 * The store is passed to the declarative item renderer. The context is read for preferences and
 * also used as a change key for callbacks that capture it.
 */
class LayoutDisplaySettingsLambda0(
    val s: String,
    val store: SharedPreferencesSettingsStore,
    val context: Context,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        // rememberedValue returns Composer.Empty for a slot that has never been written, so each
        // `=== empty` test below marks the first composition of that slot.
        val empty = Composer.Empty
        when (classId) {
            0 -> {
                val flags = flagsArg as Int
                val composer = composerArg as GapComposer
                // The second argument is false only when bit 4 is set and bit 0 is clear. For
                // example, flags 16 gives 16 != 16, which is false, while flags 17 gives 0x11 and
                // true. When shouldExecute returns false, the else branch calls skipToGroupEnd and
                // the previous output stands.
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // The spec list is keyed on s because the wubi_chained_input and
                    // show_double_pinyin_finals switches build their visibility from s. When s
                    // changes, the whole list is rebuilt.
                    val changed = composer.changed(s)
                    var specs = composer.rememberedValue()
                    if (changed || specs === empty) {
                        // There are eleven switch specs, rendered in this order. The visibility
                        // field is null for most of them. Two entries get a Static visibility
                        // built from s. The last entry gets a Text visibility tied to the stored
                        // letter_display_case value.
                        specs = listOf(
                            SettingSpec.Switch(
                                "glide_typing", R.string.s_huadongshuru, R.string.s_huadongshuru_fu,
                                false, null, null, 496
                            ),
                            SettingSpec.Switch(
                                "hardware_keyboard_detection_enabled", R.string.s_shitijianpanjiance,
                                R.string.s_guanbihoubujianceshitijianpan_6aaf1, true, null, null, 496
                            ),
                            SettingSpec.Switch(
                                "landscape_split_keyboard_enabled", R.string.s_hengpingshiyongfentijianpan,
                                R.string.s_guanbihou_hengpingjiangxianshi_e98c9, false, null, null, 496
                            ),
                            SettingSpec.Switch(
                                "keyboard_flush_bottom", R.string.s_jianpantiedixianshi,
                                R.string.s_yincangdibudaohanglanhuoshoush_daf00, false, null, null, 496
                            ),
                            SettingSpec.Switch(
                                "hide_key_labels", R.string.s_yincanganjianzifu, R.string.s_yincanganjianzifu_fu,
                                false, null, null, 496
                            ),
                            SettingSpec.Switch(
                                "show_letter_hint_symbols", R.string.s_xianshizimujianfushangfangdefuhao,
                                R.string.s_xianshizimujianfushangfangdefuhao_fu, true, null, null, 496
                            ),
                            SettingSpec.Switch(
                                "wubi_chained_input", R.string.s_wubi_lianda, R.string.s_wubi_lianda_fu, false,
                                SettingVisibility.Static(`NavDestinationImpl$$ExternalSyntheticLambda1`(s, 1)),
                                null, 368
                            ),
                            SettingSpec.Switch(
                                "candidate_divider", R.string.s_houxuanfengexian, R.string.s_houxuanfengexian_fu,
                                true, null, null, 496
                            ),
                            SettingSpec.Switch(
                                "show_double_pinyin_finals", R.string.s_shuangpin_yunmu_tihuan_fuhao,
                                R.string.s_shuangpin_yunmu_tihuan_fuhao_fu, false,
                                SettingVisibility.Static(`NavDestinationImpl$$ExternalSyntheticLambda1`(s, 2)),
                                null, 368
                            ),
                            SettingSpec.Switch(
                                "letter_display_case", R.string.s_zimudaxiaoxie, R.string.s_zimudaxiaoxie_fu,
                                false, null, null, 448
                            ),
                            // 仅在 letter_display_case 为 lower 时显示
                            SettingSpec.Switch(
                                "letter_case_follow_shift", R.string.s_gensuishiftjianqiehuan,
                                R.string.s_gensuishiftjianqiehuan_fu, true, null,
                                SettingVisibility.Text("letter_display_case", setOf("lower")), 176
                            )
                        )
                        // Storing the list lets later compositions with the same s reuse this
                        // instance instead of allocating eleven new specs.
                        composer.updateRememberedValue(specs)
                    }
                    // Renders the remembered specs against store. Each switch reads and writes its
                    // own key, so this screen holds no state for them.
                    AboutScreenKt.DeclarativeSettingItems(
                        specs as List<SettingSpec>, store, null, null, null, composer, 64, 28
                    )

                    // A hairline divider inset 16 dp from the start, drawn in outlineVariant at
                    // half alpha. The same divider separates every block below.
                    CardKt.HorizontalDivider_9IZ8Weo(
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f,
                        Color.`copy_wmQWz5c$default`(0.5f, CardKt.getColorScheme(composer).outlineVariant),
                        composer, 54, 0
                    )
                    // This state is remembered without a key. The stored scale is read from
                    // SettingsPreferences only on the first composition. After that, the
                    // MutableState is what the slider and preview read, so outside edits to the
                    // preference are not seen while this content stays composed.
                    var textScale = composer.rememberedValue()
                    if (textScale === empty) {
                        textScale = mutableStateOf(SettingsPreferences.getKeyboardTextScale(context).toFloat())
                        composer.updateRememberedValue(textScale)
                    }
                    val state = textScale as MutableState<Float>
                    val modifier = OffsetKt.padding_3ABfNKs(Modifier, 16.0f)
                    val top = OffsetKt.Top
                    val start = Alignment.Start
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // Opens the column node. On first composition createNode builds it, and on
                    // recomposition useNode reuses it. The measure policy, composition locals, key
                    // hash and modifier are then written through Updater. The matching
                    // composer.end(true) after the slider must close exactly this node.
                    composer.startReusableNode()
                    val layoutNodeConstructor = LayoutNode.Constructor
                    if (composer.inserting) {
                        composer.createNode(layoutNodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, columnMeasurePolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, locals, setLocals)
                    val setHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, hash, setHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, materialized, setModifier)

                    val medium = FontWeight.Medium
                    // Formats the title string with no arguments. The description below is
                    // produced the same way.
                    val title = UStringsKt.tr(arrayOf<Any>(), R.string.s_jianpanxianshizihao)
                    TextKt.Text_Nvy7gAk(
                        title, null, 0L, 0L, medium, null, 0L, null, 0L, 0, false, 0, 0,
                        CardKt.getTypography(composer).bodyLarge, composer, 1572864, 0, 131006
                    )
                    val description = UStringsKt.tr(arrayOf<Any>(), R.string.s_jianpanxianshizihao_fu)
                    TextKt.Text_Nvy7gAk(
                        description, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, CardKt.getTypography(composer).bodySmall, composer, 0, 0, 131066
                    )
                    // The preview size comes from the helper call that is given the text-scale
                    // state. The percentage label makes the identical call, so the two stay in
                    // agreement.
                    SettingsScreenKt.KeyboardTextSizeCard(
                        (`DeprecationLevel$EnumUnboxingLocalUtility`.m(Modifier, 12.0f, composer, state) as Number).toFloat(),
                        SizeKt.fillMaxWidth(Modifier, 1.0f), composer, 48
                    )
                    // toInt truncates rather than rounds. For example, 97.9 becomes "97%".
                    val formatted =
                        "${(`DeprecationLevel$EnumUnboxingLocalUtility`.m(Modifier, 12.0f, composer, state) as Number).toFloat().toInt()}%"
                    TextKt.Text_Nvy7gAk(
                        formatted, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, CardKt.getTypography(composer).bodySmall, composer, 0, 0, 131066
                    )
                    val sliderValue = state.value
                    // A range of 80..130 with 9 steps gives 11 stops, each 5 apart: 80, 85, …,
                    // 130.
                    val range = 80.0f..130.0f
                    // No key is needed because state is itself a remembered object. The callback
                    // therefore keeps capturing the same instance.
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === empty) {
                        onValueChange = `ThemeEditorScreenKt$$ExternalSyntheticLambda1`(state, 14)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // The finish callback captures both context and state. It is rebuilt when a
                    // different context instance arrives, so it never keeps an earlier one.
                    val contextChanged = composer.changedInstance(context)
                    var onValueChangeFinished = composer.rememberedValue()
                    if (contextChanged || onValueChangeFinished === empty) {
                        onValueChangeFinished = `BackupSettingsScreenKt$$ExternalSyntheticLambda45`(context, state, 3)
                        composer.updateRememberedValue(onValueChangeFinished)
                    }
                    // Slider calls onValueChange for each movement and onValueChangeFinished once
                    // when the drag ends. Live updates go to the state, and the finished callback
                    // also gets the context.
                    SliderKt.Slider(
                        sliderValue, onValueChange as (Any?) -> Unit, null, false, range, 9,
                        onValueChangeFinished as () -> Unit, null, null, composer, 196656, 396
                    )
                    // Closes the column node opened for the text-scale block.
                    composer.end(true)

                    CardKt.HorizontalDivider_9IZ8Weo(
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f,
                        Color.`copy_wmQWz5c$default`(0.5f, CardKt.getColorScheme(composer).outlineVariant),
                        composer, 54, 0
                    )
                    // The double-space toggle reads the kime_settings file directly, and an absent
                    // key counts as enabled. The value is read only once, when the slot is first
                    // filled.
                    var doubleSpace = composer.rememberedValue()
                    if (doubleSpace === empty) {
                        doubleSpace = mutableStateOf(
                            context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                                .getBoolean("double_space_punctuation_enabled", true)
                        )
                        composer.updateRememberedValue(doubleSpace)
                    }
                    val doubleSpaceState = doubleSpace as MutableState<Boolean>
                    // A full-width row with 16 dp padding and children centered vertically. It
                    // holds a text column and the Switch.
                    val rowModifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(Modifier, 1.0f), 16.0f)
                    val centerVertically = Alignment.CenterVertically
                    val rowArrangement = OffsetKt.Start_2
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(rowArrangement, centerVertically, composer, 48)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(rowHash, composer, setHash, composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    // Argument check of an inlined weight(1f)
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The weight check and clamp leave the weight at 1.0f. With fill set to true,
                    // the text column takes all width the Switch leaves, which pushes the Switch
                    // to the row's end.
                    val weight = if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f
                    val weightElement = LayoutWeightElement(weight, true)
                    val column = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, weightElement)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, column, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(columnHash, composer, setHash, composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_lianianliangcikonggecharubiaodian),
                        null, 0L, 0L, medium, null, 0L, null, 0L, 0, false, 0, 0,
                        CardKt.getTypography(composer).bodyLarge, composer, 1572864, 0, 131006
                    )
                    val desc = UStringsKt.tr(arrayOf<Any>(), R.string.s_lianianliangcikonggecharubiaodian_fu)
                    TextKt.Text_Nvy7gAk(
                        desc, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, CardKt.getTypography(composer).bodySmall, composer, 0, 0, 131066
                    )
                    // Closes the weighted text column. The Switch is then emitted as the row's
                    // second child.
                    composer.end(true)
                    val booleanValue = doubleSpaceState.value
                    val contextChanged1 = composer.changedInstance(context)
                    var onCheckedChange = composer.rememberedValue()
                    // Keyed on context because the callback captures it together with
                    // doubleSpaceState.
                    if (contextChanged1 || onCheckedChange === empty) {
                        onCheckedChange = `DeveloperScreenKt$$ExternalSyntheticLambda3`(context, doubleSpaceState, 6)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    CardKt.Switch(booleanValue, onCheckedChange as (Any?) -> Unit, null, false, null, composer, 0, 124)
                    // Closes the double-space row.
                    composer.end(true)
                    // The picker block sits in a replace group with its own key. When the toggle
                    // is off, an empty group with a different key is emitted instead. The
                    // remembered punctuation and picker states live inside this group, so turning
                    // the option off drops them, and turning it back on rereads the preference.
                    if (doubleSpaceState.value) {
                        composer.startReplaceGroup(-2025860491)
                        CardKt.HorizontalDivider_9IZ8Weo(
                            OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f,
                            Color.`copy_wmQWz5c$default`(0.5f, CardKt.getColorScheme(composer).outlineVariant),
                            composer, 54, 0
                        )
                        // Seeded from SettingsPreferences when the group is first composed. After
                        // that, the value is changed only through the dialog's select callback.
                        var punctuationValue = composer.rememberedValue()
                        if (punctuationValue === empty) {
                            punctuationValue = mutableStateOf(SettingsPreferences.getDoubleSpacePunctuation(context))
                            composer.updateRememberedValue(punctuationValue)
                        }
                        val punctuation = punctuationValue as MutableState<String>
                        // Starts as false, so the dialog stays hidden until the row click handler
                        // changes this state.
                        var pickerValue = composer.rememberedValue()
                        if (pickerValue === empty) {
                            pickerValue = mutableStateOf(false)
                            composer.updateRememberedValue(pickerValue)
                        }
                        val showPicker = pickerValue as MutableState<Boolean>
                        val fillWidth = SizeKt.fillMaxWidth(Modifier, 1.0f)
                        var onRowClick = composer.rememberedValue()
                        if (onRowClick === empty) {
                            onRowClick = `LogViewerScreenKt$$ExternalSyntheticLambda5`(showPicker, 26)
                            composer.updateRememberedValue(onRowClick)
                        }
                        // clickable comes before padding in the chain. The click area therefore
                        // covers the full width including the 16 dp padding, not just the content.
                        val clickableRow = OffsetKt.padding_3ABfNKs(
                            ImageKt.`clickable_oSLSa3U$default`(15, fillWidth, null, onRowClick as () -> Unit, false),
                            16.0f
                        )
                        val rowMeasurePolicy1 = RowKt.rowMeasurePolicy(rowArrangement, centerVertically, composer, 48)
                        val rowHash1 = composer.compositeKeyHashCode.hashCode()
                        val rowLocals1 = composer.currentCompositionLocalScope()
                        val rowMaterialized1 = AbsoluteAlignment.materializeModifier(composer, clickableRow)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(layoutNodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowMeasurePolicy1, setMeasurePolicy)
                        Updater.set_impl(composer, rowLocals1, setLocals)
                        `IntIntPair$$ExternalSyntheticOutline0`.m(rowHash1, composer, setHash, composer)
                        Updater.set_impl(composer, rowMaterialized1, setModifier)
                        // Argument check of an inlined weight(1f)
                        if (!(1.0f > 0.0)) {
                            InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        val weight1 = if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f
                        val weightElement1 = LayoutWeightElement(weight1, true)
                        val columnMeasurePolicy1 = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                        val columnHash1 = composer.compositeKeyHashCode.hashCode()
                        val columnLocals1 = composer.currentCompositionLocalScope()
                        val columnMaterialized1 = AbsoluteAlignment.materializeModifier(composer, weightElement1)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(layoutNodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, columnMeasurePolicy1, setMeasurePolicy)
                        Updater.set_impl(composer, columnLocals1, setLocals)
                        `IntIntPair$$ExternalSyntheticOutline0`.m(columnHash1, composer, setHash, composer)
                        Updater.set_impl(composer, columnMaterialized1, setModifier)
                        TextKt.Text_Nvy7gAk(
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_charubiaodian),
                            null, 0L, 0L, medium, null, 0L, null, 0L, 0, false, 0, 0,
                            CardKt.getTypography(composer).bodyLarge, composer, 1572864, 0, 131006
                        )
                        // The current punctuation is passed as the format argument. The subtitle
                        // therefore shows whatever the state holds at this composition.
                        val fmt = UStringsKt.tr(arrayOf<Any>(punctuation.value), R.string.s_dangqianbiaodian)
                        TextKt.Text_Nvy7gAk(
                            fmt, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, CardKt.getTypography(composer).bodySmall, composer, 0, 0, 131066
                        )
                        composer.end(true)
                        // The selected mark is repeated at the row's end in primary color and
                        // titleLarge. A keyboard-arrow icon follows it.
                        TextKt.Text_Nvy7gAk(
                            punctuation.value, null, CardKt.getColorScheme(composer).primary, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, CardKt.getTypography(composer).titleLarge, composer, 0, 0, 131066
                        )
                        IconKt.Icon_ww6aTOc_2(
                            _Lifecycles.getKeyboardArrowRight(), null, null,
                            CardKt.getColorScheme(composer).onSurfaceVariant, composer, 48, 4
                        )
                        // Closes the clickable row. The dialog group below is emitted outside it.
                        composer.end(true)
                        // A nested replace group holds the dialog. Its empty alternative keeps the
                        // group count the same whichever way showPicker goes.
                        if (showPicker.value) {
                            composer.startReplaceGroup(-2023682586)
                            val title = UStringsKt.tr(arrayOf<Any>(), R.string.s_xuanzebiaodian)
                            // Eleven fixed choices, offered in this order.
                            val choices = listOf(
                                "\u3002", "\uff0c", "\u3001", "\uff1f",
                                "\uff01", "\uff1b", "\uff1a", ".",
                                ",", "?", "!"
                            )
                            // Each option uses the same string for its first two fields and an
                            // empty string for the third.
                            val options = choices.map { choice ->
                                SettingsChoiceOption(choice, choice, "")
                            }
                            val selected = punctuation.value
                            // Keyed on context. The callback captures context, punctuation and
                            // showPicker.
                            val contextChanged2 = composer.changedInstance(context)
                            var onSelect = composer.rememberedValue()
                            if (contextChanged2 || onSelect === empty) {
                                onSelect = `KeyboardViewKt$$ExternalSyntheticLambda48`(context, punctuation, showPicker, 4)
                                composer.updateRememberedValue(onSelect)
                            }
                            // Captures only showPicker, so it is remembered once with no key.
                            var onDismiss = composer.rememberedValue()
                            if (onDismiss === empty) {
                                onDismiss = `LogViewerScreenKt$$ExternalSyntheticLambda5`(showPicker, 27)
                                composer.updateRememberedValue(onDismiss)
                            }
                            SettingsScreenKt.SettingsSingleChoiceDialog(
                                title, options, selected, onSelect as (Any?) -> Unit,
                                onDismiss as () -> Unit, composer, 24576
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-2022884956)
                            composer.end(false)
                        }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-2022863132)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Body for classId 1. It runs as scaffold content and receives the scaffold's
            // PaddingValues as the receiver argument.
            1 -> {
                val padding = receiverAsPadding(receiver)
                var flags = flagsArg as Int
                val composer = composerArg as GapComposer
                // If the caller gave no padding information (bits 1 and 2 both clear), the body
                // checks for itself. It sets 4 when the padding changed and 2 when it is the same.
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(padding)) 4 else 2)
                }
                // Skipping is possible only when (flags and 0x13) equals 18, meaning bit 4 is set,
                // bit 1 says the padding is unchanged, and bit 0 is clear. For example, flags 18
                // skips, while flags 20 (padding changed) recomposes.
                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    // Fills the whole size, applies the scaffold padding, and then adds 16 dp of
                    // horizontal padding.
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(
                        OffsetKt.padding(SizeKt.FillWholeMaxSize, padding), 16.0f, 0.0f, 2
                    )
                    // Leaves 16 dp between consecutive items of the lazy list.
                    val arrangement = `Arrangement$SpacedAligned`(16.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                    // The content lambda captures all three values, so a change in any one of them
                    // rebuilds it.
                    val changed = composer.changed(s) or composer.changedInstance(store) or composer.changedInstance(context)
                    var content = composer.rememberedValue()
                    if (changed || content === empty) {
                        content = `KeyboardBackgroundKt$$ExternalSyntheticLambda1`(s, store, context)
                        composer.updateRememberedValue(content)
                    }
                    Dimension.LazyColumn(
                        modifier, null, null, arrangement, null, null, false, null,
                        content as (Any?) -> Unit, composer, 24576, 494
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val flags = flagsArg as Int
                val composer = composerArg as GapComposer
                // Uses the same skip test as the classId 0 body.
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Titles the section and wraps a classId 0 instance. rememberComposableLambda
                    // uses the fixed key to keep one remembered lambda for this call site across
                    // recompositions.
                    SettingsScreenKt.SettingsSection(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_jianpanbuju), null,
                        Thread_jvmKt.rememberComposableLambda(
                            1375889950, LayoutDisplaySettingsLambda0(s, store, context, 0), composer
                        ),
                        composer, 384, 2
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    private fun receiverAsPadding(receiver: Any?): PaddingValues = receiver as PaddingValues
}
