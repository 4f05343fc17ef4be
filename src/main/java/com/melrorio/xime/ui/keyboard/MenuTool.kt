package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.graphics.painter.Painter

/**
 * 菜单工具项
 */
data class MenuTool(
    val id: String,
    val label: String,
    val icon: Painter? = null,
    val textIcon: String? = null,
    val action: () -> Unit,
)
