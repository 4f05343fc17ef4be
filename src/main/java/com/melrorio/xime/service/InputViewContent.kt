/*
 * Builds the Compose content of the input view from UI state, service callbacks and sizes fixed at
 * construction. Invoking it computes the total view height and reports it to the service after
 * each composition. It then picks one of three layouts: the hardware-keyboard candidate bar, an
 * empty compact box, or the on-screen keyboard with its background, resize overlay, spacer and
 * floating exit glow. Colors come from the theme chosen by state.themeId and the dark flag. Resize
 * mode swaps the saved height and margins for preview values and sends overlay edits back to the
 * service.
 */
package com.melrorio.xime.service

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.ui.keyboard.FloatingExitGlow
import com.melrorio.xime.ui.keyboard.HardwareKeyboardCandidateBar
import com.melrorio.xime.ui.keyboard.KeyboardResizeOverlay
import com.melrorio.xime.ui.keyboard.KeyboardView
import com.melrorio.xime.ui.keyboard.LocalStretchFactor
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.ximegboard.R
import kotlin.math.min
import kotlin.math.roundToInt
import androidx.compose.ui.graphics.Color

/**
 * All inputs are constructor values; a new instance is needed for different sizes, padding or glow
 * settings, while state and candidateState are read when invoke composes.
 */
