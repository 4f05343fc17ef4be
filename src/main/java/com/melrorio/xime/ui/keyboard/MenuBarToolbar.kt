package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

/**
 * A toolbar button's tap target: a click on the whole area, without a ripple (the button draws its
 * own pressed circle from [interactionSource]).
 */
fun tolerantClick(modifier: Modifier, enabled: Boolean, interactionSource: MutableInteractionSource?, onClick: () -> Unit): Modifier =
    modifier.clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick)
