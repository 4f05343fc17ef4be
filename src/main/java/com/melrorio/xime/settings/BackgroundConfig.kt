/*
 * Holds a background's settings for kotlinx.serialization: type defaults to "solid", every other
 * field is null unless set, and each dark variant sits beside its light value under a snake_case
 * JSON name.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackgroundConfig(
    val type: String = "solid",
    val color: Long? = null,
    @SerialName("color_dark") val colorDark: Long? = null,
    val colors: List<String>? = null,
    @SerialName("colors_dark") val colorsDark: List<String>? = null,
    val angle: Int? = null,
    val src: String? = null,
    @SerialName("src_dark") val srcDark: String? = null,
    val fit: String? = null,
    @SerialName("overlay_alpha") val overlayAlpha: Float? = null,
    @SerialName("overlay_alpha_dark") val overlayAlphaDark: Float? = null,
) {
    /**
     * Two positional Longs select this constructor, which builds a solid background with all other
     * fields null.
     */
    constructor(color: Long?, colorDark: Long?) : this(
        type = "solid",
        color = color,
        colorDark = colorDark,
    )
}
