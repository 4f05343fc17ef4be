/*
 * Lays out the split-word screen: a title bar with a back button and an add button, a scrollable
 * wrapping set of chips for splitParts, and a bottom spacer. Taps and drags on the chips go to
 * handleSplitWordsSelection, which edits selectedIndices and retypes the selection through
 * onDeleteText and onSelectChar, tracking what it typed in committedText. The add button joins the
 * selected parts in index order and hands them, with the view model's composing text, to
 * saveNewWordToDatabase, then clears the selection. Layout callbacks fill chipBounds and
 * containerRootPos, and the gesture handler reads them to turn a touch into a chip index.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.ximegboard.R

// 拆字内容
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun SplitWordsContent(
    splitParts: List<String>,
    selectedIndices: SnapshotStateList<Int>,
    committedText: MutableState<String>,
    viewModel: KeyboardViewModel,
    backgroundColor: Color,
    textColor: Color,
    iconColor: Color,
    chipBackground: Color,
    bottomSpacing: Int,
    onAddWord: () -> Unit,
    onBackClick: () -> Unit,
    onSelectChar: (String) -> Unit,
    onDeleteText: (Int) -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Widths of 520dp or more count as expanded. This only picks the bottom spacer height: a
        // fixed 15dp when expanded, bottomSpacing otherwise.
        val isExpanded = maxWidth >= 520.dp

        Column(
            modifier = Modifier.fillMaxSize().background(backgroundColor),
            horizontalAlignment = Alignment.Start
        ) {
            // 标题栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = 8.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 返回按钮
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(MaterialTheme.colorScheme.surfaceContainerHigh)
                        .clickable(onClick = onBackClick),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                        contentDescription = tr(R.string.s_fanhui),
                        modifier = Modifier.size(24.dp),
                        tint = iconColor
                    )
                }

                Spacer(modifier = Modifier.width(12.dp))

                // weight(1f) gives the title all leftover width, which pushes the add button to
                // the right end of the row.
                Text(
                    text = tr(R.string.s_chaici),
                    style = MaterialTheme.typography.titleMedium,
                    color = textColor,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )

                // 添加按钮
                TextButton(
                    onClick = {
                        if (selectedIndices.isNotEmpty() && viewModel.currentComposing.value.isNotEmpty()) {
                            // Indices are sorted so parts join in screen order whatever order they
                            // were picked in, and getOrNull drops indices past the end of
                            // splitParts. Example: selection [2, 0] over parts [a, b, c] gives
                            // "ac". Nothing runs unless there is a selection and the composing
                            // text is non-empty.
                            val selectedValues = selectedIndices
                                .sorted()
                                .mapNotNull { splitParts.getOrNull(it) }
                                .joinToString("")
                            val composing = viewModel.currentComposing.value
                            // The joined parts and the composing text are passed together; how
                            // they are stored is up to the view model.
                            viewModel.saveNewWordToDatabase(selectedValues, composing)
                            // Clearing recolours every chip as unselected. committedText is not
                            // reset, so the text already typed stays in place.
                            selectedIndices.clear()
                            onAddWord()
                        }
                    }
                ) {
                    // StarChipContent needs a RowScope receiver, which the TextButton content
                    // lambda supplies.
                    StarChipContent(tint = iconColor)
                }
            }

            // 文字区域
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 文字区域
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(MaterialTheme.colorScheme.surface)
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // chipBounds is a plain map rather than snapshot state. Layout callbacks
                        // write to it and the gesture handler only reads it, so updates never
                        // trigger recomposition. remember keeps the same map and offset holder
                        // across recompositions, so the references the pointer handler captured
                        // stay current.
                        val chipBounds = remember { mutableMapOf<Int, LayoutCoordinates>() }
                        val containerRootPos = remember { mutableStateOf(Offset.Zero) }
                        // 文字区域：可滚动的拆字内容（支持点击和划选）
                        val scrollState = androidx.compose.foundation.rememberScrollState()
                        // verticalScroll comes before onGloballyPositioned and pointerInput, so
                        // both see the scrolled content node. Its reported root position moves
                        // with scrolling, and touch positions are relative to that same node.
                        // findChipAt adds the two to get a root point, which it compares with each
                        // chip's root bounds.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(scrollState)
                                .onGloballyPositioned { coordinates ->
                                    containerRootPos.value = coordinates.positionInRoot()
                                }
                                .pointerInput(splitParts) {
                                    // pointerInput is keyed on splitParts, so this loop restarts
                                    // when the parts change. awaitEachGesture calls the handler
                                    // once for each press-to-release sequence.
                                    awaitEachGesture {
                                        handleSplitWordsSelection(
                                            selectedIndices = selectedIndices,
                                            chipBounds = chipBounds,
                                            containerRootPos = containerRootPos,
                                            onDeleteText = onDeleteText,
                                            splitParts = splitParts,
                                            committedText = committedText,
                                            onSelectChar = onSelectChar,
                                        )
                                    }
                                },
                            horizontalAlignment = Alignment.Start
                        ) {
                            // FlowRow wraps the chips onto new lines with 8dp gaps in both
                            // directions.
                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // iconColor doubles as the fill of selected chips, matching the
                                // add button's tint.
                                FlowChipsContent(
                                    splitParts = splitParts,
                                    selectedIndices = selectedIndices,
                                    chipBounds = chipBounds,
                                    selectedColor = iconColor,
                                    chipBackground = chipBackground,
                                    textColor = textColor,
                                )
                            }
                        }
                    }
                }
            }

            // 底部留白（宽屏固定 15dp，窄屏用 bottomSpacing）
            Spacer(modifier = Modifier.height(if (isExpanded) 15.dp else bottomSpacing.dp))
        }
    }
}
