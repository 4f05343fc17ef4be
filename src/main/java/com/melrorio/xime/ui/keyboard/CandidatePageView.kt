package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardReturn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.i18n.tr
import com.ximegboard.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The expanded candidate page in the keys' place: all of the engine's candidates in one wrapping
 * list that scrolls a page at a time from the right rail's arrows; the rail's last key folds the
 * page back into the bar.
 */
@Composable
internal fun CandidatePage(state: CandidatePageState, callbacks: CandidatePageCallbacks, onClose: () -> Unit, modifier: Modifier) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val pageState = remember { mutableIntStateOf(0) } as ParcelableSnapshotMutableIntState
    val stripColor = state.textColor.copy(alpha = 0.15f).value.toLong()
    val keyColor = state.keyBackgroundColor.value.toLong()
    Row(modifier = modifier.background(state.backgroundColor).padding(bottom = state.bottomPaddingDp.dp)) {
        LazyColumn(state = listState, modifier = Modifier.weight(1f).fillMaxHeight()) {
            item { CandidatePageLambda25(stripColor, callbacks, state).invoke(this as LazyItemScopeImpl, currentComposer, 0) }
        }
        Column(modifier = Modifier.width(state.rightRailWidthDp.dp).fillMaxHeight().padding(4.dp)) {
            for (direction in 0..1) {
                RailKey(CandidatePageLambda8(null, scope, pageState, listState, direction), Color(keyColor.toULong()),
                    Modifier.weight(1f), false, state.rightRailWidthDp) {
                    CandidatePageLambda9(listState, state, direction).invoke(this, currentComposer, 0)
                }
            }
            RailKey(onClose, Color(keyColor.toULong()), Modifier.weight(1f), false, state.rightRailWidthDp) {
                Icon(Icons.AutoMirrored.Filled.KeyboardReturn, tr(R.string.s_fanhui), Modifier.size(20.dp), tint = state.textColor)
            }
        }
    }
}

/** The page's candidates (in the font settings' candidate and comment fonts) as cells of the flex row, each followed by a divider in [color]; a tap selects, a long press reports. */
@OptIn(ExperimentalFoundationApi::class)
@JvmName("CandidateCells")
@Composable
fun CandidateCells(state: CandidatePageState, color: Color, callbacks: CandidatePageCallbacks) {
    state.candidateRows.flatten().forEachIndexed { index, (text, comment) ->
        // The single-character filter hides the longer words; the others keep their global index.
        if (state.singleCharFilter && text.codePointCount(0, text.length) > 1) return@forEachIndexed
        val entry = CandidateEntry(index)
        Row(
            modifier = Modifier.height(40.dp).combinedClickable(
                onClick = CandidatePageEntryAction(callbacks, entry, 0),
                onLongClick = CandidatePageEntryAction(callbacks, entry, 1),
            ).padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text, color = state.textColor, fontSize = 18.sp, fontFamily = AppFonts.getCandidateFontFamily())
            if (comment.isNotEmpty()) Text(comment, color = state.textColor.copy(alpha = 0.6f), fontSize = 11.sp, fontFamily = AppFonts.getCommentFontFamily())
        }
        CandidateBarDivider(color)
    }
}

/**
 * Lays [content] out left to right, wrapping to a new line where the width ends; [horizontalGap]
 * and [verticalGap] (dp) stand between the children and between the lines, each line's children
 * centred on it.
 */
@JvmName("FlexRow")
@Composable
fun FlexRow(modifier: Modifier, horizontalGap: Float, verticalGap: Float, content: @Composable () -> Unit) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
        val gapX = horizontalGap.dp.roundToPx()
        val gapY = verticalGap.dp.roundToPx()
        val lines = mutableListOf(mutableListOf<androidx.compose.ui.layout.Placeable>())
        var lineWidth = 0
        for (placeable in placeables) {
            if (lines.last().isNotEmpty() && lineWidth + gapX + placeable.width > constraints.maxWidth) {
                lines.add(mutableListOf())
                lineWidth = 0
            }
            lineWidth += (if (lines.last().isEmpty()) 0 else gapX) + placeable.width
            lines.last().add(placeable)
        }
        val lineHeights = lines.map { line -> line.maxOfOrNull { it.height } ?: 0 }
        val height = lineHeights.sum() + gapY * (lines.size - 1).coerceAtLeast(0)
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else lines.maxOf { line -> line.sumOf { it.width } }
        layout(width, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
            var y = 0
            lines.forEachIndexed { index, line ->
                var x = 0
                for (placeable in line) {
                    placeable.placeRelative(x, y + (lineHeights[index] - placeable.height) / 2)
                    x += placeable.width + gapX
                }
                y += lineHeights[index] + gapY
            }
        }
    }
}

/**
 * A key of the page's side rail, [width] dp wide, on a rounded background in [color] (full when
 * [selected], else half transparent), [content] in its centre; a tap runs [onClick].
 */
@JvmName("RailKey")
@Composable
fun RailKey(onClick: () -> Unit, color: Color, modifier: Modifier, selected: Boolean, width: Float, content: @Composable BoxScope.() -> Unit) {
    val fill = if (selected) color else color.copy(alpha = 0.5f)
    Box(
        modifier = tolerantClick(
            modifier.width(width.dp).padding(2.dp).drawBehind(CandidatePageLambda7(0f, 6f, 0, fill.value.toLong())), true, null, onClick,
        ),
        contentAlignment = Alignment.Center,
        content = content,
    )
}

/** Scrolls [listState] one viewport back (direction -1) or forward (1), counting the page in [pageState]. */
fun scrollPage(scope: CoroutineScope, pageState: MutableIntState, listState: LazyListState, direction: Int) {
    pageState.intValue = (pageState.intValue + direction).coerceAtLeast(0)
    val viewport = listState.layoutInfo.viewportSize.height
    scope.launch { CandidatePageScrollPage(listState, direction, viewport).invoke(this) }
}
