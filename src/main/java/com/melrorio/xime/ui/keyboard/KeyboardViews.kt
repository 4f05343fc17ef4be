package com.melrorio.xime.ui.keyboard

import android.view.inputmethod.InlineSuggestion
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.service.CandidateState
import com.melrorio.xime.service.InputUIState
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.service.`XimeInputMethodService$$ExternalSyntheticLambda35`
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import kotlinx.coroutines.flow.StateFlow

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
    val page by model.page.collectAsState()
    val configVersion = KeysConfigHelper.configVersion.collectAsState().value
    val colors = remember(KeyboardThemes.getThemeById(uiState.themeId), uiState.isDarkTheme, configVersion) { KeyColors.of(uiState.themeId, uiState.isDarkTheme) }
    @Suppress("UNCHECKED_CAST")
    val onBounds = content as (Int, Int, Int, Int) -> Any?
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val isFloating = uiState.isFloatingMode
    // The keys' text size (the layout screen's keyboard_text_scale, a percentage), kept by the first-commit listener.
    val context = LocalContext.current
    val textScale = remember { mutableFloatStateOf(SettingsPreferences.getKeyboardTextScale(context) / 100f) }
    DisposableEffect(textScale) {
        val listener = TextScalePreferenceListener(context, textScale)
        SettingsPreferences.getPrefsPublic(context).registerOnSharedPreferenceChangeListener(listener)
        onDispose { SettingsPreferences.getPrefsPublic(context).unregisterOnSharedPreferenceChangeListener(listener) }
    }
    // Floating, the keyboard is a card 85% of the screen's shorter side wide, moved by the
    // service's offsets (dp, up is negative), that the service's drag (px) moves; docked, the
    // keyboard itself reports its bounds.
    FloatingKeyboardContainer(
        enabled = isFloating,
        widthFraction = minOf(configuration.screenWidthDp, configuration.screenHeightDp) * 0.85f / configuration.screenWidthDp,
        fontScale = 1f,
        offsetX = uiState.floatingOffsetX,
        offsetY = -uiState.floatingOffsetY,
        barColor = colors.keyText,
        onDrag = { dx, dy -> callbacks.onFloatingKeyboardDrag(dx * density.density, dy * density.density) },
        onBarAction = callbacks.onFloatingKeyboardDragEnd,
        onPositioned = { x, y, width, height -> onBounds(x, y, x + width, y + height) },
    ) { CompositionLocalProvider(LocalKeyFontScale provides textScale.floatValue) {
        Column(
            modifier = (modifier ?: Modifier).fillMaxSize().background(colors.keyboardBackground).then(
                if (isFloating) Modifier else Modifier.onGloballyPositioned {
                    val bounds = it.boundsInWindow()
                    onBounds(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
                },
            ),
        ) {
            // The slot of the candidate bar (with the menu bar when nothing is typed).
            MenuBarCandidateBar(model, uiState, callbacks, candidates, page, colors, voiceSpectrumState)
            val keys = Modifier.fillMaxWidth().weight(1f)
            // An open overlay with a panel takes the keys' place.
            val overlay = (page as? KeyboardPage.Overlay)?.route
            if (!MenuBarCandidatePage(model, callbacks, candidates, colors, keys) &&
                (overlay == null || !MenuBarPanel(overlay, model, uiState, callbacks, colors, keys))) when (layout) {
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
    } }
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
    val popup: Color,
    val specialKey: Color,
    val keyText: Color,
    val accent: Color,
    val enterKey: Color,
    val accentKeyText: Color,
    val candidateBar: Color,
    val candidateText: Color,
    val candidateComment: Color?,
    val selectedText: Color?,
    val highlightFirstCandidate: Boolean,
) {
    companion object {
        fun of(themeId: String, isDark: Boolean): KeyColors {
            val theme = KeyboardThemes.getThemeById(themeId)
            val keyText = if (isDark) theme.keyTextDark else theme.keyTextLight
            val accent = KeyboardThemes.getAccentColor(themeId, isDark)
            return KeyColors(
                keyboardBackground = if (isDark) theme.keyboardBgDark else theme.keyboardBgLight,
                key = if (isDark) theme.keyBgDark else theme.keyBgLight,
                popup = (if (isDark) theme.popupBgDark else theme.popupBgLight) ?: if (isDark) theme.keyBgDark else theme.keyBgLight,
                specialKey = (if (isDark) theme.functionKeyDark else theme.functionKeyLight) ?: if (isDark) theme.specialKeyDark else theme.specialKeyLight,
                keyText = keyText,
                accent = accent,
                enterKey = (if (isDark) theme.enterKeyDark else theme.enterKeyLight) ?: accent,
                accentKeyText = (if (isDark) theme.accentKeyTextDark else theme.accentKeyTextLight) ?: keyText,
                candidateBar = if (isDark) theme.candidateBarBgDark else theme.candidateBarBgLight,
                // The theme's own candidate colour, else the key config's for a bar of the mode (as the hardware keyboard's bar
                // takes it): the black theme's bar is dark in both modes.
                candidateText = KeyboardThemes.getCandidateTextColorOverride(themeId, isDark)
                    ?: KeysConfigHelper.keyboardColorsConfig.let {
                        Color(0xFF000000L or if (isDark || theme.id == SettingsPreferences.defaultDarkKeyboardTheme) it.candidateTextColorDark else it.candidateTextColor)
                    },
                candidateComment = if (isDark) theme.candidateCommentDark else theme.candidateCommentLight,
                selectedText = if (isDark) theme.selectedTextDark else theme.selectedTextLight,
                highlightFirstCandidate = theme.highlightFirstCandidate,
            )
        }
    }
}
