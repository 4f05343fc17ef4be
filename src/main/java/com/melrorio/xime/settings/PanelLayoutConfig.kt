package com.melrorio.xime.settings

/**
 * Not marked Serializable; rows, left and right accept elements of any type.
 */
data class PanelLayoutConfig(
    val columns: Boolean,
    val rows: List<Any>,
    val left: List<Any>,
    val right: List<Any>,
)
