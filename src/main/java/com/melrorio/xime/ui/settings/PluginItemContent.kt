/*
 * Draws one plugin entry in the settings list as a Compose card, built from a single bundle of
 * values, callbacks and MutableState holders that the caller creates and owns. The composable only
 * reads those values and flips the shared flags (logExpanded, sheetInfo, sheetVisible,
 * systemState), so the caller sees every change and recomposes. The card has three parts: a header
 * with icon, name and status glyphs; a meta row with category, version and trust label; and a
 * lower column with the description, error-log toggle, network hosts, incompatibility notice and
 * action row. The network host list is worked out once per plugin id and then kept across
 * recompositions.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.api.PluginIcon
import com.melrorio.xime.plugin.core.model.Activation
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.plugin.core.model.PluginSource
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R

/**
 * 单个插件条目内容。
 */
internal data class PluginItemContent(
    val onClick: () -> Unit,
    val icon: PluginIcon,
    val info: PluginInfo,
    val hasErrorLog: Boolean,
    val networkPending: Boolean,
    val logExpanded: MutableState<Boolean>,
    val errorLog: List<String>,
    val enabledState: MutableState<Boolean>,
    val compatible: Boolean,
    val requiredVersion: String,
    val context: Context,
    val inUse: Boolean,
    val onConfigure: (() -> Unit)?,
    val showConfigButton: Boolean,
    val onSettings: () -> Unit,
    val sheetVisible: MutableState<Boolean>,
    val sheetInfo: MutableState<Boolean>,
    val systemState: MutableState<Boolean>
)

/**
 * Everything comes from p, so state changes belong to the caller. Reading enabledState.value here
 * subscribes this composable, so toggling it elsewhere redraws the label colours and status text.
 */
