/*
 * Sizes the symbol panel from the width of its BoxWithConstraints scope, then builds
 * SymbolPanelContent with every setting and invokes it on each composition. The column count and
 * outer padding are derived here. The corner radius is published through LocalKeyCornerRadius so
 * that key composables further down can read it without a parameter.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melrorio.xime.data.SymbolCategory
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

internal class SymbolKeyboardBoxContent(
    private val compact: Boolean,
    private val cornerRadius: Float,
    private val backgroundColor: Color,
    private val rowSpacing: Dp,
    private val bottomSpacing: Int,
    private val selectedTabColor: Color,
    private val onBackClick: () -> Unit,
    private val onHomeClick: () -> Unit,
    private val foregroundColor: Color,
    private val pagerState: PagerState,
    private val categories: List<SymbolCategory>,
    private val symbolSpacing: Dp,
    private val context: Context,
    private val onSymbolClick: (String) -> Unit,
    private val symbolButtonColor: Color,
    private val keyBackgroundColor: Color,
    private val keyTextColor: Color,
    private val scope: CoroutineScope,
    private val tabTextColor: Color,
) {
    @Composable
    operator fun invoke(boxContentScope: BoxWithConstraintsScope) {
        // A width of 520dp or more counts as wide, and that flag is used only for the padding
        // choice below. The column count is one per 50dp, rounded and then held to 8..15. For
        // example, 360dp gives 7.2, which rounds to 7 and is raised to 8; 600dp gives 12; 900dp
        // gives 18, which is capped at 15. The lower bound also keeps chunked in the page content
        // from ever receiving zero.
        val isWideKeyboard = boxContentScope.maxWidth >= 520.dp
        // 每 50dp 一个符号，每行限制在 8..15 个
        val symbolsPerRow = (boxContentScope.maxWidth.value / 50f).roundToInt().coerceIn(8, 15)
        // The first argument is true only when the panel is wide and not compact, so a compact
        // panel always passes false there whatever its width.
        val outerPadding = panelOuterPadding(isWideKeyboard && !compact, compact)

        // cornerRadius arrives as a plain Float and is taken as a dp value here.
        CompositionLocalProvider(LocalKeyCornerRadius provides Dp(cornerRadius)) {
            SymbolPanelContent(
                backgroundColor = backgroundColor,
                contentPadding = outerPadding,
                rowSpacing = rowSpacing,
                bottomSpacing = bottomSpacing,
                selectedTabColor = selectedTabColor,
                onBackClick = onBackClick,
                onHomeClick = onHomeClick,
                foregroundColor = foregroundColor,
                pagerState = pagerState,
                categories = categories,
                symbolsPerRow = symbolsPerRow,
                symbolSpacing = symbolSpacing,
                context = context,
                onSymbolClick = onSymbolClick,
                symbolButtonColor = symbolButtonColor,
                keyBackgroundColor = keyBackgroundColor,
                keyTextColor = keyTextColor,
                scope = scope,
                tabTextColor = tabTextColor,
            )()
        }
    }
}
