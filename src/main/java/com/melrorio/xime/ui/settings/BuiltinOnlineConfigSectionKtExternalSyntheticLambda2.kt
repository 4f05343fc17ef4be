/*
 * Draws the settings card body for one online ASR preset, as a composable lambda over a
 * ColumnScope, a composer and a changed bitmask. It creates a padded column node by hand, then
 * emits the engine row, the optional key field, the model chips or model field, the test and
 * advanced buttons, the test message and the endpoint fields. Which parts appear depends on the
 * preset and on the shared MutableState holders. Every conditional branch opens its own replace
 * group, so the slot table stays aligned whichever branch runs. Callbacks are cached through
 * rememberedValue and rebuilt only when a captured state or instance they are checked against
 * changes.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`AnimationEndReason$EnumUnboxingLocalUtility`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.`AndroidMenu_androidKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.input.`VisualTransformation$Companion`
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda8`
import coil.util._Bitmaps
import coil.util._Lifecycles
import coil.util.`_Utils$$ExternalSyntheticBUOutline0`
import com.melrorio.xime.speech.AsrKeyStore
import com.melrorio.xime.speech.AsrPreset
import com.melrorio.xime.ui.keyboard.`KeyboardViewKt$$ExternalSyntheticLambda48`
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.UStringsKt
import kotlinx.coroutines.CoroutineScope
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * Card content for a built-in online ASR engine: engine row, API key field, model choice,
 * test/advanced buttons, the test result and the optional endpoint fields.
 */
