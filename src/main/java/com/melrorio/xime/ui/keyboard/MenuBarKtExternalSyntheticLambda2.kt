/*
 * Adapts ToolCard or PluginEmojiButton into a two-argument function whose first argument is the
 * Composer; every other parameter is captured at construction. Each constructor fixes classId, so
 * the branch and the type of captured are always set together: the MenuTool constructor gives 0
 * and the PluginResultItem constructor gives 1.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.melrorio.xime.plugin.core.api.PluginResultItem

class MenuBarKtExternalSyntheticLambda2 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val captured: Any?
    val onClick: Function0<Unit>
    val firstInt: Int
    val firstColor: Long
    val secondColor: Long
    val modifier: Modifier
    val secondInt: Int

    constructor(
        item: PluginResultItem,
        onClick: Function0<Unit>,
        firstInt: Int,
        firstColor: Long,
        secondColor: Long,
        modifier: Modifier,
        secondInt: Int,
    ) {
        classId = 1
        captured = item
        this.onClick = onClick
        this.firstInt = firstInt
        this.firstColor = firstColor
        this.secondColor = secondColor
        this.modifier = modifier
        this.secondInt = secondInt
    }

    constructor(
        tool: MenuTool,
        firstColor: Long,
        secondColor: Long,
        modifier: Modifier,
        onClick: Function0<Unit>,
        firstInt: Int,
        secondInt: Int,
    ) {
        classId = 0
        captured = tool
        this.firstColor = firstColor
        this.secondColor = secondColor
        this.modifier = modifier
        this.onClick = onClick
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * firstInt and secondInt swap roles between branches. For a tool, firstInt feeds the change
     * flags and secondInt is the trailing argument. For a plugin item, secondInt feeds the flags
     * and firstInt is an ordinary argument to PluginEmojiButton.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val captured = captured
        return when (classId) {
            0 -> {
                val tool = captured as MenuTool
                val composer = p1 as Composer
                // The lowest bit is set before updateChangedFlags, so a firstInt of 4 becomes 5.
                val flags = updateChangedFlags(firstInt or 1)
                ToolCard(tool, firstColor, secondColor, modifier, onClick, composer, flags, secondInt)
                unit
            }
            else -> {
                val item = captured as PluginResultItem
                val composer = p1 as Composer
                val flags = updateChangedFlags(secondInt or 1)
                PluginEmojiButton(item, onClick, firstInt, firstColor, secondColor, modifier, composer, flags)
                unit
            }
        }
    }
}
