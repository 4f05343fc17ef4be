package com.melrorio.xime.settings

/**
 * The rows of a letter keyboard as a layout gives them: each row a list of key ids or a map with
 * `keys`, `width` and `align`; [columns] is the key count a full row has (null: the first row's).
 */
data class KeyboardRowsLayout(
    val rows: List<Any>,
    val columns: Int?,
    val rowAlign: RowAlign,
)
