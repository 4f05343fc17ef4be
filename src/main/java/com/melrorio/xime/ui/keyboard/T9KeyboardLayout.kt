/*
 * Builds the Compose T9 keyboard and its helpers. T9KeyboardLayout wraps deletion so the
 * controller gets the first chance to delete, then passes everything to T9KeyboardSwipeOverlay.
 * The overlay records the keyboard's root bounds, provides composition locals, and draws
 * T9KeyboardContent with a SwipeBubble on top. T9KeyboardContent reads the left-column, grid-row
 * and right-column key names from KeysConfigHelper and turns each name into a widget in KeyCell:
 * the syllable or side-symbol panel, delete, reset, space, digit keys with long-press lists, or
 * generic configurable keys. Swipe state from keys travels back up to the overlay, which rebases
 * the key coordinates onto the keyboard before updating the bubble. Layout and gesture bindings
 * are re-read whenever KeysConfigHelper.configVersion changes.
 */
package com.melrorio.xime.ui.keyboard

import android.content.res.Configuration
import android.view.HapticFeedbackConstants
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.settings.DisplayMode
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.swipeHandlerFor
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.melrorio.xime.util.SubcharHelper
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.ximegboard.R
import java.util.Locale

/**
 * 数字键默认的长按候选（对应字母）
 */
val DEFAULT_T9_DIGIT_LONG_PRESS: Map<String, List<String>> = mapOf(
    "2" to listOf("A", "B", "C"),
    "3" to listOf("D", "E", "F"),
    "4" to listOf("G", "H", "I"),
    "5" to listOf("J", "K", "L"),
    "6" to listOf("M", "N", "O"),
    "7" to listOf("P", "Q", "R", "S"),
    "8" to listOf("T", "U", "V"),
    "9" to listOf("W", "X", "Y", "Z")
)

/**
 * 候选项：按下反馈 + 点击 / 长按，选中时加底色
 */
