/*
 * Puts three settings-item actions behind one no-argument function, chosen by kind. Kind 0 turns a
 * colour-scheme template into a new custom draft, kind 1 starts dragging a clipboard item, and
 * kind 2 opens a file-browser entry. The four fields hold unrelated values per kind. The
 * five-argument constructor takes the kind from the caller, while the four-argument one always
 * builds kind 2. Kind 1 returns the Boolean result of the drag; the other kinds return Unit.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.view.View

import androidx.compose.runtime.MutableState

import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.ximegboard.R

import java.io.File

import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.collections.startDragAndDrop
import kotlin.collections.toCustomColorScheme

class SettingsItemAction : () -> Any {
    val kind: Int
    val theme: Any?
    val message: Any?
    val draft: Any?
    val showTemplatePicker: Any?

    constructor(entry: FileEntry, context: Context, directoryState: MutableState<Any?>, openFileState: MutableState<Any?>) {
        kind = 2
        theme = entry
        message = context
        draft = directoryState
        showTemplatePicker = openFileState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // Starts a new draft as a copy of the picked template
                val draftState = draft as MutableState<Any?>
                val pickerState = showTemplatePicker as MutableState<Any?>
                val messageState = message as MutableState<Any?>
                val scheme = theme as KeyboardColorScheme
                // The draft gets the template's name with a fixed suffix appended. The picker is
                // then closed and any pending message is cleared.
                draftState.value = toCustomColorScheme(scheme, scheme.name + " \u526f\u672c")
                pickerState.value = false
                messageState.value = null
                Unit
            }
            1 -> {
                val view = theme as View
                val item = draft as ClipboardItem
                // The file provider is optional; when it is null, the drag starts with a null
                // file.
                val fileProvider = showTemplatePicker as ((ClipboardItem) -> Any?)?
                val started = startDragAndDrop(view, item, if (fileProvider != null) fileProvider(item) as File? else null)
                // The on-started callback runs only when the drag really began, and the same
                // Boolean becomes the result of invoke.
                if (started) {
                    val onStarted = message as (() -> Any?)?
                    onStarted?.invoke()
                }
                started
            }
            else -> {
                // Opens a directory or a text file; binary files are refused
                val entry = theme as FileEntry
                val isDirectory = entry.isDirectory
                val name = entry.name
                val file = entry.file
                if (isDirectory) {
                    val state = draft as MutableState<Any?>
                    state.value = file
                } else if (!name.endsWith(".bin", false) && !name.endsWith(".gram", false)) {
                    val state = showTemplatePicker as MutableState<Any?>
                    state.value = file
                } else {
                    val context = message as Context
                    `DeprecationLevel$EnumUnboxingLocalUtility`.m(
                        R.string.s_buzhichidakaierjinzhiwenjian,
                        arrayOf<Any>(), context, 0
                    )
                }
                Unit
            }
        }
    }

    /**
     * The argument order is theme, draft, showTemplatePicker, message, which differs from the
     * field order. Kind 0 expects message to hold a MutableState, while kind 1 expects it to hold
     * a nullable callback.
     */
    constructor(theme: Any?, draft: Any?, showTemplatePicker: Any?, message: Any?, kind: Int) {
        this.kind = kind
        this.theme = theme
        this.draft = draft
        this.showTemplatePicker = showTemplatePicker
        this.message = message
    }
}
