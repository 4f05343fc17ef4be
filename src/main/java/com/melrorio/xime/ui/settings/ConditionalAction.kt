/*
 * Wraps an action so that invoking it runs the action only when both enabled and checked are true.
 */
package com.melrorio.xime.ui.settings

/**
 * 条件操作类，封装启用状态和选中状态的条件判断
 */
private class ConditionalAction(
    private val enabled: Boolean,
    private val checked: Boolean,
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (enabled && checked) {
            action()
        }
    }
}