internal class InputViewContent(
    private val state: InputUIState,
    private val baseHeightDp: Int,
    private val candidateHeightDp: Int,
    private val floatingHeightDp: Int,
    private val extraOffsetDp: Int,
    private val service: XimeInputMethodService,
    private val isDark: Boolean,
    private val candidateState: CandidateState,
    private val useFixedPadding: Boolean,
    private val insetPadding: Pair<Dp, Dp>,
    private val spacerHeight: Dp,
    private val widthPx: Int,
    private val heightPx: Int,
    private val glowSize: Int,
    private val exitHintEnabled: Boolean,
    private val glowArg: Int,
    private val glowFlagA: Boolean,
    private val glowFlagB: Boolean,
    private val density: Density
) {

    /**
     * Lets an instance be called like a composable function, as instance().
     */
    @Composable
    operator fun invoke() {
        val ime = service
        val ui = candidateState
        val mlId = state.themeId
        // When true, the height and margins below come from the resize preview values instead of
        // the saved ones.
        val isResizing = state.showKeyboardResize
        val isCompact = state.isCompact
        val isFloating = state.isFloatingMode
        // Children use TopStart unless they align themselves. Colors built by longToColor OR in a
        // full alpha byte, so 0x202020 becomes opaque 0xFF202020.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart, content = {
            val keyboardHeightDp = if (isResizing) state.resizePreviewHeightDp else baseHeightDp + candidateHeightDp
            // Full keyboard stack height, or the fixed height in compact / floating mode
            val totalHeightDp = if (!isCompact && !isFloating) {
                // Example: base 200 and candidate 40 give 240 when not resizing; with bottom
                // padding 10 and extra offset 8 the reported height is 258 dp.
                keyboardHeightDp + state.keyboardBottomPaddingDp + extraOffsetDp
            } else {
                // This fixed height ignores the resize preview, bottom padding and extra offset.
                floatingHeightDp
            }
            SideEffect { ime.updateInputViewHeight(totalHeightDp) }
            val keysCfg = KeysConfigHelper.keyboardColorsConfig
            val longToColor = remember { { value: Long -> Color(0xFF000000L or value) } }
            val hwBarBgColor = longToColor(if (isDark) 0x202020L else 0xE3E3E8L)
            val hwBarFgColor = KeyboardThemes.getCandidateTextColorOverride(mlId, isDark)
                ?: longToColor(if (isDark) keysCfg.candidateTextColorDark else keysCfg.candidateTextColor)
            val hwAccent = KeyboardThemes.getAccentColor(mlId, isDark)
            val hwCandidateHighlightBg = KeyboardThemes.getThemeById(mlId).let { theme ->
                if (isDark) theme.candidateSelectedTextColorDark else theme.candidateSelectedTextColorLight
            }
            val keyboardTheme = KeyboardThemes.getThemeById(mlId)
            val keyboardBg = if (isDark) keyboardTheme.keyboardBgDark else keyboardTheme.keyboardBgLight
            if (isCompact && (ui.candidates.isNotEmpty() || ui.isShowingRecentClipboard || ui.inputText.isNotEmpty())) {
                val candidates = ui.candidates
                val isShowingRecent = ui.isShowingRecentClipboard
                val inputText = ui.inputText
                val preeditText = ui.preeditText
                // For recent clipboard items, candidates match recentClipboardItemsState by index.
                // An image item shows a localized placeholder, and an index past that list keeps
                // the candidate text because getOrNull gives null.
                val displayList = candidates.mapIndexed { index, text ->
                    if (isShowingRecent) {
                        val clipboardItem = ime.recentClipboardItemsState.value.getOrNull(index)
                        if (clipboardItem?.isImage() == true) tr(R.string.s_tupian_2) else text
                    } else {
                        text
                    }
                }
                // Positioned from the cursor coordinates in state and highlighted at the service's
                // current highlight index, using the colors computed above.
                HardwareKeyboardCandidateBar(
                    inputText = inputText,
                    preeditText = preeditText,
                    candidates = displayList,
                    hasNextPage = ui.hasNextPage,
                    hasPrevPage = ui.hasPrevPage,
                    cursorX = state.cursorX,
                    cursorY = state.cursorY,
                    cursorVisible = state.cursorVisible,
                    highlightIndex = ime.highlightIndex.intValue,
                    bgColor = hwBarBgColor,
                    textColor = hwBarFgColor,
                    accentColor = hwAccent,
                    candidateHighlightBg = hwCandidateHighlightBg
                )
            } else if (isCompact) {
                // Compact mode with no candidates, clipboard list or input text still fills the
                // view, but with an empty box.
                Box(modifier = Modifier.fillMaxSize())
            } else {
                // Preview margins apply during resize, so edits show before they are saved.
                val kbMarginStart = if (isResizing) state.resizePreviewMarginStartDp else state.keyboardMarginStartDp
                val kbMarginEnd = if (isResizing) state.resizePreviewMarginEndDp else state.keyboardMarginEndDp
                if (!isFloating) {
                    // The background is drawn only when docked. Its height includes extraOffsetDp,
                    // so it fills the gap left when the keyboard box is lifted by that offset.
                    // Example: background 258 dp and keyboard 250 dp raised by 8, with both tops
                    // level. During resize its height leaves out the candidate height and its
                    // padding uses only the margins.
                    Box(modifier = Modifier.fillMaxWidth().height(if (isResizing) state.resizePreviewHeightDp.dp + state.keyboardBottomPaddingDp.dp + extraOffsetDp.dp else (baseHeightDp.dp + state.keyboardBottomPaddingDp.dp + candidateHeightDp.dp + extraOffsetDp.dp)).padding(start = kbMarginStart.dp, end = kbMarginEnd.dp).align(Alignment.BottomCenter).keyboardBackground(keyboardTheme.keyboardBackground, isDark, keyboardBg))
                }
                // Floating mode gets neither offset nor padding. Docked mode adds the margins,
                // plus the start and end insets from insetPadding unless useFixedPadding is set.
                Box(modifier = Modifier.fillMaxWidth().height(if (isResizing) state.resizePreviewHeightDp.dp + state.keyboardBottomPaddingDp.dp else baseHeightDp.dp + state.keyboardBottomPaddingDp.dp + candidateHeightDp.dp).align(Alignment.BottomCenter).then(if (isFloating) Modifier else Modifier.offset(y = (-extraOffsetDp).dp)).then(if (isFloating) Modifier else if (useFixedPadding) Modifier.padding(start = kbMarginStart.dp, end = kbMarginEnd.dp) else Modifier.padding(start = insetPadding.first + kbMarginStart.dp, end = insetPadding.second + kbMarginEnd.dp)), content = {
                    CompositionLocalProvider(LocalStretchFactor provides 1f) {
                        // KeyboardView is composed with LocalStretchFactor fixed at 1f.
                        KeyboardView(ime, state, isDark, glowArg, glowFlagA, glowSize, glowFlagB, density)
                    }
                    if (isResizing) {
                        // Covers the keyboard box through matchParentSize. Each callback forwards
                        // to the service, and save and cancel both pass exitHintEnabled.
                        KeyboardResizeOverlay(
                            previewHeightDp = state.resizePreviewHeightDp,
                            bottomPaddingDp = state.keyboardBottomPaddingDp,
                            marginStartDp = state.resizePreviewMarginStartDp,
                            marginEndDp = state.resizePreviewMarginEndDp,
                            onHeightChange = { ime.updateResizeHeight(it) },
                            onBottomPaddingChange = { ime.updateResizeBottomPadding(it) },
                            onMarginStartChange = { ime.updateResizeMarginStart(it) },
                            onMarginEndChange = { ime.updateResizeMarginEnd(it) },
                            onSave = { ime.saveResizeSettings(exitHintEnabled) },
                            onUpdateUi = { ime.updateUI() },
                            onCancel = { ime.cancelResizeSettings(exitHintEnabled) },
                            modifier = Modifier.matchParentSize()
                        )
                    }
                })
                // Only in docked mode with a positive height; it has no alignment of its own, so
                // it sits at the Box's top-start.
                if (!isFloating && spacerHeight > 0.dp) {
                    Spacer(modifier = Modifier.fillMaxWidth().height(spacerHeight))
                }
                // Shown only in floating mode while the service's exit hint state is true.
                if (isFloating && ime.floatingExitHintState.value) {
                    // Width is 85% of the smaller pixel dimension, e.g. 1080 by 2400 gives 918.
                    // The glow height is glowSize, and it is shifted by floatingOffsetX as dp.
                    val fboxW = (min(widthPx, heightPx) * 0.85f).roundToInt()
                    FloatingExitGlow(
                        fboxOffX = state.floatingOffsetX,
                        fboxW = fboxW,
                        fboxH = glowSize,
                        accentColor = hwAccent,
                        modifier = Modifier.align(Alignment.BottomCenter).offset(x = state.floatingOffsetX.dp)
                    )
                }
            }
        })
    }
}
