/*
 * Repeats the panel key call by passing every stored argument, in the same order, to
 * PanelKeyboardLayout_mpixTSc with the given composer.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel

/**
 * Holds one call's arguments as fields so that invoke can make the same call again with a new
 * composer.
 */
class PanelKeyboardLayoutLambda15(
    private val label: String,
    private val onSelect: Function1<Any?, Unit>,
    private val viewModel: KeyboardViewModel,
    private val callbacks: KeyboardCallbacks,
    private val uiState: KeyboardUiState,
    private val enabled: Boolean,
    private val backgroundColor: Color,
    private val contentColor: Color,
    private val accentColor: Color,
    private val borderColor: Color,
    private val pressedColor: Color,
    private val disabledColor: Color,
    private val selected: Boolean,
    private val cornerRadius: Float,
    private val elevation: Float,
    private val alpha: Float,
    private val width: Dp?,
    private val height: Dp?,
    private val modifier: androidx.compose.ui.Modifier,
    private val onHold: Function1<Any?, Unit>,
    private val showHints: Boolean,
    private val visible: Boolean,
    private val pressED: Boolean,
    flags: Int,
    private val changedFlags: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // The changed value given to invoke is not passed on; a fixed value run through
        // updateChangedFlags goes in its place, followed by the stored changedFlags.
        PanelKeyboardLayout_mpixTSc(
            label,
            onSelect,
            viewModel,
            callbacks,
            uiState,
            enabled,
            backgroundColor,
            contentColor,
            accentColor,
            borderColor,
            pressedColor,
            disabledColor,
            selected,
            cornerRadius,
            elevation,
            alpha,
            width,
            height,
            modifier,
            onHold,
            showHints,
            visible,
            pressED,
            composer,
            updateChangedFlags(4615),
            changedFlags
        )
    }
}
