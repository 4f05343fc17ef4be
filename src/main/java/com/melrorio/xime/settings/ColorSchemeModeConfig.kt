package com.melrorio.xime.settings

import kotlinx.serialization.KSerializer

/** A layout's colour schemes: one for light mode and one for dark mode, by theme id. */
data class ColorSchemeModeConfig(
    val light: String? = null,
    val dark: String? = null,
) {
    /** The decoder's constructor: bit i of [seen] is set when element i was read. */
    internal constructor(light: String?, dark: String?, seen: Int) : this(
        if (seen and 1 != 0) light else null,
        if (seen and 2 != 0) dark else null,
    )

    companion object {
        /** The mapping form; [ColorSchemeModeConfigSerializer] also reads a plain scalar. */
        fun serializer(): KSerializer<ColorSchemeModeConfig> = ColorSchemeModeConfigGeneratedSerializer
    }
}
