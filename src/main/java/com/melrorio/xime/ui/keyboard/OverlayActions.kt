package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.viewmodel.KeyboardViewModel

/**
 * Argument-less overlay navigation actions.
 *
 * Each instance is a [Function0] that performs a single model operation
 * selected by [kind].
 */
class OverlayAction(
    private val model: KeyboardViewModel,
    private val kind: Int,
) : kotlin.jvm.functions.Function0<Unit> {
    /**
     * Kinds 1–4 and any value outside 0–13 all close the overlay; kinds 5 and 13 both pop one
     * level.
     */
    override fun invoke() {
        when (kind) {
            // Kind 0 pushes clipboard page 1, while kind 9 shows the same route through
            // showOverlay.
            0 -> model.pushOverlay(OverlayRoute.Clipboard(1))
            1 -> model.closeOverlay()
            2 -> model.closeOverlay()
            3 -> model.closeOverlay()
            4 -> model.closeOverlay()
            5 -> model.popOverlay()
            6 -> model.showOverlay(OverlayRoute.Emoji)
            7 -> model.showOverlay(OverlayRoute.Clipboard(0))
            // Schema list with the menu beneath it on the back stack
            8 -> model.showOverlay(OverlayRoute.SchemaList, listOf(OverlayRoute.Menu))
            9 -> model.showOverlay(OverlayRoute.Clipboard(1))
            10 -> model.showOverlay(OverlayRoute.Symbol)
            11 -> model.showOverlay(OverlayRoute.Edit)
            12 -> model.showOverlay(OverlayRoute.Menu)
            13 -> model.popOverlay()
            else -> model.closeOverlay()
        }
    }
}
