package com.melrorio.xime.service

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.settings.BackgroundConfig
import com.melrorio.xime.ui.settings.LongToColor

/**
 * The keyboard's background as its theme's [config] gives it for the light or dark mode
 * ([isDark]): a solid colour, or a gradient of the config's colours. What the config leaves unset
 * (and an image background) is drawn in [fallback].
 */
fun Modifier.keyboardBackground(config: BackgroundConfig, isDark: Boolean, fallback: Color): Modifier {
    val colors = (if (isDark) config.colorsDark ?: config.colors else config.colors)
        ?.mapNotNull { hex -> hex.removePrefix("#").toLongOrNull(16)?.let { LongToColor(it) } }
    if (config.type == "gradient" && colors != null && colors.size >= 2) {
        return background(if ((config.angle ?: 90) % 180 == 0) Brush.horizontalGradient(colors) else Brush.verticalGradient(colors))
    }
    val solid = if (isDark) config.colorDark ?: config.color else config.color
    return background(solid?.let { LongToColor(it) } ?: fallback)
}
