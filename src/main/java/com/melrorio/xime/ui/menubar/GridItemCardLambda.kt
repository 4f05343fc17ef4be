/*
 * Forwards a grid card's text, pin state, colors, modifier and four callbacks to GridItemCard
 * using named arguments.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Every callback takes no arguments, so the caller binds any item before passing them in.
 */
@Composable
internal fun GridItemCardLambda(
    text: String,
    isPinned: Boolean,
    cardColor: Color,
    textColor: Color,
    iconColor: Color,
    modifier: Modifier,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    onTogglePin: () -> Unit,
    onDismiss: () -> Unit,
) = GridItemCard(
    text = text,
    isPinned = isPinned,
    cardColor = cardColor,
    textColor = textColor,
    iconColor = iconColor,
    modifier = modifier,
    onClick = onClick,
    onLongPress = onLongPress,
    onTogglePin = onTogglePin,
    onDismiss = onDismiss,
)
