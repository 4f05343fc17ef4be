/*
 * Captures the arguments of a swipeable text key for landscape layouts and replays them through
 * SwipeableKeyButtonLandscape when invoked as a composable (Composer, Int) function. Each of the
 * 25 captured values passes through by name without change. The key can therefore be prepared as
 * an object and drawn later wherever a composable lambda of that shape is accepted.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Here the left and right swipe callbacks take a String, while up and down take none.
 * selectedIndex and downLabel may be null, and scaleX and scaleY are Long values handed on as they
 * are.
 */
class SwipeableKeyButtonLandscapeContent(
    private val label: String,
    private val onClick: () -> Unit,
    private val background: Color,
    private val tint: Color,
    private val modifier: Modifier,
    private val upLabel: String,
    private val downLabel: String?,
    private val leftLabel: String,
    private val rightLabel: String,
    private val centerLabel: String,
    private val onSwipeLeft: (String) -> Unit,
    private val onSwipeRight: (String) -> Unit,
    private val onSwipeUp: () -> Unit,
    private val onSwipeDown: () -> Unit,
    private val onRepeat: () -> Unit,
    private val onRelease: () -> Unit,
    private val onSwipe: (String) -> Unit,
    private val upLabels: List<String>,
    private val selectedIndex: Int?,
    private val scaleX: Long,
    private val scaleY: Long,
    private val content: @Composable () -> Unit,
    private val enabled: Boolean,
    private val weight: Float,
    private val labelSize: Float,
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        // Nothing here checks selectedIndex against upLabels or adjusts the scale values. They
        // reach SwipeableKeyButtonLandscape exactly as the instance was constructed.
        SwipeableKeyButtonLandscape(
            label = label,
            onClick = onClick,
            background = background,
            tint = tint,
            modifier = modifier,
            upLabel = upLabel,
            downLabel = downLabel,
            leftLabel = leftLabel,
            rightLabel = rightLabel,
            centerLabel = centerLabel,
            onSwipeLeft = onSwipeLeft,
            onSwipeRight = onSwipeRight,
            onSwipeUp = onSwipeUp,
            onSwipeDown = onSwipeDown,
            onRepeat = onRepeat,
            onRelease = onRelease,
            onSwipe = onSwipe,
            upLabels = upLabels,
            selectedIndex = selectedIndex,
            scaleX = scaleX,
            scaleY = scaleY,
            content = content,
            enabled = enabled,
            weight = weight,
            labelSize = labelSize,
        )
    }
}
