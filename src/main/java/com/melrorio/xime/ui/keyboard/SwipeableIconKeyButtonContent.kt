/*
 * Holds the full configuration of a swipeable icon key and replays it as a composable function
 * value, so the key can be built ahead of time and drawn later. Invoking it calls
 * SwipeableIconKeyButton once with all 28 captured values matched by parameter name. Nothing is
 * changed, defaulted or checked here. Because the values are fixed at construction, giving a key
 * different callbacks or labels means building a new instance.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * The swipe callbacks come in two shapes: onSwipe receives a String, while the four direction
 * callbacks take nothing. downLabels may hold null entries and downLabel may be null, whereas
 * upLabels and upLabel may not. content is a composable slot that is passed on without being
 * invoked here.
 */
class SwipeableIconKeyButtonContent(
    private val painter: Painter,
    private val onClick: () -> Unit,
    private val background: Color,
    private val tint: Color,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val weight: Float,
    private val contentDescription: String,
    private val onTap: () -> Unit,
    private val onLongPress: () -> Unit,
    private val upLabels: List<String>,
    private val downLabels: List<String?>,
    private val onSwipe: (String) -> Unit,
    private val onSwipeLeft: () -> Unit,
    private val onSwipeRight: () -> Unit,
    private val upLabel: String,
    private val downLabel: String?,
    private val onSwipeUp: () -> Unit,
    private val onSwipeDown: () -> Unit,
    private val onRepeat: () -> Unit,
    private val onRelease: () -> Unit,
    private val selected: Boolean,
    private val content: @Composable () -> Unit,
    private val pressed: Boolean,
    private val scale: Float,
    private val labelSize: Float,
    private val hint: String,
    private val subHint: String,
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        // The Composer p1 and the changed flags p2 are not passed on. The call relies on the
        // composable context that invoke already runs in.
        SwipeableIconKeyButton(
            painter = painter,
            onClick = onClick,
            background = background,
            tint = tint,
            modifier = modifier,
            enabled = enabled,
            weight = weight,
            contentDescription = contentDescription,
            onTap = onTap,
            onLongPress = onLongPress,
            upLabels = upLabels,
            downLabels = downLabels,
            onSwipe = onSwipe,
            onSwipeLeft = onSwipeLeft,
            onSwipeRight = onSwipeRight,
            upLabel = upLabel,
            downLabel = downLabel,
            onSwipeUp = onSwipeUp,
            onSwipeDown = onSwipeDown,
            onRepeat = onRepeat,
            onRelease = onRelease,
            selected = selected,
            content = content,
            pressed = pressed,
            scale = scale,
            labelSize = labelSize,
            hint = hint,
            subHint = subHint,
        )
    }
}
