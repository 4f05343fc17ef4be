package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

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
