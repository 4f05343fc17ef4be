package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.graphics.Color

/**
 * 菜单栏状态
 */
data class MenuBarState(
    val isVisible: Boolean = true,
    val isDarkTheme: Boolean,
    val darkMode: Int,
    val backgroundColor: Color,
    val keyBgColor: Color,
    val keyTextColor: Color,
    val isFloatingMode: Boolean,
    val schemaSwitches: List<Switch>,
    val canResizeKeyboard: Boolean,
    val canFloatKeyboard: Boolean,
    val toolbarButtons: List<ToolbarButtonConfig>,
    val toolbarPluginButtons: List<ToolbarButtonConfig>,
    /// 语音识别是否开启
    val isSttEnabled: Boolean,
)
