/*
 * Renders a configurable symbol or number panel for the keyboard in Compose. PanelKeyboardLayout
 * looks up the stored layout for the panel type. In English mode it rewrites the common_symbols
 * panel to ASCII punctuation. It then builds one QwertyRowEnv that every cell shares. Based on
 * orientation and config, it draws split landscape rows, a three-column layout with operator
 * pillars, or plain rows. Each cell looks up its gesture config by section and key id. A tap
 * commits text or dispatches a key action through env, and every press also reports the key
 * through env.onKeyPress. The panel's window bounds are kept in state, and env.onKeyBounds passes
 * them with a key's bounds to the swipe bubble controller, whose overlay is drawn over the panel.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.PanelLayoutConfig
import com.melrorio.xime.ui.keyboard.panel.QwertyRowEnv
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.viewmodel.ShiftMode
import com.ximegboard.R

// Full-width / CJK punctuation shown on the symbol panel, mapped to the forms used in English mode.
val EnglishPanelSymbols: Map<Char, String> = mapOf(
    '\uff20' to "@",
    '\uff03' to "#",
    '\uff04' to "$",
    '\uff06' to "&",
    '\uff3f' to "_",
    '\uff0d' to "-",
    '\uff0b' to "+",
    '\uff08' to "(",
    '\uff09' to ")",
    '\uff0f' to "/",
    '\uff0a' to "*",
    '\uff01' to "!",
    '\uff1f' to "?",
    '\uff1a' to ":",
    '\uff1b' to ";",
    '\u201c' to "\"",
    '\u201d' to "\""
)

/**
 * Only a one-character string found in EnglishPanelSymbols is replaced, so "？" becomes "?". Longer
 * strings such as "ab", and single characters not in the map, are returned unchanged.
 */
fun toEnglishPanelSymbol(symbol: String): String {
    if (symbol.length == 1) {
        EnglishPanelSymbols[symbol[0]]?.let { return it }
    }
    return symbol
}

