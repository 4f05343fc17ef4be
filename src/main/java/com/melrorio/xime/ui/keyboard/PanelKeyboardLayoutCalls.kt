package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.melrorio.xime.compat.BoxBridge
import com.melrorio.xime.compat.LibraryCall
import com.melrorio.xime.compat.UpdaterBridge
import com.melrorio.xime.settings.PanelLayoutConfig
import com.melrorio.xime.ui.keyboard.panel.QwertyRowEnv

private const val PANEL_KEYBOARD_LAYOUT = "com.melrorio.xime.ui.keyboard.PanelKeyboardLayoutKt"

/**
 * The panel page (PanelKeyboardLayout) by its compiled name, as its restart holder calls it: the
 * declared composable's arguments, the composer and the caller's two changed words. The colours
 * go on as the packed values the declared composable takes.
 */
fun PanelKeyboardLayout_mpixTSc(vararg arguments: Any?) = callDeclared(
    PANEL_KEYBOARD_LAYOUT,
    "PanelKeyboardLayout",
    arguments.map { if (it is Color) it.value.toLong() else it }.toTypedArray(),
)

/**
 * A key of the panel's operator pillar ([OperatorPillarKey]) by its compiled name, as its restart
 * holder (PanelKeyboardLayoutLambda4) calls it: the declared arguments with the shadow's elevation
 * and corner as dp, the composer and the caller's changed flags. Colours and the font size go on
 * packed, the dp as Float, as the declared composable takes them.
 */
fun OperatorPillarKey_wOHHPaM(
    s: String, onClick: () -> Unit, backgroundColor: Color, textColor: Color, modifier: Modifier, onPress: (() -> Unit)?,
    isFirstInCol: Boolean, isLastInCol: Boolean, fontSize: TextUnit, shadowEnabled: Boolean, shadowElevation: Dp,
    shadowShapeRadius: Dp, composer: Composer?, changed: Int,
) = callDeclared(
    PANEL_KEYBOARD_LAYOUT, "OperatorPillarKey",
    arrayOf(
        s, onClick, backgroundColor.value.toLong(), textColor.value.toLong(), modifier, onPress, isFirstInCol, isLastInCol,
        fontSize.packedValue, shadowEnabled, shadowElevation.value, shadowShapeRadius.value, composer, changed,
    ),
)

/*
 * The panel page's compiled bodies (PanelKeyboardLayoutLambda14/18, the cells' restart
 * LabeledKeyCellRestart) call the library's layouts and the panel's composables in the compiled
 * form: the arguments, the composer and the caller's changed flags (and default mask). The library's names they import take no composer, so Kotlin
 * finds these forms of the same names in this package; each hands the call on as it came.
 */

internal fun Box(modifier: Modifier, composer: Composer, changed: Int) = BoxBridge.Box(modifier, composer, changed)

internal fun Box(
    modifier: Modifier, contentAlignment: Alignment, propagateMinConstraints: Boolean, content: Function3<BoxScope, Composer, Int, Unit>,
    composer: Composer, changed: Int, defaults: Int,
) = LibraryCall.static<Unit>(
    "androidx.compose.foundation.layout.BoxKt", "Box", modifier, contentAlignment, propagateMinConstraints, content, composer, changed, defaults,
)

internal fun Column(
    modifier: Modifier, verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal,
    content: Function3<ColumnScope, Composer, Int, Unit>, composer: Composer, changed: Int, defaults: Int,
) = LibraryCall.static<Unit>(
    "androidx.compose.foundation.layout.ColumnKt", "Column", modifier, verticalArrangement, horizontalAlignment, content, composer, changed, defaults,
)

internal fun CompositionLocalProvider(value: ProvidedValue<*>, content: Function2<*, *, *>, composer: Composer, changed: Int) =
    UpdaterBridge.CompositionLocalProvider(value, content, composer, changed)

internal fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any, composer: Composer, changed: Int): ComposableLambda =
    LibraryCall.static("androidx.compose.runtime.internal.ComposableLambdaKt", "rememberComposableLambda", key, tracked, block, composer, changed)

internal fun isTablet(composer: Composer, changed: Int): Boolean =
    LibraryCall.static("com.melrorio.xime.ui.keyboard.SwipeBubbleOverlayKt", "isTablet", composer, changed)

internal fun ColumnsPanelContent(config: PanelLayoutConfig, env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) =
    callDeclared(PANEL_KEYBOARD_LAYOUT, "ColumnsPanelContent", arrayOf(config, env, modifier, composer, changed))

internal fun RowsPanelSplitContent(rows: List<List<String>>, env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) =
    callDeclared(PANEL_KEYBOARD_LAYOUT, "RowsPanelSplitContent", arrayOf(rows, env, modifier, composer, changed))

internal fun PanelRow(row: List<String>, env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) =
    callDeclared(PANEL_KEYBOARD_LAYOUT, "PanelRow", arrayOf(row, env, modifier, composer, changed))

internal fun FunctionKeyCell(id: String, env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) =
    callDeclared("com.melrorio.xime.ui.keyboard.PanelKeyCellsKt", "FunctionKeyCell", arrayOf(id, env, modifier, composer, changed))

internal fun PanelKeyCell(id: String, env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) =
    callDeclared(PANEL_KEYBOARD_LAYOUT, "PanelKeyCell", arrayOf(id, env, modifier, composer, changed))
