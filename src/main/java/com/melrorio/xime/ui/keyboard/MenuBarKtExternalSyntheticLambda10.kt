/*
 * Adapts a composable call into a two-argument function whose first argument is the Composer; the
 * second argument is ignored. classId picks CircleTool, InfoMetric or DummyKeyboardRow. captured
 * holds that call's first parameter, so its type must match the branch or the cast fails.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.melrorio.xime.plugin.core.config.UiNode

class MenuBarKtExternalSyntheticLambda10 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val intArg: Int
    val firstColor: Long
    val secondColor: Long
    val captured: Any?

    // Used only for the dummy keyboard row; the last argument is not kept
    constructor(intArg: Int, firstColor: Long, secondColor: Long, modifier: Modifier, unused: Int) {
        classId = 2
        this.intArg = intArg
        this.firstColor = firstColor
        this.secondColor = secondColor
        captured = modifier
    }

    /**
     * Argument order differs from the first constructor, with captured first and classId last. Any
     * classId other than 0 or 1 falls into the DummyKeyboardRow branch, so captured must then be a
     * Modifier.
     */
    constructor(captured: Any?, firstColor: Long, secondColor: Long, intArg: Int, classId: Int) {
        this.classId = classId
        this.captured = captured
        this.firstColor = firstColor
        this.secondColor = secondColor
        this.intArg = intArg
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val intArg = intArg
        val unit = Unit
        val captured = captured
        return when (classId) {
            0 -> {
                val tool = captured as MenuTool
                val composer = p1 as Composer
                // The lowest bit of intArg is set before updateChangedFlags; for intArg 6 the
                // value passed in is 7.
                val flags = updateChangedFlags(intArg or 1)
                CircleTool(tool, firstColor, secondColor, composer, flags)
                unit
            }
            1 -> {
                val node = captured as UiNode
                val composer = p1 as Composer
                val flags = updateChangedFlags(intArg or 1)
                InfoMetric(node, firstColor, secondColor, composer, flags)
                unit
            }
            else -> {
                val modifier = captured as Modifier
                val composer = p1 as Composer
                // This branch passes a fixed 7 instead of deriving flags from intArg. intArg goes
                // in as DummyKeyboardRow's first argument instead.
                val flags = updateChangedFlags(7)
                DummyKeyboardRow(this.intArg, firstColor, secondColor, modifier, composer, flags)
                unit
            }
        }
    }
}
