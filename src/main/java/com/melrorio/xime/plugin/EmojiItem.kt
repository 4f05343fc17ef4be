package com.melrorio.xime.plugin

import com.melrorio.xime.plugin.core.api.PluginResultItem

/** An emoji a plugin returns: shown and committed like any other plugin result item. */
typealias EmojiItem = PluginResultItem
