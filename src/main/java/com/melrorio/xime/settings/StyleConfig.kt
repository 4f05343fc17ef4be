package com.melrorio.xime.settings

import kotlinx.serialization.KSerializer

/** A layout's `style` node: colour schemes, dark mode and fonts. */
data class StyleConfig(
    val colorScheme: ColorSchemeModeConfig? = null,
    val darkMode: Int? = null,
    val keyFont: String? = null,
    val keyLabelFont: String? = null,
    val candidateFont: String? = null,
    val commentFont: String? = null,
) {
    /** The decoder's constructor: bit i of [seen] is set when element i was read. */
    internal constructor(
        seen: Int,
        colorScheme: ColorSchemeModeConfig?,
        darkMode: Int?,
        keyFont: String?,
        keyLabelFont: String?,
        candidateFont: String?,
        commentFont: String?,
    ) : this(
        if (seen and 1 != 0) colorScheme else null,
        if (seen and 2 != 0) darkMode else null,
        if (seen and 4 != 0) keyFont else null,
        if (seen and 8 != 0) keyLabelFont else null,
        if (seen and 16 != 0) candidateFont else null,
        if (seen and 32 != 0) commentFont else null,
    )

    companion object {
        fun serializer(): KSerializer<StyleConfig> = StyleConfigSerializer
    }
}
