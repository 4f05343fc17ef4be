package com.melrorio.xime.settings

/** The shadow under the keys: whether it shows, its elevation and its corner radius (dp). */
data class KeyboardShadowConfig(
    val enabled: Boolean,
    val elevation: Float,
    val shapeRadius: Float,
)
