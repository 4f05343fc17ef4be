package com.melrorio.xime.ui.settings

import android.net.Uri

/** What the handwriting capture screen is asked to do once: share, saved notice, error notice. */
sealed class CaptureEvent {
    /** Offer [uri] (the captured samples, JSON) to the apps that take a shared file. */
    data class Share(val subject: String, val uri: Uri) : CaptureEvent()

    /** The samples were saved, at [path]. */
    data class Saved(val path: String) : CaptureEvent()

    data class Error(val message: String) : CaptureEvent()
}
