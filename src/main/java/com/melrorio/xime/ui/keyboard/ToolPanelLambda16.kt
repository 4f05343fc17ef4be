/*
 * Draws one settings control as composable content, with the Composer arriving as the first
 * argument. When classId is 0 to 2 it draws a PanelSelectField for a UiNode; any other value draws
 * a SliderSettingRow for a Slider spec. Each body casts the stored spec and callback back to the
 * types its constructor accepted, and what intValue means depends on which constructor was used.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.settings.declarative.SettingSpec.Slider
import com.melrorio.xime.ui.settings.SliderSettingRow

class ToolPanelLambda16 private constructor(
    // Selects which captured body invoke() runs.
    @JvmField val classId: Int,
    @JvmField val spec: Any?,
    @JvmField val enabled: Boolean,
    @JvmField val onValueChange: Function1<*, *>,
    @JvmField val callback: Function<*>,
    @JvmField val intValue: Int,
) : (Any?, Any?) -> Any? {

    /**
     * The slider constructor fixes classId at 3 and stores the slider's current value in intValue.
     */
    constructor(
        slider: Slider, intValue: Int, enabled: Boolean, onValueChange: Function1<*, *>,
        callback: Function0<*>, changed: Int,
    ) : this(3, slider, enabled, onValueChange, callback, intValue)

    /**
     * The select-field constructor takes classId from the caller and keeps intValue as the
     * caller's changed flags.
     */
    constructor(
        node: UiNode, enabled: Boolean, onValueChange: Function1<*, *>, callback: Function2<*, *, *>,
        intValue: Int, classId: Int,
    ) : this(classId, node, enabled, onValueChange, callback, intValue)

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (classId) {
            0 -> {
                val node = spec as UiNode
                val function = callback as Function2<*, *, *>
                val composer = first as Composer
                // The stored flags get their lowest bit set before being passed on as the changed
                // argument.
                val updateChangedFlags = Updater.updateChangedFlags(intValue or 1)
                PanelSelectField(node, enabled, onValueChange, function, composer, updateChangedFlags)
                Unit
            }
            // Bodies 1 and 2 make the same call as body 0.
            1 -> {
                val node = spec as UiNode
                val function = callback as Function2<*, *, *>
                val composer = first as Composer
                val updateChangedFlags = Updater.updateChangedFlags(intValue or 1)
                PanelSelectField(node, enabled, onValueChange, function, composer, updateChangedFlags)
                Unit
            }
            2 -> {
                val node = spec as UiNode
                val function = callback as Function2<*, *, *>
                val composer = first as Composer
                val updateChangedFlags = Updater.updateChangedFlags(intValue or 1)
                PanelSelectField(node, enabled, onValueChange, function, composer, updateChangedFlags)
                Unit
            }
            else -> {
                // The slider body passes intValue as the displayed value and builds its changed
                // flags from 1 alone, because here intValue holds a value rather than flags.
                val slider = spec as Slider
                val function = callback as Function0<*>
                val composer = first as Composer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                SliderSettingRow(slider, intValue, enabled, onValueChange, function, composer, updateChangedFlags)
                Unit
            }
        }
    }
}
