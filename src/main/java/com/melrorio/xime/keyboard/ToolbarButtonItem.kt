package com.melrorio.xime.keyboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.EmojiSymbols
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.ui.graphics.vector.ImageVector
import com.melrorio.xime.i18n.tr
import com.ximegboard.R

/**
 * A button the menu bar's toolbar can show, known by [id] (the toolbar keeps the ids it shows, in
 * order): one of the keyboard's own actions, or a switch of the schema in use.
 */
sealed class ToolbarButtonItem {
    abstract val id: String
    abstract val label: String

    /** One of the keyboard's own actions, drawn with [icon]. */
    data class Action(override val id: String, override val label: String, val icon: ImageVector) : ToolbarButtonItem()

    /** A switch (an option) of the schema in use, shown by its label. */
    data class SchemaSwitch(override val id: String, override val label: String) : ToolbarButtonItem()

    companion object {
        /** The keyboard's own actions a toolbar may show. */
        fun actions(): List<ToolbarButtonItem> = listOf(
            Action("clipboard", tr(R.string.s_jiantieban), Icons.Filled.ContentPaste),
            Action("quick_send", tr(R.string.s_kuaijiefasong), Icons.Filled.Send),
            Action("schema_list", tr(R.string.s_fangan), Icons.Filled.Apps),
            Action("symbol", tr(R.string.s_fuhao), Icons.Filled.EmojiSymbols),
            Action("voice", tr(R.string.s_yuyinshuru), Icons.Filled.Mic),
        )
    }
}