@Composable
fun PanelKeyboardLayout(
    panelType: String,
    onKeyPress: (String) -> Unit,
    viewModel: KeyboardViewModel,
    callbacks: KeyboardCallbacks,
    uiState: KeyboardUiState,
    isAsciiMode: Boolean,
    keyBackgroundColor: Color,
    keyTextColor: Color,
    specialKeyBackgroundColor: Color,
    specialKeyTextColor: Color,
    bubbleColor: Color,
    hintTextColor: Color,
    shadowEnabled: Boolean,
    shadowElevation: Float,
    shadowShapeRadius: Float,
    keyCornerRadius: Float,
    panelHeight: Dp?,
    backKeyHeight: Dp?,
    modifier: Modifier,
    onPanelSwitch: (String?) -> Unit,
    isFloating: Boolean,
    showBackKey: Boolean = false,
    splitInLandscape: Boolean = false
) {
    val configuration = LocalConfiguration.current
    // Landscape is judged from the configuration's width and height and is always false for a
    // floating keyboard. A floating panel therefore never splits and always gets portrait padding.
    val isLandscape = !isFloating && configuration.screenWidthDp > configuration.screenHeightDp
    val useSplitLayout = isLandscape && splitInLandscape
    val suppressCursorMove = LocalSuppressCursorMove.current
    val bubbleController = rememberSwipeBubbleController()
    // Holds the panel's bounds in window coordinates, written on every global positioning of the
    // outer Box. It stays an all-zero rect until the first layout. The bubble uses its width, and
    // onKeyBounds passes it to the controller.
    val panelBounds = remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
    val swipeState = bubbleController.state
    val keyBounds = bubbleController.keyBounds
    // The bubble only takes the key width while a key is pressed or swiped.
    val bubbleKeyWidth = if (bubbleController.state.isSwiping || bubbleController.state.isPressed) {
        bubbleController.keyBounds.width
    } else {
        0f
    }
    val bubbleData = rememberSwipeBubbleDrawData(
        swipeState,
        keyBounds,
        bubbleColor,
        keyTextColor,
        specialKeyTextColor,
        bubbleKeyWidth,
        panelBounds.value.width,
        bubbleController.appearProgress,
        0f
    )

    // A missing layout for this panel type leaves panelConfig null, so only the bubble overlay is
    // drawn.
    val storedConfig = KeysConfigHelper._panelLayouts[panelType]
    // Only the common_symbols panel in ASCII mode is rewritten. The copy maps every entry of rows,
    // left and right one by one and keeps every other field of the stored config.
    val panelConfig = if (isAsciiMode && panelType == "common_symbols" && storedConfig != null) {
        storedConfig.copy(
            rows = storedConfig.rows.map { row -> row.map { toEnglishPanelSymbol(it) } },
            left = storedConfig.left.map { col -> col.map { toEnglishPanelSymbol(it) } },
            right = storedConfig.right.map { col -> col.map { toEnglishPanelSymbol(it) } }
        )
    } else {
        storedConfig
    }

    // The number panel leaves both key and control font sizes unset. Every other panel uses 20sp
    // keys and 14sp control text.
    val keyFontSize = if (panelType == "number") TextUnit.Unspecified else 20.sp
    val confirmLabel = tr(R.string.s_queding)
    // Keyed on the controller, the lambda stays the same object across recompositions. It reads
    // panelBounds.value only when called, so the controller always gets the latest panel bounds.
    val onKeyBounds = remember(bubbleController) {
        { key: String, bounds: Rect -> bubbleController.show(key, bounds, panelBounds.value) }
    }
    val ctrlFontSize: TextUnit? = if (panelType == "number") null else 14.sp

    // One env is shared by every cell of the panel. Shift is fixed off, long-press and swipe
    // handlers are absent, hints are hidden and there is no composing state. The section is the
    // panel type, so every gesture lookup in the cells is scoped to this panel.
    val env = QwertyRowEnv(
        isAsciiMode = isAsciiMode,
        isNumericMode = false,
        shiftMode = ShiftMode.OFF,
        keyBackgroundColor = keyBackgroundColor,
        specialKeyBackgroundColor = specialKeyBackgroundColor,
        keyTextColor = keyTextColor,
        specialKeyTextColor = specialKeyTextColor,
        hintTextColor = hintTextColor,
        shadowEnabled = shadowEnabled,
        shadowElevation = shadowElevation,
        shadowShapeRadius = shadowShapeRadius,
        onKeyPress = onKeyPress,
        onPanelSwitch = onPanelSwitch,
        onLongPressKey = null,
        onCommitText = callbacks.onCommitText,
        onKeyAction = { action: KeyAction ->
            handlePanelKeyAction(action, onKeyPress, uiState, viewModel, callbacks)
        },
        onSwipeKey = null,
        isComposing = false,
        hasCandidates = false,
        isEnglishToolbar = false,
        composingText = "",
        confirmLabel = confirmLabel,
        suppressCursorMove = suppressCursorMove,
        onKeyBounds = onKeyBounds,
        rowIndex = 0,
        showHints = false,
        fontSize = keyFontSize,
        ctrlFontSize = ctrlFontSize,
        section = panelType
    )

    val tablet = isTablet()
    // Key corners use the float radius as dp. Swipe hints move to the corner in landscape or on
    // tablets. Hint text is scaled 1.35x on tablets.
    CompositionLocalProvider(
        LocalKeyCornerRadius provides keyCornerRadius.dp,
        LocalSwipeHintCorner provides (isLandscape || tablet),
        LocalHintExtraScale provides if (isTablet()) 1.35f else 1f
    ) {
        Box(
            modifier = modifier.onGloballyPositioned { panelBounds.value = it.boundsInWindow() }
        ) {
            if (panelConfig != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (panelHeight != null) Modifier.height(panelHeight) else Modifier.fillMaxHeight())
                        .padding(panelOuterPadding(isLandscape, useSplitLayout))
                ) {
                    // The weight gives the key area all the height left after the optional back
                    // row.
                    Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                        // Order matters here. The split layout wins whenever it applies and uses
                        // only rows, ignoring left and right. Side columns are used next if either
                        // one has entries. Otherwise every row gets an equal share of the height.
                        when {
                            useSplitLayout -> RowsPanelSplitContent(panelConfig.rows, env, Modifier)
                            panelConfig.left.isNotEmpty() || panelConfig.right.isNotEmpty() ->
                                ColumnsPanelContent(
                                    config = panelConfig,
                                    env = env,
                                    modifier = Modifier.fillMaxSize()
                                )
                            else -> Column(modifier = Modifier.fillMaxSize()) {
                                panelConfig.rows.forEach { row ->
                                    PanelRow(row = row, env = env, modifier = Modifier.weight(1f).fillMaxWidth())
                                }
                            }
                        }
                    }
                    // The back row appears only when it is requested and a height is given; either
                    // one alone shows nothing.
                    if (showBackKey && backKeyHeight != null) {
                        PanelBackCell(env, Modifier.fillMaxWidth().height(backKeyHeight))
                    }
                }
            }
            // The overlay is declared after the panel content, so the Box draws it on top of the
            // keys.
            SwipeBubbleOverlay(controller = bubbleController, drawData = bubbleData)
        }
    }
}