@Composable
fun CandidateItem(
    text: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    textColor: Color,
    backgroundColor: Color,
    selectedColor: Color,
    modifier: Modifier,
    fontSize: TextUnit,
    selected: Boolean,
) {
    // isPressed is local to the item and only drives keyPressFeedback. The rememberUpdatedState
    // wrappers are needed because pointerInput(Unit) never restarts, so its lambdas would
    // otherwise keep calling the callbacks from the first composition.
    var isPressed by remember { mutableStateOf(false) }
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongClick by rememberUpdatedState(onLongClick)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .keyPressFeedback(isPressed, Color.Transparent, RoundedCornerShape(8.dp))
            .pointerInput(Unit) {
                // onPress keeps isPressed true until the finger lifts or the gesture is cancelled.
                // tryAwaitRelease returns in both cases, so the flag is always cleared. When a
                // long press is recognised, detectTapGestures does not also report a tap, so the
                // two callbacks never fire for the same touch.
                detectTapGestures(
                    onPress = {
                        isPressed = true
                        tryAwaitRelease()
                        isPressed = false
                    },
                    onTap = { currentOnClick() },
                    onLongPress = { currentOnLongClick() },
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // A selected item draws its text in selectedColor at medium weight, over a rounded
        // background of the same colour at 20% alpha. An unselected item draws plain text in
        // textColor.
        if (selected) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(selectedColor.copy(alpha = 0.2f))
                    .padding(horizontal = 3.dp, vertical = 1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = text,
                    color = selectedColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.getCandidateFontFamily(),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        } else {
            Text(
                text = text,
                color = textColor,
                fontSize = fontSize,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.getCandidateFontFamily(),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
    }
}

/**
 * 九宫格数字键（无长按候选）：主文字为字母，数字作为提示显示，支持四向滑动
 */
@Composable
fun NineKeyButton(
    digit: String,
    letters: String,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier,
    onLongClick: () -> Unit,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    digitFontSize: TextUnit,
    swipes: T9KeySwipes,
) {
    // hint combines the digit and its letters through tr and becomes the key's accessibility
    // description. The big label shows letters and the small hint shows digit.
    val hint = tr(R.string.s_shuzi_zimu, digit, letters)
    val onSwipeUp = swipes.onSwipeUp
    val onSwipeDown = swipes.onSwipeDown
    // The configured up and down handlers take no arguments, but SwipeableKeyButton expects
    // one-argument callbacks for those directions, so they are wrapped and the argument is
    // dropped. Left and right are passed through unchanged. A null handler stays null, so that
    // direction is not wired.
    SwipeableKeyButton(
        text = letters,
        onClick = onClick,
        color = color,
        textColor = textColor,
        modifier = modifier,
        swipeUpText = swipes.swipeUpText,
        swipeDownText = swipes.swipeDownText,
        swipeDownKeyLabel = swipes.swipeDownKeyLabel,
        swipeUpKeyLabel = swipes.swipeUpKeyLabel,
        swipeLeftKeyLabel = swipes.swipeLeftKeyLabel,
        swipeRightKeyLabel = swipes.swipeRightKeyLabel,
        onSwipeUp = if (onSwipeUp != null) { { _ -> onSwipeUp() } } else null,
        onSwipeDown = if (onSwipeDown != null) { { _ -> onSwipeDown() } } else null,
        onSwipeLeft = swipes.onSwipeLeft,
        onSwipeRight = swipes.onSwipeRight,
        onLongClick = onLongClick,
        hintText = digit,
        hintFontSize = digitFontSize,
        shadowEnabled = shadowEnabled,
        shadowElevation = shadowElevation,
        shadowCornerRadius = shadowCornerRadius,
        contentDescription = hint,
    )
}

/**
 * 重输键：图标 + "重输"（紧凑模式只显示小图标）
 */
@Composable
private fun ResetKey(
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    compact: Boolean,
) {
    // This pattern matches CandidateItem: the press flag is used for visual feedback only, and the
    // callbacks are kept current for a pointerInput block that never restarts.
    var isPressed by remember { mutableStateOf(false) }
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongClick by rememberUpdatedState(onLongClick)
    val density = LocalDensity.current
    val shape = RoundedCornerShape(shadowCornerRadius)
    // The shadow is a rounded rect the same size as the key, shifted down by the elevation and
    // drawn behind it, so only a strip along the bottom edge shows. For example, a 2dp elevation
    // at density 3 shifts it 6px. The modifier is rebuilt only when one of its five inputs
    // changes.
    val shadowModifier = remember(shadowEnabled, shadowElevation, shadowCornerRadius, density, color) {
        if (shadowEnabled) {
            val elevationPx = with(density) { shadowElevation.toPx() }
            val cornerPx = with(density) { shadowCornerRadius.toPx() }
            val shadowColor = crispShadowColor(color)
            Modifier.drawBehind {
                drawRoundRect(
                    color = shadowColor,
                    topLeft = Offset(0f, elevationPx),
                    size = size,
                    cornerRadius = CornerRadius(cornerPx),
                )
            }
        } else {
            Modifier
        }
    }
    // Modifier order matters here. Padding comes first, so the shadow and key sit inside the
    // margin. The shadow is drawn before clip, so it is not clipped away. Press feedback comes
    // after clip, so it follows the rounded shape.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 2.dp, vertical = 4.dp)
            .then(shadowModifier)
            .clip(shape)
            .keyPressFeedback(isPressed, color, shape)
            .pointerInput(Unit) {
                detectTapGestures(
                    onPress = {
                        isPressed = true
                        tryAwaitRelease()
                        isPressed = false
                    },
                    onTap = { currentOnClick() },
                    onLongPress = { currentOnLongClick() },
                )
            },
        contentAlignment = Alignment.Center
    ) {
        // The icon's size is chosen by compact mode: 16dp when compact, 20dp otherwise.
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = tr(R.string.s_zhongshu),
            modifier = Modifier.size(if (compact) 16.dp else 20.dp),
            tint = textColor
        )
        // Outside compact mode the caption is centred like the icon and then moved 14dp up, so it
        // sits above the icon at half opacity.
        if (!compact) {
            Text(
                text = tr(R.string.s_zhongshu),
                modifier = Modifier.offset(y = (-14).dp),
                color = textColor.copy(alpha = 0.5f),
                fontSize = 9.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
    }
}

/**
 * 九宫格数字键（带长按候选）：主文字为字母，数字作为提示显示
 */
@Composable
fun T9DigitKey(
    digit: String,
    letters: String,
    options: List<String>,
    onClick: () -> Unit,
    onOptionSelect: (String) -> Unit,
    onSwipeStateChange: (SwipeState, Rect) -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier,
    onLongClick: () -> Unit,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    digitFontSize: TextUnit,
    swipes: T9KeySwipes,
) {
    // 保持回调引用最新，避免记忆化捕获旧闭包
    val currentOnClick by rememberUpdatedState(onClick)
    // The option-select and long-click callbacks, and the whole swipe bundle, are also read
    // through updated state, so each recomposition hands SwipeableKeyButton the latest handlers.
    val currentOnOptionSelect by rememberUpdatedState(onOptionSelect)
    val currentOnLongClick by rememberUpdatedState(onLongClick)
    val currentSwipes by rememberUpdatedState(swipes)
    val hint = tr(R.string.s_shuzi_zimu, digit, letters)
    // The up and down handlers are taken from the current bundle on each composition and wrapped
    // as in NineKeyButton.
    val onSwipeUp = currentSwipes.onSwipeUp
    val onSwipeDown = currentSwipes.onSwipeDown
    // Unlike NineKeyButton, this key also reports swipe state and bounds for the bubble overlay,
    // and it offers options as a long-press list whose choice goes to onOptionSelect.
    SwipeableKeyButton(
        text = letters,
        onClick = { currentOnClick() },
        color = color,
        textColor = textColor,
        modifier = modifier,
        swipeUpText = currentSwipes.swipeUpText,
        swipeDownText = currentSwipes.swipeDownText,
        swipeDownKeyLabel = currentSwipes.swipeDownKeyLabel,
        swipeUpKeyLabel = currentSwipes.swipeUpKeyLabel,
        swipeLeftKeyLabel = currentSwipes.swipeLeftKeyLabel,
        swipeRightKeyLabel = currentSwipes.swipeRightKeyLabel,
        onSwipeUp = if (onSwipeUp != null) { { _ -> onSwipeUp() } } else null,
        onSwipeDown = if (onSwipeDown != null) { { _ -> onSwipeDown() } } else null,
        onSwipeLeft = currentSwipes.onSwipeLeft,
        onSwipeRight = currentSwipes.onSwipeRight,
        onSwipeStateChange = onSwipeStateChange,
        onLongClick = { currentOnLongClick() },
        onLongPressSelect = { item -> currentOnOptionSelect(item) },
        longPressItems = options,
        hintText = digit,
        hintFontSize = digitFontSize,
        shadowEnabled = shadowEnabled,
        shadowElevation = shadowElevation,
        shadowCornerRadius = shadowCornerRadius,
        contentDescription = hint,
    )
}

/**
 * T9 键盘内容：左栏 / 中部九宫格 / 右栏三列，各列按键由配置决定
 */
@Composable
fun T9KeyboardContent(
    onKey: (String) -> Unit,
    callbacks: KeyboardCallbacks,
    uiState: KeyboardUiState,
    controller: T9InputController,
    keyColor: Color,
    keyTextColor: Color,
    specialKeyColor: Color,
    accentColor: Color,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    onKeyLongPress: (String) -> Unit,
    onSwipeStateChange: (SwipeState, Rect) -> Unit,
    onDelete: () -> Unit,
    compact: Boolean,
    heightState: State<Float>,
    onGestureAction: (GestureAction, String) -> Unit,
) {
    // Compact mode, which is passed in as phone landscape, shrinks the digit hint, the symbol
    // label and the candidate text. Unspecified leaves the symbol key's own default size.
    val digitFontSize = if (compact) 13.sp else 16.sp
    val symbolFontSize = if (compact) 11.sp else TextUnit.Unspecified
    val candidateFontSize = if (compact) 11.sp else 13.sp
    val specialKeyTextColor = KeyboardThemes.getSpecialKeyTextColorForBackground(specialKeyColor, keyTextColor)
    // 读取配置版本，配置变化时重建布局
    val configVersion by KeysConfigHelper.configVersion.collectAsState()
    // Hints, meaning swipe corner labels, up/down bubble text and the space key's swipe label, are
    // hidden entirely in compact mode.
    val showHints = !compact
    // dispatchKey adapts onKey to the handler factory swipeHandlerFor. Configured swipes that send
    // a key name go through the same path as taps.
    val dispatchKey: (String) -> Unit = { keyName -> onKey(keyName) }
    val density = LocalDensity.current
    // This is the same offset-shadow recipe as ResetKey, built from keyColor. It is applied to the
    // candidates panel, which draws its own box instead of using a key button.
    val shadowModifier = remember(shadowEnabled, shadowElevation, shadowCornerRadius, density, keyColor) {
        if (shadowEnabled) {
            val elevationPx = with(density) { shadowElevation.toPx() }
            val cornerPx = with(density) { shadowCornerRadius.toPx() }
            val shadowColor = crispShadowColor(keyColor)
            Modifier.drawBehind {
                drawRoundRect(
                    color = shadowColor,
                    topLeft = Offset(0f, elevationPx),
                    size = size,
                    cornerRadius = CornerRadius(cornerPx),
                )
            }
        } else {
            Modifier
        }
    }
    // Reading configVersion as state recomposes this function when the config changes, and using
    // it as the remember key makes the layout lists be fetched again rather than reused.
    val layout = remember(configVersion) { KeysConfigHelper.keyboardT9Config.layout }

    // A positive custom width from the key's gesture config wins. Null, zero or negative widths
    // fall back to the built-in weights. For example, a grid row of "1", "space", "enter" without
    // custom widths splits 1 : 1.8 : 2, so space gets 1.8/4.8, about 37% of the row.
    fun keyWeight(key: String): Float {
        val customWidth = KeysConfigHelper.getT9GestureConfig(key)?.width?.takeIf { it > 0f }
        if (customWidth != null) return customWidth
        return when (key) {
            "candidates" -> 3f
            "space" -> 1.8f
            "enter" -> 2f
            else -> 1f
        }
    }

    // A non-empty tap label from config overrides the built-in letters. Digits missing from the
    // built-in map, such as "0", show the digit itself.
    fun digitLetters(digit: String): String {
        val custom = KeysConfigHelper.getT9GestureConfig(digit)?.tap?.label?.takeIf { it.isNotEmpty() }
        return custom ?: mapOf(
            "1" to tr(R.string.s_fenci), "2" to "ABC", "3" to "DEF",
            "4" to "GHI", "5" to "JKL", "6" to "MNO",
            "7" to "PQRS", "8" to "TUV", "9" to "WXYZ"
        )[digit] ?: digit
    }

    // With no binding at all, every handler and label is null, so the key has no swipes and draws
    // no hints.
    fun swipesFor(key: String): T9KeySwipes {
        val binding = KeysConfigHelper.getT9GestureConfig(key)
            ?: return T9KeySwipes(null, null, null, null, null, null, null, null, null, null)
        val right = binding.swipeRight
        val left = binding.swipeLeft
        val down = binding.swipeDown
        val up = binding.swipeUp
        // The shown text for each direction is its label, or the raw value when the label is
        // empty.
        val upText = up?.let { it.label.ifEmpty { it.value } }
        val downText = down?.let { it.label.ifEmpty { it.value } }
        val leftText = left?.let { it.label.ifEmpty { it.value } }
        val rightText = right?.let { it.label.ifEmpty { it.value } }
        // 气泡显示的方向不再画角标
        val bubble = DisplayMode.BUBBLE
        // Corner labels use three values. null means hints are off. An empty string means the
        // direction displays as a bubble, so no corner label is drawn. Otherwise the direction's
        // text is used.
        val upKeyLabel = if (!showHints) null else if (up?.display == bubble) "" else upText
        val downKeyLabel = if (!showHints) null else if (down?.display == bubble) "" else downText
        val leftKeyLabel = if (!showHints) null else if (left?.display == bubble) "" else leftText
        val rightKeyLabel = if (!showHints) null else if (right?.display == bubble) "" else rightText
        // Only up and down carry bubble text. It is shown when hints are on and the binding's
        // bubble flag is true. When a direction is unbound its text is already null, so the
        // default of true changes nothing.
        return T9KeySwipes(
            onSwipeUp = swipeHandlerFor(up, dispatchKey, onGestureAction),
            onSwipeDown = swipeHandlerFor(down, dispatchKey, onGestureAction),
            onSwipeLeft = swipeHandlerFor(left, dispatchKey, onGestureAction),
            onSwipeRight = swipeHandlerFor(right, dispatchKey, onGestureAction),
            swipeUpText = if (showHints && (up?.bubble ?: true)) upText else null,
            swipeDownText = if (showHints && (down?.bubble ?: true)) downText else null,
            swipeUpKeyLabel = upKeyLabel,
            swipeDownKeyLabel = downKeyLabel,
            swipeLeftKeyLabel = leftKeyLabel,
            swipeRightKeyLabel = rightKeyLabel,
        )
    }

    // Draws the panel that doubles as candidate list and symbol column. Its look comes from the
    // key visual padding and corner-radius locals, plus the shared shadow.
    @Composable
    fun CandidatesPanel(modifier: Modifier) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(LocalKeyVisualPadding.current)
                .then(shadowModifier)
                .clip(RoundedCornerShape(LocalKeyCornerRadius.current))
                .background(keyColor)
        ) {
            // Any controller state other than IDLE counts as input in progress and shows syllable
            // options. IDLE shows the configured side symbols instead.
            val hasInput = controller.leftPanelState != T9InputController.LeftPanelState.IDLE
            val firstOptions = controller.firstOptions
            // The panel collects configVersion itself and re-reads the side symbols when it
            // changes. It falls back to DEFAULT_T9_SIDE_SYMBOLS when the config has none.
            val symbolsVersion by KeysConfigHelper.configVersion.collectAsState()
            val sideSymbols = remember(symbolsVersion) {
                KeysConfigHelper.keyboardT9Config.sideSymbols ?: KeysConfigHelper.DEFAULT_T9_SIDE_SYMBOLS
            }

            @Composable
            fun CandidateRow(option: T9InputController.SyllableOption, rowModifier: Modifier) {
                // A row is highlighted only when all three conditions hold: the controller is in
                // SELECTION, this option is the selected one, and the controller confirms that the
                // selection still belongs to the current candidates.
                val selected = controller.leftPanelState == T9InputController.LeftPanelState.SELECTION &&
                    controller.selectedOption == option &&
                    controller.isSelectedOptionInCurrentCandidates()
                // A tap hands the option to the controller. A long press forwards the pinyin text
                // to the shared long-press handler.
                CandidateItem(
                    option.pinyin,
                    { controller.selectOption(option) },
                    { onKeyLongPress(option.pinyin) },
                    keyTextColor,
                    keyColor,
                    accentColor,
                    rowModifier,
                    candidateFontSize,
                    selected,
                )
            }

            @Composable
            fun SymbolRow(symbol: String, rowModifier: Modifier) {
                // A symbol row sends its symbol as a key on tap and is never shown as selected.
                CandidateItem(
                    symbol,
                    { onKey(symbol) },
                    { onKeyLongPress(symbol) },
                    keyTextColor,
                    keyColor,
                    accentColor,
                    rowModifier,
                    candidateFontSize,
                    false,
                )
            }

            if (hasInput) {
                // Up to four options share the panel height equally, so three options get a third
                // each. Five or more switch to a scrolling LazyColumn where each row takes its
                // natural height.
                if (firstOptions.size <= 4) {
                    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(0.dp)) {
                        firstOptions.forEach { option ->
                            CandidateRow(option, Modifier.fillMaxWidth().weight(1f))
                        }
                    }
                } else {
                    LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(0.dp)) {
                        items(firstOptions) { option ->
                            CandidateRow(option, Modifier.fillMaxWidth())
                        }
                    }
                }
            } else {
                BoxWithConstraints(Modifier.fillMaxSize()) {
                    Column(Modifier.fillMaxSize()) {
                        // Each side symbol gets an equal share of the panel height. For example,
                        // four symbols take a quarter each.
                        sideSymbols.forEach { symbol ->
                            SymbolRow(symbol, Modifier.fillMaxWidth().weight(1f))
                        }
                    }
                }
            }
        }
    }

    // Maps one configured key name to its widget. Names not matched by a branch fall to the else
    // branch, which handles digits and generic keys.
    @Composable
    fun KeyCell(key: String, modifier: Modifier) {
        when (key) {
            "candidates" -> CandidatesPanel(modifier)
            "delete" -> {
                val painter = rememberVectorPainter(Icons.AutoMirrored.Filled.Backspace)
                val description = stringResource(R.string.keyboard_delete)
                // The clear label and the swipe hints are dropped in compact mode. The gestures
                // themselves stay active.
                val clearLabel = if (compact) null else stringResource(R.string.keyboard_clear)
                val swipeUpText = if (compact) null else tr(R.string.s_shanghuaqingkong)
                val swipeDownText = if (compact) null else tr(R.string.s_xiahuachehui)
                // Delete gestures: tap and auto-repeat call onDelete; left sends "clear"; up
                // resets the controller and then sends "clear"; down sends "undo"; right sends
                // "redo". Swipe state goes to the bubble overlay.
                SwipeableIconKeyButton(
                    painter = painter,
                    onClick = { onDelete() },
                    color = specialKeyColor,
                    textColor = specialKeyTextColor,
                    modifier = modifier,
                    swipeLeftText = clearLabel,
                    onSwipeLeft = { onKey("clear") },
                    onRepeat = { onDelete() },
                    onLongClick = { onKeyLongPress("delete") },
                    swipeUpText = swipeUpText,
                    swipeDownText = swipeDownText,
                    onSwipeUp = {
                        controller.reset()
                        onKey("clear")
                    },
                    onSwipeDown = { onKey("undo") },
                    onSwipeRight = { onKey("redo") },
                    onSwipeStateChange = { state, bounds -> onSwipeStateChange(state, bounds) },
                    shadowEnabled = shadowEnabled,
                    shadowElevation = shadowElevation,
                    shadowCornerRadius = shadowCornerRadius,
                    contentDescription = description,
                )
            }
            "number" -> KeyButton(
                text = "123",
                onClick = { onKey("number") },
                color = keyColor,
                textColor = keyTextColor,
                modifier = modifier,
                onLongClick = { onKeyLongPress("number") },
                shadowEnabled = shadowEnabled,
                shadowElevation = shadowElevation,
                shadowCornerRadius = shadowCornerRadius,
            )
            "symbol" -> KeyButton(
                text = stringResource(R.string.keyboard_symbol),
                onClick = { onKey("symbol") },
                color = specialKeyColor,
                textColor = specialKeyTextColor,
                modifier = modifier,
                fontSize = symbolFontSize,
                onLongClick = { onKeyLongPress("symbol") },
                shadowEnabled = shadowEnabled,
                shadowElevation = shadowElevation,
                shadowCornerRadius = shadowCornerRadius,
            )
            "clear" -> ResetKey(
                {
                    // The controller's T9 state is reset first, then "reset" is sent to the host.
                    // A long press is reported under the key name "clear".
                    controller.reset()
                    onKey("reset")
                },
                { onKeyLongPress("clear") },
                specialKeyColor,
                specialKeyTextColor,
                modifier,
                shadowEnabled,
                shadowElevation,
                shadowCornerRadius,
                compact,
            )
            "earth" -> IconKeyButton(
                painter = rememberVectorPainter(Icons.Default.Language),
                onClick = { onKey("earth") },
                color = keyColor,
                textColor = keyTextColor,
                modifier = modifier,
                onLongClick = { onKeyLongPress("earth") },
                shadowEnabled = shadowEnabled,
                shadowElevation = shadowElevation,
                shadowCornerRadius = shadowCornerRadius,
                contentDescription = tr(R.string.s_zhongyingqiehuan),
            )
            "enter" -> KeyButton(
                text = uiState.enterKeyText,
                onClick = { onKey("enter") },
                color = specialKeyColor,
                textColor = specialKeyTextColor,
                modifier = modifier,
                onLongClick = { onKeyLongPress("enter") },
                shadowEnabled = shadowEnabled,
                shadowElevation = shadowElevation,
                shadowCornerRadius = shadowCornerRadius,
            )
            "space" -> {
                // The space key honours only a configured swipe-up. Its handler is built with
                // callbacks.onGestureAction. The corner label shows only when hints are on and the
                // binding is not in bubble display mode.
                val swipeUp = KeysConfigHelper.getT9GestureConfig("space")?.swipeUp
                val onSwipeUp = swipeHandlerFor(swipeUp, dispatchKey, callbacks.onGestureAction)
                val swipeUpLabel = if (showHints && swipeUp?.display != DisplayMode.BUBBLE) {
                    swipeUp?.let { it.label.ifEmpty { it.value } }
                } else {
                    null
                }
                T9SpaceKey(
                    uiState.schemaName,
                    uiState.isSttEnabled,
                    uiState.voiceSticky,
                    onKey,
                    onKeyLongPress,
                    callbacks.onVoiceModeChange,
                    keyColor,
                    keyTextColor,
                    modifier,
                    shadowEnabled,
                    shadowElevation,
                    shadowCornerRadius,
                    onSwipeUp,
                    swipeUpLabel,
                )
            }
            else -> {
                // Only a single character from '0' to '9' takes the digit-key path. Every other
                // name, including multi-character ones, is treated as a generic key.
                if (key.length == 1 && key[0] in '0'..'9') {
                    val binding = KeysConfigHelper.getT9GestureConfig(key)
                    val tap = binding?.tap
                    // 自定义点击动作：SEND_RIME 且值为空时视为未配置
                    val hasCustomTap = tap?.action != null &&
                        !(tap.action == GestureAction.SEND_RIME && tap.value.isEmpty())
                    // A custom tap runs its gesture action with the tap's value. Otherwise the
                    // digit itself is sent as a key. The extra null checks let the compiler narrow
                    // tap and gesture.
                    val onDigitClick: () -> Unit = {
                        val gesture = tap?.action
                        if (hasCustomTap && tap != null && gesture != null) {
                            callbacks.onGestureAction(gesture, tap.value)
                        } else {
                            onKey(key)
                        }
                    }
                    // The long-press action map and display items both come from the binding's
                    // longPress. Display items fall through two more lookups and end at
                    // DEFAULT_T9_DIGIT_LONG_PRESS. For example, an unconfigured "7" gets P, Q, R,
                    // S, while "1" and "0" have no default entry.
                    val longPress = binding?.longPress
                    val longPressActions = longPress?.let { KeysConfigHelper.longPressActionMap(it) }
                    val longPressItems = longPress?.let { KeysConfigHelper.longPressDisplayItems(it) }
                        ?: KeysConfigHelper.longPressDisplayItems(KeysConfigHelper.getT9GestureConfig(key)?.longPress)
                        ?: DEFAULT_T9_DIGIT_LONG_PRESS[key]
                    // With a non-empty long-press list the digit uses T9DigitKey, which shows the
                    // list and reports swipe state. Otherwise it uses the plain NineKeyButton.
                    if (!longPressItems.isNullOrEmpty()) {
                        val swipes = swipesFor(key)
                        val letters = digitLetters(key)
                        T9DigitKey(
                            key,
                            letters,
                            longPressItems,
                            onDigitClick,
                            { item ->
                                val action = longPressActions?.get(item)
                                val gesture = action?.action
                                if (action != null && gesture != null) {
                                    callbacks.onGestureAction(gesture, action.value)
                                } else {
                                    onKey(item)
                                }
                            },
                            { state, bounds -> onSwipeStateChange(state, bounds) },
                            keyColor,
                            keyTextColor,
                            modifier,
                            { onKeyLongPress(key) },
                            shadowEnabled,
                            shadowElevation,
                            shadowCornerRadius,
                            digitFontSize,
                            swipes,
                        )
                    } else {
                        // This is the path for digits without long-press items. They keep their
                        // swipes and long click, but no swipe state is reported to the overlay.
                        val letters = digitLetters(key)
                        NineKeyButton(
                            key,
                            letters,
                            onDigitClick,
                            keyColor,
                            keyTextColor,
                            modifier,
                            { onKeyLongPress(key) },
                            shadowEnabled,
                            shadowElevation,
                            shadowCornerRadius,
                            digitFontSize,
                            swipesFor(key),
                        )
                    }
                } else {
                    // Generic key: its label, swipes and long-press list all come from the gesture
                    // config for this key name.
                    val binding = KeysConfigHelper.getT9GestureConfig(key)
                    val tap = binding?.tap
                    // 未配置标签时：含小写字母的键名转大写显示
                    val label = tap?.label?.takeIf { it.isNotEmpty() }
                        ?: key.takeIf { text -> text.any { it in 'a'..'z' } }?.uppercase(Locale.ROOT)
                        ?: key
                    val swipes = swipesFor(key)
                    val longPress = binding?.longPress
                    val longPressItems = longPress?.let { KeysConfigHelper.longPressDisplayItems(it) }
                    val longPressActions = longPress?.let { KeysConfigHelper.longPressActionMap(it) }
                    // The tap bubble shows the label unless the tap binding sets bubble to false.
                    // When no tap is configured, the bubble is shown.
                    val bubbleText = if (tap?.bubble ?: true) label else null
                    val onSwipeUp = swipes.onSwipeUp
                    val onSwipeDown = swipes.onSwipeDown
                    // The tap rule matches digits: a gesture runs unless it is SEND_RIME with an
                    // empty value. In that case, or when nothing is configured, the key name
                    // itself is sent.
                    SwipeableKeyButton(
                        text = label,
                        onClick = {
                            val gesture = tap?.action
                            if (tap != null && gesture != null && !(gesture == GestureAction.SEND_RIME && tap.value.isEmpty())) {
                                callbacks.onGestureAction(gesture, tap.value)
                            } else {
                                onKey(key)
                            }
                        },
                        color = keyColor,
                        textColor = keyTextColor,
                        modifier = modifier,
                        bubbleText = bubbleText,
                        swipeUpText = swipes.swipeUpText,
                        swipeDownText = swipes.swipeDownText,
                        swipeDownKeyLabel = swipes.swipeDownKeyLabel,
                        swipeUpKeyLabel = swipes.swipeUpKeyLabel,
                        swipeLeftKeyLabel = swipes.swipeLeftKeyLabel,
                        swipeRightKeyLabel = swipes.swipeRightKeyLabel,
                        onSwipeUp = if (onSwipeUp != null) { { _ -> onSwipeUp() } } else null,
                        onSwipeDown = if (onSwipeDown != null) { { _ -> onSwipeDown() } } else null,
                        onSwipeLeft = swipes.onSwipeLeft,
                        onSwipeRight = swipes.onSwipeRight,
                        onLongClick = { onKeyLongPress(key) },
                        onLongPressSelect = { item ->
                            val action = longPressActions?.get(item)
                            val gesture = action?.action
                            if (action != null && gesture != null) {
                                callbacks.onGestureAction(gesture, action.value)
                            } else {
                                onKey(item)
                            }
                        },
                        longPressItems = longPressItems,
                        shadowEnabled = shadowEnabled,
                        shadowElevation = shadowElevation,
                        shadowCornerRadius = shadowCornerRadius,
                    )
                }
            }
        }
    }

    // There are three columns with weights 0.8, 3.4 and 0.8, which total 5, and 2dp gaps between
    // them. On a 364dp-wide area that leaves 360dp, so the side columns get 57.6dp each and the
    // grid gets 244.8dp.
    Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Top) {
        // ====== 左侧列栏 ======
        Column(
            modifier = Modifier.fillMaxHeight().weight(0.8f),
            verticalArrangement = Arrangement.spacedBy(if (compact) 2.dp else 4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Left-column keys stack with 2dp or 4dp gaps, and each key's keyWeight sets its share
            // of the height. For example, candidates (3) above one other key (1) takes three
            // quarters.
            layout.left.forEach { key ->
                KeyCell(key, Modifier.weight(keyWeight(key)))
            }
        }
        // ====== 中部九宫格 ======
        Column(modifier = Modifier.fillMaxHeight().weight(3.4f)) {
            // Every grid row has weight 1, so rows are equal in height. Within a row, keyWeight
            // splits the width.
            layout.rows.forEach { row ->
                Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    row.forEach { key ->
                        KeyCell(key, Modifier.weight(keyWeight(key)))
                    }
                }
            }
        }
        // ====== 右侧列栏 ======
        Column(modifier = Modifier.fillMaxHeight().weight(0.8f)) {
            // The right column has no vertical spacing, unlike the left column. Its keys split the
            // height by keyWeight.
            layout.right.forEach { key ->
                KeyCell(key, Modifier.weight(keyWeight(key)))
            }
        }
    }
}

