/*
 * Builds the emoji keyboard panel. It has a top bar with a back button and a tab strip holding one
 * emoji tab plus one tab per plugin group, then a horizontal pager, then a bottom row of category
 * tabs with a delete key. The pager's pages are every text emoji category followed by every plugin
 * category, flattened in the group map's order. Two remembered states, selectedTab and
 * selectedCategory, hold the whole selection: they yield the bottom tab list and a global page
 * index, one LaunchedEffect scrolls the pager to that index after a tab click, and another maps a
 * page reached by swiping back to a tab and category. The available width decides side padding,
 * bottom spacing and the emoji column count.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.data.EmojiCategory
import com.melrorio.xime.data.isHongKong
import com.melrorio.xime.i18n.DataTextMap
import com.melrorio.xime.i18n.tr
import com.melrorio.xime.plugin.core.api.PluginResultItem
import com.ximegboard.R
import kotlin.math.roundToInt

/**
 * Text emoji categories come first in page order, and each entry of pluginCategoryGroups becomes
 * one top tab. Every group is expected to be non-empty, since its tab reads the group's first
 * category with first(). bottomPadding is used only in the narrow layout.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EmojiKeyboardLayout(
        categories: List<EmojiCategory>,
        pluginCategoryGroups: Map<String, List<EmojiCategory>>,
        onEmojiSelect: (String) -> Unit,
        onBack: () -> Unit,
        backgroundColor: Color,
        textColor: Color,
        keyBackgroundColor: Color,
        keyTextColor: Color,
        clipboardManager: ClipboardManager,
        onClose: (() -> Unit)? = null,
        onImageEmojiSelect: ((PluginResultItem) -> Unit)? = null,
        bottomPadding: Int = 0,
) {

    // Needed for the Coil image requests in the plugin tabs, and passed on to each page for
    // committing items.
    val context = LocalContext.current

    // Top tab: 0 is the emoji tab, index + 1 the plugin group at index
    val selectedTab = remember { mutableStateOf(0) }
    // Category selected in the bottom tabs of the current top tab
    val selectedCategory = remember { mutableStateOf(0) }

    // Plugin categories grouped by their source, one top tab per group
    val groupedPluginCategories =
        remember(pluginCategoryGroups) {
            // Snapshot of the map's entries in iteration order, rebuilt only when a different map
            // is passed; a group's top tab index is its position here plus one.
            pluginCategoryGroups.entries.toList()
        }
    // All plugin categories in the same order as the entries above, so plugin page i is
    // pluginCategories[i] and each group's pages sit next to each other.
    val pluginCategories = remember(pluginCategoryGroups) { pluginCategoryGroups.values.flatten() }

    // Categories listed in the bottom row: the emoji categories on tab 0, otherwise the selected
    // group's categories. An out-of-range tab gives an empty list instead of throwing.
    val bottomTabs =
            if (selectedTab.value == 0) categories
            else groupedPluginCategories.getOrNull(selectedTab.value - 1)?.value.orEmpty()
    // Global pager index of the current selection. For a plugin group the offset is the emoji
    // category count plus the sizes of all earlier groups. Example: with 9 emoji categories and
    // groups of 3 and 2, tab 2 and category 1 give 9 + 3 + 1 = 13.
    val selectedPage =
            if (selectedTab.value == 0) {
                // On the emoji tab the category index is the page index itself.
                selectedCategory.value
            } else {
                categories.size +
                        groupedPluginCategories.take(selectedTab.value - 1).sumOf { it.value.size } +
                        selectedCategory.value
            }
    // One page per emoji category and one per plugin category; with the numbers above that is 9 +
    // 5 = 14 pages.
    val pageCount = categories.size + pluginCategories.size

    // The constraints supply the width that sets the layout. The panel height is fixed at 280 dp
    // and is shared by the header, the pager and the bottom row.
    BoxWithConstraints(modifier =
            Modifier.fillMaxWidth()
                    .height(280.dp)
                    .background(backgroundColor),
                contentAlignment = Alignment.Center
            ) {
                // At 520 dp or wider the panel counts as wide: side padding becomes 50 dp and the
                // bottom spacer becomes a fixed 15 dp.
                val isAspectRatio = maxWidth >= 520.dp
                // About one column per 50 dp, kept between 8 and 15. Example: 360 dp gives 7.2,
                // which rounds to 7 and is raised to 8; 600 dp gives 12; 900 dp gives 18, which is
                // capped at 15.
                val effectiveColumns = (maxWidth.value / 50f).roundToInt().coerceIn(8, 15)

                // Header, pager and bottom row stack top to bottom. The pager takes the weight, so
                // it gets whatever height the 50 dp header, the 44 dp bottom row and the bottom
                // spacer leave.
                Column(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
                Box(
                        modifier =
                                Modifier.fillMaxWidth()
                                        .height(50.dp)
                                        .padding(
                                                start = if (isAspectRatio) {
                                                    50.dp
                                                } else {
                                                    8.dp
                                                },
                                                end = if (isAspectRatio) {
                                                    50.dp
                                                } else {
                                                    8.dp
                                                },
                                        ),
                        contentAlignment = Alignment.CenterStart) {
                    Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Round back button; clicking it calls onBack.
                        Box(
                                modifier =
                                        Modifier.size(28.dp)
                                                .clip(CircleShape)
                                                .background(keyBackgroundColor)
                                                .tolerantClick { onBack() },
                                contentAlignment = Alignment.Center) {
                                    Icon(
                                        Icons.Default.KeyboardArrowLeft,
                                        contentDescription = tr(R.string.s_fanhui),
                                        modifier = Modifier.size(24.dp),
                                        tint = textColor,
                                    )
                                }
                        Spacer(Modifier.width(8.dp))
                        // Pill-shaped tab strip. The inner tabs use an 11 dp radius inside 2 dp of
                        // padding, so they follow the outer 13 dp corners.
                        Box(modifier =
                                    Modifier.height(28.dp)
                                            .clip(
                                                shape = RoundedCornerShape(13.dp)
                                            )
                                            .background(keyBackgroundColor)
                                            .padding(2.dp),
                                contentAlignment = Alignment.TopStart) {
                                    Row(
                                            modifier = Modifier.fillMaxHeight(),
                                            horizontalArrangement = Arrangement.spacedBy(0.dp),
                                            verticalAlignment = Alignment.Top,
                                    ) {
                                        // Emoji category tab
                                        Box(modifier =
                                                    Modifier.fillMaxHeight()
                                                            .clip(
                                                                shape =
                                                                        RoundedCornerShape(11.dp)
                                                            )
                                                            .background(
                                                                if (selectedTab.value == 0) {
                                                                            // The selected top tab is highlighted with the key
                                                                            // text colour at 40% alpha; the other tabs stay
                                                                            // transparent.
                                                                            keyTextColor.copy(alpha = 0.4f)
                                                                        } else
                                                                        Color.Transparent
                                                            )
                                                            .tolerantClick {
                                                                // onClose runs before the switch. The category
                                                                // resets to 0 so the bottom row and the pager start
                                                                // at the first category of the new tab.
                                                                onClose?.invoke()
                                                                selectedTab.value = 0
                                                                selectedCategory.value = 0
                                                            }
                                                            .padding(horizontal = 10.dp),
                                                contentAlignment = Alignment.Center) {
                                                    // Fixed emoji label for the emoji tab, drawn with no
                                                    // colour set on the Text.
                                                    Text(
                                                        text = "😊",
                                                        fontSize = 14.sp,
                                                        color = Color.Unspecified
                                                    )
                                                }

                                        // Plugin category tabs
                                        groupedPluginCategories.forEachIndexed { index, entry ->
                                            // Use the first category in the group for display
                                            val category = entry.value.first()
                                            // The group's tab shows the plugin icon of the group's
                                            // first category.
                                            val pluginIcon = category.pluginIcon
                                            // Always show icon for tabs, regardless of Hong Kong mode
                                            Box(modifier =
                                                        Modifier.fillMaxHeight()
                                                                .clip(
                                                                    shape =
                                                                            RoundedCornerShape(
                                                                                    11.dp
                                                                            )
                                                                )
                                                                .background(
                                                                    if (selectedTab.value == index + 1) {
                                                                                keyTextColor.copy(alpha = 0.4f)
                                                                            } else
                                                                            Color.Transparent
                                                                )
                                                                .tolerantClick {
                                                                    onClose?.invoke()
                                                                    // The plugin tab index is offset by one because tab
                                                                    // 0 is the emoji tab.
                                                                    selectedTab.value = index + 1
                                                                    selectedCategory.value = 0
                                                                }
                                                                .padding(
                                                                    horizontal = 10.dp
                                                                ),
                                                    contentAlignment = Alignment.Center) {
                                                        // Asset icon if the plugin has one, otherwise its text or the category icon
                                                        val assetName = pluginIcon?.assetName
                                                        // A plugin icon with an asset name is loaded as an
                                                        // image through Coil, with the name passed unchanged
                                                        // as the request's data.
                                                        if (assetName != null) {
                                                            val request = ImageRequest.Builder(context)
                                                                .data(assetName)
                                                                .crossfade(true)
                                                                .build()

                                                            AsyncImage(
                                                                model = request,
                                                                contentDescription = category.name,
                                                                modifier = Modifier
                                                                    .fillMaxHeight()
                                                                    .padding(2.dp),
                                                                contentScale = ContentScale.Fit
                                                            )
                                                        } else {
                                                            // Without an asset name, the tab shows the icon's
                                                            // text, or the category's own icon when the plugin
                                                            // icon or its text is null.
                                                            Text(
                                                                text = pluginIcon?.text ?: category.icon,
                                                                fontSize = 14.sp,
                                                                color = Color.Unspecified,
                                                            )
                                                        }
                                                    }
                                        }

                                    }
                                }
                    }
                }
                // initialPage is read only when the state is first created; later selection
                // changes reach the pager through the LaunchedEffect below.
                val pagerState =
                        rememberPagerState(
                                initialPage = selectedPage,
                                pageCount = { pageCount }
                        )

                // Handle tab click - scroll to page
                LaunchedEffect(selectedPage) { pagerState.scrollToPage(selectedPage) }

                // Keep the tabs in sync with the page reached by swiping
                LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress) {
                    // Acts only after a swipe has settled and only when the page differs from the
                    // selection. The selectedPage recomputed from the new state then equals the
                    // current page, so the scroll effect it relaunches stays on this page.
                    if (!pagerState.isScrollInProgress && pagerState.currentPage != selectedPage) {
                        val page = pagerState.currentPage
                        // Pages below the emoji category count belong to the emoji tab, and their
                        // page index is the category index.
                        if (page < categories.size) {
                            selectedTab.value = 0
                            selectedCategory.value = page
                        } else {
                            // A plugin page is looked up in the flattened list and then found in
                            // its group by equality; if equal categories sit in more than one
                            // group, the first such group wins. Example: with 9 emoji categories
                            // and groups of 3 and 2, page 13 is pluginCategories[4], found at
                            // index 1 of the second group, which gives tab 2 and category 1.
                            val pluginCategory = pluginCategories[page - categories.size]
                            val tabIndex = groupedPluginCategories.indexOfFirst { it.value.contains(pluginCategory) }
                            // If no group contains the category, the selection is left as it was.
                            if (tabIndex >= 0) {
                                // Converts the group's position to its top tab index; the category
                                // index is the category's position within that group.
                                selectedTab.value = tabIndex + 1
                                selectedCategory.value =
                                        groupedPluginCategories[tabIndex].value.indexOf(pluginCategory)
                            }
                        }
                    }
                }

                // Each page is rendered by EmojiPagerPageContent with the width-derived column
                // count, and pages fill the space between the header and the bottom row.
                HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxWidth()
                                .weight(1f)
                                .padding(horizontal = if (isAspectRatio) 50.dp else 4.dp)
                                .padding(bottom = 4.dp),
                ) { page ->
                    EmojiPagerPageContent(
                            page = page,
                            categories = categories,
                            pluginCategories = pluginCategories,
                            columns = effectiveColumns,
                            onImageEmojiSelect = onImageEmojiSelect,
                            clipboardManager = clipboardManager,
                            context = context,
                            onEmojiSelect = onEmojiSelect,
                            backgroundColor = backgroundColor,
                            textColor = textColor,
                    )
                }

        // 不显示分页圆点

        Row(
                modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = if (isAspectRatio) 50.dp else 4.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // 分类列表（可横向滚动）
            if (bottomTabs.isNotEmpty()) {
                // The bottom tabs take the remaining width and scroll horizontally when they
                // overflow, which keeps the delete key in view.
                Row(
                        modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.Top
                ) {
                    // Plugin categories show their name in a tab at least 36 dp wide, so longer
                    // names can widen it. Emoji categories show their icon in a fixed 36 dp tab.
                    bottomTabs.forEachIndexed { index, category ->
                        if (category.isPlugin) {
                            // Apply Hong Kong mode mapping only for plugin names
                            val displayName = if (isHongKong) {
                                // In Hong Kong mode the name is looked up in DataTextMap.map; a
                                // name with no entry is shown unchanged.
                                DataTextMap.map[category.name] ?: category.name
                            } else {
                                category.name
                            }
                            // A click goes through tabSelectAction, which runs onClose and then
                            // sets the category. The changed selectedPage then scrolls the pager.
                            EmojiCategoryTab(
                                    icon = displayName,
                                    pluginIcon = null,
                                    isSelected = index == selectedCategory.value,
                                    onClick = { tabSelectAction(onClose, selectedCategory, index) },
                                    backgroundColor = backgroundColor,
                                    textColor = textColor,
                                    selectedColor = keyTextColor,
                                    modifier = Modifier.widthIn(min = 36.dp),
                            )
                        } else {
                            // Regular emoji categories show their icon
                            EmojiCategoryTab(
                                    icon = category.icon,
                                    pluginIcon = category.pluginIcon,
                                    isSelected = index == selectedCategory.value,
                                    onClick = { tabSelectAction(onClose, selectedCategory, index) },
                                    backgroundColor = backgroundColor,
                                    textColor = textColor,
                                    selectedColor = keyTextColor,
                                    modifier = Modifier.width(36.dp),
                            )
                        }
                    }
                }
            } else {
                // With no categories, the spacer takes the weighted width so the delete key stays
                // at the right edge.
                Spacer(Modifier.weight(1f))
            }

            // 删除按钮
            val deleteButtonLabel = tr(R.string.s_shanchu)
            // The delete key sends the backspace character "\b" through the same onEmojiSelect
            // callback that emoji use.
            KeyButton(
                    text = deleteButtonLabel,
                    onClick = { onEmojiSelect("\b") },
                    backgroundColor = backgroundColor,
                    textColor = textColor,
                    modifier = Modifier.width(48.dp),
                    isSpecial = false,
                    fontSize = 12.sp,
            )
        }
        // Bottom gap: a fixed 15 dp when wide, otherwise the caller's bottomPadding in dp.
        Spacer(Modifier.height(if (isAspectRatio) 15.dp else bottomPadding.dp))
        }
    }
}
