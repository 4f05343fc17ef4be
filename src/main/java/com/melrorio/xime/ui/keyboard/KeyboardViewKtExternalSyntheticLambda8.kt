/*
 * Holds every value the keyboard content needs and, when invoked with a Composer, forwards all 31
 * captured values, in declaration order, to KeyboardViewContent, followed by the composer and the
 * changed flags. Values are fixed when the instance is built, so changing a plain value such as
 * uiState, isLandscape or a color needs a new instance. State holders are passed as the same
 * objects, so their contents can change without a new instance. Colors are held as Long values.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density

import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.settings.KeyboardKeyConfig
import com.melrorio.xime.settings.KeyboardShadowConfig
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel

/**
 * Composable content of the keyboard view with all captured values.
 */
class KeyboardViewKtExternalSyntheticLambda8(
    val modifier: Modifier,
    val density: Density,
    val counterState: MutableIntState,
    val uiState: KeyboardUiState,
    val backgroundColor: Long,
    val callbacks: KeyboardCallbacks,
    val themeState: State<*>,
    val keyColor: Long,
    val keyTextColor: Long,
    val functionKeyColor: Long,
    val model: KeyboardViewModel,
    val settingsState: State<*>,
    val layoutState: State<*>,
    val candidateBarColor: Long,
    val candidateTextColor: Long,
    val highlightColor: Long,
    val onAction: () -> Unit,
    val expandedState: MutableState<*>,
    val rows: List<*>,
    val keyHeight: Int,
    val keySpacing: Int,
    val isLandscape: Boolean,
    val keyConfig: KeyboardKeyConfig,
    val t9Controller: T9InputController,
    val shadowConfig: KeyboardShadowConfig,
    val pressedKeyState: MutableState<*>,
    val popupState: MutableState<*>,
    val popupColor: Long,
    val popupTextColor: Long,
    val dragState: MutableState<*>,
    val swipeState: MutableState<*>
) : (Composer, Int) -> Unit {

    /**
     * Adds no logic of its own and passes changed through unmodified. Adding or reordering a field
     * must match KeyboardViewContent's parameter list exactly.
     */
    override fun invoke(composer: Composer, changed: Int) {
        KeyboardViewContent(
            modifier, density, counterState, uiState, backgroundColor, callbacks, themeState,
            keyColor, keyTextColor, functionKeyColor, model, settingsState, layoutState,
            candidateBarColor, candidateTextColor, highlightColor, onAction, expandedState, rows,
            keyHeight, keySpacing, isLandscape, keyConfig, t9Controller, shadowConfig,
            pressedKeyState, popupState, popupColor, popupTextColor, dragState, swipeState,
            composer, changed
        )
    }
}
