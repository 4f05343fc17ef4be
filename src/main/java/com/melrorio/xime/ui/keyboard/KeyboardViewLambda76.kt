/*
 * Renders about two dozen pieces of Compose UI for keyboard and settings screens through one
 * three-argument function object, from a delete-word dialog and clipboard settings to market
 * detail pages and a log viewer. Each instance stores three captured values in arg0, arg1 and arg2
 * through one of four constructors. invoke dispatches on classId to an inline branch or a private
 * method, which casts those values back to their real types. Compose passes a scope or padding
 * value, the GapComposer and a changed-bits integer, and every branch either emits its nodes or
 * lets the composer skip. Click handlers live in remembered slots, so the order of those slots in
 * each branch must stay fixed.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.text.format.Formatter
import android.view.inputmethod.InlineSuggestion
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.ChipKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.DrawerState
import androidx.compose.material3.`ExposedDropdownMenuKt$$ExternalSyntheticLambda1`
import androidx.compose.material3.IconKt
import androidx.compose.material3.`NavigationDrawerKt$$ExternalSyntheticLambda19`
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.SliderKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.`GapComposer$$ExternalSyntheticLambda0`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DensityKt
import androidx.fragment.app.FragmentStore
import androidx.navigation.compose.`NavHostKt$$ExternalSyntheticLambda7`
import coil.size.Dimension
import coil.util.DrawableUtils
import coil.util._Bitmaps
import coil.util._FileSystems
import coil.util._Lifecycles
import com.dokar.quickjs.`QuickJs$$ExternalSyntheticLambda0`
import com.melrorio.xime.MainActivityLambda0
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.clipboard.ImageUsage
import com.melrorio.xime.model.ModelCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.settings.DictEntry
import com.melrorio.xime.settings.GrammarProfile
import com.melrorio.xime.settings.MarketLayout
import com.melrorio.xime.settings.MarketLayoutItem
import com.melrorio.xime.settings.MarketPlugin
import com.melrorio.xime.settings.MarketPluginItem
import com.melrorio.xime.settings.MarketSchemeItem
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.menubar.ClipboardViewLambda19
import com.melrorio.xime.ui.settings.AboutScreenKt
import com.melrorio.xime.ui.settings.`ComposableSingletons$AboutScreenKt`
import com.melrorio.xime.ui.settings.GrammarModelScreenLambda4
import com.melrorio.xime.ui.settings.HandwritingCaptureViewModel
import com.melrorio.xime.ui.settings.LayoutDetailScreenLambda22
import com.melrorio.xime.ui.settings.LogViewerScreenKt
import com.melrorio.xime.ui.settings.LogViewerScreenLambda23
import com.melrorio.xime.ui.settings.LogViewerScreenLambda25
import com.melrorio.xime.ui.settings.LogViewerScreenLambda28
import com.melrorio.xime.ui.settings.LogViewerScreenLambda5
import com.melrorio.xime.ui.settings.MarketHubScreenLambda115
import com.melrorio.xime.ui.settings.MarketHubScreenLambda117
import com.melrorio.xime.ui.settings.ObjectStorageOverviewViewModel
import com.melrorio.xime.ui.settings.SchemaLocalScreenLambda11
import com.melrorio.xime.ui.settings.SchemaLocalScreenLambda7
import com.melrorio.xime.ui.settings.SettingsScreenKt
import com.melrorio.xime.ui.settings.StorageOverviewScreenLambda0
import com.melrorio.xime.ui.settings.StorageOverviewState
import com.melrorio.xime.ui.settings.UpdateDownloadDialogLambda11
import com.melrorio.xime.ui.settings.UserDictScreenLambda1
import com.melrorio.xime.ui.settings.UserDictScreenLambda19
import com.melrorio.xime.ui.theme.KeyboardBackgroundLambda1
import com.melrorio.xime.viewmodel.LayoutMarketUiState
import com.melrorio.xime.viewmodel.LayoutMarketViewModel
import com.melrorio.xime.viewmodel.LogViewerUiState
import com.melrorio.xime.viewmodel.LogViewerViewModel
import com.melrorio.xime.viewmodel.ModelItemState
import com.melrorio.xime.viewmodel.ModelManagementUiState
import com.melrorio.xime.viewmodel.ModelManagementViewModel
import com.melrorio.xime.viewmodel.PluginMarketUiState
import com.melrorio.xime.viewmodel.PluginMarketViewModel
import com.melrorio.xime.viewmodel.SchemaMarketUiState
import com.melrorio.xime.viewmodel.SchemaMarketViewModel
import com.melrorio.xime.viewmodel.SchemaUiState
import com.ximegboard.R
import io.ktor.http.`MimesKt$$ExternalSyntheticLambda1`
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.math.MathKt
import kotlin.ranges.ClosedFloatRange
import kotlin.text.`StringsKt__StringsKt$$ExternalSyntheticLambda0`
import kotlin.text.UStringsKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.`BufferedChannel$$ExternalSyntheticLambda0`
import okio.Okio
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * Composable content lambdas of several keyboard and settings screens; [classId] selects the one that runs.
 */
