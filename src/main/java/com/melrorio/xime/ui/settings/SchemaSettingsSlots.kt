package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ximegboard.R
import kotlin.text.tr

/*
 * The schema list's top bar menu (SchemaSettingsMenuContent) and its confirm buttons
 * (SchemaSettingsTextButtonContent): the texts and icons they show.
 */

/** The top bar's button that opens the menu. */
internal val menuButtonIcon: @Composable () -> Unit = { Icon(Icons.Default.MoreVert, contentDescription = tr(R.string.s_gengduo)) }

/** The menu's first entry: the imported packages. */
internal val firstMenuItemText: @Composable () -> Unit = { Text(tr(R.string.s_yidaoru)) }
internal val firstMenuItemIcon: @Composable () -> Unit = { Icon(Icons.Default.FolderOpen, contentDescription = null) }

/** The second: the store. */
internal val secondMenuItemText: @Composable () -> Unit = { Text(tr(R.string.s_qushangdian)) }
internal val secondMenuItemIcon: @Composable () -> Unit = { Icon(Icons.Default.CloudDownload, contentDescription = null) }

/** The third: the Rime folder's files. */
internal val thirdMenuItemText: @Composable () -> Unit = { Text("Rime") }
internal val thirdMenuItemIcon: @Composable () -> Unit = { Icon(Icons.Default.Folder, contentDescription = null) }

/** The fourth: the recompile, which asks first. */
internal val fourthMenuItemText: @Composable () -> Unit = { Text(tr(R.string.s_chongxinbianyi)) }
internal val fourthMenuItemIcon: @Composable () -> Unit = { Icon(Icons.Default.Build, contentDescription = null) }

/** The confirm button of id 0, which reads the schemas again. */
internal val firstConfirmButtonText: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_shuaxin)) }

/** The confirm button of the other ids, which also deploys the Rime folder anew. */
internal val secondConfirmButtonText: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_chongxinbianyi)) }
