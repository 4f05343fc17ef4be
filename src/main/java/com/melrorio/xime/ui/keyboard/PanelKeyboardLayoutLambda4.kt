/*
 * Repeats a call to OperatorPillarKey_wOHHPaM with the arguments stored in the constructor, so the
 * key can be composed again from this object.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class PanelKeyboardLayoutLambda4(
    private val label: String,
    private val onClick: Function0<Unit>,
    private val backgroundColor: Color,
    private val contentColor: Color,
    private val modifier: androidx.compose.ui.Modifier,
    private val onLongClick: Function0<Unit>?,
    private val enabled: Boolean,
    private val selected: Boolean,
    private val borderColor: androidx.compose.ui.unit.TextUnit,
    private val visible: Boolean,
    private val width: Dp,
    private val height: Dp,
    flags: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // The changed argument is not used; a fixed flag value run through updateChangedFlags is
        // passed instead, and borderColor is forwarded as the TextUnit it is declared as.
        OperatorPillarKey_wOHHPaM(
            label,
            onClick,
            backgroundColor,
            contentColor,
            modifier,
            onLongClick,
            enabled,
            selected,
            borderColor,
            visible,
            width,
            height,
            composer,
            updateChangedFlags(100663297)
        )
    }
}