class BuiltinOnlineConfigSectionKtExternalSyntheticLambda2(
    @JvmField val preset: AsrPreset,
    @JvmField val keyState: MutableState<String>,
    @JvmField val store: AsrKeyStore,
    @JvmField val customModelState: MutableState<String>,
    @JvmField val context: Context,
    @JvmField val selectedModelState: MutableState<String>,
    @JvmField val baseUrlState: MutableState<String>,
    @JvmField val extraFieldState: MutableState<String>,
    @JvmField val dialogState: MutableState<Boolean>,
    @JvmField val presetKeyState: MutableState<String>,
    @JvmField val passwordVisibleState: MutableState<Boolean>,
    @JvmField val errorMessageState: MutableState<String?>,
    @JvmField val coroutineScope: CoroutineScope,
    @JvmField val testingState: MutableState<Boolean>,
    @JvmField val showAdvancedState: MutableState<Boolean>,
    @JvmField val isTestingState: MutableState<Boolean>,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * p3 carries the changed bitmask. The body runs only when shouldExecute allows it, given bit 0
     * and whether changed & 0x11 differs from 16. For example, changed = 16 gives false for that
     * second argument. When the body is skipped, skipToGroupEnd keeps the previous output.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as ColumnScope
        val changed = p3 as Int
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val companion = `Modifier$Companion`.`$$INSTANCE`
            val modifier = OffsetKt.padding_3ABfNKs(companion, 16.0f)
            val top = OffsetKt.Top
            val start = `Alignment$Companion`.Start
            val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
            // The node has to be created (while inserting) or reused (useNode) before the Updater
            // calls below. Those calls write the measure policy, the locals, the key hash and the
            // modifier onto the current node. The same sequence repeats for the engine row, the
            // info column and the button row.
            composer.startReusableNode()
            val nodeFactory = LayoutNode.Constructor
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
            Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
            val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
            Updater.set_impl(composer, localMap, setLocals)
            val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
            Updater.set_impl(composer, keyHash, setKeyHash)
            Updater.reconcile_impl(composer)
            val setModifier = `ComposeUiNode$Companion`.SetModifier
            Updater.set_impl(composer, materialized, setModifier)

            // Both header strings are resource lookups with an empty format argument array.
            val title = UStringsKt.tr(arrayOf<Any>(), R.string.s_yinqing_neizhianzaixian)
            TextKt.Text_Nvy7gAk(title, null, 0L, _Bitmaps.getSp(15), FontWeight.Medium, null, 0L, null, 0L, 0, false,
                0, 0, null, composer, 1597440, 0, 262062)
            val subtitle = UStringsKt.tr(arrayOf<Any>(), R.string.s_zaixian_asr_fuwu_xuanzhuangyuy_74a1a)
            val subtitleSize = _Bitmaps.getSp(12)
            val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
            TextKt.Text_Nvy7gAk(subtitle, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant,
                subtitleSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122)

            // Engine row: opens the engine picker when clicked
            val rowBase = `DeprecationLevel$EnumUnboxingLocalUtility`.m(companion, 10.0f, composer, companion, 1.0f)
            // The open-dialog callback is built only when the slot still holds Empty. No changed()
            // check runs here, so the first instance, bound to dialogState, is kept for the life
            // of this slot.
            var openDialog = composer.rememberedValue()
            val empty = `Composer$Companion`.Empty
            if (openDialog === empty) {
                openDialog = `LogViewerScreenKt$$ExternalSyntheticLambda5`(dialogState, 15)
                composer.updateRememberedValue(openDialog)
            }
            // The whole engine row is clickable and opens the picker through the remembered
            // callback. Vertical padding of 8 is added outside the clickable area.
            val rowModifier = OffsetKt.`padding_VpY3zN4$default`(
                ImageKt.`clickable_oSLSa3U$default`(15, rowBase, null, openDialog as Function0<*>, false),
                0.0f, 8.0f, 1)
            val centerVertically = `Alignment$Companion`.CenterVertically
            val rowStart = OffsetKt.Start_2
            val rowPolicy = RowKt.rowMeasurePolicy(rowStart, centerVertically, composer, 48)
            val rowKeyHash = composer.compositeKeyHashCode.hashCode()
            val rowLocals = composer.currentCompositionLocalScope()
            val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
            Updater.set_impl(composer, rowLocals, setLocals)
            `IntIntPair$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, setKeyHash, composer)
            val weighted = `DeprecationLevel$EnumUnboxingLocalUtility`.m(composer, rowMaterialized, setModifier,
                1.0f, true)
            val infoPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
            val infoKeyHash = composer.compositeKeyHashCode.hashCode()
            val infoLocals = composer.currentCompositionLocalScope()
            val infoMaterialized = AbsoluteAlignment.materializeModifier(composer, weighted)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, infoPolicy, setMeasurePolicy)
            Updater.set_impl(composer, infoLocals, setLocals)
            `IntIntPair$$ExternalSyntheticOutline0`.m(infoKeyHash, composer, setKeyHash, composer)
            Updater.set_impl(composer, infoMaterialized, setModifier)
            val displayName = preset.displayName
            val modelOptions = preset.modelOptions
            val requiresKey = preset.requiresKey
            TextKt.Text_Nvy7gAk(displayName, null, 0L, _Bitmaps.getSp(14), null, null, 0L, null, 0L, 0, false, 0, 0,
                null, composer, 24576, 0, 262126)
            // The preset's protocol ordinal picks one of three label strings. Any other ordinal
            // calls the helper and leaves invoke early, returning null.
            val ordinal = `AnimationEndReason$EnumUnboxingLocalUtility`.ordinal(preset.protocol)
            val protocolLabel = when (ordinal) {
                0 -> "\u5b9e\u65f6\u6d41\u5f0f"
                1 -> "\u6574\u6bb5\u8f6c\u5199"
                2 -> "\u6574\u6bb5\u8f6c\u5199\uff08\u5bf9\u8bdd\u63a5\u53e3\uff09"
                else -> {
                    `_Utils$$ExternalSyntheticBUOutline0`.m()
                    return null
                }
            }
            val protocolSize = _Bitmaps.getSp(11)
            TextKt.Text_Nvy7gAk(protocolLabel, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant,
                protocolSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122)
            // end(true) closes the info column node. The status text and arrow icon that follow
            // sit in the engine row beside it.
            composer.end(true)

            // Key status next to the engine name
            val presetKey = presetKeyState.value
            // The first resource is shown only when the key stored under presetKeyState.value is
            // blank and the preset requires a key. For example, a preset with requiresKey false
            // always shows the second resource, even with no stored key. This reads the store, not
            // the key being typed in keyState.
            val statusText = if (store.get(presetKey).isBlank() && requiresKey)
                UStringsKt.tr(arrayOf<Any>(), R.string.s_yinqing_weitianmiyao)
            else
                UStringsKt.tr(arrayOf<Any>(), R.string.s_yinqing_yijiu)
            val statusSize = _Bitmaps.getSp(12)
            // The colour repeats the same store check: outline for the missing-key case, primary
            // otherwise. Each colour branch has its own replace group key, so switching branches
            // replaces the group instead of reusing mismatched slots.
            val statusColor = if (store.get(presetKeyState.value).isBlank() && requiresKey) {
                composer.startReplaceGroup(-1937519266)
                val color = (composer.consume(colorSchemeLocal) as ColorScheme).outline
                composer.end(false)
                color
            } else {
                composer.startReplaceGroup(-1937605570)
                val color = (composer.consume(colorSchemeLocal) as ColorScheme).primary
                composer.end(false)
                color
            }
            TextKt.Text_Nvy7gAk(statusText, null, statusColor, statusSize, null, null, 0L, null, 0L, 0, false, 0, 0,
                null, composer, 24576, 0, 262122)
            IconKt.Icon_ww6aTOc_2(_Lifecycles.getKeyboardArrowRight(), null, SizeKt.size_3ABfNKs(companion, 18.0f),
                (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, composer, 432, 0)
            composer.end(true)

            // API key field, only for engines that need one
            if (requiresKey) {
                // Each side of this if opens a differently keyed group, even the empty else side.
                // This keeps the following siblings at stable positions when requiresKey differs.
                composer.startReplaceGroup(113851100)
                val keyValue = keyState.value
                val keyHelp: ComposableLambdaImpl?
                if (preset.keyHelp.isBlank()) {
                    composer.startReplaceGroup(114044198)
                    composer.end(false)
                    keyHelp = null
                } else {
                    composer.startReplaceGroup(114056785)
                    keyHelp = Thread_jvmKt.rememberComposableLambda(987237489,
                        BuiltinOnlineConfigSectionKtExternalSyntheticLambda8(preset, 1), composer)
                    composer.end(false)
                }
                // The key is shown as plain text only while passwordVisibleState is true;
                // otherwise it is masked.
                val transformation: VisualTransformation = if (passwordVisibleState.value)
                    `VisualTransformation$Companion`.None
                else
                    PasswordVisualTransformation()
                val options = KeyboardOptions(7, 115)
                val keyFieldWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                // The focus handler is variant 1 of
                // BuiltinOnlineConfigSectionKtExternalSyntheticLambda1. It calls persistKey with
                // store, keyState and presetKeyState whenever focus is reported as not focused. So
                // typing changes only keyState, and the key is written to the store when the field
                // loses focus. The handler is rebuilt when keyState or the store instance changes.
                val focusInvalid = composer.changed(keyState) or composer.changedInstance(store)
                var focusHandler = composer.rememberedValue()
                if (focusInvalid || focusHandler === empty) {
                    focusHandler = BuiltinOnlineConfigSectionKtExternalSyntheticLambda1(store, keyState, presetKeyState, 1)
                    composer.updateRememberedValue(focusHandler)
                }
                val keyModifier = FocusTraversalKt.onFocusChanged(keyFieldWidth, focusHandler as Function1<*, *>)
                val keyChanged = composer.changed(keyState)
                var onKeyChange = composer.rememberedValue()
                if (keyChanged || onKeyChange === empty) {
                    // The value-change callback is built from keyState alone and is refreshed only
                    // when keyState changes.
                    onKeyChange = `ThemeEditorScreenKt$$ExternalSyntheticLambda1`(keyState, 3)
                    composer.updateRememberedValue(onKeyChange)
                }
                val keyLabel = `ComposableSingletons$AboutScreenKt`.`lambda$882426178`
                // The trailing toggle is given passwordVisibleState, which drives the
                // transformation chosen above.
                val visibilityToggle = Thread_jvmKt.rememberComposableLambda(1116789445,
                    `AndroidMenu_androidKt$$ExternalSyntheticLambda0`(passwordVisibleState, 10), composer)
                CardKt.OutlinedTextField(keyValue, onKeyChange as Function1<*, *>, keyModifier, false, false, null,
                    keyLabel, null, null, visibilityToggle, keyHelp, false, transformation, options, null, true, 0, 0,
                    null, null, composer, 806879232, 12779520, 8203704)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 6.0f))
                composer.end(false)
            } else {
                composer.startReplaceGroup(115310859)
                composer.end(false)
            }

            // Model choice chips
            if (!modelOptions.isEmpty()) {
                // Chips are laid out in a FlowRow with 8 spacing. The chip lambda captures preset,
                // the selected and custom model states, context and presetKeyState, so chip
                // choices can be applied to the current preset key.
                composer.startReplaceGroup(115423389)
                val spacing = `Arrangement$SpacedAligned`(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                val chips = Thread_jvmKt.rememberComposableLambda(-719404352,
                    `ModelLocalScreenKt$$ExternalSyntheticLambda5`(preset, selectedModelState, customModelState,
                        context, presetKeyState), composer)
                OffsetKt.FlowRow(null, spacing, null, null, 0, 0, chips, composer, 1572912, 61)
                composer.end(false)
            } else {
                composer.startReplaceGroup(116082635)
                composer.end(false)
            }

            // Free-text model field when there are no options or a custom model is selected
            if (!modelOptions.isEmpty() && modelOptions.contains(selectedModelState.value)) {
                composer.startReplaceGroup(116990315)
                composer.end(false)
            } else {
                composer.startReplaceGroup(116195568)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 6.0f))
                val modelText = if (modelOptions.isEmpty()) customModelState.value else selectedModelState.value
                val modelWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                // The or operator is used instead of || so that every changed() call runs on each
                // pass. Each call reads its own slot in a fixed order, and skipping some would
                // shift the later slot reads.
                val modelInvalid = composer.changedInstance(preset) or composer.changed(customModelState) or
                    composer.changedInstance(context) or composer.changed(selectedModelState)
                var onModelChange = composer.rememberedValue()
                if (modelInvalid || onModelChange === empty) {
                    // The model callback receives preset, context, both model states and
                    // presetKeyState, so the same field can serve both the custom and the selected
                    // model cases.
                    onModelChange = `NavControllerImpl$$ExternalSyntheticLambda8`(preset, context, customModelState,
                        presetKeyState, selectedModelState, 10)
                    composer.updateRememberedValue(onModelChange)
                }
                val modelLabel = `ComposableSingletons$AboutScreenKt`.`_lambda$_1112573942`
                CardKt.OutlinedTextField(modelText, onModelChange as Function1<*, *>, modelWidth, false, false, null,
                    modelLabel, null, null, null, null, false, null, null, null, true, 0, 0, null, null, composer,
                    1573248, 12582912, 8257464)
                composer.end(false)
            }

            // Test and advanced buttons
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
            val buttonRowPolicy = RowKt.rowMeasurePolicy(rowStart, centerVertically, composer, 48)
            val buttonRowKeyHash = composer.compositeKeyHashCode.hashCode()
            val buttonRowLocals = composer.currentCompositionLocalScope()
            val buttonRowMaterialized = AbsoluteAlignment.materializeModifier(composer, companion)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, buttonRowPolicy, setMeasurePolicy)
            Updater.set_impl(composer, buttonRowLocals, setLocals)
            `IntIntPair$$ExternalSyntheticOutline0`.m(buttonRowKeyHash, composer, setKeyHash, composer)
            Updater.set_impl(composer, buttonRowMaterialized, setModifier)
            // The test callback is rebuilt when the key, store, message, base URL, scope, preset
            // or testingState changes. isTestingState and presetKeyState are also captured but are
            // not part of this check.
            val testInvalid = composer.changed(keyState) or composer.changedInstance(store) or
                composer.changed(errorMessageState) or composer.changed(baseUrlState) or
                composer.changedInstance(coroutineScope) or composer.changedInstance(preset) or
                composer.changed(testingState)
            var onTest = composer.rememberedValue()
            if (testInvalid || onTest === empty) {
                onTest = `UpdateDownloadDialogKt$$ExternalSyntheticLambda9`(coroutineScope, store, keyState,
                    presetKeyState, isTestingState, errorMessageState, baseUrlState, preset, testingState)
                composer.updateRememberedValue(onTest)
            }
            // The test button is enabled only while no test is running and either a key has been
            // typed or the preset needs none. For example, requiresKey true with a blank keyState
            // disables it. This check reads keyState, not the stored key.
            CardKt.OutlinedButton(onTest as Function0<*>, null,
                !isTestingState.value && (!keyState.value.isBlank() || !requiresKey),
                null, null, null, null,
                Thread_jvmKt.rememberComposableLambda(-1378520790,
                    `AboutScreenKt$$ExternalSyntheticLambda9`(isTestingState, 1), composer), composer, 805306368, 506)
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
            // The advanced toggle is given showAdvancedState and is refreshed when that holder
            // changes.
            val advancedChanged = composer.changed(showAdvancedState)
            var toggleAdvanced = composer.rememberedValue()
            if (advancedChanged || toggleAdvanced === empty) {
                toggleAdvanced = `LogViewerScreenKt$$ExternalSyntheticLambda5`(showAdvancedState, 12)
                composer.updateRememberedValue(toggleAdvanced)
            }
            val advancedLabel = `ComposableSingletons$AboutScreenKt`.`lambda$1565613375`
            CardKt.TextButton(toggleAdvanced as Function0<*>, null, false, null, null, null, advancedLabel, composer,
                805306368, 510)
            composer.end(true)

            // Test result message
            val message = errorMessageState.value
            // A null message emits only an empty group. Otherwise the message is coloured primary
            // when testingState is true and error when it is false, each colour in its own replace
            // group.
            if (message == null) {
                composer.startReplaceGroup(118714782)
                composer.end(false)
            } else {
                composer.startReplaceGroup(118714783)
                val messageSize = _Bitmaps.getSp(12)
                val messageColor = if (testingState.value) {
                    composer.startReplaceGroup(516497500)
                    val color = (composer.consume(colorSchemeLocal) as ColorScheme).primary
                    composer.end(false)
                    color
                } else {
                    composer.startReplaceGroup(516499386)
                    val color = (composer.consume(colorSchemeLocal) as ColorScheme).error
                    composer.end(false)
                    color
                }
                // The padding helper is given a top value of 4 and 13 as its last argument.
                TextKt.Text_Nvy7gAk(message, OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 4.0f, 0.0f, 0.0f, 13),
                    messageColor, messageSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24624, 0,
                    262120)
                composer.end(false)
            }

            // Advanced endpoint fields
            if (showAdvancedState.value) {
                // The endpoint fields exist only while showAdvancedState is true. Hiding them
                // drops their slots, and a fresh group key is used in the else branch.
                composer.startReplaceGroup(119107212)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                val baseUrl = baseUrlState.value
                val baseUrlEditable = preset.baseUrlEditable
                val baseUrlWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                val baseUrlInvalid = composer.changed(baseUrlState) or composer.changedInstance(context)
                var onBaseUrlChange = composer.rememberedValue()
                if (baseUrlInvalid || onBaseUrlChange === empty) {
                    onBaseUrlChange = `KeyboardViewKt$$ExternalSyntheticLambda48`(context, baseUrlState, presetKeyState, 2)
                    composer.updateRememberedValue(onBaseUrlChange)
                }
                CardKt.OutlinedTextField(baseUrl, onBaseUrlChange as Function1<*, *>, baseUrlWidth, baseUrlEditable,
                    false, null, `ComposableSingletons$AboutScreenKt`.`_lambda$_2000611479`,
                    Thread_jvmKt.rememberComposableLambda(59311018,
                        BuiltinOnlineConfigSectionKtExternalSyntheticLambda8(preset, 0), composer), null, null,
                    Thread_jvmKt.rememberComposableLambda(670806140,
                        BuiltinOnlineConfigSectionKtExternalSyntheticLambda8(preset, 2), composer), false, null,
                    null, null, true, 0, 0, null, null, composer, 14156160, 12583296, 8253232)
                val extraValue = `DeprecationLevel$EnumUnboxingLocalUtility`.m(companion, 6.0f, composer,
                    extraFieldState) as String
                val extraWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                // The extra-field callback comes from the same lambda class as the base URL
                // callback, with variant 1 instead of 2. Both are given presetKeyState, which ties
                // their writes to the current preset key.
                val extraInvalid = composer.changed(extraFieldState) or composer.changedInstance(context)
                var onExtraChange = composer.rememberedValue()
                if (extraInvalid || onExtraChange === empty) {
                    onExtraChange = `KeyboardViewKt$$ExternalSyntheticLambda48`(context, extraFieldState, presetKeyState, 1)
                    composer.updateRememberedValue(onExtraChange)
                }
                CardKt.OutlinedTextField(extraValue, onExtraChange as Function1<*, *>, extraWidth, false, false, null,
                    `ComposableSingletons$AboutScreenKt`.`_lambda$_1665751406`, null, null, null, null, false, null,
                    null, null, true, 0, 0, null, null, composer, 1573248, 12582912, 8257464)
                composer.end(false)
            } else {
                composer.startReplaceGroup(120397835)
                composer.end(false)
            }
            // This end(true) closes the outer padded column node opened at the top of the body.
            composer.end(true)
        } else {
            // When execution is not needed, the whole group is skipped and the earlier layout
            // stays in place.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
