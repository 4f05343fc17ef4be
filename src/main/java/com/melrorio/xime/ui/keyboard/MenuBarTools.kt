package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda8`
import com.melrorio.xime.i18n.tr
import com.melrorio.xime.keyboard.ToolbarButtonItem
import com.ximegboard.R

/** The tools a page of the menu's normal body holds (two a row). */
private const val TOOLS_PER_PAGE = 6

/**
 * The keyboard's menu: the toolbar strip on top, under it the tools' cards page by page; in
 * editing, the cards that a tap or a drag onto the strip adds to the toolbar (those of
 * [primaryItems], the buttons the toolbar can hold), until a save hands the toolbar's ids
 * ([toolbarButtons], in order) to [MenuBarCallbacks.onUpdateToolbarButtons].
 */
@Composable
fun MenuBar(
    tools: List<MenuTool>,
    primaryItems: List<ToolbarButtonItem>,
    secondaryItems: List<ToolbarButtonItem>,
    toolbarButtons: List<String>,
    containerColor: Color,
    contentColor: Color,
    callbacks: MenuBarCallbacks,
    modifier: Modifier = Modifier,
) {
    val isEditing = remember { mutableStateOf(false) }
    val editedButtons: MutableState<List<String>> = remember { mutableStateOf(toolbarButtons) }
    val editBounds: MutableState<Rect?> = remember { mutableStateOf(null) }
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // Wider layouts get more horizontal padding (520 dp wide gets 50 dp a side).
        val horizontalPadding = if (maxWidth >= 520.dp) 50.dp else 16.dp
        Column(Modifier.fillMaxSize().padding(horizontal = horizontalPadding, vertical = 8.dp)) {
            ToolbarStrip(
                isEditing.value, primaryItems, secondaryItems, editedButtons.value,
                MenuBarKtExternalSyntheticLambda3(editedButtons, 13) as (List<*>) -> Unit, containerColor, contentColor,
                MenuBarKtExternalSyntheticLambda18(callbacks, 0) as () -> Unit,
                MenuBarKtExternalSyntheticLambda19(callbacks, editedButtons, isEditing, 0) as () -> Unit,
                MenuBarKtExternalSyntheticLambda18(callbacks, 1) as () -> Unit, MenuBarKtExternalSyntheticLambda3(editBounds, 14) as (Rect) -> Unit,
            )
            if (isEditing.value) {
                ToolbarEditBody(
                    tools, primaryItems.map { it.id }.toSet(), containerColor, contentColor, editedButtons.value,
                    MenuBarKtExternalSyntheticLambda3(editedButtons, 15) as (List<String>) -> Unit, editBounds.value,
                    MenuBarKtExternalSyntheticLambda19(callbacks, editedButtons, isEditing, 1) as () -> Unit,
                )
            } else {
                ToolbarNormalBody(tools, containerColor, contentColor) {
                    editedButtons.value = toolbarButtons
                    isEditing.value = true
                }
            }
        }
    }
}

/**
 * The menu's top row: a close button, the toolbar's [buttons] (ids, drawn from [primaryItems] and
 * [secondaryItems]; in editing a tap takes one out), then the schema list's button, or in editing
 * the save button. Its bounds in the root go to [onBoundsChange], for the cards dragged onto it.
 */
@JvmName("ToolbarStrip")
@Composable
fun ToolbarStrip(
    editing: Boolean,
    primaryItems: List<*>,
    secondaryItems: List<*>,
    buttons: List<*>,
    onButtonsChange: (List<*>) -> Unit,
    containerColor: Color,
    contentColor: Color,
    onDismiss: () -> Unit,
    onSave: () -> Unit,
    onSchemaList: () -> Unit,
    onBoundsChange: (Rect) -> Unit,
) {
    val items = (primaryItems + secondaryItems).filterIsInstance<ToolbarButtonItem>()
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).clip(RoundedCornerShape(28.dp)).background(containerColor)
            .onGloballyPositioned { onBoundsChange(it.boundsInRoot()) }.padding(horizontal = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircleAction(Icons.Filled.Close, containerColor, contentColor, tr(R.string.s_guanbi), 40.dp, 20.dp, onDismiss)
        Row(Modifier.weight(1f), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            for (id in buttons) {
                val item = items.firstOrNull { it.id == id } ?: continue
                Box(
                    modifier = Modifier.size(40.dp).then(if (editing) Modifier.clickable { onButtonsChange(buttons - id) } else Modifier),
                    contentAlignment = Alignment.Center,
                ) {
                    ToolbarButtonIcon(item, contentColor, Modifier.size(24.dp))
                }
            }
        }
        if (editing) {
            CircleAction(Icons.Filled.Check, containerColor, contentColor, tr(R.string.s_baocun), 40.dp, 20.dp, onSave)
        } else {
            CircleAction(Icons.Filled.Apps, containerColor, contentColor, tr(R.string.s_fangan), 40.dp, 20.dp, onSchemaList)
        }
    }
}

/** The menu's tools page by page ([TOOLS_PER_PAGE] a page, two a row), with the button that starts editing. */
@JvmName("ToolbarNormalBody")
@Composable
fun ToolbarNormalBody(tools: List<MenuTool>, containerColor: Color, contentColor: Color, onEdit: () -> Unit) {
    val pages = ArrayList(tools.chunked(TOOLS_PER_PAGE))
    Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            CircleAction(Icons.Filled.Edit, containerColor, contentColor, tr(R.string.s_bianji), 36.dp, 18.dp, onEdit)
        }
        val pagerState = rememberPagerState { pages.size }
        HorizontalPager(
            pagerState, Modifier.fillMaxWidth().height(200.dp),
            pageContent = MenuBarKtExternalSyntheticLambda33(containerColor.value.toLong(), contentColor.value.toLong(), pages)
                as @Composable PagerScope.(Int) -> Unit,
        )
    }
}

/**
 * The menu in editing: every tool's card, two a row; a tap on one of [selectedIds] not yet in the
 * toolbar ([toolbarOrder]) adds it, and so does a drag that carries it onto the strip ([bounds]);
 * a card's remove badge takes it out. Its done button ([onDone], where the normal body has its edit
 * button) saves, as the strip's does; the cards scroll when the keyboard is too low for them.
 */
@JvmName("ToolbarEditBody")
@Composable
fun ToolbarEditBody(
    allTools: List<MenuTool>,
    selectedIds: Set<String>,
    containerColor: Color,
    contentColor: Color,
    toolbarOrder: List<*>,
    onOrderChange: (List<String>) -> Unit,
    bounds: Rect?,
    onDone: () -> Unit,
) {
    val order = toolbarOrder.filterIsInstance<String>()
    Column(Modifier.fillMaxWidth().padding(top = 8.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Where the normal body has its edit button.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            CircleAction(Icons.Filled.Check, containerColor, contentColor, tr(R.string.s_queding), 36.dp, 18.dp, onDone)
        }
        for (rowTools in allTools.chunked(2)) {
            Row(Modifier.fillMaxWidth().height(56.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                for (tool in rowTools) {
                    val add = MenuBarKtExternalSyntheticLambda37(selectedIds, tool, order, onOrderChange, 0)
                    DraggableToolCard(
                        tool, containerColor, contentColor, bounds ?: Rect.Zero, Modifier.weight(1f).fillMaxSize(), add,
                        { onOrderChange(order - tool.id) },
                        { _, _ -> },
                    )
                }
                if (rowTools.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/** A tool's face: its painter, else its text icon, else its label's first letter. */
@JvmName("ToolIcon")
@Composable
fun ToolIcon(tool: MenuTool, tint: Color, size: Dp) {
    val painter = tool.icon
    if (painter != null) {
        Icon(painter, tool.label, Modifier.size(size), tint = tint)
    } else {
        Box(Modifier.size(size), contentAlignment = Alignment.Center) {
            Text(tool.textIcon ?: tool.label.take(1), color = tint, fontSize = (size.value * 0.6f).sp, maxLines = 1)
        }
    }
}

/** A tool's card: its icon and label; a tap runs [onClick], or the tool's own action when none is given. */
@JvmName("ToolCard")
@Composable
fun ToolCard(
    tool: MenuTool,
    containerColor: Color,
    contentColor: Color,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    Row(
        modifier = modifier.clip(RoundedCornerShape(24.dp)).background(containerColor)
            .clickable(onClick = onClick ?: tool.action).padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ToolIcon(tool, contentColor, 24.dp)
        Spacer(Modifier.width(10.dp))
        Text(tool.label, color = contentColor, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A tool as a round button: its icon in a circle of [containerColor], its label under; a tap runs it. */
@JvmName("CircleTool")
@Composable
fun CircleTool(tool: MenuTool, containerColor: Color, contentColor: Color) {
    Column(Modifier.clickable(onClick = tool.action).padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(48.dp).clip(CircleShape).background(containerColor), contentAlignment = Alignment.Center) {
            ToolIcon(tool, contentColor, 24.dp)
        }
        Text(tool.label, color = contentColor, fontSize = 12.sp, maxLines = 1, modifier = Modifier.padding(top = 4.dp))
    }
}

/**
 * A round button of [size] with its [icon] ([iconSize]) described by [label]; a tap runs [onClick].
 */
@JvmName("CircleAction")
@Composable
fun CircleAction(
    icon: ImageVector,
    containerColor: Color,
    contentColor: Color,
    label: String,
    size: Dp,
    iconSize: Dp,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier.size(size).clip(CircleShape).background(containerColor).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, label, Modifier.size(iconSize), tint = contentColor)
    }
}

/**
 * A tool's card in editing: a tap runs [onClick], its badge [onRemove]; after a long press it
 * follows the finger (lifted and tilted), and when its centre comes onto the toolbar strip
 * ([bounds]) it runs [onClick] once. [onDrag] hears where its centre is and whether it is dragged.
 */
@JvmName("DraggableToolCard")
@Composable
fun DraggableToolCard(
    tool: MenuTool,
    containerColor: Color,
    contentColor: Color,
    bounds: Rect,
    modifier: Modifier,
    onClick: () -> Unit,
    onRemove: () -> Unit,
    onDrag: (Offset, Boolean) -> Unit,
) {
    val dragOffset: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) }
    val dragging = remember { mutableStateOf(false) }
    val added = remember { mutableStateOf(false) }
    val cardRootCenter: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) }
    val currentBounds = rememberUpdatedState(bounds)
    val currentOnClick = rememberUpdatedState(onClick)
    val currentOnDrag = rememberUpdatedState(onDrag)
    Box(
        modifier = modifier
            .onGloballyPositioned(MenuBarKtExternalSyntheticLambda3(cardRootCenter, 0) as (LayoutCoordinates) -> Unit)
            .graphicsLayer {
                // Follows the finger, lifted a little while dragged.
                translationX = dragOffset.value.x
                translationY = dragOffset.value.y
                val scale = if (dragging.value) 1.08f else 1f
                scaleX = scale
                scaleY = scale
                shadowElevation = if (dragging.value) 18f else 0f
            }
            .pointerInput(tool.id) {
                val report: (Offset, Boolean) -> Unit = { at, active -> currentOnDrag.value(at, active) }
                detectDragGesturesAfterLongPress(
                    onDragStart = `NavControllerImpl$$ExternalSyntheticLambda8`(report, dragging, added, dragOffset, cardRootCenter, 7) as (Offset) -> Unit,
                    onDragEnd = MenuBarKtDraggableToolCardLambda1(report, dragging, dragOffset, 0),
                    onDragCancel = MenuBarKtDraggableToolCardLambda1(report, dragging, dragOffset, 1),
                ) { change, amount ->
                    change.consume()
                    dragOffset.value = dragOffset.value + amount
                    val center = cardRootCenter.value + dragOffset.value
                    report(center, true)
                    if (!added.value && currentBounds.value.contains(center)) {
                        added.value = true
                        currentOnClick.value()
                    }
                }
            },
    ) {
        ToolCard(tool, containerColor, contentColor, Modifier.fillMaxSize(), onClick)
        Box(
            modifier = Modifier.align(Alignment.TopEnd).size(20.dp).clip(CircleShape).background(contentColor).clickable(onClick = onRemove),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.Close, tr(R.string.s_shanchu), Modifier.size(14.dp), tint = containerColor)
        }
    }
}
