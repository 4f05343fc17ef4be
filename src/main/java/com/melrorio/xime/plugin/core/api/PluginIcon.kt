package com.melrorio.xime.plugin.core.api

import android.graphics.Bitmap

/** A plugin's icon: the image its package carries, or none (the category's icon is shown then). */
sealed class PluginIcon {
    class Image(val bitmap: Bitmap) : PluginIcon()

    object Default : PluginIcon()
}
