package com.melrorio.xime.keyboard

/** A toolbar button as the menu bar shows it: its [item] and what a tap on it does. */
data class ToolbarAction(val item: ToolbarButtonItem, val onClick: () -> Unit)
