/*
 * Holds one toolbar action, chosen by classId, and runs it when invoked. Every branch runs the
 * optional function first. It then pairs a view-model overlay change with one callback from
 * KeyboardCallbacks.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.viewmodel.KeyboardViewModel

/** 工具栏按钮的点击回调：先执行 function，再按 classId 执行对应的操作 */
internal class KeyboardViewLambda41 : () -> Unit {

    /**
     * Values 0 to 4 select a specific action, and any other value falls through to the settings
     * action.
     */
    private val classId: Int
    private val function: (() -> Unit)?
    private val callbacks: KeyboardCallbacks
    private val model: KeyboardViewModel

    /**
     * The two constructors differ only in parameter order and fill the same four fields.
     */
    constructor(
        function: (() -> Unit)?,
        callbacks: KeyboardCallbacks,
        model: KeyboardViewModel,
        classId: Int,
    ) { this.classId = classId; this.function = function; this.callbacks = callbacks; this.model = model }

    constructor(
        function: (() -> Unit)?,
        model: KeyboardViewModel,
        callbacks: KeyboardCallbacks,
        classId: Int,
    ) { this.classId = classId; this.function = function; this.model = model; this.callbacks = callbacks }

    override fun invoke(): Unit {
        when (classId) {
            // Marks the candidate page expanded in the model before asking the host for expanded
            // candidates.
            0 -> {
                function?.invoke()
                model.setCandidatePageExpanded(true)
                callbacks.onRequestExpandedCandidates.invoke()
            }

            // Cases 1 and 2 show a Clipboard overlay, with route value 0 here and 1 for quick
            // send, before the matching callback fires.
            1 -> {
                function?.invoke()
                model.showOverlay(OverlayRoute.Clipboard(0))
                callbacks.onClipboard.invoke()
            }

            2 -> {
                function?.invoke()
                model.showOverlay(OverlayRoute.Clipboard(1))
                callbacks.onQuickSend.invoke()
            }

            // Cases 3, 4 and the default run their callback first and close the overlay
            // afterwards, which is the reverse of cases 1 and 2.
            3 -> {
                function?.invoke()
                callbacks.onKeyboardResize.invoke()
                model.closeOverlay()
            }

            4 -> {
                function?.invoke()
                callbacks.onReloadConfig.invoke()
                model.closeOverlay()
            }

            else -> {
                function?.invoke()
                callbacks.onSettings.invoke()
                model.closeOverlay()
            }
        }
    }
}
