/*
 * Routes one Compose content callback to one of eleven UI bodies, chosen by the integer clazz
 * fixed at construction. The secondary constructors each pin a clazz and place their arguments
 * into the shared value and visible slots, and invoke casts those slots back to the types its
 * branch expects. The Boolean onValueChange is a flag passed to every branch. Some branches
 * forward to screen composables with fixed changed flags. Others drive the composer directly: they
 * check the incoming changed mask, remember callbacks, and open and close node and replace groups
 * in a strict order.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight

import coil.util.DrawableUtils

import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.ui.settings.ComposableSingletonsAboutScreen
import com.melrorio.xime.ui.settings.GrammarParamsScreen
import com.melrorio.xime.ui.settings.LogViewerScreenLambda12
import com.melrorio.xime.ui.settings.ObjectStorageBackupRecordsViewModel
import com.melrorio.xime.ui.settings.SetupWizardScreen
import com.melrorio.xime.ui.settings.SpeechToTextSettingsScreenLambda21
import com.melrorio.xime.ui.settings.LocalEngineSection
import com.melrorio.xime.ui.settings.ThemePreviewCard
import com.melrorio.xime.ui.settings.UserDictScreenLambda39
import com.melrorio.xime.ui.settings.UserDictScreenLambda6
import com.melrorio.xime.ui.settings.lambda_377746949
import com.melrorio.xime.viewmodel.UserDictViewModel
import com.melrorio.xime.viewmodel.UserLearningDataViewModel
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

// Composable callback shared by several screens; [clazz] selects which body runs.
class ToolPanelLambda11(
    private val onValueChange: Boolean,
    private val value: Any?,
    private val visible: Any?,
    private val clazz: Int,
) : Function2<Any, Any, Any> {

    /**
     * Selects branch 8: value holds the nullable draft string and visible holds the state that the
     * remembered floating button callback captures.
     */
    constructor(value: String?, onValueChange: Boolean, state: MutableState<*>) :
            this(onValueChange, value, state, 8)

    /**
     * Lets a caller name the branch directly through clazz; only onValueChange, value and visible
     * are kept alongside it.
     */
    constructor(value: Any?, onValueChange: Boolean, visible: Any?, changed: Int, clazz: Int) :
            this(onValueChange, value, visible, clazz)

    /**
     * Selects branch 3. navigateBack goes into value and viewModel into visible, which is the slot
     * order branch 3 reads them back in.
     */
    constructor(
        navigateBack: Function0<*>,
        viewModel: ObjectStorageBackupRecordsViewModel,
        onValueChange: Boolean,
    ) : this(onValueChange, navigateBack, viewModel, 3)

    /**
     * Selects branch 5, storing the two callbacks in the order SetupWizardScreen receives them.
     */
    constructor(onValueChange: Boolean, value: Function0<*>, visible: Function0<*>, changed: Int) :
            this(onValueChange, value, visible, 5)

    /**
     * Selects branch 6. The Function1 goes into visible and the Function0 into value, matching the
     * order in which LocalEngineSection takes them.
     */
    constructor(onValueChange: Boolean, visible: Function1<*, *>, value: Function0<*>, changed: Int) :
            this(onValueChange, value, visible, 6)

    /**
     * p1 is always the composer, and p2 is the changed bit mask in the branches that read it. A
     * slot holding the wrong type for the chosen clazz fails with ClassCastException at the cast,
     * before anything is emitted.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        when (clazz) {
            // The local callback shadows the Boolean field, so the field is read through this.
            0 -> {
                val text = value as String
                @Suppress("UNCHECKED_CAST")
                val onValueChange = visible as (String) -> Unit
                ToolPanelMainInput(
                    text, this.onValueChange, onValueChange,
                    p1 as Composer, Updater.updateChangedFlags(1)
                )
            }

            // Draws the dropdown trailing icon, using the Boolean as its state and visible as the
            // modifier.
            1 -> {
                val defaults = value as ExposedDropdownMenuDefaults
                val modifier = visible as Modifier
                defaults.TrailingIcon(
                    this.onValueChange,
                    modifier,
                    p1 as Composer,
                    Updater.updateChangedFlags(385)
                )
            }

            // Forwards the string, the flag and the callback stored in visible to
            // GrammarParamsScreen.
            2 ->
                GrammarParamsScreen(
                    value as String,
                    onValueChange,
                    visible as () -> Unit,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )

            // Builds a top app bar. navigateBack feeds the navigation-icon lambda, and the view
            // model and flag feed the actions lambda.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val navigateBack = value as () -> Unit
                val viewModel = visible as ObjectStorageBackupRecordsViewModel
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // shouldExecute uses the low bits of the changed mask to decide whether this pass
                // must emit. When it returns false, the previous output is kept.
                if (composer.shouldExecute(changed and 0b1, (changed and 0b11) != 0b10)) {
                    AppBarKt.TopAppBar_GHTll3U(
                        ComposableSingletonsAboutScreen.lambda_1666905079,
                        null,
                        Thread_jvmKt.rememberComposableLambda(
                            -1543623413, LogViewerScreenLambda12(25, navigateBack), composer
                        ),
                        Thread_jvmKt.rememberComposableLambda(
                            -229159628, SpeechToTextSettingsScreenLambda21(2, viewModel, onValueChange), composer
                        ),
                        0.0f, null, null, composer, 3462, 242
                    )
                } else {
                    // Skipping still has to close the current group, or the composer's group
                    // nesting would be left unbalanced.
                    composer.skipToGroupEnd()
                }
            }

            // Lays out by hand a full-width row. A weighted column holds the title and a secondary
            // line, and a dropdown arrow can follow it.
            4 -> {
                val title = value as String
                val value1 = visible as String
                val composer1 = p1 as GapComposer
                val changed1 = p2 as Int
                if (composer1.shouldExecute(changed1 and 0b1, (changed1 and 0b11) != 0b10)) {
                    // Fills the full width, then pads 16 on the sides and 14 on the top and
                    // bottom.
                    val modifier1 = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(Modifier, 1.0f), 16.0f, 14.0f)
                    val Vertical = Alignment.CenterVertically
                    val measurePolicy = RowKt.rowMeasurePolicy(
                        OffsetKt.Start_2, Vertical, composer1, 48
                    )
                    // The key hash, locals and materialized modifier are captured before the node
                    // starts, then written onto it below.
                    val currentStart = composer1.compositeKeyHashCode.hashCode()
                    val compositionLocalMap = composer1.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer1, modifier1)

                    // Row node
                    composer1.startReusableNode()
                    // The same node constructor is reused for the nested column.
                    val constructor = LayoutNode.Constructor
                    // On first composition a new layout node is created. On recomposition the
                    // existing node is reused and only its properties are updated.
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer1, measurePolicy, setMeasurePolicy)
                    val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer1, compositionLocalMap, setCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer1, currentStart, setCompositeKeyHash)
                    Updater.reconcile_impl(composer1)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer1, materialized, setModifier)
                    // Weight 1 with fill makes the column take all the width the arrow does not
                    // use, pushing the arrow to the row's end.
                    val weight = LayoutWeightElement(1.0f, true)

                    // Column node holding the two text lines
                    val measurePolicy2 = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top, Alignment.Start, composer1, 0
                    )
                    val currentStart1 = composer1.compositeKeyHashCode.hashCode()
                    val compositionLocalMap1 = composer1.currentCompositionLocalScope()
                    val materialized1 = AbsoluteAlignment.materializeModifier(composer1, weight)
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, measurePolicy2, setMeasurePolicy)
                    Updater.set_impl(composer1, compositionLocalMap1, setCompositionLocals)
                    Updater.set_impl(composer1, currentStart1, setCompositeKeyHash)
                    Updater.reconcile_impl(composer1)
                    Updater.set_impl(composer1, materialized1, setModifier)
                    val typographyLocal = TypographyKt.LocalTypography
                    // The title uses the theme's bodyLarge style at medium weight.
                    val bodyLarge = (composer1.consume(typographyLocal) as Typography).bodyLarge
                    TextKt.Text_Nvy7gAk(
                        title,
                        null,
                        0L,
                        0L,
                        FontWeight.Medium,
                        null,
                        0L,
                        null,
                        0L,
                        2,
                        false,
                        1,
                        0,
                        bodyLarge,
                        composer1,
                        1572864,
                        24960,
                        110526
                    )
                    // The second line uses bodySmall, tinted with the scheme's onSurfaceVariant so
                    // it reads as secondary text.
                    val bodySmall = (composer1.consume(typographyLocal) as Typography).bodySmall
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    TextKt.Text_Nvy7gAk(
                        value1,
                        null,
                        (composer1.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        2,
                        false,
                        1,
                        0,
                        bodySmall,
                        composer1,
                        0,
                        24960,
                        110586
                    )
                    // Closes the column node so that the arrow is emitted as the row's child, not
                    // the column's.
                    composer1.end(true)

                    // The arrow appears only when the flag is true. The else branch opens an empty
                    // group under a different key, so switching the flag replaces that slot
                    // instead of mismatching it.
                    if (onValueChange) {
                        composer1.startReplaceGroup(1199223927)
                        IconKt.Icon_ww6aTOc_2(
                            DrawableUtils.getArrowDropDown(), null,
                            null, (composer1.consume(colorSchemeLocal) as ColorScheme).primary,
                            composer1, 48, 4
                        )
                        composer1.end(false)
                    } else {
                        composer1.startReplaceGroup(1199450723)
                        composer1.end(false)
                    }
                    // Closes the row node opened at the start of this branch.
                    composer1.end(true)
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            // Forwards the flag and both callbacks to SetupWizardScreen.
            5 ->
                SetupWizardScreen(
                    onValueChange,
                    value as () -> Unit,
                    visible as () -> Unit,
                    p1 as Composer,
                    Updater.updateChangedFlags(433)
                )

            // Forwards the flag, the Boolean callback and the plain callback to
            // LocalEngineSection.
            6 ->
                LocalEngineSection(
                    onValueChange,
                    visible as (Boolean) -> Unit,
                    value as () -> Unit,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )

            // Shows a theme preview card for the stored color scheme, with the flag and a Boolean
            // callback.
            7 ->
                ThemePreviewCard(
                    value as CustomColorScheme,
                    onValueChange,
                    visible as (Boolean) -> Unit,
                    p1 as Composer,
                    Updater.updateChangedFlags(385)
                )

            // Shows a floating action button only when a draft string exists and the flag is
            // false. For example, a null draft or a true flag leaves the slot empty.
            8 -> {
                val draftPinnedTable = value as String?
                val setState = visible as MutableState<*>
                val composer3 = p1 as GapComposer
                val x = p2 as Int

                if (composer3.shouldExecute(x and 0b1, (x and 0b11) != 0b10)) {
                    if (draftPinnedTable != null && !onValueChange) {
                        composer3.startReplaceGroup(-1764533386)

                        // The click callback is remembered with no keys, so the one created on
                        // first composition, with its captured state, is reused from then on.
                        var it = composer3.rememberedValue()
                        if (it === Composer.Empty) {
                            it = UserDictScreenLambda6(setState, 18)
                            composer3.updateRememberedValue(it)
                        }

                        @Suppress("UNCHECKED_CAST")
                        CardKt.FloatingActionButton_X_z6DiA(
                            it as () -> Unit, null, null,
                            (composer3.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary,
                            0L, null, lambda_377746949,
                            composer3, 12582918
                        )
                        // Every startReplaceGroup in this branch is paired with end(false),
                        // keeping the group structure balanced on both paths.
                        composer3.end(false)
                    } else {
                        composer3.startReplaceGroup(-1764124000)
                        composer3.end(false)
                    }
                } else {
                    composer3.skipToGroupEnd()
                }
            }

            9 -> {
                val viewModel = value as UserDictViewModel
                @Suppress("UNCHECKED_CAST")
                val setState1 = visible as () -> Unit
                val composer4 = p1 as GapComposer
                val sourceDocument = p2 as Int

                // The same skip check used by the other composer-driven branches.
                if (composer4.shouldExecute(sourceDocument and 0b1, (sourceDocument and 0b11) != 0b10)) {
                    // Uses non-short-circuit or so that every changed call runs and records its
                    // value, even when an earlier one is already true.
                    val invalid = composer4.changed(onValueChange) or
                            composer4.changedInstance(viewModel) or
                            composer4.changed(setState1)
                    var it1 = composer4.rememberedValue()
                    // Rebuilds the click callback when the flag, view model or callback changes,
                    // or when nothing is remembered yet.
                    if (invalid || it1 === Composer.Empty) {
                        it1 = MenuBarLambda26(onValueChange, viewModel, setState1, 8)
                        composer4.updateRememberedValue(it1)
                    }
                    @Suppress("UNCHECKED_CAST")
                    CardKt.IconButton(
                        it1 as () -> Unit, null, false, null, null,
                        Thread_jvmKt.rememberComposableLambda(
                            1646066697,
                            UserDictScreenLambda39(onValueChange, 7),
                            composer4
                        ), composer4, 1572864, 62
                    )
                } else {
                    composer4.skipToGroupEnd()
                }
            }

            else -> {
                // Any clazz other than 0 through 9 lands here. It mirrors branch 9 but uses a user
                // learning data view model and different lambda selectors.
                val viewModel1 = value as UserLearningDataViewModel
                @Suppress("UNCHECKED_CAST")
                val setState2 = visible as () -> Unit
                val composer5 = p1 as GapComposer
                val sourceDocument1 = p2 as Int

                if (composer5.shouldExecute(sourceDocument1 and 0b1, (sourceDocument1 and 0b11) != 0b10)) {
                    val invalid1 = composer5.changed(onValueChange) or
                            composer5.changedInstance(viewModel1) or
                            composer5.changed(setState2)
                    var it2 = composer5.rememberedValue()
                    // Rebuilds the callback under the same three-input rule as branch 9.
                    if (invalid1 || it2 === Composer.Empty) {
                        it2 = MenuBarLambda26(onValueChange, viewModel1, setState2, 9)
                        composer5.updateRememberedValue(it2)
                    }
                    @Suppress("UNCHECKED_CAST")
                    CardKt.IconButton(
                        it2 as () -> Unit, null, false, null, null,
                        Thread_jvmKt.rememberComposableLambda(
                            -631698231,
                            UserDictScreenLambda39(onValueChange, 8),
                            composer5
                        ), composer5, 1572864, 62
                    )
                } else {
                    composer5.skipToGroupEnd()
                }
            }
        }
        // Every branch produces its effect only through the composer, so the result is always
        // Unit.
        return Unit
    }
}
