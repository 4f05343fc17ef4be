package com.melrorio.xime.settings

/** How the upload of one file went. */
data class UploadResult(
    val fileName: String,
    val success: Boolean,
)
