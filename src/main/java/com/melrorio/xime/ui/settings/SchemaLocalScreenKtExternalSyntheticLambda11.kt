/*
 * Supplies several pieces of Compose content for the schema and learning-data screens as one
 * Function2 object, whose invoke switches on lambdaIndex and takes the composer and change flags
 * as its two arguments. Every branch first tests the flags, then either emits its content or skips
 * the group. Branches that lay out several children open a Column layout node by hand (and in case
 * 2 a nested Row), set its measure policy, composition locals, key hash and modifier, emit the
 * children, and then close each node with end(true). Click and value-change callbacks are built
 * from other lambda classes over the same state and cached in the composer's remembered slots, so
 * the shared MutableState is the only link between the UI emitted here and the code that reacts to
 * it.
 */
package com.melrorio.xime.ui.settings

import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`AnimationEndReason$EnumUnboxingLocalUtility`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import coil.util.`_Utils$$ExternalSyntheticBUOutline0`
import com.melrorio.xime.viewmodel.SchemaUiState
import com.melrorio.xime.viewmodel.UserLearningDataUiState
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

// Composable content lambdas of the schema screens, selected by lambdaIndex.
class SchemaLocalScreenKtExternalSyntheticLambda11(
    private val state: MutableState<Any?>,
    private val lambdaIndex: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * invoke expects p1 to be a GapComposer and p2 an Int; any other types throw
     * ClassCastException at the casts. Each branch casts state.value to its own type (Boolean in
     * case 2, SchemaUiState in cases 3 and 5, UserLearningDataUiState in the else branch), so
     * whoever constructs this object must pair each lambdaIndex with a state of that type. Every
     * branch that runs to its end returns Unit; only case 5 can return null.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // These node setters and the node constructor are read once per call and shared by every
        // branch that emits a layout node, including the nested row in case 2.
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val constructorLambda = LayoutNode.Constructor
        val modifier = Modifier.Companion
        // Composer.Empty marks a remembered slot that has never been written; each branch compares
        // against it by identity to decide whether to create its callback.
        val empty = Composer.Companion.Empty
        // Indexes 0 through 9 have their own branches; any other value, negative ones included,
        // falls through to the pending-delete message in the else branch.
        return when (lambdaIndex) {
            0 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                // safe is false only when the low two bits of flags are exactly 2: flags 2 or 6
                // give false, while flags 0, 1 or 3 give true. It goes to shouldExecute together
                // with bit 0 of flags, and the result chooses between emitting content and
                // skipToGroupEnd.
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    // The column stacks its children from the top and aligns them to the start
                    // edge; the policy is computed before the node exists so it can be set on the
                    // node right after creation or reuse.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    // The key hash of the current position is read before the node is started;
                    // this is the value that setCompositeKeyHash later stores on the node.
                    val currentPosition = composer.compositeKeyHashCode.hashCode()
                    val compositionLocals = composer.currentCompositionLocalScope()
                    val composableNode = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // A new LayoutNode is created only while the composer is inserting; on
                    // recomposition the node already at this position is reused, and in both cases
                    // it then receives the values set below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructorLambda)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, composition locals and key hash are set before
                    // reconcile_impl, and the modifier after it; every branch that opens a column
                    // keeps this sequence.
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, compositionLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, currentPosition, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, composableNode, setModifier)
                    // The title comes from UStringsKt.tr with an empty argument array; it is drawn
                    // in bodyMedium with the onSurfaceVariant color of the current scheme.
                    val title = UStringsKt.tr(arrayOf<Any>(), R.string.s_liukong_shiyongshijianchuo)
                    val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(title, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066)
                    // The field's current text comes from m(...), which receives the modifier, a
                    // 12-unit value, the composer and the state; its result must be a String or
                    // the cast fails.
                    val searchValue = `DeprecationLevel$EnumUnboxingLocalUtility`.m(modifier, 12.0f, composer, state) as String
                    val modifier2 = SizeKt.fillMaxWidth(modifier, 1.0f)
                    // The change callback wraps the same state and is built only while the slot is
                    // still Empty; later recompositions reuse the cached instance, so it keeps the
                    // state it captured first.
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === empty) {
                        onValueChange = ThemeEditorScreenKtExternalSyntheticLambda1(state, 22)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // The field fills the full width and shows searchValue, reporting edits
                    // through the cached onValueChange; the two AboutScreenKt singleton lambdas
                    // supply its composable slots.
                    CardKt.OutlinedTextField(
                        searchValue,
                        onValueChange as Function1<String, Unit>,
                        modifier2,
                        false,
                        false,
                        null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$1967799310`,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_379437553`,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        true,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        14156208,
                        12582912,
                        8257336
                    )
                    // Paired with the startReusableNode call above; every branch that opens a node
                    // calls end(true) once for each node before it returns.
                    composer.end(true)
                } else {
                    // When shouldExecute returns false, nothing is emitted and the composer skips
                    // this group's stored content.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Cases 1, 4 and 6 build the same text button; they differ only in the
            // SettingsCommonUiKtExternalSyntheticLambda3 index used for the click handler (14, 24
            // and 25) and in the lambda passed as the button content.
            1 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = SettingsCommonUiKtExternalSyntheticLambda3(state, 14)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null, `ComposableSingletons$AboutScreenKt`.`_lambda$_591448084`, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val currentPosition = composer.compositeKeyHashCode.hashCode()
                    val compositionLocals = composer.currentCompositionLocalScope()
                    val composableNode = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructorLambda)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, compositionLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, currentPosition, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, composableNode, setModifier)
                    // Two messages are stacked with 12 units of space between them; the second
                    // uses the scheme's error color, and 16 units separate it from the checkbox
                    // row.
                    val title = UStringsKt.tr(arrayOf<Any>(), R.string.s_shiyongdaorufangangongnengshi_b308e)
                    val typography = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(typography) as Typography).bodyMedium, composer, 0, 0, 131070)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 12.0f))
                    val warning = UStringsKt.tr(arrayOf<Any>(), R.string.s_ruguonibuzhidaozijizaizuoshenm_2fa73)
                    val textStyle = (composer.consume(typography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(warning, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131066)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 16.0f))
                    val centerVertically = Alignment.Companion.CenterVertically
                    // The row's click handler (index 13) and the checkbox's change handler (index
                    // 19) both wrap the same state, and each is cached once in its own remembered
                    // slot.
                    var onRowClick = composer.rememberedValue()
                    if (onRowClick === empty) {
                        onRowClick = SettingsCommonUiKtExternalSyntheticLambda3(state, 13)
                        composer.updateRememberedValue(onRowClick)
                    }
                    // The whole row is clickable, so a tap on the label runs the row handler,
                    // while a tap on the checkbox itself goes to onCheckedChange.
                    val modifier3 = ImageKt.`clickable_oSLSa3U$default`(15, modifier, null, onRowClick as Function0<Unit>, false)
                    // The row lays out its children from the start and centers them vertically, so
                    // the checkbox and its label line up.
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, centerVertically, composer, 48)
                    val currentPosition2 = composer.compositeKeyHashCode.hashCode()
                    val compositionLocals2 = composer.currentCompositionLocalScope()
                    val modifier2 = AbsoluteAlignment.materializeModifier(composer, modifier3)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructorLambda)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, compositionLocals2, setResolvedCompositionLocals)
                    // Here the key hash is passed to IntIntPair's m(...) together with the
                    // composer and its setter, in place of the separate set_impl and
                    // reconcile_impl calls that the column uses.
                    `IntIntPair$$ExternalSyntheticOutline0`.m(currentPosition2, composer, setCompositeKeyHash, composer)
                    Updater.set_impl(composer, modifier2, setModifier)
                    // In this branch state.value must be a Boolean; it sets the checkbox's checked
                    // state.
                    val checked = state.value as Boolean
                    var onCheckedChange = composer.rememberedValue()
                    if (onCheckedChange === empty) {
                        onCheckedChange = ThemeEditorScreenKtExternalSyntheticLambda1(state, 19)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    CardKt.Checkbox(checked, onCheckedChange as Function1<Boolean, Unit>, null, false, null, composer, 48, 60)
                    // The 4-unit spacer separates the checkbox from its label, which uses
                    // bodySmall.
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifier, 4.0f))
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_buzaixianshi), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(typography) as Typography).bodySmall, composer, 0, 0, 131070)
                    // There are two end(true) calls: the first closes the row and the second the
                    // column, in reverse of the order they were opened.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    // Shows the selected package. A null selection shows a generic resource
                    // string, a selection found in packageNames shows the mapped name, and a
                    // selection missing from the map is shown as it is.
                    var selectedPackage = (state.value as SchemaUiState).selectedPackage
                    if (selectedPackage != null) {
                        // The cast allows a null result from the lookup; in that case the text is
                        // the selection key itself.
                        val packageName = (state.value as SchemaUiState).packageNames.get(selectedPackage) as String?
                        if (packageName != null) {
                            selectedPackage = packageName
                        }
                    } else {
                        selectedPackage = UStringsKt.tr(arrayOf<Any>(), R.string.s_quanbufangan)
                    }
                    TextKt.Text_Nvy7gAk(selectedPackage, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 0, 24960, 241662)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = SettingsCommonUiKtExternalSyntheticLambda3(state, 24)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null, AboutScreenKt.`_lambda$_1561202034`, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val currentPosition = composer.compositeKeyHashCode.hashCode()
                    val compositionLocals = composer.currentCompositionLocalScope()
                    val composableNode = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructorLambda)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, compositionLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, currentPosition, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, composableNode, setModifier)
                    // deployStage is turned into its ordinal, and ordinals 0 to 6 each select one
                    // stage string; for example, ordinal 4 selects s_bushu_jieduan_bianyi.
                    val deployStage = `AnimationEndReason$EnumUnboxingLocalUtility`.ordinal((state.value as SchemaUiState).deployStage)
                    val statusText = when (deployStage) {
                        0 -> UStringsKt.tr(arrayOf<Any>(), R.string.s_bushujindu)
                        1 -> UStringsKt.tr(arrayOf<Any>(), R.string.s_bushu_jieduan_zhunbei_base)
                        2 -> UStringsKt.tr(arrayOf<Any>(), R.string.s_bushu_jieduan_zhunbei_patch)
                        3 -> UStringsKt.tr(arrayOf<Any>(), R.string.s_bushu_jieduan_zhunbei_config)
                        4 -> UStringsKt.tr(arrayOf<Any>(), R.string.s_bushu_jieduan_bianyi)
                        5 -> UStringsKt.tr(arrayOf<Any>(), R.string.s_bushu_jieduan_qingli)
                        6 -> UStringsKt.tr(arrayOf<Any>(), R.string.s_bushu_jieduan_wancheng)
                        else -> {
                            // For any other ordinal, invoke calls m() and then returns null at
                            // once, so no text, progress bar or note is drawn.
                            `_Utils$$ExternalSyntheticBUOutline0`.m()
                            return null
                        }
                    }
                    val typography = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(statusText, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(typography) as Typography).bodyMedium, composer, 0, 0, 131070)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 12.0f))
                    // Unlike the other cached callbacks, the progress provider is rebuilt both
                    // when the slot is Empty and when composer.changed(state) reports a different
                    // state object, so after a new state arrives it reads from that one.
                    val changed = composer.changed(state)
                    var progress = composer.rememberedValue()
                    if (changed || progress === empty) {
                        progress = SettingsCommonUiKtExternalSyntheticLambda3(state, 23)
                        composer.updateRememberedValue(progress)
                    }
                    // The bar gets its progress through the Float-returning lambda built with
                    // index 23 rather than as a plain value, and it fills the full width.
                    ProgressIndicatorKt.LinearProgressIndicator_GJbTh5U(progress as Function0<Float>, SizeKt.fillMaxWidth(modifier, 1.0f), 0L, 0L, 0, 0.0f, null, composer, 48, 124)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 8.0f))
                    // A closing note follows 8 units below the bar, drawn in bodySmall and
                    // onSurfaceVariant.
                    val note = UStringsKt.tr(arrayOf<Any>(), R.string.s_bushu_qingbuyaoguanbi)
                    val textStyle = (composer.consume(typography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(note, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131066)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = SettingsCommonUiKtExternalSyntheticLambda3(state, 25)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null, AboutScreenKt.`lambda$627609189`, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Cases 7, 8 and 9 differ only in the UserDictScreenKtExternalSyntheticLambda6 index
            // used for the click handler (5, 10 and 11) and in the AboutScreenKt lambda used as
            // the button content.
            7 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = UserDictScreenKtExternalSyntheticLambda6(state, 5)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null, AboutScreenKt.`_lambda$_545254930`, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = UserDictScreenKtExternalSyntheticLambda6(state, 10)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null, AboutScreenKt.`lambda$1271326503`, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = UserDictScreenKtExternalSyntheticLambda6(state, 11)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null, AboutScreenKt.`lambda$1502117525`, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // In this else branch, state.value must be a UserLearningDataUiState.
                val composer = p1 as GapComposer
                val flags = p2 as Int
                val safe = (flags and 3) != 2
                if (composer.shouldExecute((flags and 1), safe)) {
                    val pendingCount = (state.value as UserLearningDataUiState).pendingDeleteCount
                    // This is the only call that passes a non-empty argument array to tr.
                    // pendingDeleteCount is its only element, so a count of 3 is handed to the
                    // resource string as its single argument.
                    val message = UStringsKt.tr(arrayOf<Any>(pendingCount), R.string.s_jiangshanchu_xuanzhong_xuexishuju)
                    // Unlike the other texts here, this one reads no typography or color from the
                    // composer and passes null for the style.
                    TextKt.Text_Nvy7gAk(message, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}

/** The same class under the name the keyboard's schema list (KeyboardViewLambda76) writes. */
typealias SchemaLocalScreenLambda11 = SchemaLocalScreenKtExternalSyntheticLambda11