@Composable
fun T9KeyboardLayout(
    onKey: (String) -> Unit,
    callbacks: KeyboardCallbacks,
    uiState: KeyboardUiState,
    controller: T9InputController,
    keyColor: Color,
    keyTextColor: Color,
    specialKeyColor: Color,
    bubbleColor: Color,
    accentColor: Color,
    backgroundColor: Color,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    keyCornerRadius: Dp,
    horizontalPadding: Dp?,
    verticalPadding: Dp?,
    modifier: Modifier,
    onKeyLongPress: (String) -> Unit,
    isFloating: Boolean,
    bubbleTextColor: Color,
    heightState: State<Float>,
    onGestureAction: (GestureAction, String) -> Unit,
) {
    // A floating keyboard is never treated as landscape, so it keeps the portrait look whatever
    // the device orientation.
    val configuration = LocalConfiguration.current
    val isLandscape = !isFloating && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // The controller deletes first. Only when it reports false is "delete" sent to the host.
    fun deleteBackward() {
        if (!controller.deleteBackward()) onKey("delete")
    }

    // All arguments are positional, so their order has to match T9KeyboardSwipeOverlay's parameter
    // list exactly.
    T9KeyboardSwipeOverlay(
        modifier,
        backgroundColor,
        keyCornerRadius,
        keyTextColor,
        isLandscape,
        isFloating,
        onKey,
        callbacks,
        uiState,
        controller,
        keyColor,
        specialKeyColor,
        bubbleColor,
        accentColor,
        shadowEnabled,
        shadowElevation,
        shadowCornerRadius,
        onKeyLongPress,
        ::deleteBackward,
        bubbleTextColor,
        heightState,
        horizontalPadding,
        verticalPadding,
        onGestureAction,
    )
}