@Suppress("UNCHECKED_CAST")
class KeyboardViewLambda76 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Picks the branch that invoke runs. Values 0 to 24 each have their own case or private
     * method. Every other value, including negative ones, falls to the import and export button
     * row at the end of the when.
     */
    @JvmField
    val classId: Int

    /**
     * arg0, arg1 and arg2 hold the captured values without types, and their meaning depends
     * entirely on classId. Each branch casts them back, so pairing a classId with values of the
     * wrong type fails with a ClassCastException when that branch first composes, not when the
     * object is built.
     */
    @JvmField
    val arg2: Any?

    @JvmField
    val arg0: Any?

    @JvmField
    val arg1: Any?

    constructor(state: MutableState<*>, state1: MutableState<*>, value: Any?, classId: Int) {
        // In this overload the first state goes to arg2 and the second to arg0, the reverse of
        // parameter order, while the extra value lands in arg1. A caller must therefore pass the
        // states in the order the target branch reads them from arg2 and arg0.
        this.classId = classId
        arg2 = state
        arg0 = state1
        arg1 = value
    }

    /**
     * This overload keeps value in arg0 but stores the State in arg2 and the third value in arg1.
     * Branches that read a State from arg2, such as the storage toggle, match this layout.
     */
    constructor(value: Any?, state: State<*>, value1: Any?, classId: Int) {
        this.classId = classId
        arg0 = value
        arg2 = state
        arg1 = value1
    }

    /**
     * The plain overload keeps parameter order: value, value1 and value2 become arg0, arg1 and
     * arg2 unchanged.
     */
    constructor(value: Any?, value1: Any?, value2: Any?, classId: Int) {
        this.classId = classId
        arg0 = value
        arg1 = value1
        arg2 = value2
    }

    /**
     * The two callbacks are swapped on storage: the first goes to arg1 and the second to arg0, and
     * the extra value goes to arg2. This matches branches that read their first callback from
     * arg1, such as marketActionButton and case 4.
     */
    constructor(function: () -> Unit, function1: () -> Unit, value: Any?, classId: Int) {
        this.classId = classId
        arg1 = function
        arg0 = function1
        arg2 = value
    }

    /**
     * Draws one 38-unit rounded cell for each character in arg0. A cell is tinted
     * tertiaryContainer when sampleCounts holds a positive count for it and surfaceVariant
     * otherwise. It gets a 2-unit primary border when its text equals selectedChar, and a small
     * count badge at its bottom-end corner when it has samples. Clicking a cell runs
     * UpdateDownloadDialogLambda11, built with that cell's text and selectedChar.
     */
    private fun handwritingCharGrid(p1: Any?, p2: Any?, p3: Any?): Any {
        val chars = arg0 as List<Char>
        val sampleCounts = arg1 as Map<String, Int>
        val selectedChar = arg2 as MutableState<String>
        val changed = p3 as Int
        // shouldCompose is false only when the masked bits equal 16. For example, changed = 16
        // gives 16 and 0x11 = 16, so the composer may skip the grid, while 17 or 0 give 17 or 0
        // and the body runs. shouldExecute combines this with bit 0, the force flag.
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            // No key group wraps each iteration, so cells are matched to slots by position in the
            // list. If a character is inserted in the middle, the following positions see a new
            // text, and the text key below rebuilds their click handlers.
            for (character in chars) {
                val text = character.toString()
                // A character with no entry in sampleCounts counts as zero samples, so it gets the
                // surfaceVariant background and no badge.
                val count = sampleCounts[text] ?: 0
                val isSelected = text == selectedChar.value
                val companion = `Modifier$Companion`.`$$INSTANCE`
                val clipped = ClipKt.clip(
                    SizeKt.size_3ABfNKs(companion, 38.0f),
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(7.0f),
                )
                val background: Long
                // Each colour branch opens a replace group with its own key, so the slot table
                // records which branch ran. Dropping the group from one side would leave start and
                // end calls unbalanced on the next switch.
                if (count > 0) {
                    composer.startReplaceGroup(-1084041689)
                    background = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).tertiaryContainer
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1084038972)
                    background = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surfaceVariant
                    composer.end(false)
                }
                // The background is applied after the clip, so the tint fills the same 38-unit
                // cell with 7-unit rounded corners.
                val withBackground = ImageKt.background_bw27NRU(clipped, background, ColorKt.RectangleShape)
                val border: Modifier
                // The unselected branch still opens and closes an empty group so the group
                // structure lines up with the selected case. Its border modifier is just the bare
                // Modifier companion, which adds nothing to the chain.
                if (isSelected) {
                    composer.startReplaceGroup(754674419)
                    border = ImageKt.border_xT4_qwU(
                        companion,
                        2.0f,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary,
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(7.0f),
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1084026402)
                    composer.end(false)
                    border = companion
                }
                // The border comes last, after size, clip and background, so it uses the cell's
                // 38-unit bounds and the same 7-unit corner radius as the clip.
                val cellModifier = withBackground.then(border)
                // The click handler captures text and selectedChar, so both are remember keys.
                // changed() also stores the new value in the slot table, so these calls run on
                // every pass, before rememberedValue.
                val keysChanged = composer.changed(selectedChar) or composer.changed(text)
                var onClick = composer.rememberedValue()
                // Empty is the sentinel the composer returns when this slot has never been
                // written, as on first composition. The handler is built then, or when a key
                // changed, and written back for later passes.
                if (keysChanged || onClick === `Composer$Companion`.Empty) {
                    onClick = UpdateDownloadDialogLambda11(text, selectedChar, 1)
                    composer.updateRememberedValue(onClick)
                }
                val clickable = ImageKt.`clickable_oSLSa3U$default`(15, cellModifier, null, onClick as () -> Unit, false)
                // The cell is a Box whose children are centred by default. The badge below
                // overrides this with its own BottomEnd alignment.
                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.Center, false)
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalScope()
                val materialized = AbsoluteAlignment.materializeModifier(composer, clickable)
                // Emits the Box layout node. On first composition a new LayoutNode is created; on
                // later passes the existing node is reused. Its measure policy, composition
                // locals, key hash and modifier are then written in this order, and each
                // startReusableNode is closed by a matching end(true).
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(LayoutNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, boxPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                Updater.set_impl(composer, keyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
                // The character is drawn at 19 sp in onSurface, and the badge below uses 9 sp in
                // onTertiaryContainer.
                val charSize = _Bitmaps.getSp(19)
                val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                TextKt.Text_Nvy7gAk(
                    text, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurface, charSize, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122,
                )
                if (count > 0) {
                    composer.startReplaceGroup(-480428482)
                    // The badge reads as a multiplication sign followed by the count; for example,
                    // three samples show ×3.
                    val countText = "\u00d7$count"
                    val countSize = _Bitmaps.getSp(9)
                    val onTertiaryContainer = (composer.consume(colorSchemeLocal) as ColorScheme).onTertiaryContainer
                    val bottomEnd = `Alignment$Companion`.BottomEnd
                    // The badge is aligned to the box's bottom-end corner, then padded 2 units
                    // from the end edge and 1 unit from the bottom. Its modifier starts from a
                    // fresh companion, so it does not inherit the cell's size or click handling.
                    TextKt.Text_Nvy7gAk(
                        countText,
                        OffsetKt.`padding_qDBjuR0$default`(
                            BoxScopeInstance.INSTANCE.align(companion, bottomEnd),
                            0.0f, 0.0f, 2.0f, 1.0f, 3,
                        ),
                        onTertiaryContainer, countSize, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, composer, 24576, 0, 262120,
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-479977804)
                    composer.end(false)
                }
                // Closes the cell's Box node opened before the character Text, one close per cell
                // in the loop.
                composer.end(true)
            }
        } else {
            // In the skip case no cells are emitted, and the composer keeps the previously
            // composed cells as they are.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Scaffold-style body of the layout detail page, where p1 is the inner padding. It shows a
     * loading placeholder while the market is loading and no item is known. It shows a placeholder
     * whose content comes from LayoutDetailScreenLambda22 when the item is still null after
     * loading. Otherwise it shows LayoutDetailBody, padded by the inner padding.
     */
    private fun layoutDetailContent(p1: Any?, p2: Any?, p3: Any?): Any {
        val item = arg0 as MarketLayoutItem?
        val model = arg1 as LayoutMarketViewModel
        val marketState = arg2 as MutableState<LayoutMarketUiState>
        val innerPadding = p1 as PaddingValues
        val composer = p2 as GapComposer
        var changed = p3 as Int
        // Bits 1 and 2 of changed describe innerPadding. When the caller left them at zero, the
        // method asks the composer whether the padding changed and records 4 for changed or 2 for
        // unchanged, so the skip test below can use it.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(innerPadding)) 4 else 2)
        }
        // Worked case: a caller passing 16 with the same padding ends with 18, and 18 and 0x13 =
        // 18, so skipping is allowed. A new padding gives 20, and 20 and 0x13 = 16, which differs
        // from 18, so the body runs.
        val shouldCompose = (changed and 0x13) != 18
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            // Loading wins only while no item is known. Once item is non-null the detail body
            // shows even if isLoading is still true, and a null item after loading ends falls to
            // the second branch.
            if (marketState.value.isLoading && item == null) {
                composer.startReplaceGroup(-1053569102)
                SettingsScreenKt.MarketCenterBox(
                    null, `ComposableSingletons$AboutScreenKt`.`lambda$79550337`, composer,
                    48, 1,
                )
                composer.end(false)
            } else if (item == null) {
                composer.startReplaceGroup(-1053565267)
                SettingsScreenKt.MarketCenterBox(
                    null,
                    Thread_jvmKt.rememberComposableLambda(1494175672, LayoutDetailScreenLambda22(model, 0), composer),
                    composer, 48, 1,
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1053547325)
                // marketState.value is read in this scope and passed as a snapshot. A change to
                // the state therefore recomposes this body, which hands LayoutDetailBody the new
                // value.
                AboutScreenKt.LayoutDetailBody(
                    item, marketState.value, model,
                    OffsetKt.padding(`Modifier$Companion`.`$$INSTANCE`, innerPadding), composer, 512,
                )
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Shows a titled column that lists every version of the layout. Each row is clickable and
     * shows the version name, an 8-unit gap and the version's date in the outline colour. The name
     * uses primary colour and semi-bold when it equals currentVersion, and onSurface and normal
     * weight otherwise.
     */
    private fun layoutVersionHistory(p1: Any?, p2: Any?, p3: Any?): Any {
        val layout = arg0 as MarketLayout
        val model = arg1 as LayoutMarketViewModel
        val currentVersion = arg2 as String?
        val changed = p3 as Int
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, `Alignment$Companion`.Start, composer, 0)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val companion = `Modifier$Companion`.`$$INSTANCE`
            val materialized = AbsoluteAlignment.materializeModifier(composer, companion)
            composer.startReusableNode()
            val nodeConstructor = LayoutNode.Constructor
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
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
            TextKt.Text_Nvy7gAk(
                UStringsKt.tr(arrayOf<Any?>(), R.string.s_lishibanben), null, 0L, 0L, null, null, 0L,
                null, 0L, 0, false, 0, 0, (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall,
                composer, 0, 0, 131070,
            )
            // The rows sit inside one replace group, so a varying number of rows is bracketed by a
            // single group. The end(false) after the loop closes it before the column's end(true).
            composer.startReplaceGroup(1141859030)
            for (version in layout.versions) {
                val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                // changedInstance compares by identity, so a new MarketLayout or version object
                // with equal contents still rebuilds the row's click handler.
                val keysChanged = composer.changedInstance(model) or composer.changedInstance(layout) or
                    composer.changedInstance(version)
                var onClick = composer.rememberedValue()
                if (keysChanged || onClick === `Composer$Companion`.Empty) {
                    onClick = `GapComposer$$ExternalSyntheticLambda0`(model, layout, version, 25)
                    composer.updateRememberedValue(onClick)
                }
                // Padding is applied after clickable, so the 6 units of vertical padding lie
                // inside the touch area and the whole padded row reacts to taps.
                val rowModifier = OffsetKt.`padding_VpY3zN4$default`(
                    ImageKt.`clickable_oSLSa3U$default`(15, fullWidth, null, onClick as () -> Unit, false),
                    0.0f, 6.0f, 1,
                )
                val centerVertically = `Alignment$Companion`.CenterVertically
                val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, centerVertically, composer, 48)
                val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                val rowLocalMap = composer.currentCompositionLocalScope()
                val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(composer, rowLocalMap, setLocals)
                Updater.set_impl(composer, rowKeyHash, setKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, rowMaterialized, setModifier)
                val versionName = version.version
                val typographyLocal = TypographyKt.LocalTypography
                val bodyMedium = (composer.consume(typographyLocal) as Typography).bodyMedium
                val versionColor: Long
                // The same equality test chooses both the colour and the font weight, so a
                // highlighted row is always both primary and semi-bold. The two colour branches
                // use separate group keys.
                if (versionName == currentVersion) {
                    composer.startReplaceGroup(920608828)
                    versionColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(920611102)
                    versionColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                    composer.end(false)
                }
                TextKt.Text_Nvy7gAk(
                    versionName, null, versionColor, 0L,
                    if (versionName == currentVersion) FontWeight.SemiBold else FontWeight.Normal, null, 0L, null, 0L,
                    0, false, 0, 0, bodyMedium, composer, 0, 0, 131002,
                )
                OffsetKt.Spacer(composer, SizeKt.size_3ABfNKs(companion, 8.0f))
                val date = version.date
                val labelSmall = (composer.consume(typographyLocal) as Typography).labelSmall
                TextKt.Text_Nvy7gAk(
                    date, null,
                    (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline, 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, labelSmall, composer, 0, 0, 131066,
                )
                // Closes this row's node. One end(true) per iteration keeps the node stack
                // balanced however many versions there are.
                composer.end(true)
            }
            // Closes the loop group first and then the column node, in the reverse order of
            // opening.
            composer.end(false)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Shows a title, an 8-unit gap and a horizontally scrolling row with 8-unit spacing between
     * items. The row's items come from KeyboardBackgroundLambda1, built with layout, context and
     * previewState.
     */
    private fun layoutScreenshots(p1: Any?, p2: Any?, p3: Any?): Any {
        val layout = arg0 as MarketLayout
        val context = arg1 as Context
        val previewState = arg2 as MutableState<*>
        val changed = p3 as Int
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            TextKt.Text_Nvy7gAk(
                UStringsKt.tr(arrayOf<Any?>(), R.string.s_jietu), null, 0L, 0L, null, null, 0L, null, 0L,
                0, false, 0, 0, (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall,
                composer, 0, 0, 131070,
            )
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(`Modifier$Companion`.`$$INSTANCE`, 8.0f))
            val spacing = `Arrangement$SpacedAligned`(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
            // Only layout and context are keys; previewState is captured when the item lambda is
            // first built or rebuilt for a new layout or context.
            val keysChanged = composer.changedInstance(layout) or composer.changedInstance(context)
            var content = composer.rememberedValue()
            if (keysChanged || content === `Composer$Companion`.Empty) {
                content = KeyboardBackgroundLambda1(layout, context, previewState, 1)
                composer.updateRememberedValue(content)
            }
            // The remembered content lambda is handed to the LazyRow, which calls it to declare
            // its items.
            Dimension.LazyRow(
                null, null, null, spacing, null, null, false, null, content as (Any?) -> Unit,
                composer, 24576, 495,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body of the log viewer page, chosen from the UI state. It shows a centred spinner while
     * loading, or an error message with a retry button when errorMsg is set. It shows the selected
     * log's content when a file is selected and exists on disk; otherwise it shows the file list
     * together with plugin errors. Every branch applies innerPadding, either to a full-size box or
     * to the list modifier.
     */
    private fun logViewerContent(p1: Any?, p2: Any?, p3: Any?): Any {
        val model = arg0 as LogViewerViewModel
        val uiState = arg1 as State<LogViewerUiState>
        val context = arg2 as Context
        val innerPadding = p1 as PaddingValues
        val composer = p2 as GapComposer
        var changed = p3 as Int
        val center = `Alignment$Companion`.Center
        // Same padding test as in the detail pages: an unchanged padding sets bit 1 and a changed
        // one sets bit 2, before the skip test below.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(innerPadding)) 4 else 2)
        }
        val shouldCompose = (changed and 0x13) != 18
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            // Loading takes precedence over everything, so an error message or a selected file is
            // not shown until isLoading turns false.
            val isLoading = uiState.value.isLoading
            val setModifier = `ComposeUiNode$Companion`.SetModifier
            val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
            val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
            val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
            val nodeConstructor = LayoutNode.Constructor
            if (isLoading) {
                composer.startReplaceGroup(177205515)
                // Padding is applied after fill-max-size, so the box fills the screen and the
                // spinner is centred within the area left inside the padding.
                val boxModifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, innerPadding)
                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalScope()
                val materialized = AbsoluteAlignment.materializeModifier(composer, boxModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                Updater.set_impl(composer, localMap, setLocals)
                `IntIntPair$$ExternalSyntheticOutline0`.m(keyHash, composer, setKeyHash, composer)
                Updater.set_impl(composer, materialized, setModifier)
                // The progress indicator is called with all defaults and no progress value, so it
                // draws the standard indeterminate spinner.
                ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63)
                // Closes the box node and then the loading replace group, in the reverse order of
                // opening.
                composer.end(true)
                composer.end(false)
            } else {
                val errorMsg = uiState.value.errorMsg
                val companion = `Modifier$Companion`.`$$INSTANCE`
                val empty = `Composer$Companion`.Empty
                // The error branch stacks the message and a retry button in a column with 8-unit
                // spacing, centred horizontally inside a full-size centred box.
                if (errorMsg != null) {
                    composer.startReplaceGroup(177517778)
                    val boxModifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, innerPadding)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(keyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    val centerHorizontally = `Alignment$Companion`.CenterHorizontally
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        `Arrangement$SpacedAligned`(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                        centerHorizontally, composer, 54,
                    )
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocalMap = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocalMap, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    TextKt.Text_Nvy7gAk(
                        uiState.value.errorMsg, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138,
                    )
                    val modelChanged = composer.changedInstance(model)
                    var onRetry = composer.rememberedValue()
                    // The retry handler is LogViewerScreenLambda23 with selector 0, keyed only on
                    // model, so a new view model instance rebuilds it. The file view below uses
                    // selector 1 of the same class for its close action.
                    if (modelChanged || onRetry === empty) {
                        onRetry = LogViewerScreenLambda23(model, 0)
                        composer.updateRememberedValue(onRetry)
                    }
                    CardKt.Button(
                        onRetry as () -> Unit, null, false, null, null, null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_82958433`, composer, 805306368, 510,
                    )
                    `Key$$ExternalSyntheticOutline0`.m(composer, true, true, false)
                } else if (uiState.value.selectedLogFile?.exists() == true) {
                    composer.startReplaceGroup(178321050)
                    val selectedLogFile = uiState.value.selectedLogFile
                    val logContent = uiState.value.logContent
                    val modelChanged = composer.changedInstance(model)
                    var onClose = composer.rememberedValue()
                    if (modelChanged || onClose === empty) {
                        onClose = LogViewerScreenLambda23(model, 1)
                        composer.updateRememberedValue(onClose)
                    }
                    val closeAction = onClose as () -> Unit
                    // Each of the three actions captures model and uiState, so each has its own
                    // remembered slot with both as keys. changed(uiState) compares the State
                    // holder itself, not its current value.
                    val firstChanged = composer.changedInstance(model) or composer.changed(uiState)
                    var onAction1 = composer.rememberedValue()
                    if (firstChanged || onAction1 === empty) {
                        onAction1 = LogViewerScreenLambda25(model, uiState, 0)
                        composer.updateRememberedValue(onAction1)
                    }
                    val action1 = onAction1 as () -> Unit
                    val secondChanged = composer.changedInstance(model) or composer.changed(uiState)
                    var onAction2 = composer.rememberedValue()
                    if (secondChanged || onAction2 === empty) {
                        onAction2 = LogViewerScreenLambda25(model, uiState, 1)
                        composer.updateRememberedValue(onAction2)
                    }
                    val action2 = onAction2 as () -> Unit
                    val thirdChanged = composer.changedInstance(model) or composer.changed(uiState)
                    var onAction3 = composer.rememberedValue()
                    if (thirdChanged || onAction3 === empty) {
                        onAction3 = LogViewerScreenLambda25(model, uiState, 2)
                        composer.updateRememberedValue(onAction3)
                    }
                    // LogContentSection receives the close action first, then the three
                    // uiState-aware actions built with selectors 0, 1 and 2 of
                    // LogViewerScreenLambda25.
                    LogViewerScreenKt.LogContentSection(
                        selectedLogFile!!, logContent, closeAction, action1, action2,
                        onAction3 as () -> Unit, composer, 0,
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(178804371)
                    // Plugin errors are fetched from PluginErrorLog during composition and cached.
                    // They are fetched again only when the logFiles value changes by equality or
                    // when this slot is first filled, so a new error can wait until the next
                    // change to the file list.
                    val filesChanged = composer.changed(uiState.value.logFiles)
                    var pluginErrors = composer.rememberedValue()
                    if (filesChanged || pluginErrors === empty) {
                        pluginErrors = PluginErrorLog.INSTANCE.getAllErrors()
                        composer.updateRememberedValue(pluginErrors)
                    }
                    val errorsByPlugin = pluginErrors as Map<*, *>
                    val logFiles = uiState.value.logFiles
                    val openChanged = composer.changedInstance(model)
                    var onOpenFile = composer.rememberedValue()
                    if (openChanged || onOpenFile === empty) {
                        // Open, share, delete and clear-errors use selectors 0 to 3 of
                        // LogViewerScreenLambda28. Each takes one argument and is keyed only on
                        // model.
                        onOpenFile = LogViewerScreenLambda28(model, 0)
                        composer.updateRememberedValue(onOpenFile)
                    }
                    val openFile = onOpenFile as (Any?) -> Unit
                    val shareChanged = composer.changedInstance(model)
                    var onShareFile = composer.rememberedValue()
                    if (shareChanged || onShareFile === empty) {
                        onShareFile = LogViewerScreenLambda28(model, 1)
                        composer.updateRememberedValue(onShareFile)
                    }
                    val shareFile = onShareFile as (Any?) -> Unit
                    val deleteChanged = composer.changedInstance(model)
                    var onDeleteFile = composer.rememberedValue()
                    if (deleteChanged || onDeleteFile === empty) {
                        onDeleteFile = LogViewerScreenLambda28(model, 2)
                        composer.updateRememberedValue(onDeleteFile)
                    }
                    val deleteFile = onDeleteFile as (Any?) -> Unit
                    val clearChanged = composer.changedInstance(model)
                    var onClearErrors = composer.rememberedValue()
                    if (clearChanged || onClearErrors === empty) {
                        onClearErrors = LogViewerScreenLambda28(model, 3)
                        composer.updateRememberedValue(onClearErrors)
                    }
                    // In this branch the list modifier, not a surrounding box, carries
                    // innerPadding, and the list also receives context.
                    LogViewerScreenKt.LogFilesList(
                        logFiles, errorsByPlugin, openFile, shareFile, deleteFile, onClearErrors as (Any?) -> Unit,
                        context, OffsetKt.padding(companion, innerPadding), composer, 0,
                    )
                    composer.end(false)
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Model detail body with the same three-way choice as the layout page. It shows a loading
     * placeholder while loading and no item state exists, and a placeholder whose content captures
     * model when the item is still null. Otherwise it shows ModelDetailBody with the current
     * management state, padded by innerPadding.
     */
    private fun modelDetailContent(p1: Any?, p2: Any?, p3: Any?): Any {
        val itemState = arg0 as ModelItemState?
        val model = arg1 as ModelManagementViewModel
        val managementState = arg2 as MutableState<ModelManagementUiState>
        val innerPadding = p1 as PaddingValues
        val composer = p2 as GapComposer
        var changed = p3 as Int
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(innerPadding)) 4 else 2)
        }
        val shouldCompose = (changed and 0x13) != 18
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            // A known itemState is shown even while isLoading is true; the loading placeholder
            // needs both conditions.
            if (managementState.value.isLoading && itemState == null) {
                composer.startReplaceGroup(-1473954801)
                SettingsScreenKt.MarketCenterBox(
                    null, `ComposableSingletons$AboutScreenKt`.`lambda$1947321374`, composer,
                    48, 1,
                )
                composer.end(false)
            } else if (itemState == null) {
                composer.startReplaceGroup(-1473950984)
                SettingsScreenKt.MarketCenterBox(
                    null,
                    Thread_jvmKt.rememberComposableLambda(
                        1717432277,
                        `StringsKt__StringsKt$$ExternalSyntheticLambda0`(5, model), composer,
                    ),
                    composer, 48, 1,
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1473933601)
                SettingsScreenKt.ModelDetailBody(
                    itemState, managementState.value, model,
                    OffsetKt.padding(`Modifier$Companion`.`$$INSTANCE`, innerPadding), composer, 520,
                )
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Plugin detail body with the same three-way choice. It shows the loading placeholder while
     * loading and no item exists, and a placeholder built from MarketHubScreenLambda117 with model
     * when the item is missing. Otherwise it shows PluginDetailBody with the current market state.
     */
    private fun pluginDetailContent(p1: Any?, p2: Any?, p3: Any?): Any {
        val item = arg0 as MarketPluginItem?
        val model = arg1 as PluginMarketViewModel
        val marketState = arg2 as MutableState<PluginMarketUiState>
        val innerPadding = p1 as PaddingValues
        val composer = p2 as GapComposer
        var changed = p3 as Int
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(innerPadding)) 4 else 2)
        }
        val shouldCompose = (changed and 0x13) != 18
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            // Reading marketState.value here subscribes this body, so a change to loading or to
            // the state recomposes it and can switch branches.
            if (marketState.value.isLoading && item == null) {
                composer.startReplaceGroup(-1373575601)
                SettingsScreenKt.MarketCenterBox(
                    null, `ComposableSingletons$AboutScreenKt`.`_lambda$_1812548918`,
                    composer, 48, 1,
                )
                composer.end(false)
            } else if (item == null) {
                composer.startReplaceGroup(-1373571555)
                SettingsScreenKt.MarketCenterBox(
                    null,
                    Thread_jvmKt.rememberComposableLambda(-349176333, MarketHubScreenLambda117(model, 0), composer),
                    composer, 48, 1,
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1373554009)
                SettingsScreenKt.PluginDetailBody(
                    item, marketState.value, model,
                    OffsetKt.padding(`Modifier$Companion`.`$$INSTANCE`, innerPadding), composer, 512,
                )
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Scheme detail body with the same three-way choice. It shows the loading placeholder, a
     * placeholder built from MarketHubScreenLambda115 with model when the item is missing, or
     * SchemeDetailBody with the current schema market state.
     */
    private fun schemeDetailContent(p1: Any?, p2: Any?, p3: Any?): Any {
        val item = arg0 as MarketSchemeItem?
        val model = arg1 as SchemaMarketViewModel
        val schemaState = arg2 as MutableState<SchemaMarketUiState>
        val innerPadding = p1 as PaddingValues
        val composer = p2 as GapComposer
        var changed = p3 as Int
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(innerPadding)) 4 else 2)
        }
        val shouldCompose = (changed and 0x13) != 18
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            // As in the other detail pages, a non-null item skips both placeholders whatever the
            // loading flag says.
            if (schemaState.value.isLoading && item == null) {
                composer.startReplaceGroup(-562101087)
                SettingsScreenKt.MarketCenterBox(
                    null, `ComposableSingletons$AboutScreenKt`.`lambda$458684028`, composer,
                    48, 1,
                )
                composer.end(false)
            } else if (item == null) {
                composer.startReplaceGroup(-562097266)
                SettingsScreenKt.MarketCenterBox(
                    null,
                    Thread_jvmKt.rememberComposableLambda(1922056613, MarketHubScreenLambda115(model, 0), composer),
                    composer, 48, 1,
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(-562079758)
                SettingsScreenKt.SchemeDetailBody(
                    item, schemaState.value, model,
                    OffsetKt.padding(`Modifier$Companion`.`$$INSTANCE`, innerPadding), composer, 512,
                )
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Shows a single TextButton only when the selected tab index is 0 or 1. Tab 0 wires
     * firstTabAction and tab 1 wires secondTabAction, with the same label content for both. Any
     * other index emits an empty group and no button.
     */
    private fun marketActionButton(p1: Any?, p2: Any?, p3: Any?): Any {
        val firstTabAction = arg1 as () -> Unit
        val secondTabAction = arg0 as () -> Unit
        val selectedTab = arg2 as ParcelableSnapshotMutableIntState
        val changed = p3 as Int
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            // Reading intValue here subscribes this scope to the tab state, so switching tabs
            // recomposes it and swaps the button's action. For example, index 2 gives no button.
            if (selectedTab.intValue != 0 && selectedTab.intValue != 1) {
                composer.startReplaceGroup(-1249316143)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1249627507)
                CardKt.TextButton(
                    if (selectedTab.intValue == 0) firstTabAction else secondTabAction, null, false, null, null, null,
                    `ComposableSingletons$AboutScreenKt`.`_lambda$_1629460103`, composer, 805306368, 510,
                )
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Fills the available space with a column. It shows category chips when the market state has
     * tags, then a lazy list whose items come from KeyboardBackgroundLambda1, built with
     * marketState, model and onOpenScheme.
     */
    private fun schemeMarketList(p1: Any?, p2: Any?, p3: Any?): Any {
        val model = arg0 as SchemaMarketViewModel
        val marketState = arg2 as MutableState<SchemaMarketUiState>
        val onOpenScheme = arg1 as (Any?) -> Unit
        val changed = p3 as Int
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            val fillMaxSize = SizeKt.FillWholeMaxSize
            val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, `Alignment$Companion`.Start, composer, 0)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materialized = AbsoluteAlignment.materializeModifier(composer, fillMaxSize)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, columnPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            Updater.set_impl(composer, keyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
            // An empty tag list shows no chips, but the else branch still opens an empty group so
            // the group layout stays stable when tags appear later.
            val noTags = marketState.value.availableTags.isEmpty()
            val empty = `Composer$Companion`.Empty
            if (!noTags) {
                composer.startReplaceGroup(1673448274)
                val availableTags = marketState.value.availableTags
                val selectedTag = marketState.value.selectedTag
                // The chip selection handler captures model and marketState. It is rebuilt when
                // the model instance or the state holder changes, not when the state's value
                // changes.
                val tagKeysChanged = composer.changedInstance(model) or composer.changed(marketState)
                var onSelectTag = composer.rememberedValue()
                if (tagKeysChanged || onSelectTag === empty) {
                    onSelectTag = `QuickJs$$ExternalSyntheticLambda0`(19, model, marketState)
                    composer.updateRememberedValue(onSelectTag)
                }
                SettingsScreenKt.CategoryChips(availableTags, selectedTag, onSelectTag as (Any?) -> Unit, composer, 0)
                composer.end(false)
            } else {
                composer.startReplaceGroup(1673710627)
                composer.end(false)
            }
            // PaddingValuesImpl takes start, top, end and bottom, so the list content gets 12
            // units at each side and 4 at top and bottom.
            val contentPadding = PaddingValuesImpl(12.0f, 4.0f, 12.0f, 4.0f)
            val spacing = `Arrangement$SpacedAligned`(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
            // All three captured values are keys, so a new onOpenScheme callback from the caller
            // rebuilds the item content lambda.
            val keysChanged = composer.changed(marketState) or composer.changedInstance(model) or
                composer.changed(onOpenScheme)
            var content = composer.rememberedValue()
            if (keysChanged || content === empty) {
                content = KeyboardBackgroundLambda1(marketState, model, onOpenScheme, 4)
                composer.updateRememberedValue(content)
            }
            Dimension.LazyColumn(
                fillMaxSize, null, contentPadding, spacing, null, null, false, null, content as (Any?) -> Unit,
                composer, 24966, 490,
            )
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Wraps the plugin details in a full-width surface with 12-unit rounded corners in
     * surfaceContainerLow. The inner content is a composable lambda capturing item, plugin and
     * entries.
     */
    private fun pluginDetailCard(p1: Any?, p2: Any?, p3: Any?): Any {
        val item = arg0 as MarketPluginItem
        val plugin = arg1 as MarketPlugin
        val entries = arg2 as List<*>
        val changed = p3 as Int
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            SurfaceKt.Surface_T9BRK9s(
                SizeKt.fillMaxWidth(`Modifier$Companion`.`$$INSTANCE`, 1.0f),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f),
                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surfaceContainerLow, 0L, 0.0f,
                0.0f, null,
                Thread_jvmKt.rememberComposableLambda(-475629670, MainActivityLambda0(item, plugin, entries, 26), composer),
                composer, 12582918, 120,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Card body for an installed model. A title row holds the name, which takes the spare width, a
     * category tag and, for prediction models, a second tag. Below come the ID line, an optional
     * version and size line, and an action row: a label, a spacer that pushes two outlined buttons
     * to the end, one calling onInstall and one calling onDelete in the error colour.
     */
    private fun localModelCard(p1: Any?, p2: Any?, p3: Any?): Any {
        val itemState = arg0 as ModelItemState
        val onInstall = arg1 as () -> Unit
        val onDelete = arg2 as () -> Unit
        val changed = p3 as Int
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            val companion = `Modifier$Companion`.`$$INSTANCE`
            // The whole card content is inset 14 units on every side before the column is laid
            // out.
            val padded = OffsetKt.padding_3ABfNKs(companion, 14.0f)
            val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, `Alignment$Companion`.Start, composer, 0)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materialized = AbsoluteAlignment.materializeModifier(composer, padded)
            composer.startReusableNode()
            val nodeConstructor = LayoutNode.Constructor
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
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
            val centerVertically = `Alignment$Companion`.CenterVertically
            val start = OffsetKt.Start_2
            val titleRowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48)
            val titleRowKeyHash = composer.compositeKeyHashCode.hashCode()
            val titleRowLocalMap = composer.currentCompositionLocalScope()
            val titleRowModifier = AbsoluteAlignment.materializeModifier(composer, companion)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, titleRowPolicy, setMeasurePolicy)
            Updater.set_impl(composer, titleRowLocalMap, setLocals)
            `IntIntPair$$ExternalSyntheticOutline0`.m(titleRowKeyHash, composer, setKeyHash, composer)
            Updater.set_impl(composer, titleRowModifier, setModifier)
            val model = itemState.model
            val diskSize = itemState.diskSize
            val name = model.name
            val category = model.category
            val titleSmall = CardKt.getTypography(composer).titleSmall
            val semiBold = FontWeight.SemiBold
            if (!(1.0f > 0.0)) {
                InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
            }
            // The name carries weight 1 without fill, so it takes at most the width left after the
            // tags, and the tags keep their space at the row's end.
            TextKt.Text_Nvy7gAk(
                name,
                LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, false), 0L, 0L, semiBold,
                null, 0L, null, 0L, 2, false, 1, 0, titleSmall, composer, 1572864, 24960, 110524,
            )
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
            SettingsScreenKt.TagText_RPmYEkk(
                SettingsScreenKt.modelCategoryLabel(category),
                CardKt.getColorScheme(composer).primary, composer, 0,
            )
            // Only ModelCategory.PREDICTION models get the extra tertiary-coloured tag; other
            // categories emit an empty group in its place.
            if (category == ModelCategory.PREDICTION) {
                composer.startReplaceGroup(425716961)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 6.0f))
                SettingsScreenKt.TagText_RPmYEkk(
                    UStringsKt.tr(arrayOf<Any?>(), R.string.s_zhinenglianxiangkeyong),
                    CardKt.getColorScheme(composer).tertiary, composer, 0,
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(425932225)
                composer.end(false)
            }
            `DeprecationLevel$EnumUnboxingLocalUtility`.m(composer, true, companion, 4.0f, composer)
            val idText = `Key$$ExternalSyntheticOutline0`.m("ID: ", model.id)
            val idStyle = CardKt.getTypography(composer).labelSmall
            TextKt.Text_Nvy7gAk(
                idText, null, CardKt.getColorScheme(composer).outline, 0L, null, null, 0L, null, 0L, 0,
                false, 0, 0, idStyle, composer, 0, 0, 131066,
            )
            // The detail line joins the installed version and the disk size with a spaced middle
            // dot. With both present it reads as the version text, then the dot, then the
            // formatted size. A missing version leaves only the size, and a missing size leaves
            // only the version.
            val details = StringBuilder()
            val installedVersion = itemState.installedVersion
            if (installedVersion != null) {
                details.append(UStringsKt.tr(arrayOf<Any?>(installedVersion), R.string.s_banben_3))
            }
            // Sizes of zero or less are left out, and the separator is added only when a version
            // was written first, so the line never starts with a dot.
            if (diskSize > 0L) {
                if (details.length > 0) {
                    details.append(" \u00b7 ")
                }
                details.append(SettingsScreenKt.modelFormatSize(diskSize))
            }
            val detailText = details.toString()
            // An empty detail string skips both the 2-unit spacer and the text, leaving an empty
            // group in their place.
            if (detailText.length > 0) {
                composer.startReplaceGroup(-913685064)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 2.0f))
                val detailStyle = CardKt.getTypography(composer).labelSmall
                TextKt.Text_Nvy7gAk(
                    detailText, null, CardKt.getColorScheme(composer).outline, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, detailStyle, composer, 0, 0, 131066,
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(-913434243)
                composer.end(false)
            }
            val actionRowModifier = `DeprecationLevel$EnumUnboxingLocalUtility`.m(
                companion, 10.0f, composer, companion,
                1.0f,
            )
            val actionRowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48)
            val actionRowKeyHash = composer.compositeKeyHashCode.hashCode()
            val actionRowLocalMap = composer.currentCompositionLocalScope()
            val actionRowMaterialized = AbsoluteAlignment.materializeModifier(composer, actionRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, actionRowPolicy, setMeasurePolicy)
            Updater.set_impl(composer, actionRowLocalMap, setLocals)
            `IntIntPair$$ExternalSyntheticOutline0`.m(actionRowKeyHash, composer, setKeyHash, composer)
            Updater.set_impl(composer, actionRowMaterialized, setModifier)
            val downloadedLabel = UStringsKt.tr(arrayOf<Any?>(), R.string.s_yixiazai)
            val labelStyle = CardKt.getTypography(composer).labelSmall
            TextKt.Text_Nvy7gAk(
                downloadedLabel, null, CardKt.getColorScheme(composer).outline, 0L, null, null, 0L, null, 0L, 0,
                false, 0, 0, labelStyle, composer, 0, 0, 131066,
            )
            if (!(1.0f > 0.0)) {
                InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
            }
            // A weighted spacer with fill takes all remaining width in the action row, pushing
            // both outlined buttons against the end edge.
            OffsetKt.Spacer(composer, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true))
            // Both buttons use a RoundedCornerShape with defaults and tighter content padding of
            // 14 units at the sides and 4 at top and bottom.
            CardKt.OutlinedButton(
                onInstall, null, false, RoundedCornerShapeKt.RoundedCornerShape(), null, null,
                PaddingValuesImpl(14.0f, 4.0f, 14.0f, 4.0f),
                `ComposableSingletons$AboutScreenKt`.`_lambda$_1678666152`, composer, 817889280, 374,
            )
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
            val shape = RoundedCornerShapeKt.RoundedCornerShape()
            val defaultPadding = ButtonDefaults.ContentPadding
            val error = CardKt.getColorScheme(composer).error
            val unspecified = Color.Unspecified
            // The delete button copies the default outlined colours and replaces only the content
            // colour with the error colour. The Unspecified arguments keep the remaining default
            // colours.
            CardKt.OutlinedButton(
                onDelete, null, false, shape,
                ButtonDefaults.`getDefaultOutlinedButtonColors$material3`(
                    composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme,
                ).copy_jRlVdoo(unspecified, error, unspecified, unspecified),
                null, PaddingValuesImpl(14.0f, 4.0f, 14.0f, 4.0f),
                `ComposableSingletons$AboutScreenKt`.`lambda$1850162817`, composer, 817889280, 358,
            )
            // Closes the action row and then the outer column, in the reverse order of opening.
            composer.end(true)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Settings toggle for automatic storage sync. The summary shows one hint when the storage
     * config reports itself configured and a different one otherwise. The change handler is built
     * from StorageOverviewScreenLambda0 with onConfigure, model and overviewState.
     */
    private fun storageAutoSyncToggle(p1: Any?, p2: Any?, p3: Any?): Any {
        val model = arg0 as ObjectStorageOverviewViewModel
        val overviewState = arg2 as State<StorageOverviewState>
        val onConfigure = arg1 as () -> Unit
        val changed = p3 as Int
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            val icon = _FileSystems.`getSync$1`()
            val title = UStringsKt.tr(arrayOf<Any?>(), R.string.storage_auto_sync)
            val summary = if (overviewState.value.config.isConfigured()) {
                UStringsKt.tr(arrayOf<Any?>(), R.string.storage_auto_hint)
            } else {
                UStringsKt.tr(arrayOf<Any?>(), R.string.storage_config_needed)
            }
            // The switch shows checked only when autoSync and builtin are both true. For example,
            // autoSync true with builtin false shows unchecked.
            val checked = overviewState.value.autoSync && overviewState.value.builtin
            // Reading overviewState.value above subscribes this scope, but the handler is rebuilt
            // only when the State holder, the onConfigure callback or the model instance changes.
            val keysChanged = composer.changed(overviewState) or composer.changed(onConfigure) or
                composer.changedInstance(model)
            var onCheckedChange = composer.rememberedValue()
            if (keysChanged || onCheckedChange === `Composer$Companion`.Empty) {
                onCheckedChange = StorageOverviewScreenLambda0(onConfigure, model, overviewState, 1)
                composer.updateRememberedValue(onCheckedChange)
            }
            SettingsScreenKt.SettingsToggleItem(
                icon, title, summary, checked, onCheckedChange as (Any?) -> Unit, null, false,
                composer, 0, 96,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Two dropdown menu items. The first is built from UserDictScreenLambda1 with the launcher and
     * expandedState, and is rebuilt whenever the launcher instance changes. The second is built
     * from ClipboardViewLambda19 with expandedState and dialogState, and has no keys, so it is
     * created once for its slot.
     */
    private fun pluginImportMenuItems(p1: Any?, p2: Any?, p3: Any?): Any {
        val launcher = arg0 as ManagedActivityResultLauncher<*, *>
        val expandedState = arg2 as MutableState<*>
        val dialogState = arg1 as MutableState<*>
        val changed = p3 as Int
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            val firstText = `ComposableSingletons$AboutScreenKt`.`_lambda$_1314976879`
            val launcherChanged = composer.changedInstance(launcher)
            var onFirstClick = composer.rememberedValue()
            val empty = `Composer$Companion`.Empty
            if (launcherChanged || onFirstClick === empty) {
                onFirstClick = UserDictScreenLambda1(launcher, expandedState, 3)
                composer.updateRememberedValue(onFirstClick)
            }
            AndroidMenu_androidKt.DropdownMenuItem(
                firstText, onFirstClick as () -> Unit, null,
                `ComposableSingletons$AboutScreenKt`.`lambda$1874588948`, false, null, null, composer, 3078, 500,
            )
            val secondText = `ComposableSingletons$AboutScreenKt`.`lambda$1037938120`
            var onSecondClick = composer.rememberedValue()
            // Because this slot has no keys, the captured state holders stay the ones seen on
            // first composition, even if the caller later passes different ones.
            if (onSecondClick === empty) {
                onSecondClick = ClipboardViewLambda19(expandedState, dialogState, 11)
                composer.updateRememberedValue(onSecondClick)
            }
            AndroidMenu_androidKt.DropdownMenuItem(
                secondText, onSecondClick as () -> Unit, null,
                `ComposableSingletons$AboutScreenKt`.`_lambda$_395951477`, false, null, null, composer, 3126, 500,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Header row with a title that takes all spare width, in primary colour and titleSmall,
     * followed by a filter chip. The chip is selected whenever schemaUiState has a selected
     * package. Clicking it runs a handler capturing scope and drawerState, and its label is a
     * composable lambda over schemaUiState.
     */
    private fun enabledSchemasHeader(p1: Any?, p2: Any?, p3: Any?): Any {
        val scope = arg0 as CoroutineScope
        val drawerState = arg1 as DrawerState
        val schemaUiState = arg2 as MutableState<SchemaUiState>
        val changed = p3 as Int
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            val centerVertically = `Alignment$Companion`.CenterVertically
            // The row gets 4 units of padding above and below and none at the sides.
            val rowModifier = OffsetKt.`padding_qDBjuR0$default`(
                `Modifier$Companion`.`$$INSTANCE`, 0.0f, 4.0f, 0.0f, 4.0f,
                5,
            )
            val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, centerVertically, composer, 48)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, rowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            Updater.set_impl(composer, keyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
            val title = UStringsKt.tr(arrayOf<Any?>(), R.string.s_yiqiyong)
            val titleSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall
            val primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
            TextKt.Text_Nvy7gAk(
                title, LayoutWeightElement(1.0f, true), primary, 0L, null, null, 0L, null, 0L, 0, false,
                0, 0, titleSmall, composer, 0, 0, 131064,
            )
            // A non-null selectedPackage marks the chip selected; reading the state here
            // recomposes the header when the selection changes.
            val hasSelection = schemaUiState.value.selectedPackage != null
            val keysChanged = composer.changedInstance(scope) or composer.changed(drawerState)
            var onClick = composer.rememberedValue()
            if (keysChanged || onClick === `Composer$Companion`.Empty) {
                onClick = `NavigationDrawerKt$$ExternalSyntheticLambda19`(scope, drawerState, 2)
                composer.updateRememberedValue(onClick)
            }
            ChipKt.FilterChip(
                hasSelection, onClick as () -> Unit,
                Thread_jvmKt.rememberComposableLambda(-2111331860, SchemaLocalScreenLambda11(schemaUiState, 3), composer),
                null, false,
                AboutScreenKt.`_lambda$_1719569655`, null, null, null, null, composer, 196992, 4056,
            )
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Picks the dark or light colour set of the custom scheme according to isDark, and shows it in
     * a settings section whose title follows the same flag. The section content captures that set
     * and editedColors. Because isDark.value and colorScheme.value are read here, changing either
     * recomposes the section.
     */
    private fun themeColorSection(p1: Any?, p2: Any?, p3: Any?): Any {
        val isDark = arg2 as MutableState<Boolean>
        val colorScheme = arg0 as MutableState<CustomColorScheme>
        val editedColors = arg1 as MutableState<*>
        val changed = p3 as Int
        val shouldCompose = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldCompose)) {
            val colorSet = if (isDark.value) colorScheme.value.dark else colorScheme.value.light
            SettingsScreenKt.SettingsSection(
                if (isDark.value) {
                    UStringsKt.tr(arrayOf<Any?>(), R.string.s_shensepeise)
                } else {
                    UStringsKt.tr(arrayOf<Any?>(), R.string.s_qiansepeise)
                },
                null,
                Thread_jvmKt.rememberComposableLambda(
                    -467022483,
                    `BufferedChannel$$ExternalSyntheticLambda0`(1, colorSet, editedColors), composer,
                ),
                composer, 384, 2,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Compose calls this with p1 as the receiver scope or padding, p2 as the composer and p3 as
     * the changed bits. The values fetched above the when are shared by the inline branches, and
     * each private method fetches its own.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val setModifier = `ComposeUiNode$Companion`.SetModifier
        val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val empty = `Composer$Companion`.Empty
        // Each case returns Unit after composing. Cases 7, 9 to 12 and 14 to 24 delegate to the
        // private methods above with the same three arguments.
        return when (classId) {
            0 -> {
                // Confirmation dialog body for removing a user word. It shows a title, a message
                // formatted with pendingWord.word, and an end-aligned row of two text buttons
                // whose labels come from MenuBarKt.
                val pendingWord = arg0 as DeletePendingWord
                val onDeleteWord = arg1 as () -> Unit
                val dialogState = arg2 as MutableState<*>
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldCompose)) {
                    // The column is padded 20 units horizontally and 18 units vertically.
                    val padded = OffsetKt.padding_VpY3zN4(companion, 20.0f, 18.0f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        `Alignment$Companion`.Start, composer, 0,
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, padded)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setLocals)
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    val title = UStringsKt.tr(arrayOf<Any?>(), R.string.s_shanchuzizaoci)
                    val typographyLocal = TypographyKt.LocalTypography
                    val titleMedium = (composer.consume(typographyLocal) as Typography).titleMedium
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    TextKt.Text_Nvy7gAk(
                        title, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurface, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, titleMedium, composer, 0, 0, 131066,
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                    val message = UStringsKt.tr(
                        arrayOf<Any?>(pendingWord.word),
                        R.string.s_jiang_congyonghucidianzhongyichu,
                    )
                    val bodyMedium = (composer.consume(typographyLocal) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        message, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066,
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0f))
                    val buttonRowPolicy = RowKt.rowMeasurePolicy(
                        OffsetKt.End_2,
                        `Alignment$Companion`.CenterVertically, composer, 54,
                    )
                    val buttonRowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val buttonRowLocalMap = composer.currentCompositionLocalScope()
                    val buttonRowModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, buttonRowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, buttonRowLocalMap, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(buttonRowKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, buttonRowModifier, setModifier)
                    // The first button's handler captures onDeleteWord and dialogState but is
                    // keyed only on onDeleteWord, so the dialog state first captured stays in use.
                    val dismissChanged = composer.changed(onDeleteWord)
                    var dismissAction = composer.rememberedValue()
                    if (dismissChanged || dismissAction === empty) {
                        dismissAction = KeyboardViewLambda124(onDeleteWord, dialogState, 0)
                        composer.updateRememberedValue(dismissAction)
                    }
                    CardKt.TextButton(
                        dismissAction as () -> Unit, null, false, null, null, null, MenuBarKt.`_lambda$_566828402`,
                        composer, 805306368, 510,
                    )
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 4.0f))
                    // The second handler also captures the pending word. changed compares by
                    // equality, so an equal DeletePendingWord keeps the old handler and a
                    // different word rebuilds it.
                    val confirmChanged = composer.changed(onDeleteWord) or composer.changed(pendingWord)
                    var confirmAction = composer.rememberedValue()
                    if (confirmChanged || confirmAction === empty) {
                        confirmAction = `GapComposer$$ExternalSyntheticLambda0`(onDeleteWord, pendingWord, dialogState, 14)
                        composer.updateRememberedValue(confirmAction)
                    }
                    CardKt.TextButton(
                        confirmAction as () -> Unit, null, false, null, null, null, MenuBarKt.`_lambda$_990807241`,
                        composer, 805306368, 510,
                    )
                    // Closes the button row and then the dialog's column.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                // Delegates the whole body to the inline suggestion view with the captured
                // density, suggestion and context, plus the BoxWithConstraints scope, composer and
                // changed bits. This branch makes no skip test of its own.
                InlineSuggestionViewKt.`$r8$lambda$JsB2PNIhhqAcrfjsoO4fWLAFXvk`(
                    arg0 as Density, arg1 as InlineSuggestion,
                    arg2 as Context, p1 as BoxWithConstraintsScopeImpl, p2 as Composer, p3 as Int,
                )
                Unit
            }
            2 -> {
                val context = arg0 as Context
                val clipboardManager = arg1 as ClipboardManager
                val retentionState = arg2 as MutableState<*>
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldCompose)) {
                    // One filter chip per value in CLIPBOARD_RETENTION_MINUTE_OPTIONS. A chip is
                    // selected when its minute value equals the state's current value. Options and
                    // state are read as Number and converted with toInt, so for example a stored
                    // 30 selects the option 30.
                    for (option in SettingsPreferences.CLIPBOARD_RETENTION_MINUTE_OPTIONS) {
                        val minutes = (option as Number).toInt()
                        val selected = (retentionState.value as Number).toInt() == minutes
                        // The loop has no key groups, so slots are reused by position. Minutes is
                        // a key alongside context and clipboardManager, so the handler at a
                        // position is rebuilt if the option there changes.
                        val keysChanged = composer.changed(minutes) or composer.changedInstance(context) or
                            composer.changedInstance(clipboardManager)
                        var onClick = composer.rememberedValue()
                        if (keysChanged || onClick === empty) {
                            onClick = `ExposedDropdownMenuKt$$ExternalSyntheticLambda1`(
                                minutes, context, clipboardManager,
                                retentionState,
                            )
                            composer.updateRememberedValue(onClick)
                        }
                        // Each chip's label is a composable lambda built with that iteration's
                        // minutes, remembered at the same group position as the chip.
                        ChipKt.FilterChip(
                            selected, onClick as () -> Unit,
                            Thread_jvmKt.rememberComposableLambda(678446179, UserDictScreenLambda19(minutes, 1), composer),
                            null, false, null, null, null, null, null, composer, 384, 4088,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val context = arg0 as Context
                val maxSizeState = arg1 as ParcelableSnapshotMutableFloatState
                val imageUsageState = arg2 as MutableState<ImageUsage?>
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldCompose)) {
                    // Clipboard image settings. A padded column holds the title, the current
                    // maximum in MB, a slider and a hint. After it come a divider and a row
                    // showing image usage with a DataUsage icon.
                    val padded = OffsetKt.padding_qDBjuR0(companion, 16.0f, 16.0f, 16.0f, 12.0f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        `Alignment$Companion`.Start, composer, 0,
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, padded)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setLocals)
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    val centerVertically = `Alignment$Companion`.CenterVertically
                    val start = OffsetKt.Start_2
                    val titleRowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48)
                    val titleRowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val titleRowLocalMap = composer.currentCompositionLocalScope()
                    val titleRowModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, titleRowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, titleRowLocalMap, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(titleRowKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, titleRowModifier, setModifier)
                    val title = UStringsKt.tr(arrayOf<Any?>(), R.string.s_danzhangzuidatiji)
                    val bodyLarge = CardKt.getTypography(composer).bodyLarge
                    val medium = FontWeight.Medium
                    TextKt.Text_Nvy7gAk(
                        title, null, 0L, 0L, medium, null, 0L, null, 0L, 0, false, 0, 0, bodyLarge,
                        composer, 1572864, 0, 131006,
                    )
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
                    // The label truncates the float toward zero to whole megabytes; for example
                    // 7.8 shows as 7 MB.
                    val sizeText = "${maxSizeState.floatValue.toInt()} MB"
                    val bodyMedium = CardKt.getTypography(composer).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        sizeText, null, CardKt.getColorScheme(composer).primary, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066,
                    )
                    `DeprecationLevel$EnumUnboxingLocalUtility`.m(composer, true, companion, 4.0f, composer)
                    val sliderValue = maxSizeState.floatValue
                    val allowedRange = SettingsPreferences.CLIPBOARD_IMAGE_MAX_MB_RANGE
                    // The allowed integer range becomes a float range from first to last
                    // inclusive, and the slider is limited to it.
                    val rangeStart = allowedRange.first.toFloat()
                    val rangeEnd = allowedRange.last.toFloat()
                    val valueRange = ClosedFloatRange(rangeStart, rangeEnd)
                    var onValueChange = composer.rememberedValue()
                    // The value-change handler captures only maxSizeState and has no keys, so it
                    // is built once. The finished handler also captures context and is rebuilt
                    // when the context instance changes.
                    if (onValueChange === empty) {
                        onValueChange = `MimesKt$$ExternalSyntheticLambda1`(15, maxSizeState)
                        composer.updateRememberedValue(onValueChange)
                    }
                    val valueChangeAction = onValueChange as (Any?) -> Unit
                    val contextChanged = composer.changedInstance(context)
                    var onValueChangeFinished = composer.rememberedValue()
                    if (contextChanged || onValueChangeFinished === empty) {
                        onValueChangeFinished = `NavHostKt$$ExternalSyntheticLambda7`(25, context, maxSizeState)
                        composer.updateRememberedValue(onValueChangeFinished)
                    }
                    SliderKt.Slider(
                        sliderValue, valueChangeAction, null, false, valueRange, 18,
                        onValueChangeFinished as () -> Unit, null, null,
                        composer, 196656, 396,
                    )
                    val hint = UStringsKt.tr(arrayOf<Any?>(), R.string.s_chaoguoshangxiandetupianbuhuib_f2e2d)
                    val bodySmall = CardKt.getTypography(composer).bodySmall
                    TextKt.Text_Nvy7gAk(
                        hint, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066,
                    )
                    // Closes the padded column, so the divider and usage row that follow are its
                    // siblings in the caller's layout.
                    composer.end(true)
                    // The divider starts 56 units in from the start edge, is 0.5 units thick and
                    // uses outlineVariant at half alpha.
                    CardKt.HorizontalDivider_9IZ8Weo(
                        OffsetKt.`padding_qDBjuR0$default`(companion, 56.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f,
                        Color.`copy_wmQWz5c$default`(0.5f, CardKt.getColorScheme(composer).outlineVariant),
                        composer, 54, 0,
                    )
                    val usageRowModifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f)
                    val usageRowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48)
                    val usageRowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val usageRowLocalMap = composer.currentCompositionLocalScope()
                    val usageRowMaterialized = AbsoluteAlignment.materializeModifier(composer, usageRowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, usageRowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, usageRowLocalMap, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(usageRowKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, usageRowMaterialized, setModifier)
                    // TwoTone.DataUsage icon, built once and cached in MathKt._dataUsage
                    var dataUsageIcon: ImageVector? = MathKt._dataUsage
                    // The vector is built only when the cache is empty, so the path below runs
                    // once while MathKt._dataUsage holds the result.
                    if (dataUsageIcon == null) {
                        val builder = `ImageVector$Builder`(
                            "TwoTone.DataUsage", 24.0f, 24.0f,
                            24.0f, 24.0f, 0L, 0, false, 96,
                        )
                        val fill = SolidColor(Color.Black)
                        val path = FragmentStore(2)
                        path.moveTo(13.0f, 2.05f)
                        path.verticalLineToRelative(3.03f)
                        path.curveToRelative(3.39f, 0.49f, 6.0f, 3.39f, 6.0f, 6.92f)
                        path.curveToRelative(0.0f, 0.9f, -0.18f, 1.75f, -0.48f, 2.54f)
                        path.lineToRelative(2.6f, 1.53f)
                        path.curveToRelative(0.56f, -1.24f, 0.88f, -2.62f, 0.88f, -4.07f)
                        path.curveToRelative(0.0f, -5.18f, -3.95f, -9.45f, -9.0f, -9.95f)
                        path.close()
                        path.moveTo(12.0f, 19.0f)
                        path.curveToRelative(-3.87f, 0.0f, -7.0f, -3.13f, -7.0f, -7.0f)
                        path.curveToRelative(0.0f, -3.53f, 2.61f, -6.43f, 6.0f, -6.92f)
                        path.verticalLineTo(2.05f)
                        path.curveToRelative(-5.06f, 0.5f, -9.0f, 4.76f, -9.0f, 9.95f)
                        path.curveToRelative(0.0f, 5.52f, 4.47f, 10.0f, 9.99f, 10.0f)
                        path.curveToRelative(3.31f, 0.0f, 6.24f, -1.61f, 8.06f, -4.09f)
                        path.lineToRelative(-2.6f, -1.53f)
                        path.curveTo(16.17f, 17.98f, 14.21f, 19.0f, 12.0f, 19.0f)
                        path.close()
                        // The single path is filled black at full alpha; Icon later tints it with
                        // the primary colour, so the black fill does not show.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path.mAdded, 0, fill, 1.0f, 1.0f)
                        dataUsageIcon = builder.build()
                        MathKt._dataUsage = dataUsageIcon
                    }
                    IconKt.Icon_ww6aTOc_2(
                        dataUsageIcon, null, null, CardKt.getColorScheme(composer).primary, composer,
                        48, 4,
                    )
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
                    val usageTitle = UStringsKt.tr(arrayOf<Any?>(), R.string.s_tupianzhanyong)
                    val usageTitleStyle = CardKt.getTypography(composer).bodyLarge
                    // The usage title takes all spare width, pushing the usage text to the row's
                    // end.
                    TextKt.Text_Nvy7gAk(
                        usageTitle, LayoutWeightElement(1.0f, true), 0L, 0L, medium, null, 0L, null, 0L,
                        0, false, 0, 0, usageTitleStyle, composer, 1572864, 0, 131004,
                    )
                    val usage = imageUsageState.value
                    // A null usage shows a separate placeholder string. Otherwise the text is
                    // formatted with the count and the byte size, which Android's
                    // Formatter.formatFileSize turns into a unit suited to the locale.
                    val usageText = if (usage != null) {
                        UStringsKt.tr(
                            arrayOf<Any?>(usage.count, Formatter.formatFileSize(context, usage.fileBytes)),
                            R.string.s_zhang,
                        )
                    } else {
                        UStringsKt.tr(arrayOf<Any?>(), R.string.s_tongjizhong)
                    }
                    val usageTextStyle = CardKt.getTypography(composer).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        usageText, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, usageTextStyle, composer, 0, 0, 131066,
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                // Row for one user dictionary entry. A weighted column holds the word, its code
                // and an optional weight line, followed by 36-unit edit and delete icon buttons.
                val onEdit = arg1 as () -> Unit
                val onDelete = arg0 as () -> Unit
                val entry = arg2 as DictEntry
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldCompose)) {
                    // The row fills the width with 16 units of horizontal and 10 of vertical
                    // padding.
                    val rowModifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f, 10.0f)
                    val centerVertically = `Alignment$Companion`.CenterVertically
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, centerVertically, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setLocals)
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val weightElement = `DeprecationLevel$EnumUnboxingLocalUtility`.m(
                        composer, materialized,
                        setModifier, 1.0f, true,
                    )
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        `Alignment$Companion`.Start, composer, 0,
                    )
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocalMap = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, weightElement)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocalMap, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, columnModifier, setModifier)
                    val word = entry.word
                    val weight: Int? = entry.weight
                    val typographyLocal = TypographyKt.LocalTypography
                    val bodyLarge = (composer.consume(typographyLocal) as Typography).bodyLarge
                    TextKt.Text_Nvy7gAk(
                        word, null, 0L, 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0,
                        bodyLarge, composer, 1572864, 0, 131006,
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 2.0f))
                    val code = entry.code
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    TextKt.Text_Nvy7gAk(
                        code, null, (composer.consume(colorSchemeLocal) as ColorScheme).outline, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066,
                    )
                    // A null weight hides the weight line but still opens an empty group, so the
                    // group structure stays stable if a weight appears later.
                    if (weight != null) {
                        composer.startReplaceGroup(-819617664)
                        val weightText = UStringsKt.tr(arrayOf<Any?>(weight), R.string.s_quanzhong)
                        val labelSmall = (composer.consume(typographyLocal) as Typography).labelSmall
                        TextKt.Text_Nvy7gAk(
                            weightText, null, (composer.consume(colorSchemeLocal) as ColorScheme).outline, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, labelSmall, composer, 0, 0, 131066,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-819382622)
                        composer.end(false)
                    }
                    // Closes the text column before the icon buttons, so the buttons sit in the
                    // row beside the column, not inside it.
                    composer.end(true)
                    CardKt.IconButton(
                        onEdit, SizeKt.size_3ABfNKs(companion, 36.0f), false, null, null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_1919405688`, composer, 1572912, 60,
                    )
                    CardKt.IconButton(
                        onDelete, SizeKt.size_3ABfNKs(companion, 36.0f), false, null, null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_290788929`, composer, 1572912, 60,
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                // Row of the grammar model picker followed by a divider. The row is clickable
                // across its full width and shows a radio icon, a 12-unit gap and a label.
                val scope = arg0 as CoroutineScope
                val context = arg1 as Context
                val selectedModel = arg2 as MutableState<String>
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldCompose)) {
                    val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    // The click handler also captures selectedModel, but only scope and context
                    // are keys, so the state holder first captured stays in use.
                    val keysChanged = composer.changedInstance(scope) or composer.changedInstance(context)
                    var onClick = composer.rememberedValue()
                    if (keysChanged || onClick === empty) {
                        onClick = GrammarModelScreenLambda4(scope, selectedModel, context)
                        composer.updateRememberedValue(onClick)
                    }
                    val rowModifier = OffsetKt.`padding_VpY3zN4$default`(
                        ImageKt.`clickable_oSLSa3U$default`(15, fullWidth, null, onClick as () -> Unit, false),
                        0.0f, 12.0f, 1,
                    )
                    val centerVertically = `Alignment$Companion`.CenterVertically
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, centerVertically, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setLocals)
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // The "disabled" row is selected when no grammar model is chosen
                    val radioIcon = if (selectedModel.value.length == 0) {
                        DrawableUtils.getRadioButtonChecked()
                    } else {
                        DensityKt.getRadioButtonUnchecked()
                    }
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    IconKt.Icon_ww6aTOc_2(
                        radioIcon, null, null, (composer.consume(colorSchemeLocal) as ColorScheme).primary,
                        composer, 48, 4,
                    )
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any?>(), R.string.s_yufamoxing_tingyong), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                    composer.end(true)
                    // The divider uses the default modifier and thickness, and outlineVariant at
                    // 40 percent alpha.
                    CardKt.HorizontalDivider_9IZ8Weo(
                        null, 0.0f,
                        Color.`copy_wmQWz5c$default`(
                            0.4f,
                            (composer.consume(colorSchemeLocal) as ColorScheme).outlineVariant,
                        ),
                        composer, 0, 3,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                val onOpenProfile = arg0 as (Any?) -> Unit
                val modelIdState = arg2 as MutableState<String>
                val context = arg1 as Context
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldCompose)) {
                    // The profile is loaded with Okio.profile during composition and cached. It is
                    // loaded again only when the model id string changes by equality, so repeated
                    // recompositions with the same id reuse the cached profile.
                    val modelChanged = composer.changed(modelIdState.value)
                    var cachedProfile = composer.rememberedValue()
                    if (modelChanged || cachedProfile === empty) {
                        cachedProfile = Okio.profile(context, modelIdState.value)
                        composer.updateRememberedValue(cachedProfile)
                    }
                    val profile = cachedProfile as GrammarProfile
                    val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    // The click handler captures onOpenProfile and modelIdState but is keyed only
                    // on the callback.
                    val callbackChanged = composer.changed(onOpenProfile)
                    var onClick = composer.rememberedValue()
                    if (callbackChanged || onClick === empty) {
                        onClick = KeyboardLayoutLambda120(onOpenProfile, modelIdState, 11)
                        composer.updateRememberedValue(onClick)
                    }
                    val rowModifier = OffsetKt.`padding_VpY3zN4$default`(
                        ImageKt.`clickable_oSLSa3U$default`(15, fullWidth, null, onClick as () -> Unit, false),
                        0.0f, 14.0f, 1,
                    )
                    val centerVertically = `Alignment$Companion`.CenterVertically
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, centerVertically, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setLocals)
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val weightElement = `DeprecationLevel$EnumUnboxingLocalUtility`.m(
                        composer, materialized,
                        setModifier, 1.0f, true,
                    )
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        `Alignment$Companion`.Start, composer, 0,
                    )
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocalMap = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, weightElement)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocalMap, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, columnModifier, setModifier)
                    val title = UStringsKt.tr(arrayOf<Any?>(), R.string.s_yufamoxing_canshu)
                    val typographyLocal = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(
                        title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(typographyLocal) as Typography).bodyLarge, composer, 0, 0, 131070,
                    )
                    // The summary is formatted from the maximum collocation length and the two
                    // penalties.
                    val maxLength = profile.collocationMaxLength
                    // Whole-number penalties are shown without a fraction
                    val collocationPenalty = profile.collocationPenalty
                    val collocationWhole = collocationPenalty.toLong()
                    // Worked values: 2.0 prints as 2 and 2.5 prints as 2.5. The toLong round trip
                    // matches only whole numbers that fit in a Long, and any other value keeps
                    // Double's own text.
                    val collocationText = if (collocationPenalty == collocationWhole.toDouble()) {
                        collocationWhole.toString()
                    } else {
                        collocationPenalty.toString()
                    }
                    val nonCollocationPenalty = profile.nonCollocationPenalty
                    val nonCollocationWhole = nonCollocationPenalty.toLong()
                    val summary = UStringsKt.tr(
                        arrayOf<Any?>(
                            maxLength, collocationText,
                            if (nonCollocationPenalty == nonCollocationWhole.toDouble()) {
                                nonCollocationWhole.toString()
                            } else {
                                nonCollocationPenalty.toString()
                            },
                        ),
                        R.string.s_yufamoxing_canshu_zhaiyao,
                    )
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    TextKt.Text_Nvy7gAk(
                        summary, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066,
                    )
                    // Closes the weighted text column, then adds a trailing arrow icon in
                    // onSurfaceVariant before the row closes.
                    composer.end(true)
                    IconKt.Icon_ww6aTOc_2(
                        _Lifecycles.getKeyboardArrowRight(), null, null,
                        (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, composer, 48, 4,
                    )
                    // Closes the clickable row before the divider, so the divider spans the list
                    // width outside the row's padding.
                    composer.end(true)
                    CardKt.HorizontalDivider_9IZ8Weo(
                        null, 0.0f,
                        Color.`copy_wmQWz5c$default`(
                            0.4f,
                            (composer.consume(colorSchemeLocal) as ColorScheme).outlineVariant,
                        ),
                        composer, 0, 3,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            7 -> handwritingCharGrid(p1, p2, p3)
            8 -> {
                val samples = arg2 as MutableState<List<*>>
                val menuExpanded = arg0 as MutableState<Boolean>
                val model = arg1 as HandwritingCaptureViewModel
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldCompose)) {
                    // The label is formatted with samples.value.size, so replacing the list value
                    // recomposes the count.
                    val countText = UStringsKt.tr(arrayOf<Any?>(samples.value.size), R.string.s_yicai)
                    val countSize = _Bitmaps.getSp(13)
                    val primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    TextKt.Text_Nvy7gAk(
                        countText,
                        OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 0.0f, 4.0f, 0.0f, 11),
                        primary, countSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24624, 0,
                        262120,
                    )
                    // The menu button and the dismiss handler capture only menuExpanded and have
                    // no keys, so each is built once. They use selectors 23 and 24 of
                    // LogViewerScreenLambda5.
                    var onMenuClick = composer.rememberedValue()
                    if (onMenuClick === empty) {
                        onMenuClick = LogViewerScreenLambda5(menuExpanded, 23)
                        composer.updateRememberedValue(onMenuClick)
                    }
                    CardKt.IconButton(
                        onMenuClick as () -> Unit, null, false, null, null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_1138618949`, composer, 1572870, 62,
                    )
                    val expanded = menuExpanded.value
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === empty) {
                        onDismiss = LogViewerScreenLambda5(menuExpanded, 24)
                        composer.updateRememberedValue(onDismiss)
                    }
                    // The dropdown is shown while menuExpanded.value is true. Its items are a
                    // composable lambda capturing model and menuExpanded.
                    AndroidMenu_androidKt.DropdownMenu_IlH_yew(
                        expanded, onDismiss as () -> Unit, null, 0L, null, null,
                        null, 0L, 0.0f,
                        Thread_jvmKt.rememberComposableLambda(-1694201470, ToolPanelLambda7(10, model, menuExpanded), composer),
                        composer, 48, 2044,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> layoutDetailContent(p1, p2, p3)
            10 -> layoutVersionHistory(p1, p2, p3)
            11 -> layoutScreenshots(p1, p2, p3)
            12 -> logViewerContent(p1, p2, p3)
            13 -> {
                val pluginId = arg0 as String
                val pluginNames = arg1 as Map<String, String>
                val errors = arg2 as List<*>
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldCompose)) {
                    val displayName = pluginNames[pluginId]
                    // A plugin id missing from pluginNames falls back to the id itself as the
                    // display name, so the card always has a title.
                    LogViewerScreenKt.PluginErrorsCard(pluginId, displayName ?: pluginId, errors, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14 -> modelDetailContent(p1, p2, p3)
            15 -> pluginDetailContent(p1, p2, p3)
            16 -> schemeDetailContent(p1, p2, p3)
            17 -> marketActionButton(p1, p2, p3)
            18 -> schemeMarketList(p1, p2, p3)
            19 -> pluginDetailCard(p1, p2, p3)
            20 -> localModelCard(p1, p2, p3)
            21 -> storageAutoSyncToggle(p1, p2, p3)
            22 -> pluginImportMenuItems(p1, p2, p3)
            23 -> enabledSchemasHeader(p1, p2, p3)
            24 -> themeColorSection(p1, p2, p3)
            else -> {
                // Any classId not matched above renders a full-width row of two equal outlined
                // buttons, one for import and one for export.
                val importLauncher = arg0 as ManagedActivityResultLauncher<*, *>
                val exportLauncher = arg1 as ManagedActivityResultLauncher<*, *>
                val exportState = arg2 as MutableState<*>
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldCompose)) {
                    val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    // The row uses 8-unit spacing between the buttons and aligns them to the top.
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        `Arrangement$SpacedAligned`(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                        `Alignment$Companion`.Top, composer, 6,
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, fullWidth)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setLocals)
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // The import handler captures only importLauncher. The export handler captures
                    // exportLauncher and exportState but is keyed only on the launcher.
                    val importChanged = composer.changedInstance(importLauncher)
                    var onImport = composer.rememberedValue()
                    if (importChanged || onImport === empty) {
                        onImport = SchemaLocalScreenLambda7(importLauncher, 4)
                        composer.updateRememberedValue(onImport)
                    }
                    val importAction = onImport as () -> Unit
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // Each button has weight 1 with fill, so the two split the row width evenly
                    // after the 8-unit gap.
                    CardKt.OutlinedButton(
                        importAction,
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), false,
                        null, null, null, null, AboutScreenKt.`_lambda$_1867646783`, composer, 805306368, 508,
                    )
                    val exportChanged = composer.changedInstance(exportLauncher)
                    var onExport = composer.rememberedValue()
                    if (exportChanged || onExport === empty) {
                        onExport = UserDictScreenLambda1(exportLauncher, exportState, 4)
                        composer.updateRememberedValue(onExport)
                    }
                    val exportAction = onExport as () -> Unit
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    CardKt.OutlinedButton(
                        exportAction,
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), false,
                        null, null, null, null, AboutScreenKt.`lambda$1123588152`, composer, 805306368, 508,
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
