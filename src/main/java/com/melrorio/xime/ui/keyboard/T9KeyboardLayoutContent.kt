/*
 * Renders the T9 keyboard body inside a padded container and links swipe feedback to shared state.
 * invoke picks a full-size Box with a background for classId 0, or a Column that fills width and
 * height without one for any other value. It then passes every stored value unchanged to
 * T9KeyboardContent. Swipe updates come back through a remembered lambda that writes swipeState
 * and shows the label in bubbleController, so the caller follows swipe progress through
 * swipeState.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.viewmodel.KeyboardUiState

/**
 * All arguments are fixed at construction. classId only selects the container and the
 * showBackground flag; every other value is handed through as is.
 */
private class T9KeyboardLayoutContent(
    private val padding: PaddingValues,
    private val onKeyPress: (String) -> Unit,
    private val callbacks: KeyboardCallbacks,
    private val uiState: KeyboardUiState,
    private val controller: T9InputController,
    private val colorA: Color,
    private val colorB: Color,
    private val colorC: Color,
    private val colorD: Color,
    private val enabled: Boolean,
    private val sizeA: Float,
    private val sizeB: Float,
    private val onSwipe: ((T9SwipeDirection) -> Unit)?,
    private val bubbleController: SwipeBubbleController,
    private val onDismiss: () -> Unit,
    private val pressed: State<String?>,
    private val content: (@Composable () -> Unit)?,
    private val swipeState: MutableState<T9SwipeState>,
    private val classId: Int,
) {
    /**
     * Must be called from composition, because it uses remember and calls composables.
     */
    @Composable
    operator fun invoke() {
        // These properties are copied to locals, and the remembered lambdas below capture the
        // locals.
        val swipeState = this@T9KeyboardLayoutContent.swipeState
        val bubbleController = this@T9KeyboardLayoutContent.bubbleController
        val padding = this@T9KeyboardLayoutContent.padding
        // classId 0：带背景的 Box 布局；其余：不带背景的 Column 布局
        when (classId) {
            // fillMaxSize takes all the space offered, and padding then insets the content.
            // TopStart pins the content to the top-left corner whenever it is smaller than the
            // box.
            0 -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.TopStart,
            ) {
                // Keyed on bubbleController alone, so the same lambda survives recompositions
                // until bubbleController changes; until then it keeps writing to the swipeState
                // captured when it was created.
                val onSwipeUpdate: (T9SwipeState, String?) -> Unit = remember(bubbleController) {
                    { state: T9SwipeState, label: String? ->
                        swipeState.value = state
                        // The label may be null and is forwarded to show unchanged.
                        bubbleController.show(label)
                    }
                }
                // This call differs from the Column branch only in passing showBackground as true.
                T9KeyboardContent(
                    onKeyPress = onKeyPress,
                    callbacks = callbacks,
                    uiState = uiState,
                    controller = controller,
                    colorA = colorA,
                    colorB = colorB,
                    colorC = colorC,
                    colorD = colorD,
                    enabled = enabled,
                    sizeA = sizeA,
                    sizeB = sizeB,
                    onSwipe = onSwipe,
                    swipeOverlay = onSwipeUpdate,
                    onDismiss = onDismiss,
                    showBackground = true,
                    pressed = pressed,
                    content = content,
                )
            }
            else -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(padding),
            ) {
                // This uses the same key and body as the Box branch, but it sits in its own
                // remember slot. Switching classId between 0 and any other value therefore builds
                // a fresh lambda.
                val onSwipeUpdate: (T9SwipeState, String?) -> Unit = remember(bubbleController) {
                    { state: T9SwipeState, label: String? ->
                        swipeState.value = state
                        bubbleController.show(label)
                    }
                }
                // The arguments match the Box branch, except that showBackground is false.
                T9KeyboardContent(
                    onKeyPress = onKeyPress,
                    callbacks = callbacks,
                    uiState = uiState,
                    controller = controller,
                    colorA = colorA,
                    colorB = colorB,
                    colorC = colorC,
                    colorD = colorD,
                    enabled = enabled,
                    sizeA = sizeA,
                    sizeB = sizeB,
                    onSwipe = onSwipe,
                    swipeOverlay = onSwipeUpdate,
                    onDismiss = onDismiss,
                    showBackground = false,
                    pressed = pressed,
                    content = content,
                )
            }
        }
    }
}
