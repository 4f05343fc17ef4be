package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.graphics.Color

/**
 * The panel page (PanelKeyboardLayout) by its compiled name, as its restart holder calls it: the
 * declared composable's arguments, the composer and the caller's two changed words. The colours
 * go on as the packed values the declared composable takes.
 */
fun PanelKeyboardLayout_mpixTSc(vararg arguments: Any?) = callDeclared(
    "com.melrorio.xime.ui.keyboard.PanelKeyboardLayoutKt",
    "PanelKeyboardLayout",
    arguments.map { if (it is Color) it.value.toLong() else it }.toTypedArray(),
)
