/*
 * Composes the edit keyboard panel as one nested tree of layout nodes. An outer column painted
 * with the background color holds a 50dp top bar with a circular back button, a weighted main row,
 * and a bottom spacer. The main row splits into a navigation column and an edit column. The
 * navigation column holds the arrow keys around an up/select/down column, then a row with line
 * start and line end keys. The edit column holds cut or select all, then copy, paste and delete.
 * Every main-row key gets a remembered lambda built over onAction, and the arrow and delete keys
 * also go through rememberRepeatAction. Each node opened with startReusableNode is closed by a
 * matching composer.end(true), so the open and close order must stay balanced.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda2`
import androidx.compose.material3.IconKt
import androidx.compose.material3.`NavigationDrawerKt$$ExternalSyntheticLambda9`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import com.melrorio.xime.compat.ImageVector
import androidx.compose.ui.graphics.vector.PathParserKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.TextUnit
import androidx.core.math.MathUtils
import androidx.fragment.app.FragmentStore
import coil.util._Bitmaps
import coil.util._FileSystems
import coil.util._Lifecycles
import com.ximegboard.R
import kotlin.math.MathKt
import kotlin.system.ProcessKt
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.Builder
import com.melrorio.xime.compat.INSTANCE
import com.melrorio.xime.compat.weight

/**
 * Colors arrive as packed Long values and go straight to background and button calls.
 * selectAllInProgress.value is read three times while composing, so a change to it recomposes this
 * body and switches the select key's colors and flag.
 */
