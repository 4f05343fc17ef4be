/*
 * Holds every argument of one SwipeableKeyButton call so the call can be made again later through
 * a composable function of Composer and Int. Invoking it passes the stored arguments, the given
 * composer, the stored change-flag words and the default masks to SwipeableKeyButton. Nothing is
 * recomputed, so each rerun shows the values captured when the object was built.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import com.melrorio.xime.settings.ButtonLayout

/**
 * Colors are kept as Long values and the swipe callbacks take Any?; both are passed on as stored.
 */
class SwipeableKeyButtonContent(
    private val label: String,
    private val onClick: () -> Unit,
    private val backgroundColor: Long,
    private val contentColor: Long,
    private val modifier: Modifier,
    private val layout: ButtonLayout,
    private val icon: Painter?,
    private val text: String?,
    private val hintText: String?,
    private val swipeUpLabel: String?,
    private val swipeDownLabel: String?,
    private val longPressLabel: String?,
    private val popupText: String?,
    private val description: String?,
    private val onSwipeUp: ((Any?) -> Unit)?,
    private val onSwipeDown: ((Any?) -> Unit)?,
    private val onLongPress: (() -> Unit)?,
    private val onRelease: (() -> Unit)?,
    private val overlay: (@Composable () -> Unit)?,
    private val onPressStart: (() -> Unit)?,
    private val onPressEnd: (() -> Unit)?,
    private val onDrag: ((Offset) -> Unit)?,
    private val candidates: List<String>,
    private val selectedIndex: Int?,
    private val popupItems: List<String>,
    private val tag: String,
    private val highlightColor: Long,
    private val shadowColor: Long,
    private val enabled: Boolean,
    private val swipeThreshold: Float,
    private val swipeDistance: Float,
    private val accessibilityLabel: String?,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
    private val changed3: Int,
    private val defaultsMask: Int,
    private val defaultsMask1: Int
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Only the first flags word gets bit 1 set before updateChangedFlags; the other three
        // words go through updateChangedFlags without it.
        val changed = updateChangedFlags(this.changed or 1)
        val changed1 = updateChangedFlags(changed1)
        val changed2 = updateChangedFlags(changed2)
        val changed3 = updateChangedFlags(changed3)
        // Both default masks are passed exactly as captured, while the composer is the one given
        // to this call rather than a stored one.
        SwipeableKeyButton(
            label = label,
            onClick = onClick,
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            modifier = modifier,
            layout = layout,
            icon = icon,
            text = text,
            hintText = hintText,
            swipeUpLabel = swipeUpLabel,
            swipeDownLabel = swipeDownLabel,
            longPressLabel = longPressLabel,
            popupText = popupText,
            description = description,
            onSwipeUp = onSwipeUp,
            onSwipeDown = onSwipeDown,
            onLongPress = onLongPress,
            onRelease = onRelease,
            overlay = overlay,
            onPressStart = onPressStart,
            onPressEnd = onPressEnd,
            onDrag = onDrag,
            candidates = candidates,
            selectedIndex = selectedIndex,
            popupItems = popupItems,
            tag = tag,
            highlightColor = highlightColor,
            shadowColor = shadowColor,
            enabled = enabled,
            swipeThreshold = swipeThreshold,
            swipeDistance = swipeDistance,
            accessibilityLabel = accessibilityLabel,
            composer = composer,
            changed = changed,
            changed1 = changed1,
            changed2 = changed2,
            changed3 = changed3,
            defaultArgs = defaultsMask,
            defaultArgs1 = defaultsMask1
        )
    }
}