@Composable
fun PanelTextCell(
    id: String,
    text: String,
    fallbackText: String,
    isFunction: Boolean,
    env: QwertyRowEnv,
    modifier: Modifier
) {
    // The visible label is the gesture's tap label when it is non-empty, else text. Tap and press
    // both use fallbackText, so the label never changes what is committed or reported.
    val gesture = KeysConfigHelper.getGestureFor(env.section, id, env.isAsciiMode)
    val displayText = gesture?.tap?.label?.takeIf { it.isNotEmpty() } ?: text
    val bgColor = if (isFunction) env.specialKeyBackgroundColor else env.keyBackgroundColor
    val textC = if (isFunction) env.specialKeyTextColor else env.keyTextColor

    KeyButton(
        displayText,
        { env.onCommitText(fallbackText) },
        bgColor,
        textC,
        modifier,
        fontSize = env.ctrlFontSize,
        onPress = { env.onKeyPress(fallbackText) },
        shadowEnabled = env.shadowEnabled,
        shadowElevation = env.shadowElevation,
        shadowShapeRadius = env.shadowShapeRadius
    )
}

@Composable
fun PanelBackCell(
    env: QwertyRowEnv,
    modifier: Modifier,
    backId: String = "back"
) {
    // A non-empty configured tap label gives a text key; otherwise an arrow icon is shown. Both
    // versions switch to no panel on tap, and their press always reports "back", whatever backId
    // is.
    val gesture = KeysConfigHelper.getGestureFor(env.section, backId, env.isAsciiMode)
    val backLabel = gesture?.tap?.label?.takeIf { it.isNotEmpty() }

    if (backLabel != null) {
        KeyButton(
            backLabel,
            { env.onPanelSwitch(null) },
            env.specialKeyBackgroundColor,
            env.specialKeyTextColor,
            modifier,
            fontSize = env.ctrlFontSize,
            onPress = { env.onKeyPress("back") },
            shadowEnabled = env.shadowEnabled,
            shadowElevation = env.shadowElevation,
            shadowShapeRadius = env.shadowShapeRadius
        )
    } else {
        IconKeyButton(
            rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowBack),
            { env.onPanelSwitch(null) },
            env.specialKeyBackgroundColor,
            env.specialKeyTextColor,
            modifier,
            onPress = { env.onKeyPress("back") },
            shadowEnabled = env.shadowEnabled,
            shadowElevation = env.shadowElevation,
            shadowShapeRadius = env.shadowShapeRadius,
            contentDescription = tr(R.string.s_fanhuizimujianpan)
        )
    }
}

fun keyboardSidePaddingDp(isLandscape: Boolean): Float {
    // Returns 16 in landscape and 0 otherwise.
    return if (isLandscape) 16f else 0f
}

fun panelOuterPadding(isLandscape: Boolean, useSplitLayout: Boolean): PaddingValues {
    // The split case is checked first and the caller only splits in landscape. The results are:
    // split, 16dp sides and 8dp bottom; unsplit landscape, 50dp sides and 2dp top and bottom;
    // portrait, only 8dp bottom.
    return if (useSplitLayout) {
        PaddingValues(start = 16.dp, end = 16.dp, bottom = 8.dp)
    } else if (isLandscape) {
        PaddingValues(horizontal = 50.dp, vertical = 2.dp)
    } else {
        PaddingValues(start = 0.dp, end = 0.dp, bottom = 8.dp)
    }
}

