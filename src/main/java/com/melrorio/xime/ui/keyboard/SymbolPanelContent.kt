/*
 * Builds the whole symbol panel as one column with four parts stacked in order. These are a 50dp
 * row holding a circular back button, a horizontal pager that takes all remaining height and shows
 * one category per page, a 44dp bottom bar with scrollable category tabs and a delete key, and a
 * spacer of bottomSpacing dp. The shared pagerState links tabs and pager: each tab compares its
 * index with currentPage to show selection, and tapping a tab animates the pager to that page.
 * Symbol taps and the delete key both go out through onSymbolClick, the delete key sending the
 * backspace character "\b".
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.data.SymbolCategory
import com.melrorio.xime.i18n.DataTextMap
import com.melrorio.xime.i18n.isHongKong
import com.melrorio.xime.i18n.tr
import com.ximegboard.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SymbolPanelContent(
    private val backgroundColor: Color,
    private val contentPadding: PaddingValues,
    private val rowSpacing: Dp,
    private val bottomSpacing: Int,
    private val selectedTabColor: Color,
    private val onBackClick: () -> Unit,
    private val onHomeClick: () -> Unit,
    private val foregroundColor: Color,
    private val pagerState: PagerState,
    private val categories: List<SymbolCategory>,
    private val symbolsPerRow: Int,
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
    operator fun invoke() {
        // The background is applied before the padding, so the colour also fills the padded margin
        // around the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = backgroundColor)
                .padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 返回按钮：圆形背景，左对齐
            Box(
                modifier = Modifier.fillMaxWidth().height(50.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The back button is a 28dp circle filled with selectedTabColor. A tap calls
                // onBackClick and then onHomeClick, in that order.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(selectedTabColor)
                        .tolerantClick {
                            onBackClick()
                            onHomeClick()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // The 24dp icon sits centred inside the 28dp circle, and its content
                    // description is fetched through tr.
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowLeft,
                        contentDescription = tr(R.string.s_fanhui),
                        modifier = Modifier.size(24.dp),
                        tint = foregroundColor,
                    )
                }
            }

            // 分类内容区域（占满剩余空间）
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(bottom = 4.dp),
            ) {
                // A page content object is built per page with identical settings and the current
                // pageIndex. Because that index reads categories directly, the page count in
                // pagerState has to stay within the size of the category list.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                ) { pageIndex ->
                    SymbolCategoryPageContent(
                        categories = categories,
                        symbolsPerRow = symbolsPerRow,
                        symbolSpacing = symbolSpacing,
                        foregroundColor = foregroundColor,
                        rowSpacing = rowSpacing,
                        context = context,
                        onSymbolClick = onSymbolClick,
                        symbolButtonColor = symbolButtonColor,
                    )(this, pageIndex)
                }
            }

            // 底部固定区域：分类标签 + 删除按钮
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                horizontalArrangement = Arrangement.spacedBy(rowSpacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 分类标签栏
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(rowSpacing),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Tabs follow the order of categories, so a tab's index is also its pager
                    // page. A tab is drawn as selected when that index equals
                    // pagerState.currentPage.
                    categories.forEachIndexed { index, category ->
                        val rawName = category.name
                        // When isHongKong is true, the raw category name is looked up in
                        // DataTextMap.map and kept unchanged if no entry exists; otherwise the raw
                        // name is shown as is.
                        val displayName = if (isHongKong) DataTextMap.map[rawName] ?: rawName else rawName
                        SymbolCategoryTab(
                            displayName,
                            index == pagerState.currentPage,
                            {
                                onBackClick()
                                // animateScrollToPage is a suspend function, so it is launched on
                                // the supplied scope instead of running inside the click handler.
                                // onBackClick has already run synchronously before the scroll
                                // starts.
                                scope.launch { pagerState.animateScrollToPage(index) }
                            },
                            backgroundColor,
                            foregroundColor,
                            tabTextColor,
                            null,
                        )
                    }
                }

                // 删除按钮
                KeyButton(
                    tr(R.string.s_shanchu),
                    { onSymbolClick("\b") },
                    keyBackgroundColor,
                    keyTextColor,
                    Modifier.width(48.dp),
                    textSize = 12.sp,
                )
            }

            // bottomSpacing is an Int converted to dp here, so a value of 0 leaves no gap below
            // the bottom bar.
            Spacer(modifier = Modifier.height(bottomSpacing.dp))
        }
    }
}
