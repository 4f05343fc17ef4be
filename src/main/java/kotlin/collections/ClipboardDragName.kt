package kotlin.collections

import android.content.ClipData
import android.view.View
import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.clipboard.MediaBridge
import java.io.File

/**
 * Drags a clipboard entry out of the keyboard from [view], under the facade minification moved it
 * to: [file] (an image's) as a content address the other app may read, else the entry's text.
 * Returns whether the drag started.
 */
fun startDragAndDrop(view: View, item: ClipboardItem, file: File?): Boolean {
    val clip = if (file == null) ClipData.newPlainText("clipboard", item.text) else {
        val uri = MediaBridge.insert(view.context, file, item.mimeType, scheduleCleanup = true) ?: return false
        ClipData.newUri(view.context.contentResolver, "clipboard", uri)
    }
    return view.startDragAndDrop(clip, View.DragShadowBuilder(view), null, View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_GLOBAL_URI_READ)
}
