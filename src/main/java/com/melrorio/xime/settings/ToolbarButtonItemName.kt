package com.melrorio.xime.settings

/** The toolbar's button as the settings side names it. */
typealias ToolbarButtonItem = com.melrorio.xime.keyboard.ToolbarButtonItem
