@file:Suppress("EXPOSED_PARAMETER_TYPE", "INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent as drawContentWith
import androidx.compose.ui.node.LayoutNodeDrawScope

/**
 * drawWithContent for the pads' compiled draw lambdas (T9KeyboardLayoutLambda5), which take the
 * layout node's draw scope that the content is drawn in.
 */
fun Modifier.drawWithContent(onDraw: (LayoutNodeDrawScope) -> Unit): Modifier =
    drawContentWith { onDraw(this as LayoutNodeDrawScope) }
