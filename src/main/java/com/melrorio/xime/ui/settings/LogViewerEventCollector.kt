/*
 * Turns one-shot view-model events into UI side effects. Share events launch a system chooser for
 * a content URI, save events show a snackbar with the stored path, and error events show their
 * message unchanged. Each collector uses its Context to start activities and read string
 * resources. Its SnackbarHostState.showSnackbar suspends until the snackbar is dismissed, so emit
 * suspends too, and the next event waits behind it.
 */
package com.melrorio.xime.ui.settings

import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.compose.material3.SnackbarHostState
import com.melrorio.xime.viewmodel.LogViewerEvent
import com.ximegboard.R
import kotlinx.coroutines.flow.FlowCollector

// Handles one-shot events from the log viewer: share, saved notice, error notice.
class LogViewerEventCollector(
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<LogViewerEvent> {
    override suspend fun emit(value: LogViewerEvent) {
        when (value) {
            is LogViewerEvent.ShareFile -> {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, value.subject)
                    putExtra(Intent.EXTRA_STREAM, value.uri)
                    // The read grant applies to URIs in the intent's data and clipData, so the
                    // stream URI is also placed in clipData for the receiving app.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    clipData = ClipData.newRawUri(null, value.uri)
                }
                // Wrapping the intent in a chooser makes the system list the apps that accept the
                // share, under the title from the string resource.
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.s_fenxiangrizhi)))
            }
            is LogViewerEvent.SavedToDownloads -> {
                // The saved path fills the placeholder in the resource string.
                snackbarHostState.showSnackbar(context.getString(R.string.s_yibaocundao, value.path))
            }
            is LogViewerEvent.ShowError -> {
                snackbarHostState.showSnackbar(value.message)
            }
        }
    }
}

// Handles one-shot events from the handwriting capture screen: share, saved notice, error notice.
class HandwritingCaptureEventCollector(
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<CaptureEvent> {
    /**
     * This mirrors the log viewer collector. It differs only in the event type, the JSON MIME type
     * and the chooser title.
     */
    override suspend fun emit(value: CaptureEvent) {
        when (value) {
            is CaptureEvent.Share -> {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "application/json"
                    putExtra(Intent.EXTRA_SUBJECT, value.subject)
                    putExtra(Intent.EXTRA_STREAM, value.uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    clipData = ClipData.newRawUri(null, value.uri)
                }
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.s_fenxiangcaijishuju)))
            }
            is CaptureEvent.Saved -> {
                snackbarHostState.showSnackbar(context.getString(R.string.s_yibaocundao, value.path))
            }
            is CaptureEvent.Error -> {
                snackbarHostState.showSnackbar(value.message)
            }
        }
    }
}
