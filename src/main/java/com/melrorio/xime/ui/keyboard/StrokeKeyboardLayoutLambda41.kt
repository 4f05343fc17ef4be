/*
 * Wraps a call to StrokeSymbolItem in a composable function object. The label, click and
 * long-click callbacks, three colors and modifier are captured at construction and passed back in
 * that positional order when invoked.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class StrokeKeyboardLayoutLambda41(
    private val label: String,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val color0: Long,
    private val color1: Long,
    private val modifier: Modifier,
    private val color2: Long,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        StrokeSymbolItem(
            label,
            onClick,
            onLongClick,
            color0,
            color1,
            modifier,
            color2,
        )
    }

}
