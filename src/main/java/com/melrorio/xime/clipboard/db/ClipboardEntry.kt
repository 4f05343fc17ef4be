/*
 * Defines the Room entity for clipboard history. Text and image entries share one table, told
 * apart by type, with indexes on text and imageHash for the lookups by text and by image hash.
 */
package com.melrorio.xime.clipboard.db

import androidx.room3.ColumnInfo
import androidx.room3.Entity
import androidx.room3.Index
import androidx.room3.PrimaryKey

/** One row of `clipboard_entries`: a text, or an image kept as a file under the image store. */
@Entity(
    tableName = "clipboard_entries",
    indices = [Index(value = ["text"]), Index(value = ["imageHash"])],
)
/**
 * Every column except text has a default, so a new entry needs only its text. The id of 0 makes
 * the insert adapter let SQLite assign a new row id.
 */
data class ClipboardEntry(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val text: String,
    @ColumnInfo(defaultValue = "") val code: String = "",
    @ColumnInfo(defaultValue = "0") val timestamp: Long = 0,
    @ColumnInfo(defaultValue = "0") val isPinned: Boolean = false,
    @ColumnInfo(defaultValue = "0") val isQuickSend: Boolean = false,
    @ColumnInfo(defaultValue = "0") val consumed: Boolean = false,
    @ColumnInfo(defaultValue = "text") val type: String = "text",
    @ColumnInfo(defaultValue = "") val imagePath: String = "",
    @ColumnInfo(defaultValue = "") val imageHash: String = "",
    @ColumnInfo(defaultValue = "") val mimeType: String = "",
    @ColumnInfo(defaultValue = "0") val sizeBytes: Long = 0,
    @ColumnInfo(defaultValue = "0") val width: Int = 0,
    @ColumnInfo(defaultValue = "0") val height: Int = 0,
)
