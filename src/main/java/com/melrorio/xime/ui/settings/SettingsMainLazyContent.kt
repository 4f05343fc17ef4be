/*
 * Draws the main settings screen: a Scaffold whose large top app bar collapses as a LazyColumn of
 * titled sections scrolls beneath it. Each row hands its tap straight to one of the caller's
 * callbacks; this function does no navigation itself. On first composition it starts a store
 * update check and observes the result as state, which it passes into the extensions item. Two
 * sections are drawn by SettingsMainSlot from a slot code, and the extensions and about items take
 * their content from the item property of SettingsMainScreenLambda5 and SettingsMainScreenLambda3.
 * The two switches keep their on/off values only in composition state, and both start off.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Input
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Spellcheck
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.MarketUpdateChecker

/**
 * 设置主页面
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsMainContent(
    onThemeClick: () -> Unit,
    onToolbarSettingsClick: () -> Unit,
    onLayoutSettingsClick: () -> Unit,
    onTextCorrectionClick: () -> Unit,
    onSchemeUpdateClick: () -> Unit,
    onStorageClick: () -> Unit,
    onCloudBackupClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onEngineSelectorClick: () -> Unit,
    onKeyboardClick: () -> Unit,
    onCustomKeyboardToggle: () -> Unit,
    onVoiceClick: () -> Unit,
    onVoiceFeedbackToggle: () -> Unit,
    onInputSettingsClick: () -> Unit,
    onClipboardClick: () -> Unit,
    onDataSyncClick: () -> Unit,
    onShowLogViewer: () -> Unit,
    onStoreClick: () -> Unit = {},
    onPluginsClick: () -> Unit = {},
    onModelsClick: () -> Unit = {},
    onLearningDataClick: () -> Unit = {},
    onUserDictClick: () -> Unit = {},
    onAboutClick: () -> Unit = {},
) {
    // The remembered TopAppBarState holds how far the bar has collapsed, so the offset survives
    // recomposition. The behavior only receives scroll events because the LazyColumn below
    // attaches its nestedScrollConnection. Upward scrolls shrink the bar to its small form before
    // the list moves, and the bar expands again once the list is back at its top.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(
        rememberTopAppBarState()
    )
    // The one Context read here is used three ways: by the update check, by LogSettingsSection,
    // and by the about item.
    val context = LocalContext.current
    // The store's update counts for the extensions section's badge, from a check at each start.
    val updateSummary = MarketUpdateChecker.summary.collectAsState()
    // With Unit as the key, recomposition and new callback lambdas never restart the check. It
    // runs again only when this screen leaves composition and re-enters it, and its coroutine is
    // cancelled if the screen leaves while it is still running.
    LaunchedEffect(Unit) { MarketUpdateChecker.check(context) }

    // 跟踪自定义键盘开关状态
    val isCustomKeyboardEnabled = remember {
        // This state is held at screen level, outside the list, so the switch keeps its value
        // while its row scrolls out of view. It starts false and is never loaded from storage
        // here. The caller learns of a change only through onCustomKeyboardToggle, which receives
        // no value.
        mutableStateOf(false)
    }

    // The Scaffold's paddingValues, the top bar height plus system insets, are applied as the
    // list's contentPadding, so the list scrolls beneath the bar and still starts below it.
    // consumeWindowInsets comes before imePadding so that imePadding adds only the keyboard height
    // beyond insets already covered. For example, a 300dp keyboard over a 48dp navigation bar adds
    // 252dp. spacedBy(16.dp) puts a 16dp gap between sections.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = MaterialTheme.colorScheme.surface,
        topBar = {
            LargeTopAppBar(
                title = { Text("设置") },
                scrollBehavior = scrollBehavior,
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .consumeWindowInsets(paddingValues)
                .padding(horizontal = 16.dp)
                .imePadding(),
            contentPadding = paddingValues,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 输入法
            item {
                // The input method section (enable, choose, try the keyboard) is the first item, before the other sections.
                LogSettingsSection(context)
            }

            // 键盘外观
            item {
                // Every multi-row section here follows one pattern. Only the first row passes
                // isFirst = true. Between rows sits a 0.5dp divider, inset 56dp from the start so
                // it begins after the icon column, in outlineVariant at half alpha.
                SettingsSection(
                    title = "键盘外观",
                    content = {
                        SettingsItem(
                            icon = Icons.Default.Palette,
                            title = "主题",
                            subtitle = "选择主题与外观",
                            onClick = onThemeClick,
                            isFirst = true
                        )

                        HorizontalDivider(
                            modifier = Modifier.padding(start = 56.dp),
                            thickness = 0.5.dp,
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                        )

                        SettingsItem(
                            icon = Icons.Default.Build,
                            title = "工具栏",
                            subtitle = "定制工具栏设置",
                            onClick = onToolbarSettingsClick
                        )

                        HorizontalDivider(
                            modifier = Modifier.padding(start = 56.dp),
                            thickness = 0.5.dp,
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                        )

                        SettingsItem(
                            icon = Icons.Default.GridView,
                            title = "布局",
                            subtitle = "设置布局、高度",
                            onClick = onLayoutSettingsClick
                        )

                        HorizontalDivider(
                            modifier = Modifier.padding(start = 56.dp),
                            thickness = 0.5.dp,
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                        )

                        SettingsItem(
                            icon = Icons.Default.Spellcheck,
                            title = "文本纠错",
                            subtitle = "纠正文本",
                            onClick = onTextCorrectionClick
                        )
                    }
                )
            }

            // 方案与数据管理
            item {
                // The scheme-update row uses the same Spellcheck icon as the text-correction row
                // above. The storage row here sends its tap to onStorageClick, and the last row
                // sends its tap to onSettingsClick.
                SettingsSection(
                    title = "方案",
                    content = {
                        SettingsItem(
                            icon = Icons.Default.Spellcheck,
                            title = "方案更新",
                            subtitle = "更新方案、词库",
                            onClick = onSchemeUpdateClick,
                            isFirst = true
                        )

                        HorizontalDivider(
                            modifier = Modifier.padding(start = 56.dp),
                            thickness = 0.5.dp,
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                        )

                        SettingsItem(
                            icon = Icons.Default.Storage,
                            title = "存储位置",
                            subtitle = "本地存储",
                            onClick = onStorageClick
                        )

                        HorizontalDivider(
                            modifier = Modifier.padding(start = 56.dp),
                            thickness = 0.5.dp,
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                        )

                        SettingsItem(
                            icon = Icons.Default.Cloud,
                            title = "插件式云备份",
                            subtitle = "其他同步插件",
                            onClick = onCloudBackupClick
                        )

                        HorizontalDivider(
                            modifier = Modifier.padding(start = 56.dp),
                            thickness = 0.5.dp,
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                        )

                        SettingsItem(
                            icon = Icons.Default.Settings,
                            title = "更多设置",
                            subtitle = "其他设置",
                            onClick = onSettingsClick
                        )
                    }
                )
            }

            // 扩展
            item(content = SettingsMainScreenLambda5(onStoreClick, onPluginsClick, onModelsClick, updateSummary).item)

            // 引擎
            item {
                // The first row has two tap targets. Tapping the row calls onEngineSelectorClick,
                // while the trailing button calls onKeyboardClick. In the custom-keyboard row the
                // row's onClick does nothing, so only the switch reacts.
                SettingsSection(
                    title = "引擎",
                    content = {
                        SettingsItem(
                            icon = Icons.Default.Input,
                            title = "输入引擎",
                            subtitle = "切换输入引擎",
                            onClick = onEngineSelectorClick,
                            isFirst = true,
                            trailingContent = {
                                Button(
                                    onClick = onKeyboardClick,
                                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                                ) {
                                    // labelMedium is smaller than the labelLarge a Material 3
                                    // Button uses by default. Together with the 12dp by 6dp
                                    // content padding, this keeps the button compact inside the
                                    // row.
                                    Text("设置", style = MaterialTheme.typography.labelMedium)
                                }
                            }
                        )

                        HorizontalDivider(
                            modifier = Modifier.padding(start = 56.dp),
                            thickness = 0.5.dp,
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                        )

                        SettingsItem(
                            icon = Icons.Default.Keyboard,
                            title = "自定义键盘",
                            subtitle = "使用自定义键盘",
                            onClick = {},
                            trailingContent = {
                                Switch(
                                    checked = isCustomKeyboardEnabled.value,
                                    onCheckedChange = {
                                        isCustomKeyboardEnabled.value = it
                                        onCustomKeyboardToggle()
                                    }
                                )
                            }
                        )
                    }
                )
            }

            // 语音
            item {
                // The custom-keyboard switch keeps its state at screen level, but this voice
                // switch remembers its state inside the row's trailing slot. Its value therefore
                // lasts only while this list item stays composed: if the item scrolls far enough
                // to be disposed, the switch comes back as off. The row tap and the switch call
                // separate callbacks.
                SettingsSection(
                    title = "语音",
                    content = {
                        SettingsItem(
                            icon = Icons.Default.Mic,
                            title = "语音配置",
                            subtitle = "语音按钮",
                            onClick = onVoiceClick,
                            isFirst = true,
                            trailingContent = {
                                val voiceEnabled = remember { mutableStateOf(false) }
                                Switch(
                                    checked = voiceEnabled.value,
                                    onCheckedChange = {
                                        voiceEnabled.value = it
                                        onVoiceFeedbackToggle()
                                    }
                                )
                            }
                        )

                        HorizontalDivider(
                            modifier = Modifier.padding(start = 56.dp),
                            thickness = 0.5.dp,
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                        )

                        SettingsItem(
                            icon = Icons.Default.Keyboard,
                            title = "输入设置",
                            subtitle = "输入相关设置",
                            onClick = onInputSettingsClick
                        )
                    }
                )
            }

            // 数据与同步
            item {
                // Slot 1 wraps the clipboard and data-sync rows in a titled section. It does so by
                // calling SettingsMainSlot again with slot 0, passing the two callbacks in the
                // same order. The next item works the same way: slot 3 wraps slot 2's
                // learning-data and user-dictionary rows.
                SettingsMainSlot(onClipboardClick, onDataSyncClick, 1)
            }

            // 用户私有数据
            item { SettingsMainSlot(onLearningDataClick, onUserDictClick, 3) }

            // 日志查看器
            item {
                // This section has a single row, so it has no divider, and the row is marked as
                // first.
                SettingsSection(
                    title = "日志",
                    content = {
                        SettingsItem(
                            icon = Icons.Default.Terminal,
                            title = "日志查看器",
                            subtitle = "查看 IME 运行日志",
                            onClick = onShowLogViewer,
                            isFirst = true
                        )
                    }
                )
            }

            // 关于
            item(content = SettingsMainScreenLambda3(context, onAboutClick).item)
        }
    }
}
