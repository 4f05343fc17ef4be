package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.interaction.MutableInteractionSource

/**
 * `MutableInteractionSourceImpl()` as the candidate bar's toolbar buttons write it: the library's
 * class is private, and its public factory makes one.
 */
fun MutableInteractionSourceImpl(): MutableInteractionSource = MutableInteractionSource()