/**
 * 键盘内容 + 滑动气泡层
 */
@Composable
fun T9KeyboardSwipeOverlay(
    modifier: Modifier,
    backgroundColor: Color,
    keyCornerRadius: Dp,
    keyTextColor: Color,
    isLandscape: Boolean,
    isFloating: Boolean,
    onKey: (String) -> Unit,
    callbacks: KeyboardCallbacks,
    uiState: KeyboardUiState,
    controller: T9InputController,
    keyColor: Color,
    specialKeyColor: Color,
    bubbleColor: Color,
    accentColor: Color,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    onKeyLongPress: (String) -> Unit,
    onDelete: () -> Unit,
    bubbleTextColor: Color,
    heightState: State<Float>,
    horizontalPadding: Dp?,
    verticalPadding: Dp?,
    onGestureAction: (GestureAction, String) -> Unit,
) {
    // The bubble controller owns the current swipe state, the active key's bounds and the appear
    // animation progress, all read below.
    val bubbleController = rememberSwipeBubbleController()
    // Root-coordinate bounds of the keyboard box. It starts empty and is filled on the first
    // layout pass, and swipe coordinates are rebased against it.
    var keyboardBounds by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
    val tablet = isTablet()
    // Only a phone in landscape, not a tablet, renders the content in compact mode.
    val compactLandscape = isLandscape && !tablet
    val defaultBubbleColor = Color(0xFFE8EAED)
    val swipeState = bubbleController.state
    val keyBounds = bubbleController.keyBounds
    // With no active swipe or press, the key width is 0. Otherwise it is the width of the active
    // key's bounds.
    val keyWidth = if (!bubbleController.state.isSwiping && !bubbleController.state.isPressed) {
        0f
    } else {
        bubbleController.keyBounds.let { it.right - it.left }
    }
    // The keyboard's total width is passed along with the key width, so the bubble's drawing data
    // is computed against both.
    val drawData = rememberSwipeBubbleDrawData(
        swipeState,
        keyBounds,
        bubbleColor,
        keyTextColor,
        bubbleTextColor,
        keyWidth,
        keyboardBounds.right - keyboardBounds.left,
        bubbleController.appearProgress,
        0f,
    )
    // The outer padding depends on orientation and whether the device is a tablet.
    val panelPadding = panelOuterPadding(isLandscape, tablet)

    // 下滑文本先解析，再把按键坐标换算为相对键盘的坐标
    fun processSwipeState(state: SwipeState, bounds: Rect) {
        // Only a swipe-down that has text is rewritten through SubcharHelper.parseSwipeDownText.
        // Other states pass through unchanged.
        var resolved = state
        if (state.isSwipeDown) {
            val swipeText = state.swipeText
            if (swipeText != null) {
                resolved = state.copy(swipeText = SubcharHelper.parseSwipeDownText(swipeText))
            }
        }
        // Key bounds arrive in root coordinates and are made relative to the keyboard. For
        // example, a key at root (150, 900) on a keyboard whose origin is (0, 800) becomes (150,
        // 100).
        bubbleController.update(
            resolved,
            Rect(
                bounds.left - keyboardBounds.left,
                bounds.top - keyboardBounds.top,
                bounds.right - keyboardBounds.left,
                bounds.bottom - keyboardBounds.top
            )
        )
    }

    // Swipe hints use the corner style in landscape or on tablets. Tablets also scale hints by
    // 1.35.
    CompositionLocalProvider(
        LocalKeyCornerRadius provides keyCornerRadius,
        LocalSwipeHintCorner provides (isLandscape || tablet),
        LocalHintExtraScale provides if (tablet) 1.35f else 1f,
    ) {
        // onGloballyPositioned comes before padding, so the recorded bounds include the panel
        // padding. The key coordinates are rebased against that outer origin.
        Box(
            modifier = modifier
                .onGloballyPositioned { keyboardBounds = it.boundsInRoot() }
                .padding(panelPadding)
        ) {
            // processSwipeState is the swipe-state callback for every key that reports one, so all
            // bubble updates pass through the rebasing above.
            T9KeyboardContent(
                onKey,
                callbacks,
                uiState,
                controller,
                keyColor,
                keyTextColor,
                specialKeyColor,
                accentColor,
                shadowEnabled,
                shadowElevation,
                shadowCornerRadius,
                onKeyLongPress,
                ::processSwipeState,
                onDelete,
                compactLandscape,
                heightState,
                onGestureAction,
            )
            // The bubble is composed after the keys inside the same Box, so it draws on top of
            // them.
            SwipeBubble(drawData)
        }
    }
}

