/*
 * Re-invokes PanelTextField with the captured node, content lambda and callback, so the field can
 * be redrawn on recomposition.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.melrorio.xime.plugin.core.config.UiNode

// Recomposition callback that re-invokes PanelTextField with the captured arguments.
class ToolPanelLambda12(
    private val value: UiNode,
    private val classId: (Composer, Int) -> Unit,
    private val lambda: (Any) -> Unit,
    private val changed: Int,
    private val clazz: Int,
) : Function2<Any, Any, Any> {

    /**
     * Both branches make the same call, so clazz never changes the outcome. The low bit of changed
     * is set before it goes to updateChangedFlags.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        when (clazz) {
            0 -> PanelTextField(
                value,
                classId,
                lambda,
                p1 as Composer,
                Updater.updateChangedFlags(changed or 1)
            )

            else -> PanelTextField(
                value,
                classId,
                lambda,
                p1 as Composer,
                Updater.updateChangedFlags(changed or 1)
            )
        }
        return Unit
    }
}
