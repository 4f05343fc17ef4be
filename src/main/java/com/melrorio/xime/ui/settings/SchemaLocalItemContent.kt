/*
 * Renders one local package entry as a card with a header of name and status tag, an ID line, an
 * optional version and file-count line, and a row of actions. The item's installed, downloaded and
 * restorable flags and the nullable operation decide which buttons appear. Each button only calls
 * the lambda passed in, so any change in state has to come back through new parameters.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.settings.BuiltinPackages
import com.melrorio.xime.viewmodel.LocalPackageItem
import com.ximegboard.R
import kotlin.text.tr

/**
 * Holds no state of its own; a non-null operation replaces every action button with a spinner and
 * a label.
 */
@Composable
internal fun SchemaLocalItemContent(
    item: LocalPackageItem,
    operation: Operation?,
    onInstall: () -> Unit,
    onRestore: () -> Unit,
    onRemove: () -> Unit,
    onDelete: () -> Unit
) {
    val isInstalled = item.installed
    val isDownloaded = item.downloaded
    val isRestorable = item.restorable

    Column(modifier = Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight with fill = false lets a long name shrink and ellipsize so the tag stays
            // visible, while a short name keeps its natural width instead of stretching.
            Text(text = item.displayName, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false))
            Spacer(Modifier.width(8.dp))
            // Installed is checked before downloaded, so an item with both flags gets the primary
            // color; an item with neither gets the error color.
            val statusColor = when {
                isInstalled -> MaterialTheme.colorScheme.primary
                isDownloaded -> MaterialTheme.colorScheme.outline
                else -> MaterialTheme.colorScheme.error
            }
            // Uses the same order of checks as the color above, so the tag's text and color always
            // describe the same state.
            val statusText = when {
                isInstalled -> tr(R.string.s_yianzhuang)
                isDownloaded -> tr(R.string.s_yixiazai)
                else -> tr(R.string.s_weizhi)
            }
            TagText(statusText, statusColor)
        }
        Spacer(Modifier.height(4.dp))
        Text(text = "ID: ${item.packageId}", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.outline)
        // Both the line and its spacer are skipped when there is neither a version nor a file
        // count; with version "1.2" and fileCount 0 only the version part shows, and with both
        // they are joined by " · ".
        if (item.version.isNotEmpty() || item.fileCount > 0) {
            Spacer(Modifier.height(2.dp))
            val infoParts = buildList {
                if (item.version.isNotEmpty()) add(tr(R.string.s_banben_3, item.version))
                if (item.fileCount > 0) add(tr(R.string.s_gewenjian, item.fileCount))
            }
            Text(text = infoParts.joinToString(" · "), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.outline)
        }
        Spacer(Modifier.height(10.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // While an operation runs, no restore, install or remove button is shown, so a second
            // action cannot start from this card; the when covers both INSTALL and REMOVE.
            if (operation != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(6.dp))
                    Text(text = when (operation) { Operation.INSTALL -> tr(R.string.s_anzhuangzhong); Operation.REMOVE -> tr(R.string.s_bushuzhong) }, style = MaterialTheme.typography.labelSmall)
                }
            } else if (isRestorable) {
                OutlinedButton(onClick = onRestore) { Text(tr(R.string.s_huifu), fontSize = 12.sp) }
            } else {
                // Installed only gives remove; installed and downloaded gives a second onInstall
                // button plus remove; downloaded only gives install; neither flag gives no button.
                when {
                    isInstalled && !isDownloaded -> {
                        OutlinedButton(onClick = onRemove) { Text(tr(R.string.s_buzhi), fontSize = 12.sp) }
                    }
                    isInstalled && isDownloaded -> {
                        OutlinedButton(onClick = onInstall) { Text(tr(R.string.s_chongzhi), fontSize = 12.sp) }
                        Spacer(Modifier.width(8.dp))
                        OutlinedButton(onClick = onRemove) { Text(tr(R.string.s_buzhi), fontSize = 12.sp) }
                    }
                    isDownloaded -> {
                        OutlinedButton(onClick = onInstall) { Text(tr(R.string.s_anzhuang), fontSize = 12.sp) }
                    }
                }
            }
            // This weighted spacer pushes the delete icon to the right end whichever buttons are
            // shown.
            Spacer(Modifier.weight(1f))
            // Delete appears only for downloaded packages whose ID is not in BuiltinPackages.ALL,
            // and it sits outside the operation check, so it stays visible during an operation.
            if (item.packageId !in BuiltinPackages.ALL && isDownloaded) {
                IconButton(onClick = onDelete, modifier = Modifier.size(36.dp)) { Icon(Icons.Default.Delete, tr(R.string.s_delete), modifier = Modifier.size(18.dp)) }
            }
        }
    }
}
