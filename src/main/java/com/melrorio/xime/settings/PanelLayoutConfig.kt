package com.melrorio.xime.settings

/**
 * Not marked Serializable. rows are the key rows, left and right the side columns, each a list of
 * key ids.
 */
data class PanelLayoutConfig(
    val columns: Boolean,
    val rows: List<List<String>>,
    val left: List<List<String>>,
    val right: List<List<String>>,
)
