/*
 * Renders one pager page of the symbol panel: it looks up the category at the page index and shows
 * either a centred, half-transparent placeholder text when that category has no symbols, or a
 * vertically scrollable grid of equal-width symbol buttons. Each button passes its own symbol
 * string to onSymbolClick.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.data.SymbolCategory
import com.melrorio.xime.i18n.tr
import com.ximegboard.R

internal class SymbolCategoryPageContent(
    private val categories: List<SymbolCategory>,
    private val symbolsPerRow: Int,
    private val symbolSpacing: Dp,
    private val foregroundColor: Color,
    private val rowSpacing: Dp,
    private val context: Context,
    private val onSymbolClick: (String) -> Unit,
    private val symbolButtonColor: Color,
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, pageIndex: Int) {
        // pageIndex indexes categories directly, so the pager that drives this content must never
        // report more pages than categories holds.
        val category = categories[pageIndex]
        val symbols = category.symbols
        val isEmpty = symbols.isEmpty()
        if (isEmpty) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = tr(R.string.s_zanwuzuijinshiyong),
                    color = foregroundColor.copy(
                        alpha = 0.5f,
                    ),
                    fontSize = 14.sp,
                )
            }
        } else {
            // The grid scrolls so that long categories stay reachable inside the fixed pager
            // height. Here symbolSpacing sets the vertical gap between rows, while rowSpacing sets
            // the horizontal gap between buttons within a row.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(symbolSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                // chunked throws unless symbolsPerRow is above zero. For example, 20 symbols at 8
                // per row give rows of 8, 8 and 4.
                val rows = symbols.chunked(symbolsPerRow)
                rows.forEach { rowSymbols ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(rowSpacing),
                        verticalAlignment = Alignment.Top,
                    ) {
                        rowSymbols.forEach { symbol ->
                            SymbolButton(
                                symbol,
                                { onSymbolClick(symbol) },
                                Modifier.weight(1f),
                                foregroundColor,
                                symbolButtonColor,
                            )
                        }
                        // 最后一行不足时用空白补齐，保持按钮宽度一致
                        repeat(symbolsPerRow - rowSymbols.size) {
                            // Each spacer has the same weight as a button. In the 4-symbol row
                            // above, four spacers fill the empty slots, so those buttons keep the
                            // same width they have in full rows.
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}
