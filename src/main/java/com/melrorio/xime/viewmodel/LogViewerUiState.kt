package com.melrorio.xime.viewmodel

import android.net.Uri
import java.io.File

/**
 * The log viewer: the log files there are (newest first), the one opened and its text, whether
 * the list is being read, and the last error.
 */
data class LogViewerUiState(
    val logFiles: List<File> = emptyList(),
    val selectedLogFile: File? = null,
    val logContent: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
) {
    /** The error under the name the screen's body reads. */
    val errorMsg: String?
        get() = error
}

/** What the log viewer asks its screen to do once. */
sealed class LogViewerEvent {
    /** Offer [uri] (a log file) to the apps that take a shared file. */
    data class ShareFile(val subject: String, val uri: Uri) : LogViewerEvent()

    /** A log file was copied to the downloads, at [path]. */
    data class SavedToDownloads(val path: String) : LogViewerEvent()

    data class ShowError(val message: String) : LogViewerEvent()
}