/**
 * The widths split 0.8 : 3.4 : 0.8 out of 5.0, so the left and right columns each take 16% of the
 * width and the middle rows take 68%. The left column stacks operator pillars above one extra key,
 * and the right column holds one key per configured column.
 */
@Composable
fun ColumnsPanelContent(
    config: PanelLayoutConfig,
    env: QwertyRowEnv,
    modifier: Modifier
) {
    val innerPadding = LocalKeyVisualPadding.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(0.8f).fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val leftCol = config.left
            // The last left column holds the single key shown below the operator pillars.
            val param = leftCol.lastOrNull()?.singleOrNull()
            val ops = leftCol.dropLast(1)

            // The pillars take 3 of the 4 weight units of the left column's height, and the extra
            // key row takes the remaining unit.
            Column(
                modifier = Modifier.weight(3f).fillMaxWidth().padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ops.forEachIndexed { colIdx, col ->
                    Column(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        col.forEachIndexed { rowIdx, s ->
                            val isFirst = colIdx == 0 && rowIdx == 0
                            val isLast = colIdx == ops.lastIndex && rowIdx == col.lastIndex
                            // Operator keys commit their string directly and skip the gesture
                            // config used by other cells.
                            OperatorPillarKey(
                                s = s,
                                onClick = { env.onCommitText(s) },
                                backgroundColor = env.keyBackgroundColor,
                                textColor = env.keyTextColor,
                                modifier = Modifier.weight(1f),
                                onPress = { env.onKeyPress(s) },
                                isFirstInCol = isFirst,
                                isLastInCol = isLast,
                                fontSize = 18.sp,
                                shadowEnabled = env.shadowEnabled,
                                shadowElevation = env.shadowElevation,
                                shadowShapeRadius = env.shadowShapeRadius
                            )
                        }
                    }
                }
            }

            Row(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                if (param != null) {
                    PanelKeyCell(param, env = env, modifier = Modifier.weight(1f))
                }
            }
        }

        Column(
            modifier = Modifier.weight(3.4f).fillMaxHeight(),
            horizontalAlignment = Alignment.Start
        ) {
            val rows = config.rows
            // Each middle row gets an equal share of the height.
            rows.forEach { row ->
                PanelRow(
                    row = row,
                    env = env,
                    modifier = Modifier.weight(1f).fillMaxWidth()
                )
            }
        }

        Column(
            modifier = Modifier.weight(0.8f).fillMaxHeight(),
            horizontalAlignment = Alignment.Start
        ) {
            val rightCol = config.right
            // Each right column shows only its first entry, and an empty column is skipped. Every
            // shown key takes one equal weight unit of the height.
            rightCol.forEach { col ->
                val param = col.firstOrNull()
                if (param != null) {
                    PanelKeyCell(
                        id = param,
                        env = env,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

@Composable
fun PanelRow(
    row: List<String>,
    env: QwertyRowEnv,
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top
    ) {
        // The width lookup always passes false for ASCII mode, so a key keeps the same width in
        // both modes. Weights are relative within the row: widths 2, 1 and 1 take half, a quarter
        // and a quarter.
        row.forEach { id ->
            val gesture = KeysConfigHelper.getGestureFor(env.section, id, false)
            // Non-positive configured widths fall back to the default weight.
            val weight = gesture?.width?.takeIf { it > 0f } ?: 1.0f
            PanelKeyCell(
                id = id,
                env = env,
                modifier = Modifier.weight(weight)
            )
        }
    }
}

@Composable
fun PanelKeyCell(
    id: String,
    env: QwertyRowEnv,
    modifier: Modifier
) {
    // Function keys are drawn by FunctionKeyCell. The early return keeps a second button from
    // being drawn for the same id.
    if (id in KeysConfigHelper.FUNCTION_KEY_IDS) {
        FunctionKeyCell(id, env, modifier)
        return
    }
    val gesture = KeysConfigHelper.getGestureFor(env.section, id, env.isAsciiMode)
    val tap = gesture?.tap
    // The shown text is the tap's value when it is non-empty, else the key id itself.
    val displayText = tap?.value?.takeIf { it.isNotEmpty() } ?: id

    // With a configured tap, the whole action goes to env.onKeyAction; without one, the shown text
    // is committed. The press always reports the shown text.
    KeyButton(
        displayText,
        { if (tap != null) env.onKeyAction(tap) else env.onCommitText(displayText) },
        env.keyBackgroundColor,
        env.keyTextColor,
        modifier,
        fontSize = env.fontSize,
        onPress = { env.onKeyPress(displayText) },
        shadowEnabled = env.shadowEnabled,
        shadowElevation = env.shadowElevation,
        shadowShapeRadius = env.shadowShapeRadius
    )
}

@Composable
fun OperatorPillarKey(
    s: String,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier,
    onPress: () -> Unit,
    isFirstInCol: Boolean,
    isLastInCol: Boolean,
    fontSize: TextUnit,
    shadowEnabled: Boolean,
    @Suppress("UNUSED_PARAMETER") shadowElevation: Float,
    shadowShapeRadius: Float
) {
    // isPressed drives the pressed look. rememberUpdatedState lets the pointerInput(Unit)
    // coroutine, which never restarts, still call the newest click and press lambdas.
    var isPressed by remember { mutableStateOf(false) }
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnPress by rememberUpdatedState(onPress)
    val corner = LocalKeyCornerRadius.current
    // Keys in a column form one pillar: only its outer ends are rounded.
    val shape = RoundedCornerShape(
        topStart = if (isFirstInCol) corner else 0.dp,
        topEnd = if (isFirstInCol) corner else 0.dp,
        bottomEnd = if (isLastInCol) corner else 0.dp,
        bottomStart = if (isLastInCol) corner else 0.dp
    )
    // The modifier is rebuilt only when the shadow flag, shadow radius or background changes.
    // shadowShapeRadius is used as a stroke width in dp for a line along the bottom edge. The line
    // is raised by half its width so it stays inside the key. A radius of 2 draws a 2dp line
    // centred 1dp above the bottom.
    val shadowModifier = remember(shadowEnabled, shadowShapeRadius, backgroundColor) {
        val outlineColor = keyOutlineColor(backgroundColor)
        if (!shadowEnabled) {
            Modifier
        } else {
            Modifier.drawWithContent {
                drawContent()
                val strokeWidth = shadowShapeRadius.dp.toPx()
                drawLine(
                    color = outlineColor,
                    start = Offset(0f, size.height - strokeWidth / 2f),
                    end = Offset(size.width, size.height - strokeWidth / 2f),
                    strokeWidth = strokeWidth
                )
            }
        }
    }
    // The shadow modifier comes before clip, so the bottom line it draws is not cut by the rounded
    // corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(shadowModifier)
            .clip(shape)
            .keyPressFeedback(isPressed, backgroundColor, shape)
            .pointerInput(Unit) {
                // A press sets the pressed state, reports the key, waits until release or
                // cancellation, and then clears the state. onTap runs only for a completed tap, so
                // a cancelled gesture reports a press but commits nothing.
                detectTapGestures(
                    onPress = {
                        isPressed = true
                        currentOnPress()
                        tryAwaitRelease()
                        isPressed = false
                    },
                    onTap = { currentOnClick() }
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = s,
            modifier = Modifier.padding(vertical = 2.dp),
            color = textColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.keyFontFamily
        )
    }
}

@Composable
fun RowsPanelSplitContent(
    rows: List<List<String>>,
    env: QwertyRowEnv,
    modifier: Modifier
) {
    // Tablets get 16dp of horizontal inner padding, other devices 4dp; the vertical padding is 2dp
    // in both cases.
    val innerPadding = if (isTablet()) 16.dp else 4.dp
    Row(
        modifier = modifier.fillMaxSize().padding(innerPadding, 2.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The two halves take 0.42 each and the gap takes 0.16, so 16% of the width between the
        // thumbs is left empty.
        Column(
            modifier = Modifier.weight(0.42f).fillMaxHeight().padding(start = 4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            rows.forEach { row ->
                val (left, _) = splitRowForLandscape(row)
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    PanelRow(row = left, env = env, modifier = Modifier.fillMaxWidth())
                }
            }
        }
        Spacer(modifier = Modifier.weight(0.16f))
        Column(
            modifier = Modifier.weight(0.42f).fillMaxHeight().padding(end = 4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            rows.forEach { row ->
                val (_, right) = splitRowForLandscape(row)
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    PanelRow(row = right, env = env, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}
