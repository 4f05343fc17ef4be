/*
 * Composes the main keyboard surface inside one Box whose modifier chain records the Box's root
 * position, draws the glide trail and swipe bubble over the keys, and attaches glide gesture
 * handling only while glideTouchActive is true. Key callbacks report press positions, which are
 * stored in lastTouchState and shifted by the recorded root offset before the bubble is shown, so
 * the bubble lands in the Box's local coordinates. In portrait the rows come from rowsLayout, are
 * normalized once per rows list and sized by a width fraction, while landscape hands off to
 * LandscapeKeyboardContent. A split, non-floating layout replaces the real rows with translucent
 * placeholder rows and overlays a microphone icon.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.dp

import com.melrorio.xime.glide.GlideGeometryRegistry
import com.melrorio.xime.glide.GlideKeyboardController
import com.melrorio.xime.glide.glideTouchModifier
import com.melrorio.xime.settings.KeyboardRowsLayout
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.RowAlign
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.viewmodel.ShiftMode
import com.ximegboard.R

/**
 * 键盘布局内容：渲染键盘主体区域
 * - 滑行轨迹与气泡的 drawWithContent Modifier
 * - Glide 手势处理 Modifier
 * - 横屏/竖屏行列表渲染（占位键盘 / Qwerty 行）
 * - 语音图标覆盖层
 */
