package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

/** The label size of a key when its caller sets none, and the size of its hint. */
private val DEFAULT_KEY_FONT_SIZE = 20.sp
private val HINT_FONT_SIZE = 10.sp

/**
 * A key showing [text] on [color]: a tap calls [onClick], a long press [onLongClick] (else a tap),
 * and [onPress] runs as the finger comes down (the key's press feedback). [hint] (what a swipe or
 * long press gives) stands small in its corner.
 */
@Composable
fun KeyButton(
    text: String,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    onLongClick: (() -> Unit)? = null,
    onPress: (() -> Unit)? = null,
    shadowEnabled: Boolean = false,
    shadowElevation: Dp = 0.dp,
    shadowCornerRadius: Dp = 0.dp,
    hint: String = "",
) {
    KeyFrame(onClick, color, modifier, onLongClick, onPress, shadowEnabled, shadowElevation, shadowCornerRadius) {
        val size = if (fontSize.isUnspecified) DEFAULT_KEY_FONT_SIZE else fontSize
        Text(text, color = textColor, fontSize = size * LocalKeyFontScale.current, fontFamily = AppFonts.getKeyFontFamily(), maxLines = 1)
        if (hint.isNotEmpty()) {
            Text(
                hint,
                color = textColor.copy(alpha = 0.6f),
                fontSize = HINT_FONT_SIZE * LocalHintExtraScale.current,
                maxLines = 1,
                modifier = Modifier.align(if (LocalSwipeHintCorner.current) Alignment.TopEnd else Alignment.TopCenter).padding(horizontal = 3.dp),
            )
        }
    }
}

/** A key showing the icon [painter] (described by [contentDescription]), else as [KeyButton]. */
@Composable
fun IconKeyButton(
    painter: Painter,
    onClick: () -> Unit,
    color: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    onPress: (() -> Unit)? = null,
    shadowEnabled: Boolean = false,
    shadowElevation: Dp = 0.dp,
    shadowCornerRadius: Dp = 0.dp,
    contentDescription: String? = null,
) {
    KeyFrame(onClick, color, modifier, onLongClick, onPress, shadowEnabled, shadowElevation, shadowCornerRadius) {
        Icon(painter, contentDescription = contentDescription, tint = textColor)
    }
}

/** The key's touch area and the rounded key drawn in it, with the taps and press of both key kinds. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun KeyFrame(
    onClick: () -> Unit,
    color: Color,
    modifier: Modifier,
    onLongClick: (() -> Unit)?,
    onPress: (() -> Unit)?,
    shadowEnabled: Boolean,
    shadowElevation: Dp,
    shadowCornerRadius: Dp,
    label: @Composable BoxScope.() -> Unit,
) {
    val interactions = remember { MutableInteractionSource() }
    val press = rememberUpdatedState(onPress)
    LaunchedEffect(interactions) {
        interactions.interactions.collect { if (it is PressInteraction.Press) press.value?.invoke() }
    }
    val corner = LocalKeyCornerRadius.current
    val shape = RoundedCornerShape(if (shadowCornerRadius > 0.dp) shadowCornerRadius else corner)
    Box(
        modifier = modifier
            .combinedClickable(interactionSource = interactions, indication = null, onLongClick = onLongClick, onClick = onClick)
            .padding(LocalKeyVisualPadding.current),
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
                .then(if (shadowEnabled) Modifier.shadow(shadowElevation, shape) else Modifier)
                .clip(shape)
                .background(color),
            contentAlignment = Alignment.Center,
        ) { label() }
    }
}