@Composable
internal fun PluginItemContent(p: PluginItemContent) {
    /**
     * The whole card calls p.onClick. The nested IconButtons, buttons and the clickable error row
     * take their own taps, so tapping those does not also fire onClick.
     */
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { p.onClick() }
            .padding(12.dp)
    ) {
        // The name gets weight(1f), so it takes whatever width is left between the icon and the
        // trailing status glyphs, which keep their natural width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both the icon spec and the plugin category are passed, so how they are drawn depends
            // on PluginIconView.
            PluginIconView(
                spec = p.icon,
                category = p.info.category,
                modifier = Modifier.padding(end = 10.dp)
            )
            // Long names wrap to two lines and are then cut with an ellipsis instead of pushing
            // the status glyphs off the row.
            Text(
                p.info.name,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 有错误日志时显示带数量角标的入口
                if (p.hasErrorLog) {
                    // This button and the error row below flip the same logExpanded state, so
                    // either one opens or closes the log. hasErrorLog and errorLog are separate
                    // fields, so this button can show with a list size of 0.
                    IconButton(
                        onClick = { p.logExpanded.value = !p.logExpanded.value },
                        modifier = Modifier.size(32.dp)
                    ) {
                        // The badge shows the list size as text. For example, four log entries
                        // show "4".
                        BadgedBox(badge = { Badge { Text(p.errorLog.size.toString()) } }) {
                            Icon(
                                Icons.Default.Warning,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.error
                            )
                        }
                    }
                }
                // A 14dp Wifi glyph appears only while networkPending is true. It is the only one
                // of these header glyphs with a content description.
                if (p.networkPending) {
                    Icon(
                        Icons.Default.Wifi,
                        contentDescription = stringResource(R.string.s_wangluofangwendaishouquan),
                        tint = MaterialTheme.colorScheme.error,
                        modifier = Modifier.size(14.dp)
                    )
                }
                // Incompatibility reuses the Warning glyph at 14dp without a button. Tapping it
                // falls through to the card's onClick.
                if (!p.compatible) {
                    Icon(
                        Icons.Default.Warning,
                        contentDescription = stringResource(R.string.s_yuzhuyingyongbanbenbujianrong),
                        tint = MaterialTheme.colorScheme.error,
                        modifier = Modifier.size(14.dp)
                    )
                }
            }
        }

        // The meta row spaces category, version and trust label 6dp apart, separated by
        // half-transparent bullets.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
            // The category label turns primary only while enabledState is true and uses
            // onSurfaceVariant otherwise.
            Text(
                p.info.category.label,
                style = MaterialTheme.typography.bodySmall,
                color = if (p.enabledState.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text("•", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f))
            // versionName is shown through toString(), so any value type prints as text.
            Text(p.info.versionName.toString(), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)

            // trustBadge returns a pair that is unpacked into the display text and its colour.
            val (label, color) = trustBadge(p.info.trustLevel)
            Text("•", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f))
            Text(label, style = MaterialTheme.typography.bodySmall, color = color)
        }

        // 底部：分隔线 + 描述 + 错误日志标签 + 网络权限 + 操作按钮
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // 分隔线
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)
            )

            // 描述文本
            if (p.info.description.isNotEmpty()) {
                // The description is shown only when it is non-empty, so the spacedBy gap is
                // skipped for an empty one.
                Text(
                    p.info.description,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                )
            }

            // clip comes before clickable, so the ripple stays inside the 8dp rounded shape.
            // padding comes after it, so the padded area is also part of the touch target.
            if (p.hasErrorLog) {
                // 错误日志展开/收起标签
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { p.logExpanded.value = !p.logExpanded.value }
                        .padding(horizontal = 8.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Icon(
                        Icons.Default.Warning,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error,
                        modifier = Modifier.size(16.dp)
                    )
                    // A non-empty log uses the count-formatted resource. For example, 3 entries
                    // passes 3 as its argument. An empty list uses a fixed resource instead.
                    Text(
                        if (p.errorLog.isNotEmpty()) stringResource(R.string.s_you_tiaocuowujilu, p.errorLog.size) else stringResource(R.string.s_zanwucuowujilu),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.weight(1f)
                    )
                    // This label is fixed text. The whole row, not just this label, toggles the
                    // log.
                    Text(
                        stringResource(R.string.s_chakan),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }

            // 网络权限
            val networkHosts = remember(p.info.id) {
                (p.info.declaredHosts + ExtensionManager.getConfiguredNetworkHosts(p.context, p.info.id))
                    .plus(SettingsPreferences.getPluginPendingHosts(p.context, p.info.id))
                    .distinct()
            }
            // networkHosts joins the declared hosts, the configured hosts and the pending hosts,
            // then drops repeats and keeps the first occurrence. For example, [a,b] + [b] + [c]
            // becomes [a,b,c]. It is remembered only on p.info.id, so later preference changes
            // show only after the id changes or the card leaves composition. The section is drawn
            // only for a non-empty list, with no update callback.
            if (networkHosts.isNotEmpty()) {
                NetworkAccessSection(
                    pluginId = p.info.id,
                    pluginName = p.info.name,
                    hosts = networkHosts,
                    onHostsUpdated = null
                )
            }

            // 版本不兼容提示（详细信息）
            if (!p.compatible) {
                // The base text is always used. An appended part then depends on whether
                // requiredVersion has text: if it does, it is formatted into one resource; if it
                // is empty, a fallback resource is added.
                val reason = stringResource(R.string.s_gaichajianbuzhichidangqianzhuy_81343) +
                    if (p.requiredVersion.isNotEmpty()) stringResource(R.string.s_yaoqiu, p.requiredVersion) else stringResource(R.string.s_qinggengxinzhuyingyonghouzhongshi)
                Text(
                    reason,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error.copy(alpha = 0.8f)
                )
            }

            // 操作行：左侧状态 + 右侧按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // 左侧状态文字
                if (p.info.category.activation == Activation.SINGLE) {
                    // SINGLE-activation plugins show compatibility first. Only compatible ones
                    // show in-use or not-in-use, coloured primary while in use.
                    if (!p.compatible) {
                        Text(stringResource(R.string.s_yuzhuyingyongbanbenbujianrong), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.error)
                    } else {
                        Text(
                            if (p.inUse) stringResource(R.string.s_dangqianshiyongzhong) else stringResource(R.string.s_weishiyong),
                            style = MaterialTheme.typography.bodyMedium,
                            color = if (p.inUse) MaterialTheme.colorScheme.primary
                            else MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    // This weighted spacer pushes everything after it (requirement text, use
                    // button, config and lock/delete) to the right edge.
                    Spacer(Modifier.weight(1f))
                    // The requirement text wins only when the plugin is incompatible and
                    // requiredVersion is non-empty. If it is incompatible with an empty
                    // requiredVersion, control falls through to the inUse check.
                    if (!p.compatible && p.requiredVersion.isNotEmpty()) {
                        Text(stringResource(R.string.s_yaoqiu_2, p.requiredVersion), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f))
                    } else if (!p.inUse) {
                        // 未使用时提供快捷使用按钮
                        if (p.onConfigure != null) {
                            // Both sheet flags are cleared before onConfigure runs, so whatever
                            // the caller drives from them is closed first. The button exists only
                            // when onConfigure is non-null.
                            OutlinedButton(
                                onClick = {
                                    p.sheetInfo.value = false
                                    p.sheetVisible.value = false
                                    p.onConfigure!!()
                                },
                                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                            ) { Text(stringResource(R.string.s_shiyong)) }
                        }
                    }
                } else {
                    // For other activation types, incompatibility is checked before enabledState,
                    // so an incompatible plugin shows the same text whether it is enabled or not.
                    Text(
                        if (!p.compatible) stringResource(R.string.s_bujianrong)
                        else if (p.enabledState.value) stringResource(R.string.s_yiqiyong)
                        else stringResource(R.string.s_weiqiyong),
                        style = MaterialTheme.typography.bodyMedium,
                        color = when {
                            // The colour branches follow the same order as the text above, so the
                            // text and its colour always match.
                            !p.compatible -> MaterialTheme.colorScheme.error
                            p.enabledState.value -> MaterialTheme.colorScheme.onSurface
                            else -> MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                        }
                    )
                    // This spacer right-aligns the buttons just as the one in the SINGLE branch
                    // does, so the button position does not depend on activation type.
                    Spacer(Modifier.weight(1f))
                }

                // 右侧按钮区
                if (p.showConfigButton) {
                    // The config button depends only on showConfigButton, not on activation or
                    // compatibility, and calls onSettings directly.
                    OutlinedButton(
                        onClick = p.onSettings,
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    ) { Text(stringResource(R.string.s_peizhi)) }
                }
                // SYSTEM-source plugins get a lock glyph instead of delete. Tapping it only shows
                // a short toast with the plugin name.
                if (p.info.source == PluginSource.SYSTEM) {
                    // 系统内置插件
                    IconButton(
                        onClick = { Toast.makeText(p.context, p.info.name, Toast.LENGTH_SHORT).show() }
                    ) {
                        Icon(
                            Icons.Default.Lock,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                } else {
                    // Tapping here only flips systemState. Nothing is removed in this composable,
                    // so what follows is up to the caller that observes that state.
                    IconButton(
                        onClick = { p.systemState.value = !p.systemState.value }
                    ) {
                        Icon(
                            Icons.Default.Delete,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
        }
    }
}