internal class KeyboardLayoutContent(
    private val modifier: Modifier,
    private val glideRegistry: GlideGeometryRegistry,
    private val swipeBubbleController: SwipeBubbleController,
    private val bubbleDrawData: BubbleDrawData,
    private val glideTrailState: GlideTrailState,
    private val trailRevision: Long,
    private val uiState: KeyboardUiState,
    private val glideController: GlideKeyboardController,
    private val callbacks: KeyboardCallbacks,
    private val keyboardName: String,
    private val glideEnabled: Boolean,
    private val trailPositionState: MutableState<Offset?>,
    private val glideTouchActive: MutableState<Boolean>,
    private val trailStateHolder: MutableState<GlideTrailState>,
    private val lastTouchState: MutableState<Offset?>,
    private val isLandscape: Boolean,
    private val onKeyBounds: (GlideGeometryRegistry.KeyBounds) -> Unit,
    private val viewModel: KeyboardViewModel,
    private val showNumberRow: Boolean,
    private val rowsLayout: KeyboardRowsLayout,
    private val roundedCorners: Boolean,
    private val isSplitLayout: Boolean,
    private val isFloating: Boolean,
    private val keyCountState: State<Int>,
    private val showKeyHints: Boolean,
    private val shiftMode: ShiftMode,
    private val keyColorA: androidx.compose.ui.graphics.Color,
    private val keyColorB: androidx.compose.ui.graphics.Color,
    private val micTint: androidx.compose.ui.graphics.Color,
    private val keyBgColor: androidx.compose.ui.graphics.Color,
    private val keyTextColor: androidx.compose.ui.graphics.Color,
    private val keyHintColor: androidx.compose.ui.graphics.Color,
    private val dummyKeyColor: androidx.compose.ui.graphics.Color,
    private val showPopups: Boolean,
    private val rowSpacing: Float,
    private val keyGap: Float,
    private val onKeyPress: (KeyboardKey, Float, Float) -> Unit,
    private val onKeyRelease: (KeyboardKey, Float, Float) -> Unit,
    private val onSwipe: (KeyboardKey, SwipeDirection) -> Unit,
    private val onLongPress: (KeyboardKey, Offset) -> Unit,
    private val onKeyClick: (KeyboardKey) -> Unit,
    private val showSymbols: Boolean,
    private val layoutTag: String,
    private val layoutTitle: String,
    private val selectedKeyState: MutableState<kotlin.Pair<String, String>?>
) {

    // glideTouchActive is read during composition to pick the gesture modifier, so a change to it
    // recomposes this function; the reads inside drawWithContent happen in the draw phase and only
    // cause a redraw.
    @Composable
    operator fun invoke() {
        Box(
            modifier = modifier
                .onGloballyPositioned { coords ->
                    glideRegistry.setPointerRoot(coords)
                    // The root position stored here is subtracted from reported touch positions
                    // before a bubble is shown; until the first layout pass it is null and the
                    // subtraction falls back to Offset.Zero.
                    trailPositionState.value = coords.positionInRoot()
                }
                .drawWithContent {
                    // Keys are drawn first so the trail and bubble painted afterwards appear on
                    // top of them.
                    drawContent()
                    if (glideTouchActive.value) {
                        // The trail is skipped entirely when no glide touch is active;
                        // trailRevision is passed along with the current trail state.
                        glideTrailState.draw(this, trailStateHolder.value, trailRevision)
                    }
                    // A bubble currently held by the controller takes precedence; otherwise the
                    // bubbleDrawData given to the constructor is drawn.
                    val drawData = swipeBubbleController.visibleBubble ?: bubbleDrawData
                    drawData.draw(this)
                }
                .then(
                    if (glideTouchActive.value) {
                        // With glideTouchActive false the chain gets a plain Modifier, so no glide
                        // handling is attached. A committed word resets the controller before the
                        // word reaches callbacks, and both glide start and glide end clear
                        // lastTouchState and hide the bubble so a press bubble does not stay over
                        // a glide.
                        Modifier.glideTouchModifier(
                            controller = glideController,
                            keyboardName = keyboardName,
                            glideEnabled = glideEnabled,
                            stateTag = uiState.toString(),
                            onWordCommitted = { word: String ->
                                glideController.reset()
                                callbacks.onGlideWord(word)
                            },
                            onGlideCancel = { },
                            onTrailPoint = { point: Offset -> glideTrailState.addPoint(point) },
                            onGlideStart = {
                                swipeBubbleController.hide()
                                lastTouchState.value = null
                            },
                            onGlideEnd = {
                                lastTouchState.value = null
                                swipeBubbleController.hide()
                            },
                            onTap = { x: Float, y: Float -> callbacks.onGlideTap(x, y) }
                        )
                    } else Modifier
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Landscape hands rendering to LandscapeKeyboardContent and reads keyCountState here,
            // so a change to the key count recomposes this branch.
            if (isLandscape) {
                LandscapeKeyboardContent(
                    onKeyBounds,
                    viewModel,
                    callbacks,
                    uiState,
                    glideEnabled,
                    showNumberRow,
                    rowsLayout.rows,
                    keyCountState.value,
                    { label: String, position: Offset ->
                        val root = trailPositionState.value ?: Offset.Zero
                        // The raw position is kept as is; only the bubble uses the offset-adjusted
                        // value, e.g. a press at (300, 900) with the Box at (0, 600) shows the
                        // bubble at (300, 300).
                        lastTouchState.value = position
                        swipeBubbleController.show(label, position - root)
                    }
                )
            } else {
                // Rounded corners add 16dp on each side so keys stay clear of the corners; the 8dp
                // bottom padding applies either way.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(
                            start = if (roundedCorners) 16.dp else 0.dp,
                            end = if (roundedCorners) 16.dp else 0.dp,
                            bottom = 8.dp
                        )
                ) {
                    // The weighted inner column takes all height left after padding, and its
                    // children divide that height by their own weights.
                    Column(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Bundles display settings and key callbacks into one environment object
                        // shared by every QwertyRow below; its bubble lambda applies the same
                        // root-offset subtraction as the landscape one.
                        val rowEnv = QwertyRowEnv(
                            glideEnabled,
                            showNumberRow,
                            showKeyHints,
                            shiftMode,
                            keyColorA,
                            keyColorB,
                            micTint,
                            keyBgColor,
                            keyTextColor,
                            keyHintColor,
                            dummyKeyColor,
                            showPopups,
                            rowSpacing,
                            keyGap,
                            onKeyBounds,
                            onKeyPress,
                            onKeyRelease,
                            onSwipe,
                            onLongPress,
                            onKeyClick,
                            showSymbols,
                            isSplitLayout,
                            isFloating,
                            layoutTag,
                            layoutTitle,
                            selectedKeyState,
                            { label: String, position: Offset ->
                                val root = trailPositionState.value ?: Offset.Zero
                                lastTouchState.value = position
                                swipeBubbleController.show(label, position - root)
                            },
                            keyCountState.value
                        )
                        // Split, non-floating mode renders placeholder rows instead of the
                        // configured layout; the five children carry weights 1, 1, 1, 1.2 and 0.8,
                        // a total of 5, so they get 20%, 20%, 20%, 24% and 16% of the column
                        // height.
                        if (isSplitLayout && !isFloating) {
                            Box(modifier = Modifier.weight(1f)) {
                                DummyKeyboardRow(
                                    keyCount = 10,
                                    color = keyColorA.copy(alpha = 0.5f),
                                    dummyKeyColor = dummyKeyColor,
                                    tapRegion = null
                                )
                            }
                            // The 9-key row is inset 16dp on each side, so it sits narrower than
                            // the 10-key row above it.
                            Box(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
                                DummyKeyboardRow(
                                    keyCount = 9,
                                    color = keyColorA.copy(alpha = 0.5f),
                                    dummyKeyColor = dummyKeyColor,
                                    tapRegion = null
                                )
                            }
                            Box(modifier = Modifier.weight(1f)) {
                                DummyBottomRow(
                                    colorA = keyColorA.copy(alpha = 0.5f),
                                    colorB = keyColorB.copy(alpha = 0.5f),
                                    dummyKeyColor = dummyKeyColor
                                )
                            }
                            // The two bare placeholder buttons take the last two weights, 1.2 and
                            // 0.8, of the split column.
                            DummyKeyButton(keyColorB.copy(alpha = 0.5f), Modifier.weight(1.2f))
                            DummyKeyButton(keyColorB.copy(alpha = 0.5f), Modifier.weight(0.8f))
                        } else {
                            // Normalization runs once per distinct rows list and the result is
                            // reused across recompositions until rowsLayout.rows changes.
                            val normalizedRows = remember(rowsLayout.rows) {
                                normalizeQwertyRows(rowsLayout.rows)
                            }
                            // Column count for JUSTIFY widths: the configured columns value, else
                            // the first normalized row's key count, else 10 when there are no
                            // rows.
                            val maxCols = rowsLayout.columns ?: (normalizedRows.firstOrNull()?.keys?.size ?: 10)
                            normalizedRows.forEach { row ->
                                val effectiveAlign = rowsLayout.rowAlign
                                val keys = row.keys
                                val width = row.width
                                // A row's own alignment overrides the layout-wide rowAlign.
                                val rowAlign = row.align ?: effectiveAlign
                                // 行宽：显式宽度优先，含功能键的行占满，否则按对齐方式计算
                                val widthFraction = when {
                                    // An explicit width is clamped to 0..1, so 1.5 becomes 1.0 and
                                    // a negative value becomes 0.0.
                                    width != null -> width.toFloat().coerceIn(0.0f, 1.0f)
                                    // Any key found in FUNCTION_KEY_IDS forces full width
                                    // regardless of the row's alignment.
                                    keys.any { it in KeysConfigHelper.FUNCTION_KEY_IDS } -> 1.0f
                                    else -> when (rowAlign) {
                                        // JUSTIFY scales by key count against maxCols, e.g. 9 keys
                                        // with maxCols 10 gives 0.9 and 12 keys is clamped to 1.0;
                                        // a maxCols of 0 or less falls back to full width rather
                                        // than dividing by it.
                                        RowAlign.JUSTIFY -> if (maxCols > 0) {
                                            (keys.size.toFloat() / maxCols).coerceIn(0.0f, 1.0f)
                                        } else 1.0f
                                        // LEFT keeps the row at full width, so no centring
                                        // modifier is added for it.
                                        RowAlign.LEFT -> 1.0f
                                    }
                                }
                                val rowModifier = Modifier
                                    .then(
                                        if (widthFraction < 1.0f) {
                                            // A fraction below 1 narrows the row and centres it
                                            // horizontally in the column; at exactly 1 the row
                                            // modifier stays empty.
                                            Modifier.fillMaxWidth(widthFraction)
                                                .then(Modifier.align(Alignment.CenterHorizontally))
                                        } else Modifier
                                    )
                                // Every row gets weight 1, so rows share the column height equally
                                // whatever their width fraction.
                                QwertyRow(row.keys, modifier = Modifier.weight(1f).then(rowModifier), env = rowEnv)
                            }
                        }
                    }
                }
            }
            // Declared after the keyboard content, this overlay is drawn over the placeholder rows
            // and is centred across the whole Box through matchParentSize.
            if (isSplitLayout && !isFloating) {
                Box(
                    modifier = Modifier.matchParentSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon is 64dp, tinted with micTint at alpha 0.6, and takes a localized
                    // content description from tr.
                    Icon(
                        imageVector = Icons.Filled.Mic,
                        contentDescription = tr(R.string.s_yuyinshuru),
                        tint = micTint.copy(alpha = 0.6f),
                        modifier = Modifier.size(64.dp)
                    )
                }
            }
        }
    }
}
