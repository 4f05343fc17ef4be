package com.melrorio.xime.ui.keyboard

import android.view.inputmethod.InlineSuggestion
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.service.CandidateState
import com.melrorio.xime.service.InputUIState
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.service.`XimeInputMethodService$$ExternalSyntheticLambda35`
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import kotlinx.coroutines.flow.StateFlow

/** The height of the candidate strip above the keys. */
private val CANDIDATE_STRIP_HEIGHT = 40.dp

/**
 * The keyboard: the candidates over the page the view model's layout state names. [content]
 * receives the keyboard's bounds in its window (left, top, right, bottom, px) whenever it is laid
 * out; [viewCallback] is the service's own for its view.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun KeyboardView(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    modifier: Modifier?,
    suggestions: List<InlineSuggestion>,
    content: Function4<*, *, *, *, *>,
    candidateState: StateFlow<CandidateState>,
    voiceAmplitudeState: MutableFloatState,
    voiceSpectrumState: MutableState<FloatArray>,
    viewCallback: Function0<*>?,
) {
    val layout by model.keyboardState.collectAsState()
    val shiftMode by model._shiftMode.collectAsState()
    val candidates by candidateState.collectAsState()
    val colors = remember(uiState.themeId, uiState.isDarkTheme) { KeyColors.of(uiState.themeId, uiState.isDarkTheme) }
    @Suppress("UNCHECKED_CAST")
    val onBounds = content as (Int, Int, Int, Int) -> Any?
    Column(
        modifier = (modifier ?: Modifier).fillMaxSize().background(colors.keyboardBackground).onGloballyPositioned {
            val bounds = it.boundsInWindow()
            onBounds(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
        },
    ) {
        // The slot of the candidate bar (with the menu bar when nothing is typed).
        CandidateStrip(candidates, callbacks, colors)
        val keys = Modifier.fillMaxWidth().weight(1f)
        when (layout) {
            KeyboardLayoutState.Chinese, KeyboardLayoutState.English ->
                QwertyKeyboard(model, uiState, callbacks, shiftMode, layout == KeyboardLayoutState.English, colors, keys)
            KeyboardLayoutState.Number, KeyboardLayoutState.CommonSymbol ->
                PanelKeyboardPage(model, uiState, callbacks, layout == KeyboardLayoutState.Number, colors, keys)
            KeyboardLayoutState.Handwriting -> HandwritingPage(model, uiState, callbacks, colors, keys)
            KeyboardLayoutState.T9Pinyin -> T9Page(model, uiState, callbacks, colors, keys)
            KeyboardLayoutState.Stroke -> StrokePage(model, uiState, callbacks, colors, keys)
            else -> QwertyKeyboard(model, uiState, callbacks, shiftMode, uiState.isAsciiMode, colors, keys)
        }
    }
}

/**
 * The keyboard as the input view's content calls it: the service's keyboard body
 * (XimeInputMethodService$$ExternalSyntheticLambda35) with the same values, composed in place.
 */
@Composable
fun KeyboardView(
    service: XimeInputMethodService,
    state: InputUIState,
    isDarkTheme: Boolean,
    keyboardHeightDp: Int,
    isHostConstrained: Boolean,
    callbackKey: Int,
    isHandwritingMode: Boolean,
    density: Density,
) {
    `XimeInputMethodService$$ExternalSyntheticLambda35`(
        service, state, isDarkTheme, keyboardHeightDp, isHostConstrained, callbackKey, isHandwritingMode, density,
    ).invoke(currentComposer, 0)
}

/** The colours of the keys of theme [KeyColors.of]'s id in the light or dark mode. */
internal class KeyColors(
    val keyboardBackground: Color,
    val key: Color,
    val specialKey: Color,
    val keyText: Color,
    val accent: Color,
    val candidateBar: Color,
    val candidateText: Color,
) {
    companion object {
        fun of(themeId: String, isDark: Boolean): KeyColors {
            val theme = KeyboardThemes.getThemeById(themeId)
            val keyText = if (isDark) theme.keyTextDark else theme.keyTextLight
            return KeyColors(
                keyboardBackground = if (isDark) theme.keyboardBgDark else theme.keyboardBgLight,
                key = if (isDark) theme.keyBgDark else theme.keyBgLight,
                specialKey = if (isDark) theme.specialKeyDark else theme.specialKeyLight,
                keyText = keyText,
                accent = KeyboardThemes.getAccentColor(themeId, isDark),
                candidateBar = if (isDark) theme.candidateBarBgDark else theme.candidateBarBgLight,
                candidateText = KeyboardThemes.getCandidateTextColorOverride(themeId, isDark) ?: keyText,
            )
        }
    }
}

/**
 * The candidates of the composition (or, after a commit, what may follow it) in a row; a tap
 * chooses one by its place.
 */
@Composable
private fun CandidateStrip(state: CandidateState, callbacks: KeyboardCallbacks, colors: KeyColors) {
    val association = !state.isComposing && state.candidates.isEmpty()
    val shown = if (association) state.associationCandidates else state.candidates
    Row(
        modifier = Modifier.fillMaxWidth().height(CANDIDATE_STRIP_HEIGHT).background(colors.candidateBar)
            .horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (state.preedit.isNotEmpty()) {
            Text(state.preedit, color = colors.accent, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 8.dp))
        }
        shown.forEachIndexed { index, text ->
            Box(
                modifier = Modifier.clickable {
                    if (association) callbacks.onAssociationSelect(index) else callbacks.onCandidateSelect(index)
                }.padding(horizontal = 10.dp, vertical = 6.dp),
            ) {
                Text(
                    text,
                    color = if (index == 0) colors.accent else colors.candidateText,
                    fontSize = 18.sp,
                    fontFamily = AppFonts.getCandidateFontFamily(),
                )
            }
        }
    }
}
