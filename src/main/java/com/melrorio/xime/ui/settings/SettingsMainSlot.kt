/*
 * Draws pairs of settings rows chosen by an integer slot. Codes 0 and 2 draw a bare two-row pair.
 * Codes 1 and 3 draw a titled SettingsSection whose content calls this function again with 0 or 2.
 * Any other code draws the local-storage and plugin-backup pair. In every case first goes to the
 * upper row and second to the lower row, and the text comes from string resources through tr.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.twotone.ContentPaste
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ximegboard.R

/**
 * 设置页中成对出现的条目分组，[slot] 决定绘制哪一组，[first] 与 [second] 分别是两个条目的点击回调。
 */
@Composable
fun SettingsMainSlot(
    first: () -> Unit,
    second: () -> Unit,
    slot: Int,
) {
    // Only 0 through 3 have their own branches; negative values and anything above 3 reach the
    // else branch.
    when (slot) {
        // Reached through slot 1, which nests this pair inside its section.
        0 -> {
            // 剪贴板与同步备份条目
            SettingsItem(
                icon = Icons.TwoTone.ContentPaste,
                title = tr(R.string.s_jiantieban),
                subtitle = tr(R.string.s_tupianjilu_tijixianzhi_zhanyon_fa4c6),
                onClick = first,
                isFirst = true,
            )
            // The 56dp inset matches the dividers on the main settings screen.
            HorizontalDivider(
                modifier = Modifier.padding(start = 56.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
            )
            // This row is passed isFirst = true as well, the same as the upper row.
            SettingsItem(
                icon = Icons.Default.Backup,
                title = tr(R.string.s_tongbuyubeifen),
                subtitle = tr(R.string.s_duoshebeicidianhutongyupeizhib_1efa8),
                onClick = second,
                isFirst = true,
            )
        }
        // The recursion stops after one level, because slot 0 never calls this function again.
        1 -> {
            // 数据与同步分组
            SettingsSection(
                title = tr(R.string.s_shujuyutongbu),
                content = {
                    SettingsMainSlot(first, second, 0)
                },
            )
        }
        // Reached through slot 3.
        2 -> {
            // 学习数据与用户词库条目
            SettingsItem(
                icon = Icons.Default.Storage,
                title = tr(R.string.s_guanlixuexishuju),
                subtitle = tr(R.string.s_xuexishuju_fu),
                onClick = first,
                isFirst = true,
            )
            // This divider is inset 72dp, deeper than the 56dp in slot 0.
            HorizontalDivider(
                modifier = Modifier.padding(start = 72.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
            )
            // Both rows in this pair use the Storage icon, so only their text tells them apart.
            SettingsItem(
                icon = Icons.Default.Storage,
                title = tr(R.string.s_guanliyonghuciku),
                subtitle = tr(R.string.s_yonghuciku_liyong_siyoushuju_fu),
                onClick = second,
                isFirst = true,
            )
        }
        // Wraps slot 2 in a titled section, the same way slot 1 wraps slot 0.
        3 -> {
            // 用户私有数据分组
            SettingsSection(
                title = tr(R.string.s_yonghusiyoushuju),
                content = {
                    SettingsMainSlot(first, second, 2)
                },
            )
        }
        else -> {
            // 本地存储与插件式备份条目
            SettingsItem(
                icon = Icons.Default.Folder,
                title = tr(R.string.storage_local),
                subtitle = tr(R.string.storage_local_hint),
                onClick = first,
                isFirst = true,
            )
            // With no padding modifier and no thickness given, this divider spans the full width
            // at the default thickness.
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
            )
            // The lower row's tap goes to second.
            SettingsItem(
                icon = Icons.Default.Cloud,
                title = tr(R.string.storage_plugin_backup),
                subtitle = tr(R.string.storage_other_backup),
                onClick = second,
                isFirst = true,
            )
        }
    }
}
