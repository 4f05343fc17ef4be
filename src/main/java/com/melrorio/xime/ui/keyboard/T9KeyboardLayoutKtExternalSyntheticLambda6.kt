package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.viewmodel.KeyboardUiState

/**
 * The T9 pad's keys inside its keyboard box (T9KeyboardLayoutKtExternalSyntheticLambda1), placed
 * as the stroke pad's hosts place theirs: [selector] 0 in a padded box, compact, 1 in a padded
 * row. Key rects reach the bubble through the box's root bounds held in [keyboardBounds].
 */
class T9KeyboardLayoutKtExternalSyntheticLambda6(
    private val contentPadding: PaddingValues,
    private val onKeyClick: (String) -> Unit,
    private val callbacks: KeyboardCallbacks,
    private val uiState: KeyboardUiState,
    private val inputController: T9InputController,
    private val keyColor: Long,
    private val keyTextColor: Long,
    private val specialKeyColor: Long,
    private val accentColor: Long,
    private val shadowEnabled: Boolean,
    private val shadowElevation: Float,
    private val shadowCornerRadius: Float,
    private val onKeyLongPress: (String) -> Unit,
    private val bubbleController: SwipeBubbleController,
    private val onDelete: () -> Unit,
    private val heightState: State<*>,
    private val onGestureAction: Function2<*, *, *>,
    private val keyboardBounds: MutableState<*>,
    private val selector: Int,
) : @Composable () -> Unit {

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        val compact = selector == 0
        val onSwipeState = remember(bubbleController) { T9KeyboardSwipeOverlayCallback(bubbleController, keyboardBounds, if (compact) 1 else 2) }
        val content: @Composable () -> Unit = {
            T9KeyboardContent(
                onKeyClick, callbacks, uiState, inputController, Color(keyColor.toULong()), Color(keyTextColor.toULong()),
                Color(specialKeyColor.toULong()), Color(accentColor.toULong()), shadowEnabled, Dp(shadowElevation), Dp(shadowCornerRadius),
                onKeyLongPress, onSwipeState, onDelete, compact, heightState as State<Float>,
                onGestureAction as (GestureAction, String) -> Unit,
            )
        }
        val modifier = Modifier.fillMaxSize().padding(contentPadding)
        if (compact) {
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) { content() }
        } else {
            Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) { content() }
        }
    }
}
