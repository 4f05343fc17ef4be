package com.melrorio.xime.ui.keyboard

/**
 * What a key's touch shows above it, as the key reports it to the swipe bubble: a swipe up or down
 * with the text it gives, a press with its text, or a long press with its choices, the chosen one,
 * their icons and columns and where the row of choices is anchored. The cursor flag marks a swipe
 * on the space key that moves the cursor.
 */
data class SwipeState(
    val isSwiping: Boolean = false,
    val swipeText: String? = null,
    val isSwipeDown: Boolean = false,
    val isPressed: Boolean = false,
    val pressedText: String? = null,
    val pressBubbleCircular: Boolean = false,
    val isLongPress: Boolean = false,
    val longPressItems: List<String>? = null,
    val longPressIndex: Int = 0,
    val longPressDrawableIds: List<Int>? = null,
    val longPressColumns: Int = 0,
    val longPressAnchorX: Float = 0f,
    val isCursorActive: Boolean = false,
) {
    /**
     * The default-arguments form the compiled-style callers use: a set bit [defaults] (bit 0 for
     * the first field) takes that field's default instead of the value passed.
     */
    constructor(
        isSwiping: Boolean, swipeText: String?, isSwipeDown: Boolean, isPressed: Boolean, pressedText: String?,
        pressBubbleCircular: Boolean, isLongPress: Boolean, longPressItems: List<String>?, longPressIndex: Int,
        longPressDrawableIds: List<Int>?, longPressColumns: Int, longPressAnchorX: Float, defaults: Int,
    ) : this(
        isSwiping && defaults and 1 == 0,
        swipeText.takeIf { defaults and 2 == 0 },
        isSwipeDown && defaults and 4 == 0,
        isPressed && defaults and 8 == 0,
        pressedText.takeIf { defaults and 16 == 0 },
        pressBubbleCircular && defaults and 32 == 0,
        isLongPress && defaults and 64 == 0,
        longPressItems.takeIf { defaults and 128 == 0 },
        if (defaults and 256 == 0) longPressIndex else 0,
        longPressDrawableIds.takeIf { defaults and 512 == 0 },
        if (defaults and 1024 == 0) longPressColumns else 0,
        if (defaults and 2048 == 0) longPressAnchorX else 0f,
    )
}

/**
 * The form the space key's handler builds: [showLongPressBubble] with the choices
 * [longPressItems] (their icons [longPressDrawableIds]), [longPressSelectedIndex] the chosen one;
 * [swipeSymbol] is a sideways swipe's text and [isRightSwipe] its side, kept where a swipe up or
 * down keeps its direction.
 */
fun SwipeState(
    showLongPressBubble: Boolean,
    swipeSymbol: String?,
    isRightSwipe: Boolean,
    longPressItems: List<String>?,
    longPressSelectedIndex: Int,
    longPressDrawableIds: List<Int>?,
): SwipeState = SwipeState(
    isSwiping = swipeSymbol != null, swipeText = swipeSymbol, isSwipeDown = isRightSwipe, isLongPress = showLongPressBubble,
    longPressItems = longPressItems, longPressIndex = longPressSelectedIndex, longPressDrawableIds = longPressDrawableIds,
)

/**
 * The choice a long-press bubble of [itemCount] choices marks when it opens: the first, where the
 * handlers' choice by the finger's move from its start lands before it moves.
 */
@Suppress("UNUSED_PARAMETER")
fun longPressBubbleDefaultIndex(itemCount: Int): Int = 0

/** The form the long-press job builds: [isLongPressActive], offering [items] with [activeIndex] the chosen one. */
fun SwipeState(isLongPressActive: Boolean, items: List<String>?, activeIndex: Int): SwipeState =
    SwipeState(isLongPress = isLongPressActive, longPressItems = items, longPressIndex = activeIndex)

/** The form the swipeable key's long-press job builds: [isLongPressing] for the long press. */
fun SwipeState(
    isLongPressing: Boolean,
    longPressItems: List<String>?,
    longPressIndex: Int,
    longPressColumns: Int,
    longPressAnchorX: Float,
    longPressDrawableIds: List<Int>?,
): SwipeState = SwipeState(
    isLongPress = isLongPressing, longPressItems = longPressItems, longPressIndex = longPressIndex,
    longPressDrawableIds = longPressDrawableIds, longPressColumns = longPressColumns, longPressAnchorX = longPressAnchorX,
)

/** The form a key's press builds: pressed ([onPress]), its bubble showing [pressText]. */
fun SwipeState(pressText: String?, pressBubbleCircular: Boolean, onPress: Boolean = true): SwipeState =
    SwipeState(isPressed = onPress, pressedText = pressText, pressBubbleCircular = pressBubbleCircular)

/**
 * The form the swipeable key's long press builds while held ([onPress]): the bubble of [items]
 * (their icons [drawableIds]) in [columns], [activeIndex] the chosen one, pinned where the finger
 * went down, [windowBtnLeftAbs] (in the window).
 */
fun SwipeState(onPress: Boolean, activeIndex: Int, items: List<String>?, drawableIds: List<Int>?, columns: Int, windowBtnLeftAbs: Float): SwipeState =
    SwipeState(
        isLongPress = onPress, longPressItems = items, longPressIndex = activeIndex, longPressDrawableIds = drawableIds,
        longPressColumns = columns, longPressAnchorX = windowBtnLeftAbs,
    )
