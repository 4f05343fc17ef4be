package com.melrorio.xime.keyboard

/**
 * 主键盘页面类型。
 *
 * @property type 页面类型常量
 */
data class Main(val type: Int) : KeyboardPage