class EditKeyboardLayoutLambda4(
    val `$contentPadding`: Float,
    val `$horizontalInset`: Float,
    val `$verticalInset`: Float,
    val `$spacerHeight`: Int,
    val `$backgroundColor`: Long,
    val `$circleColor`: Long,
    val `$contentColor`: Long,
    val `$selectedColor`: Long,
    val `$labelColor`: Long,
    val `$selectAllInProgress`: MutableState<Boolean>,
    val `$onBack`: () -> Unit,
    val `$onAction`: Function1<*, *>,
    val `$compact`: Boolean,
    val `$hasSelection`: Boolean
) : Function2<Composer?, Int, Unit> {
    override operator fun invoke(composerIn: Composer?, changedIn: Int) {
        val composer = composerIn as GapComposer
        // The second argument is false only when changedIn and 0x3 is exactly 0x2, as with
        // changedIn 0x2 or 0x6. When shouldExecute declines, the earlier output is kept via
        // skipToGroupEnd.
        if (composer.shouldExecute(changedIn and 0x1, changedIn and 0x3 != 0x2)) {
            // Outer column filling the whole keyboard area
            val fillElement = SizeKt.FillWholeMaxSize
            val backgroundColor = `$backgroundColor`
            val rectangleShape = ColorKt.RectangleShape
            // The background fills the whole max size with a rectangle shape, so the panel color
            // sits behind every child, including the bottom spacer.
            val columnModifier = ImageKt.background_bw27NRU(fillElement, backgroundColor, rectangleShape)
            val top = OffsetKt.Top
            val start = Alignment.Companion.Start
            // Children of the outer column stack from the top and align to the start edge.
            val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
            // The key hash, locals and materialized modifier are captured before
            // startReusableNode. The same capture-then-open sequence repeats for every node below.
            val columnHash = composer.compositeKeyHashCode.hashCode()
            val columnLocals = composer.currentCompositionLocalScope()
            val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
            // A node is created only while the composer is inserting new content. On recomposition
            // the existing LayoutNode is reused, and only the setters below update it.
            composer.startReusableNode()
            val inserting = composer.inserting
            val nodeFactory = LayoutNode.Constructor
            if (inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Every node uses the same setter order: measure policy, composition locals, key hash,
            // reconcile, then modifier. These setter objects are fetched once here and reused by
            // all later nodes.
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composer, columnLocals, setCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.set_impl(composer, columnHash, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(composer, columnMaterialized, setModifier)

            // Top bar with the back button
            val companion = Modifier.Companion
            // The top bar is full width and 50dp tall. The padding call puts contentPadding on the
            // start and end sides and 0 on top and bottom.
            val topBarBase = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 50.0f)
            val contentPadding = `$contentPadding`
            val topBarModifier =
                OffsetKt.`padding_qDBjuR0$default`(topBarBase, contentPadding, 0.0f, contentPadding, 0.0f, 10)
            // CenterStart pins the back button to the start edge and centers it vertically in the
            // bar.
            val topBarPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.CenterStart, false)
            val topBarHash = composer.compositeKeyHashCode.hashCode()
            val topBarLocals = composer.currentCompositionLocalScope()
            val topBarMaterialized = AbsoluteAlignment.materializeModifier(composer, topBarModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, topBarPolicy, setMeasurePolicy)
            Updater.set_impl(composer, topBarLocals, setCompositionLocals)
            Updater.set_impl(composer, topBarHash, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, topBarMaterialized, setModifier)
            // The back button is a 28dp circle. Clip comes before background, so the circleColor
            // fill takes the circle outline rather than a square.
            val backCircle = ClipKt.clip(SizeKt.size_3ABfNKs(companion, 28.0f), RoundedCornerShapeKt.CircleShape)
            val circleColor = `$circleColor`
            val backBackground = ImageKt.background_bw27NRU(backCircle, circleColor, rectangleShape)
            val onBack = `$onBack`
            val onBackChanged = composer.changed(onBack)
            var backClick: Any? = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            // The back click lambda is rebuilt only when onBack changes, or when the slot is empty
            // on first composition. Otherwise the stored instance is reused, so the clickable
            // modifier receives the same object.
            if (onBackChanged || backClick === empty) {
                backClick = `MenuBarKt$$ExternalSyntheticLambda1`(8, onBack)
                composer.updateRememberedValue(backClick)
            }
            val backModifier = ImageKt.`clickable_oSLSa3U$default`(15, backBackground, null, backClick as Function0<*>, false)
            // Center places the icon in the middle of the circle.
            val backPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
            val backHash = composer.compositeKeyHashCode.hashCode()
            val backLocals = composer.currentCompositionLocalScope()
            val backMaterialized = AbsoluteAlignment.materializeModifier(composer, backModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, backPolicy, setMeasurePolicy)
            Updater.set_impl(composer, backLocals, setCompositionLocals)
            Updater.set_impl(composer, backHash, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, backMaterialized, setModifier)
            val backIcon = _FileSystems.getKeyboardArrowLeft()
            val backLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_fanhui)
            val backIconModifier = SizeKt.size_3ABfNKs(companion, 24.0f)
            val contentColor = `$contentColor`
            // The 24dp arrow sits inside the 28dp circle, tinted with contentColor and described
            // by the back label.
            IconKt.Icon_ww6aTOc_2(backIcon, backLabel, backIconModifier, contentColor, composer, 384, 0)
            // The first end closes the back button box, and the second closes the top bar box.
            composer.end(true)
            composer.end(true)

            // Main row: navigation pad on the left, edit actions on the right
            val mainRowBase = SizeKt.fillMaxWidth(companion, 1.0f)
            val columnScope = ColumnScopeInstance.INSTANCE
            // The main row has weight 1 in the outer column, so it takes the height left after the
            // 50dp top bar and the unweighted spacer. It is also inset horizontally by
            // contentPadding.
            val mainRowModifier =
                OffsetKt.`padding_VpY3zN4$default`(columnScope.weight(1.0f, mainRowBase, true), contentPadding, 0.0f, 2)
            val spacedAligned = OffsetKt.spacedBy_0680j_4()
            val top1 = Alignment.Companion.Top
            // Row children start at the top edge.
            val mainRowPolicy = RowKt.rowMeasurePolicy(spacedAligned, top1, composer, 6)
            val mainRowHash = composer.compositeKeyHashCode.hashCode()
            val mainRowLocals = composer.currentCompositionLocalScope()
            val mainRowMaterialized = AbsoluteAlignment.materializeModifier(composer, mainRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, mainRowPolicy, setMeasurePolicy)
            Updater.set_impl(composer, mainRowLocals, setCompositionLocals)
            Updater.set_impl(composer, mainRowHash, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, mainRowMaterialized, setModifier)
            val rowScope = RowScopeInstance.INSTANCE
            // Weights 2.3 and 1.0 split the main row between the navigation column and the edit
            // column. That is about 70% and 30% of the width left after spacing, since 2.3 / 3.3 ≈
            // 0.70.
            val navColumnModifier = SizeKt.fillMaxHeight(rowScope.weight(2.3f, companion, true), 1.0f)
            val navColumnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.spacedBy_0680j_4(), start, composer, 6)
            val navColumnHash = composer.compositeKeyHashCode.hashCode()
            val navColumnLocals = composer.currentCompositionLocalScope()
            val navColumnMaterialized = AbsoluteAlignment.materializeModifier(composer, navColumnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, navColumnPolicy, setMeasurePolicy)
            Updater.set_impl(composer, navColumnLocals, setCompositionLocals)
            Updater.set_impl(composer, navColumnHash, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, navColumnMaterialized, setModifier)
            // Inside the navigation column, the arrow row has weight 3 and the line start/end row
            // has weight 1. The arrow row therefore gets three quarters of the remaining height.
            val arrowRowModifier = SizeKt.fillMaxWidth(columnScope.weight(3.0f, companion, true), 1.0f)
            val arrowRowPolicy = RowKt.rowMeasurePolicy(OffsetKt.spacedBy_0680j_4(), top1, composer, 6)
            val arrowRowHash = composer.compositeKeyHashCode.hashCode()
            val arrowRowLocals = composer.currentCompositionLocalScope()
            val arrowRowMaterialized = AbsoluteAlignment.materializeModifier(composer, arrowRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, arrowRowPolicy, setMeasurePolicy)
            Updater.set_impl(composer, arrowRowLocals, setCompositionLocals)
            Updater.set_impl(composer, arrowRowHash, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, arrowRowMaterialized, setModifier)

            // Left arrow
            val onAction = `$onAction`
            // Each navigation action is keyed on onAction only, so a different selectAllInProgress
            // instance alone does not rebuild it. The integer 1 here, and 2 to 7 for the other
            // navigation keys, is the only argument that differs between them.
            val leftChanged = composer.changed(onAction)
            var leftAction: Any? = composer.rememberedValue()
            val selectAllInProgress = `$selectAllInProgress`
            if (leftChanged || leftAction === empty) {
                leftAction = `KeyboardLayoutKt$$ExternalSyntheticLambda120`(onAction, selectAllInProgress, 1)
                composer.updateRememberedValue(leftAction)
            }
            // rememberRepeatAction returns a pair of callbacks. Its first and second entries go
            // into the touch-down and touch-up slots of IconKeyButton, while the click slot gets a
            // separate lambda.
            val navLeft = MenuBarKt.rememberRepeatAction(leftAction as Function0<*>, composer)
            val navLeftTouchDown = navLeft.first as Function0<*>
            val navLeftTouchUp = navLeft.second as Function0<*>
            // Each key remembers its own vector painter at its call site, so the painter survives
            // recomposition.
            val leftPainter = PathParserKt.rememberVectorPainter(_FileSystems.getKeyboardArrowLeft(), composer)
            val leftLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_xiangzuo)
            val leftModifier = SizeKt.fillMaxHeight(rowScope.weight(1.0f, companion, true), 1.0f)
            // This click lambda is remembered with no key, so it is created once on first
            // composition and never rebuilt. Slots are read in a fixed order, so adding or
            // removing a remember call shifts every later slot unless it has its own group.
            var leftClick: Any? = composer.rememberedValue()
            if (leftClick === empty) {
                leftClick = `AppBarKt$$ExternalSyntheticLambda2`(2)
                composer.updateRememberedValue(leftClick)
            }
            val compact = `$compact`
            val horizontalInset = `$horizontalInset`
            val verticalInset = `$verticalInset`
            // The left key fills the row height with weight 1 and a 28dp icon. compact and the two
            // insets are passed unchanged to every key in the panel.
            KeyButtonKt.IconKeyButton_mQVfmi4(
                leftPainter,
                leftClick as Function0<*>,
                circleColor,
                contentColor,
                leftModifier,
                28.0f,
                navLeftTouchDown,
                navLeftTouchUp,
                compact,
                horizontalInset,
                verticalInset,
                leftLabel,
                composer,
                1572920,
                8224
            )

            // Middle column: up, select, down
            val middleColumnModifier = SizeKt.fillMaxHeight(rowScope.weight(1.0f, companion, true), 1.0f)
            // The middle column has the same weight 1 as each arrow key, so left, middle and right
            // each take a third of the arrow row. Its three keys each take a third of its height.
            val middleColumnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.spacedBy_0680j_4(), start, composer, 6)
            val middleColumnHash = composer.compositeKeyHashCode.hashCode()
            val middleColumnLocals = composer.currentCompositionLocalScope()
            val middleColumnMaterialized = AbsoluteAlignment.materializeModifier(composer, middleColumnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, middleColumnPolicy, setMeasurePolicy)
            Updater.set_impl(composer, middleColumnLocals, setCompositionLocals)
            Updater.set_impl(composer, middleColumnHash, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, middleColumnMaterialized, setModifier)
            val upChanged = composer.changed(onAction)
            var upAction: Any? = composer.rememberedValue()
            if (upChanged || upAction === empty) {
                upAction = `KeyboardLayoutKt$$ExternalSyntheticLambda120`(onAction, selectAllInProgress, 2)
                composer.updateRememberedValue(upAction)
            }
            // The up key follows the left key's pattern with action number 2. Its repeat pair and
            // its keyless click lambda are separate slots.
            val navUp = MenuBarKt.rememberRepeatAction(upAction as Function0<*>, composer)
            val navUpTouchDown = navUp.first as Function0<*>
            val navUpTouchUp = navUp.second as Function0<*>
            val upPainter = PathParserKt.rememberVectorPainter(MathUtils.getKeyboardArrowUp(), composer)
            val upLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_xiangshang)
            val upModifier = SizeKt.fillMaxWidth(columnScope.weight(1.0f, companion, true), 1.0f)
            var upClick: Any? = composer.rememberedValue()
            if (upClick === empty) {
                upClick = `AppBarKt$$ExternalSyntheticLambda2`(2)
                composer.updateRememberedValue(upClick)
            }
            KeyButtonKt.IconKeyButton_mQVfmi4(
                upPainter,
                upClick as Function0<*>,
                circleColor,
                contentColor,
                upModifier,
                28.0f,
                navUpTouchDown,
                navUpTouchUp,
                compact,
                horizontalInset,
                verticalInset,
                upLabel,
                composer,
                1572920,
                8224
            )
            // While selectAllInProgress is true, the select key's background switches to
            // selectedColor, and its text color is chosen from that color's luminance.
            val selectButtonLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_xuanze)
            val selecting = selectAllInProgress.value
            val selectedColor = `$selectedColor`
            val selectButtonBg = if (selecting) selectedColor else circleColor
            // Dark label on light highlight, white label otherwise
            val selectButtonContent = if (selectAllInProgress.value) {
                // Luminance above 0.5 picks the fixed dark color; anything else gets White. A pure
                // white selectedColor (luminance 1.0) gets the dark color, a pure black one (0.0)
                // gets White, and exactly 0.5 also gets White.
                if (ColorKt.luminance_8_81llA(selectedColor) > 0.5f) {
                    ColorKt.Color(3707764736L)
                } else {
                    Color.White
                }
            } else {
                contentColor
            }
            val hasSelection = `$hasSelection`
            // The sixth argument is true when a select-all is in progress or hasSelection is true.
            // Every other text key in this panel passes false there.
            val isActive = selectAllInProgress.value || hasSelection
            // All text keys in the panel use 14sp labels.
            val selectTextSize = _Bitmaps.getSp(14)
            val selectModifier = SizeKt.fillMaxWidth(columnScope.weight(1.0f, companion, true), 1.0f)
            // Unlike the arrows, the select key (action number 3) passes its action straight into
            // the click slot, with no repeat pair.
            val selectChanged = composer.changed(onAction)
            var selectAction: Any? = composer.rememberedValue()
            if (selectChanged || selectAction === empty) {
                selectAction = `KeyboardLayoutKt$$ExternalSyntheticLambda120`(onAction, selectAllInProgress, 3)
                composer.updateRememberedValue(selectAction)
            }
            KeyButtonKt.KeyButton_88WaZ88(
                selectButtonLabel,
                selectAction as Function0<*>,
                selectButtonBg,
                selectButtonContent,
                selectModifier,
                isActive,
                TextUnit(selectTextSize),
                null,
                null,
                null,
                compact,
                horizontalInset,
                verticalInset,
                null,
                composer,
                0,
                48,
                1636288
            )
            val downChanged = composer.changed(onAction)
            var downAction: Any? = composer.rememberedValue()
            if (downChanged || downAction === empty) {
                downAction = `KeyboardLayoutKt$$ExternalSyntheticLambda120`(onAction, selectAllInProgress, 4)
                composer.updateRememberedValue(downAction)
            }
            // The down key uses action number 4 and otherwise matches the up key.
            val navDown = MenuBarKt.rememberRepeatAction(downAction as Function0<*>, composer)
            val navDownTouchDown = navDown.first as Function0<*>
            val navDownTouchUp = navDown.second as Function0<*>
            val downPainter = PathParserKt.rememberVectorPainter(ProcessKt.getKeyboardArrowDown(), composer)
            val downLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_xiangxia)
            val downModifier = SizeKt.fillMaxWidth(columnScope.weight(1.0f, companion, true), 1.0f)
            var downClick: Any? = composer.rememberedValue()
            if (downClick === empty) {
                downClick = `AppBarKt$$ExternalSyntheticLambda2`(2)
                composer.updateRememberedValue(downClick)
            }
            KeyButtonKt.IconKeyButton_mQVfmi4(
                downPainter,
                downClick as Function0<*>,
                circleColor,
                contentColor,
                downModifier,
                28.0f,
                navDownTouchDown,
                navDownTouchUp,
                compact,
                horizontalInset,
                verticalInset,
                downLabel,
                composer,
                1572920,
                8224
            )
            // Closes the middle column. The right arrow that follows is a sibling in the arrow
            // row.
            composer.end(true)

            // Right arrow
            val rightChanged = composer.changed(onAction)
            var rightAction: Any? = composer.rememberedValue()
            if (rightChanged || rightAction === empty) {
                rightAction = `KeyboardLayoutKt$$ExternalSyntheticLambda120`(onAction, selectAllInProgress, 5)
                composer.updateRememberedValue(rightAction)
            }
            // The right key mirrors the left one with action number 5.
            val navRightHandle = MenuBarKt.rememberRepeatAction(rightAction as Function0<*>, composer)
            val navRightTouchDown = navRightHandle.first as Function0<*>
            val navRightTouchUp = navRightHandle.second as Function0<*>
            val rightPainter = PathParserKt.rememberVectorPainter(_Lifecycles.getKeyboardArrowRight(), composer)
            val rightLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_xiangyou)
            val rightModifier = SizeKt.fillMaxHeight(rowScope.weight(1.0f, companion, true), 1.0f)
            var rightClick: Any? = composer.rememberedValue()
            if (rightClick === empty) {
                rightClick = `AppBarKt$$ExternalSyntheticLambda2`(2)
                composer.updateRememberedValue(rightClick)
            }
            KeyButtonKt.IconKeyButton_mQVfmi4(
                rightPainter,
                rightClick as Function0<*>,
                circleColor,
                contentColor,
                rightModifier,
                28.0f,
                navRightTouchDown,
                navRightTouchUp,
                compact,
                horizontalInset,
                verticalInset,
                rightLabel,
                composer,
                1572920,
                8224
            )
            // Closes the arrow row.
            composer.end(true)

            // Line start / line end row
            val pageRowModifier = SizeKt.fillMaxWidth(columnScope.weight(1.0f, companion, true), 1.0f)
            val pageRowPolicy = RowKt.rowMeasurePolicy(OffsetKt.spacedBy_0680j_4(), top1, composer, 6)
            val pageRowHash = composer.compositeKeyHashCode.hashCode()
            val pageRowLocals = composer.currentCompositionLocalScope()
            val pageRowMaterialized = AbsoluteAlignment.materializeModifier(composer, pageRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, pageRowPolicy, setMeasurePolicy)
            Updater.set_impl(composer, pageRowLocals, setCompositionLocals)
            Updater.set_impl(composer, pageRowHash, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, pageRowMaterialized, setModifier)
            // The first-page icon is built lazily and stored in a static field on first use. Later
            // compositions reuse that ImageVector instead of rebuilding the path.
            var firstPage = _Bitmaps.`_firstPage$1`
            if (firstPage == null) {
                // The path is drawn on a 24 by 24 viewport: a chevron pointing toward the start,
                // plus a 2-unit-wide bar from x 6 to 8 spanning y 6 to 18.
                val builder = ImageVector.Builder("TwoTone.FirstPage", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = SolidColor(Color.Black)
                val path = FragmentStore()
                path.moveTo(18.41f, 16.59f)
                path.lineTo(13.82f, 12.0f)
                path.lineToRelative(4.59f, -4.59f)
                path.lineTo(17.0f, 6.0f)
                path.lineToRelative(-6.0f, 6.0f)
                path.lineToRelative(6.0f, 6.0f)
                path.lineToRelative(1.41f, -1.41f)
                path.close()
                path.moveTo(6.0f, 6.0f)
                path.horizontalLineToRelative(2.0f)
                path.verticalLineToRelative(12.0f)
                path.horizontalLineTo(6.0f)
                path.verticalLineTo(6.0f)
                path.close()
                ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.mAdded, 0, fill, 1.0f, 1.0f)
                firstPage = builder.build()
                _Bitmaps.`_firstPage$1` = firstPage
            }
            val firstPagePainter = PathParserKt.rememberVectorPainter(firstPage, composer)
            val lineStartLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_duanshou)
            val lineStartModifier = SizeKt.fillMaxHeight(rowScope.weight(1.0f, companion, true), 1.0f)
            val lineStartChanged = composer.changed(onAction)
            var lineStartAction: Any? = composer.rememberedValue()
            if (lineStartChanged || lineStartAction === empty) {
                lineStartAction = `KeyboardLayoutKt$$ExternalSyntheticLambda120`(onAction, selectAllInProgress, 6)
                composer.updateRememberedValue(lineStartAction)
            }
            // Line start and line end pass their action directly as the click callback and null
            // for both touch callbacks. Each press therefore fires once with no repeat pair, and
            // their icons are 24dp instead of 28dp.
            KeyButtonKt.IconKeyButton_mQVfmi4(
                firstPagePainter,
                lineStartAction as Function0<*>,
                circleColor,
                contentColor,
                lineStartModifier,
                24.0f,
                null,
                null,
                compact,
                horizontalInset,
                verticalInset,
                lineStartLabel,
                composer,
                1572872,
                8608
            )
            // The last-page icon is built and cached the same way. Its bar is on the opposite
            // side, from x 16 to 18.
            var lastPage = _Bitmaps._lastPage
            if (lastPage == null) {
                val builder = ImageVector.Builder(
                    "AutoMirrored.TwoTone.LastPage", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96
                )
                val fill = SolidColor(Color.Black)
                val path = FragmentStore()
                path.moveTo(5.59f, 7.41f)
                path.lineTo(10.18f, 12.0f)
                path.lineToRelative(-4.59f, 4.59f)
                path.lineTo(7.0f, 18.0f)
                path.lineToRelative(6.0f, -6.0f)
                path.lineToRelative(-6.0f, -6.0f)
                path.lineToRelative(-1.41f, 1.41f)
                path.close()
                path.moveTo(16.0f, 6.0f)
                path.horizontalLineToRelative(2.0f)
                path.verticalLineToRelative(12.0f)
                path.horizontalLineToRelative(-2.0f)
                path.verticalLineTo(6.0f)
                path.close()
                ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.mAdded, 0, fill, 1.0f, 1.0f)
                lastPage = builder.build()
                _Bitmaps._lastPage = lastPage
            }
            val lastPagePainter = PathParserKt.rememberVectorPainter(lastPage, composer)
            val lineEndLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_duanwei)
            val lineEndModifier = SizeKt.fillMaxHeight(rowScope.weight(1.0f, companion, true), 1.0f)
            val lineEndChanged = composer.changed(onAction)
            var lineEndAction: Any? = composer.rememberedValue()
            if (lineEndChanged || lineEndAction === empty) {
                // Line end uses action number 7, and line start uses 6.
                lineEndAction = `KeyboardLayoutKt$$ExternalSyntheticLambda120`(onAction, selectAllInProgress, 7)
                composer.updateRememberedValue(lineEndAction)
            }
            KeyButtonKt.IconKeyButton_mQVfmi4(
                lastPagePainter,
                lineEndAction as Function0<*>,
                circleColor,
                contentColor,
                lineEndModifier,
                24.0f,
                null,
                null,
                compact,
                horizontalInset,
                verticalInset,
                lineEndLabel,
                composer,
                1572872,
                8608
            )
            // The first end closes the line start/end row, and the second closes the navigation
            // column.
            composer.end(true)
            composer.end(true)

            // Edit actions column
            val editColumnModifier = SizeKt.fillMaxHeight(rowScope.weight(1.0f, companion, true), 1.0f)
            // The edit column is a sibling of the navigation column in the main row. It stacks
            // four keys of equal weight: cut or select all, then copy, paste and delete.
            val editColumnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.spacedBy_0680j_4(), start, composer, 6)
            val editColumnHash = composer.compositeKeyHashCode.hashCode()
            val editColumnLocals = composer.currentCompositionLocalScope()
            val editColumnMaterialized = AbsoluteAlignment.materializeModifier(composer, editColumnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, editColumnPolicy, setMeasurePolicy)
            Updater.set_impl(composer, editColumnLocals, setCompositionLocals)
            Updater.set_impl(composer, editColumnHash, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, editColumnMaterialized, setModifier)
            // The edit keys use labelColor as their background where the navigation keys use
            // circleColor.
            val labelColor = `$labelColor`
            // With a selection the first action is cut, otherwise select all
            if (hasSelection) {
                // Each branch sits in its own replace group with a distinct key. Switching
                // hasSelection discards the other branch's remembered lambda instead of reusing
                // its slot, and the later copy, paste and delete slots stay aligned either way.
                composer.startReplaceGroup(1115669522)
                val cutLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_jianqie)
                val cutTextSize = _Bitmaps.getSp(14)
                val cutModifier = SizeKt.fillMaxWidth(columnScope.weight(1.0f, companion, true), 1.0f)
                val cutChanged = composer.changed(onAction)
                var cutAction: Any? = composer.rememberedValue()
                if (cutChanged || cutAction === empty) {
                    // The edit lambdas are keyed on onAction and differ only in the leading
                    // integer: 7 for cut and 8 for select all, while copy, paste and delete use 4,
                    // 5 and 6.
                    cutAction = `NavigationDrawerKt$$ExternalSyntheticLambda9`(7, onAction)
                    composer.updateRememberedValue(cutAction)
                }
                KeyButtonKt.KeyButton_88WaZ88(
                    cutLabel,
                    cutAction as Function0<*>,
                    labelColor,
                    contentColor,
                    cutModifier,
                    false,
                    TextUnit(cutTextSize),
                    null,
                    null,
                    null,
                    compact,
                    horizontalInset,
                    verticalInset,
                    null,
                    composer,
                    0,
                    48,
                    1636320
                )
                // Replace groups close with end(false), which pairs with startReplaceGroup rather
                // than with a layout node.
                composer.end(false)
            } else {
                composer.startReplaceGroup(1116241162)
                val selectAllLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_quanxuan)
                val selectAllTextSize = _Bitmaps.getSp(14)
                val selectAllModifier = SizeKt.fillMaxWidth(columnScope.weight(1.0f, companion, true), 1.0f)
                val selectAllChanged = composer.changed(onAction)
                var selectAllAction: Any? = composer.rememberedValue()
                if (selectAllChanged || selectAllAction === empty) {
                    selectAllAction = `NavigationDrawerKt$$ExternalSyntheticLambda9`(8, onAction)
                    composer.updateRememberedValue(selectAllAction)
                }
                KeyButtonKt.KeyButton_88WaZ88(
                    selectAllLabel,
                    selectAllAction as Function0<*>,
                    labelColor,
                    contentColor,
                    selectAllModifier,
                    false,
                    TextUnit(selectAllTextSize),
                    null,
                    null,
                    null,
                    compact,
                    horizontalInset,
                    verticalInset,
                    null,
                    composer,
                    0,
                    48,
                    1636320
                )
                composer.end(false)
            }
            val copyLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_fuzhi)
            val copyTextSize = _Bitmaps.getSp(14)
            val copyModifier = SizeKt.fillMaxWidth(columnScope.weight(1.0f, companion, true), 1.0f)
            val copyChanged = composer.changed(onAction)
            var copyAction: Any? = composer.rememberedValue()
            if (copyChanged || copyAction === empty) {
                copyAction = `NavigationDrawerKt$$ExternalSyntheticLambda9`(4, onAction)
                composer.updateRememberedValue(copyAction)
            }
            KeyButtonKt.KeyButton_88WaZ88(
                copyLabel,
                copyAction as Function0<*>,
                labelColor,
                contentColor,
                copyModifier,
                false,
                TextUnit(copyTextSize),
                null,
                null,
                null,
                compact,
                horizontalInset,
                verticalInset,
                null,
                composer,
                0,
                48,
                1636320
            )
            val pasteLabel = UStringsKt.tr(arrayOf<Any>(), R.string.s_zhantie)
            val pasteTextSize = _Bitmaps.getSp(14)
            val pasteModifier = SizeKt.fillMaxWidth(columnScope.weight(1.0f, companion, true), 1.0f)
            val pasteChanged = composer.changed(onAction)
            var pasteAction: Any? = composer.rememberedValue()
            if (pasteChanged || pasteAction === empty) {
                pasteAction = `NavigationDrawerKt$$ExternalSyntheticLambda9`(5, onAction)
                composer.updateRememberedValue(pasteAction)
            }
            KeyButtonKt.KeyButton_88WaZ88(
                pasteLabel,
                pasteAction as Function0<*>,
                labelColor,
                contentColor,
                pasteModifier,
                false,
                TextUnit(pasteTextSize),
                null,
                null,
                null,
                compact,
                horizontalInset,
                verticalInset,
                null,
                composer,
                0,
                48,
                1636320
            )
            val deleteChanged = composer.changed(onAction)
            var deleteAction: Any? = composer.rememberedValue()
            if (deleteChanged || deleteAction === empty) {
                deleteAction = `NavigationDrawerKt$$ExternalSyntheticLambda9`(6, onAction)
                composer.updateRememberedValue(deleteAction)
            }
            // Delete is the only edit key with a repeat pair. Like the arrows, it also gets a
            // keyless click lambda, and its icon is 22dp.
            val deleteHandle = MenuBarKt.rememberRepeatAction(deleteAction as Function0<*>, composer)
            val deleteTouchDown = deleteHandle.first as Function0<*>
            val deleteTouchUp = deleteHandle.second as Function0<*>
            val deletePainter = PathParserKt.rememberVectorPainter(MathKt.getBackspace(), composer)
            val deleteLabel = UStringsKt.tr(arrayOf<Any>(), R.string.keyboard_delete)
            val deleteModifier = SizeKt.fillMaxWidth(columnScope.weight(1.0f, companion, true), 1.0f)
            var deleteClick: Any? = composer.rememberedValue()
            if (deleteClick === empty) {
                deleteClick = `AppBarKt$$ExternalSyntheticLambda2`(2)
                composer.updateRememberedValue(deleteClick)
            }
            KeyButtonKt.IconKeyButton_mQVfmi4(
                deletePainter,
                deleteClick as Function0<*>,
                labelColor,
                contentColor,
                deleteModifier,
                22.0f,
                deleteTouchDown,
                deleteTouchUp,
                compact,
                horizontalInset,
                verticalInset,
                deleteLabel,
                composer,
                1572920,
                8224
            )
            // Closes the edit column, then the main row.
            composer.end(true)
            composer.end(true)
            // The spacer sits below the main row and is spacerHeight dp tall. With a spacerHeight
            // of 0 it takes no height, and the main row absorbs everything below the top bar.
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, `$spacerHeight`.toFloat()))
            // Closes the outer column. Every startReusableNode above must have exactly one
            // matching end(true) before this point.
            composer.end(true)
        } else {
            // When the body is skipped, none of the remember calls run, so the stored lambdas and
            // painters keep their earlier instances.
            composer.skipToGroupEnd()
        }
    }
}
