/*
 * Supplies the composable bodies and one callback for the schema settings screens, packed into one
 * two-argument function object whose classId picks the body when it is invoked. Both state fields
 * are shared by every body but read as different types: a Number and an (Int) -> Unit in case 1, a
 * Boolean in case 4, and a String and a SchemaUiState in the default case. Composable bodies take
 * a GapComposer and a changed-bits Int, and either emit their UI or skip the whole group. Their
 * callbacks are remembered on first composition and reused afterwards. The default body builds a
 * column of labels, a text field tinted by focus and, while downloading, a progress card.
 */
package com.melrorio.xime.ui.settings

import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TextKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.Updater
import androidx.compose.runtime.`Updater$$ExternalSyntheticLambda0`
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import com.melrorio.xime.ui.menubar.`ClipboardViewKt$$ExternalSyntheticLambda19`
import com.melrorio.xime.viewmodel.SchemaUiState
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.math.roundToInt
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.`copy_p1EtxEg$default`

// classId selects which of the shared lambda bodies runs.
class SchemaLocalScreenLambda10(
    @JvmField val valueState: MutableState<Any?>,
    @JvmField val uiState: MutableState<Any?>,
    @JvmField val classId: Int
) : (Any?, Any?) -> Any? {
    /**
     * p1 and p2 are cast per branch, so the caller must pass the types the chosen classId expects;
     * any other type throws ClassCastException. Every branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The composer's empty sentinel. It is compared by identity with rememberedValue to detect
        // a slot with nothing stored yet, which happens only the first time this position is
        // composed.
        val empty: NeverEqualPolicy = `Composer$Companion`.Empty
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The low bit of changed forces the body to run, and the two low bits equal to 2
                // mean the inputs were reported unchanged; when shouldExecute declines, the body
                // is skipped through skipToGroupEnd.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The click handler is stored in the slot table once, capturing valueState and
                    // uiState as they are at that point; later recompositions reuse the stored
                    // object rather than building a new one.
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = `ClipboardViewKt$$ExternalSyntheticLambda19`(valueState, uiState, 18)
                        composer.updateRememberedValue(onClick)
                    }
                    // Renders a text button whose label content is a shared composable, with the
                    // remembered handler as its click action.
                    CardKt.TextButton(
                        onClick as Function0<Unit>, null, false, null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$1602492004`, composer, 805306374, 510
                    )
                } else {
                    // Skipping must still close the group so the slot table stays aligned for the
                    // caller.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val it = p2 as Float
                // The Int minus the Float is rounded and clamped to 0..120 before being handed to
                // the callback. For example, value 50 with it = 12.6 gives 37.4, rounded to 37.
                // Value 10 with it = 20.4 gives -10.4, which becomes -10 and is clamped to 0. A
                // NaN argument makes roundToInt throw.
                val cores = ((valueState.value as Number).toInt() - it).roundToInt().coerceIn(0, 120)
                (uiState.value as (Int) -> Unit).invoke(cores)
                return Unit
            }

            2 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        // Same pattern as case 0; only the number given to the handler's
                        // constructor and the button label differ.
                        onClick = `ClipboardViewKt$$ExternalSyntheticLambda19`(valueState, uiState, 12)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as Function0<Unit>, null, false, null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$1716119963`, composer, 805306374, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        // Same pattern as case 0, with its own constructor number and label.
                        onClick = `ClipboardViewKt$$ExternalSyntheticLambda19`(valueState, uiState, 13)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as Function0<Unit>, null, false, null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$402290077`, composer, 805306374, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            4 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        // This handler captures only valueState, because uiState here is read as a
                        // Boolean flag.
                        onClick = `SettingsCommonUiKt$$ExternalSyntheticLambda3`(valueState, 8)
                        composer.updateRememberedValue(onClick)
                    }
                    // Enabled is computed here: the button is disabled whenever uiState holds
                    // true, and it reacts on recomposition because the value is read each time.
                    CardKt.TextButton(
                        onClick as Function0<Unit>, null, !(uiState.value as Boolean), null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_699061724`, composer, 805306374, 506
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            5 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        // Same pattern as case 0, with constructor number 17 and a different
                        // label.
                        onClick = `ClipboardViewKt$$ExternalSyntheticLambda19`(valueState, uiState, 17)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as Function0<Unit>, null, false, null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$1083199717`, composer, 805306374, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Column holding the download url form
                    val columnPolicy: ColumnMeasurePolicy =
                        ColumnKt.columnMeasurePolicy(OffsetKt.Top, `Alignment$Companion`.Start, composer, 0)
                    // The key hash, composition locals and materialized modifier are captured
                    // before the node is started, so they reflect this position in the
                    // composition.
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    val columnModifier: Modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    val nodeFactory: `TextKt$$ExternalSyntheticLambda0` = LayoutNode.Constructor
                    // On first composition a new layout node is created; on recomposition the
                    // existing node at this position is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy: `Updater$$ExternalSyntheticLambda0` = `ComposeUiNode$Companion`.SetMeasurePolicy
                    // The node's measure policy, locals, key hash and modifier are set in this
                    // order, with reconcile_impl between the key hash and the modifier; the box
                    // below repeats the same sequence.
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals: `Updater$$ExternalSyntheticLambda0` =
                        `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    Updater.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash: `Updater$$ExternalSyntheticLambda0` = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    Updater.set_impl(composer, columnKeyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier: `Updater$$ExternalSyntheticLambda0` = `ComposeUiNode$Companion`.SetModifier
                    Updater.set_impl(composer, columnModifier, setModifier)

                    // The first label uses the onSurfaceVariant colour and bodyMedium, and the
                    // string is looked up through tr with no format arguments.
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf(), R.string.s_shuruyasuobaoxiazaidizhi), null,
                        CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, CardKt.getTypography(composer).bodyMedium, composer, 0, 0, 131066
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 4.0f))
                    // The second label is smaller (labelSmall) and uses the outline colour;
                    // spacers of 4 and 16 separate the labels from the field.
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf(), R.string.s_zhichi_zip_he_tar_gz_geshi), null,
                        CardKt.getColorScheme(composer).outline, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, CardKt.getTypography(composer).labelSmall, composer, 0, 0, 131066
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))

                    // The focus flag starts false and lives in the slot table, so it survives
                    // recomposition; it is written by the focus listener and read for the
                    // background tint.
                    var rememberedFocus = composer.rememberedValue()
                    if (rememberedFocus === empty) {
                        rememberedFocus = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(rememberedFocus)
                    }
                    val isFocused = rememberedFocus as MutableState<Any?>
                    val fieldWidth: Modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    var onFocusChanged = composer.rememberedValue()
                    if (onFocusChanged === empty) {
                        // The listener captures the remembered focus state and is created once,
                        // like the other remembered callbacks.
                        onFocusChanged = `ThemeEditorScreenKt$$ExternalSyntheticLambda1`(isFocused, 20)
                        composer.updateRememberedValue(onFocusChanged)
                    }
                    // The focus listener is attached before clipping, and the clip is a 28-unit
                    // rounded shape applied over the full-width modifier.
                    val clipped: Modifier = ClipKt.clip(
                        FocusTraversalKt.onFocusEvent(fieldWidth, onFocusChanged as Function1<Any?, Unit>),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(28.0f)
                    )
                    val borderColor: Long
                    // Each tint is in its own replace group with a distinct key, so switching
                    // between focused and unfocused swaps groups cleanly. Focused uses
                    // surfaceVariant at 0.5 alpha; unfocused uses onSurface at 0.04 alpha.
                    if (isFocused.value as Boolean) {
                        composer.startReplaceGroup(2110844123)
                        borderColor = Color.`copy_wmQWz5c$default`(0.5f, CardKt.getColorScheme(composer).surfaceVariant)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(2110847068)
                        borderColor = Color.`copy_wmQWz5c$default`(0.04f, CardKt.getColorScheme(composer).onSurface)
                        composer.end(false)
                    }
                    // The background is drawn with a rectangle shape but sits after the clip, so
                    // it appears with the rounded corners.
                    val boxBackground: Modifier = ImageKt.background_bw27NRU(clipped, borderColor, ColorKt.RectangleShape)

                    // Box around the url text field
                    val boxPolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                    // The box node is set up with the same steps as the column, reusing the node
                    // factory and updater setters captured above.
                    val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val boxModifier: Modifier = AbsoluteAlignment.materializeModifier(composer, boxBackground)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxLocals, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, boxModifier, setModifier)

                    // The field shows valueState as a String; any other value type throws here.
                    val urlText = valueState.value as String
                    val fieldModifier: Modifier =
                        OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f, 14.0f)
                    // Editing is disabled while a download is in progress, so the text cannot
                    // change mid-download.
                    val enabled = !(uiState.value as SchemaUiState).isDownloading
                    val textStyle: TextStyle = TextStyle.`copy_p1EtxEg$default`(
                        CardKt.getTypography(composer).bodyMedium, CardKt.getColorScheme(composer).onSurface,
                        0L, null, null, 0L, null, 0, 0L, null, 16777214
                    )
                    // The value-change callback is remembered once and captures valueState, which
                    // is also the source of urlText.
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === empty) {
                        onValueChange = `ThemeEditorScreenKt$$ExternalSyntheticLambda1`(valueState, 21)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // The field is single-line (true in that position) with padding of 16 and 14.
                    // Its decoration is a remembered composable lambda that captures valueState
                    // and the focus flag.
                    BasicTextFieldKt.BasicTextField(
                        urlText, onValueChange as Function1<Any?, Unit>, fieldModifier, enabled, false, textStyle,
                        null, null, true, 0, 0, null, null, null, null,
                        Thread_jvmKt.rememberComposableLambda(
                            -667939898,
                            `SchemaLocalScreenKt$$ExternalSyntheticLambda40`(valueState, isFocused, 0),
                            composer
                        ),
                        composer, 100663728, 32464
                    )
                    // Closes the box node opened above; it must match that startReusableNode.
                    composer.end(true)

                    // The downloading branch reads uiState again, so it shows or hides on the next
                    // recomposition after isDownloading changes.
                    if ((uiState.value as SchemaUiState).isDownloading) {
                        composer.startReplaceGroup(1013327229)
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))
                        // Shows a card on errorContainer at 0.3 alpha with 10-unit corners, whose
                        // content is a shared composable.
                        CardKt.Card(
                            null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(10.0f),
                            CardKt.cardColors_ro_MJ88(
                                Color.`copy_wmQWz5c$default`(0.3f, CardKt.getColorScheme(composer).errorContainer),
                                composer
                            ),
                            null, null, `ComposableSingletons$AboutScreenKt`.`_lambda$_2023093636`,
                            composer, 196608, 25
                        )
                        // The progress bar is drawn in the primary colour.
                        ProgressIndicatorKt.LinearProgressIndicator_rIrjwxo(
                            `DeprecationLevel$EnumUnboxingLocalUtility`.m(companion, 16.0f, composer, companion, 1.0f),
                            CardKt.getColorScheme(composer).primary, 0L, 0, 0.0f, composer, 6, 28
                        )
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                        // A small status label in onSurfaceVariant is placed under the progress
                        // bar, after an 8-unit spacer.
                        TextKt.Text_Nvy7gAk(
                            UStringsKt.tr(arrayOf(), R.string.s_zhengzaixiazaibingjieya), null,
                            CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, CardKt.getTypography(composer).labelSmall, composer, 0, 0, 131066
                        )
                        composer.end(false)
                    } else {
                        // The empty group keeps a group at this position even when nothing is
                        // shown, so the two branches swap cleanly by key.
                        composer.startReplaceGroup(1014707225)
                        composer.end(false)
                    }
                    // Closes the column node; every start above is now matched.
                    composer.end(true)
                } else {
                    // When skipped, the column's whole subtree is left as it was.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
