package com.melrorio.xime.compat

import android.util.LongSparseArray
import android.view.translation.ViewTranslationResponse
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager

/** Compose UI's content-capture translation, as the merged runnables call it. */
object ContentCaptureBridge {
    /**
     * Applies the translation [response] to the manager's semantics nodes (its private
     * doTranslation). Run on the main thread, where the library's own entry does just that.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    internal fun doTranslation(manager: AndroidContentCaptureManager, response: LongSparseArray<*>) {
        manager.onVirtualViewTranslationResponses(manager, response as LongSparseArray<ViewTranslationResponse?>)
    }
}
