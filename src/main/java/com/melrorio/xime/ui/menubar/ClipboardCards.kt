package com.melrorio.xime.ui.menubar

import android.graphics.BitmapFactory
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.clipboard.clipboardLongPressDrag
import com.melrorio.xime.ui.settings.SettingsItemAction
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.abs
import kotlin.math.roundToInt

/** A tap on a history card: in multi-select it toggles the entry, else the entry is chosen (an image apart). */
internal class ClipboardItemOnClick(
    private val onSelectImage: (ClipboardItem) -> Unit,
    private val onSelect: (ClipboardItem) -> Unit,
    private val isMultiSelect: Boolean,
    private val onToggleSelect: (Long) -> Unit,
    private val item: ClipboardItem,
) : () -> Unit {
    override fun invoke() {
        when {
            isMultiSelect -> onToggleSelect(item.id)
            item.isImage -> onSelectImage(item)
            else -> onSelect(item)
        }
    }
}

/** A long press on a history card: in multi-select it ends multi-select, else the entry's menu opens. */
internal class ClipboardItemOnLongClick(
    private val isMultiSelect: Boolean,
    private val onExitMultiSelect: () -> Unit,
    private val onLongPressItem: (ClipboardItem, Int) -> Unit,
    private val item: ClipboardItem,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        if (isMultiSelect) onExitMultiSelect() else onLongPressItem(item, index)
    }
}

/**
 * Drags an entry out of the keyboard to drop it into the editor's app: an image with its file as a
 * content address the other app may read (MediaBridge, removed again after a while), else the text.
 */
internal class ClipboardItemDragStart(
    private val view: View,
    private val item: ClipboardItem,
    private val imageFileOf: ((ClipboardItem) -> File?)?,
    private val onDragSendStarted: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        SettingsItemAction(view, item, imageFileOf, onDragSendStarted, 1)()
    }
}

/** Starts a drag of [item]'s text out of the keyboard from [view]; [onDragSendStarted] once it runs. */
internal fun startDragSend(view: View, item: ClipboardItem, onDragSendStarted: () -> Unit) {
    SettingsItemAction(view, item, null, onDragSendStarted, 1)()
}

/** Deletes the card's entry, as a swipe asks. */
internal class ClipboardItemRemove(
    private val onRemove: (ClipboardItem) -> Unit,
    private val item: ClipboardItem,
) : () -> Unit {
    override fun invoke() = onRemove(item)
}

/**
 * [content] that a sideways swipe past two fifths of its width deletes ([onDelete]) while [enabled];
 * a shorter one springs back. It follows the finger by the first commit's AnimatedValueLambda.
 */
@Composable
internal fun SwipeToDeleteBox(enabled: Boolean, onDelete: () -> Unit, content: @Composable () -> Unit) {
    val offset = remember { Animatable(0f) }
    var width by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier.onSizeChanged { width = it.width }.offset(AnimatedValueLambda(offset))
            .draggable(rememberDraggableState { scope.launch { offset.snapTo(offset.value + it) } }, Orientation.Horizontal, enabled, onDragStopped = {
                if (abs(offset.value) > width * 0.4f) onDelete()
                offset.animateTo(0f)
            }),
    ) { content() }
}

/**
 * A long press followed by a move past the touch slop starts [onStartDrag] (none when null), as the
 * first commit's clipboardLongPressDrag sees it; the card's own long click opens its menu.
 */
private fun Modifier.dragAfterLongPress(key: Any?, hapticFeedback: HapticFeedback, onStartDrag: (() -> Unit)?): Modifier =
    if (onStartDrag == null) this else pointerInput(key) {
        val onLongPress = mutableStateOf({})
        val startDrag = mutableStateOf({ onStartDrag(); true })
        awaitEachGesture { clipboardLongPressDrag(hapticFeedback, viewConfiguration.touchSlop, onLongPress, startDrag) }
    }

/**
 * The card of a text entry: its [content] over [itemBgColor], framed in [accentColor] when
 * [highlighted]; [itemId] keys its drag gesture.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun GridItemCard(
    content: String,
    highlighted: Boolean,
    itemBgColor: Color,
    textColor: Color,
    accentColor: Color,
    modifier: Modifier,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    itemId: Any?,
    onStartDrag: (() -> Unit)?,
) {
    Box(
        modifier = modifier.clip(RoundedCornerShape(8.dp))
            .background(if (highlighted) accentColor.copy(alpha = 0.3f) else itemBgColor)
            .dragAfterLongPress(itemId, LocalHapticFeedback.current, onStartDrag)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(content, color = textColor, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * The quick-send grid's names for the same card: [isEven] stands where the history's highlight
 * does, [onDragSend] starts the drag out.
 */
@Composable
internal fun GridItemCard(
    text: String, isEven: Boolean, bgColor: Color, textColor: Color, accentColor: Color, modifier: Modifier,
    onSelect: () -> Unit, onLongPress: () -> Unit, itemId: Long, onDragSend: () -> Unit,
) = GridItemCard(
    content = text, highlighted = isEven, itemBgColor = bgColor, textColor = textColor, accentColor = accentColor,
    modifier = modifier, onClick = onSelect, onLongClick = onLongPress, itemId = itemId as Any?, onStartDrag = onDragSend,
)

/** The card of an image entry: its picture from [imageFile] (its label while there is none) and its size. */
@OptIn(ExperimentalFoundationApi::class)
@JvmName("ClipboardImageCard")
@Composable
internal fun ClipboardImageCard(
    item: ClipboardItem,
    highlighted: Boolean,
    itemBgColor: Color,
    textColor: Color,
    subTextColor: Color,
    accentColor: Color,
    imageFile: File?,
    modifier: Modifier,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    itemId: Any?,
    onStartDrag: (() -> Unit)?,
) {
    val bitmap = remember(imageFile) { imageFile?.let { BitmapFactory.decodeFile(it.path) } }
    Row(
        modifier = modifier.clip(RoundedCornerShape(8.dp))
            .background(if (highlighted) accentColor.copy(alpha = 0.3f) else itemBgColor)
            .dragAfterLongPress(itemId, LocalHapticFeedback.current, onStartDrag)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (bitmap != null) {
            Image(bitmap.asImageBitmap(), clipboardImageLabel(item), Modifier.size(50.dp), contentScale = ContentScale.Crop)
        } else {
            Text(clipboardImageLabel(item), color = textColor, fontSize = 14.sp)
        }
        Spacer(Modifier.width(8.dp))
        Text("${item.width}×${item.height}", color = subTextColor, fontSize = 11.sp, maxLines = 1)
    }
}

/** One entry of a long-press menu: [icon] and [label] in [tint]; a tap runs [onClick]. */
@OptIn(ExperimentalFoundationApi::class)
@JvmName("LongPressMenuItem")
@Composable
internal fun LongPressMenuItem(icon: ImageVector, label: String, tint: Color, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().combinedClickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(18.dp), tint = tint)
        Spacer(Modifier.width(10.dp))
        Text(label, color = tint, fontSize = 14.sp)
    }
}

/** The long-press menu as a card at [menuPosition] (px in its parent): its [entries], scrolling within [maxHeight]. */
@Composable
internal fun MenuCard(entries: List<LongPressMenuEntry>, menuPosition: Offset, maxHeight: Dp, onDismiss: () -> Unit) {
    Card(modifier = Modifier.offset { IntOffset(menuPosition.x.roundToInt(), menuPosition.y.roundToInt()) }.width(200.dp)) {
        ClipboardViewLambda3(maxHeight, entries, onDismiss).invoke(currentComposer, 0)
    }
}