/**
 * 空格键：显示方案名，语音常驻时显示结束语音提示；上滑可配置
 */
@Composable
fun T9SpaceKey(
    schemaName: String,
    isSttEnabled: Boolean,
    voiceSticky: Boolean,
    onKey: (String) -> Unit,
    onKeyLongPress: (String) -> Unit,
    onVoiceModeChange: (Boolean) -> Unit,
    keyColor: Color,
    textColor: Color,
    modifier: Modifier,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    onSwipeUp: (() -> Unit)?,
    swipeUpLabel: String?,
) {
    // The view is used for haptic feedback. The key and voice callbacks are read through updated
    // state, so the gesture blocks call the latest versions.
    val view = LocalView.current
    val currentOnKey by rememberUpdatedState(onKey)
    val currentOnVoiceModeChange by rememberUpdatedState(onVoiceModeChange)
    val currentOnSwipeUp by rememberUpdatedState(onSwipeUp)
    val density = LocalDensity.current
    // This is the same offset-shadow recipe as the other keys. Here it is applied to the inner
    // background box.
    val shadowModifier = remember(shadowEnabled, shadowElevation, shadowCornerRadius, density, keyColor) {
        if (shadowEnabled) {
            val elevationPx = with(density) { shadowElevation.toPx() }
            val cornerPx = with(density) { shadowCornerRadius.toPx() }
            val shadowColor = crispShadowColor(keyColor)
            Modifier.drawBehind {
                drawRoundRect(
                    color = shadowColor,
                    topLeft = Offset(0f, elevationPx),
                    size = size,
                    cornerRadius = CornerRadius(cornerPx),
                )
            }
        } else {
            Modifier
        }
    }
    // The outer Box takes the touches, including its 2dp padding. The shadowed rounded background
    // is a separate inner box filling it.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .padding(horizontal = 2.dp, vertical = 2.dp)
            .pointerInput(voiceSticky, isSttEnabled) {
                // The block restarts when voiceSticky or isSttEnabled changes, because its lambdas
                // read them directly. A tap ends sticky voice mode if it is on, and otherwise
                // types a space.
                detectTapGestures(
                    onTap = {
                        if (voiceSticky) currentOnVoiceModeChange(false) else currentOnKey("space")
                    },
                    onLongPress = {
                        if (isSttEnabled && !voiceSticky) {
                            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                            currentOnVoiceModeChange(true)
                        } else {
                            onKeyLongPress("space")
                        }
                    },
                )
            }
            .pointerInput(voiceSticky, onSwipeUp) {
                // No drag detector is installed when there is no swipe-up handler or while voice
                // is sticky, so space then reacts only to taps and long presses.
                if (onSwipeUp == null || voiceSticky) return@pointerInput
                // dragY sums the vertical movement of one drag, where negative means upward. At
                // the end, the swipe fires only if the net movement exceeds the touch slop upward.
                // For example, with a 20px slop, −25px fires and −15px does not.
                var dragY = 0f
                detectVerticalDragGestures(
                    onDragStart = { dragY = 0f },
                    onDragEnd = {
                        if (dragY < -viewConfiguration.touchSlop) currentOnSwipeUp?.invoke()
                    },
                    onVerticalDrag = { _, dragAmount -> dragY += dragAmount },
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .then(shadowModifier)
                .clip(RoundedCornerShape(LocalKeyCornerRadius.current))
                .background(keyColor)
        )
        // While voice is sticky, the key shows only the prompt text. The schema name, space
        // caption, mic icon and swipe label are hidden.
        if (voiceSticky) {
            Text(
                text = tr(R.string.s_qingchujieshuyuyin),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        } else {
            Text(
                text = schemaName,
                modifier = Modifier.padding(horizontal = 8.dp),
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The bottom-left corner shows a faint mic icon when speech-to-text is enabled, and
            // the space caption otherwise.
            if (isSttEnabled) {
                Icon(
                    painter = painterResource(R.drawable.voice),
                    contentDescription = tr(R.string.s_yuyinshuru),
                    modifier = Modifier
                        .size(18.dp)
                        .align(Alignment.BottomStart)
                        .padding(start = 6.dp, bottom = 2.dp),
                    tint = textColor.copy(alpha = 0.3f)
                )
            } else {
                Text(
                    text = stringResource(R.string.keyboard_space),
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 6.dp, bottom = 2.dp),
                    color = textColor.copy(alpha = 0.3f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                )
            }
            // The swipe-up label goes in the top-right corner. It is null when hints are off or
            // the binding uses bubble display.
            if (swipeUpLabel != null) {
                Text(
                    text = swipeUpLabel,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 4.dp, end = 4.dp),
                    color = textColor.copy(alpha = 0.6f),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 1.sp,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Returns true whenever coarseTouch is set, whatever leftRailVisible is. Otherwise it returns true
 * only when leftRailVisible is true.
 */
fun t9HasLeftRail(leftRailVisible: Boolean, coarseTouch: Boolean): Boolean =
    leftRailVisible || coarseTouch

/** 左栏宽（dp）：去掉两侧内边距与列间距后，按 5 份权重中的 0.8 份计算，最小 32dp */
fun t9LeftRailWidthDp(
    screenWidthDp: Float,
    coarseTouch: Boolean,
): Float {
    // The 5 is the sum of the column weights 0.8 + 3.4 + 0.8, and the 4 is the two 2dp gaps of the
    // content Row. For example, on a 360dp screen with 3dp side padding: 360 − 6 − 4 = 350, and
    // 350 × 0.8 / 5 = 56dp. At 180dp the result, 27.2, is raised to 32.
    val usable = (screenWidthDp
        - keyboardSidePaddingDp(coarseTouch) * 2f
        - 4f)
    return (usable * 0.8f / 5f).coerceAtLeast(32f)
}
