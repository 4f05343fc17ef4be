package com.melrorio.xime.settings

import android.net.Uri

data class ExportResult(
    val uri: Uri?,
    val fileName: String,
    val savedToDownloads: Boolean
)
