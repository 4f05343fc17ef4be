/*
 * Passes the selection mode, delete callback and content straight through to SwipeToDeleteBox, in
 * the same order.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composable

@Composable
internal fun SwipeToDeleteLambda(
    isSelectionMode: Boolean,
    onDelete: () -> Unit,
    content: @Composable () -> Unit,
) = SwipeToDeleteBox(isSelectionMode, onDelete, content)
