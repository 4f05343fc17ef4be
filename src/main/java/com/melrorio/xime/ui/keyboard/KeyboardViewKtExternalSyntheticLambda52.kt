/*
 * Wraps a keyboard action so that an optional callback runs first and the view model is then told
 * what to do. The action is one of: flip the single-character filter, close the overlay, or open
 * the emoji, schema list or toolbar customization overlay. The id given at construction picks the
 * action, and any id outside 0 to 3 opens toolbar customization.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.viewmodel.KeyboardViewModel

class `KeyboardViewKt$$ExternalSyntheticLambda52`(
    function: Function0<*>?,
    model: KeyboardViewModel,
    classId: Int,
) : Function0<Any?> {
    @JvmField val `$r8$classId`: Int = classId
    @JvmField val `f$0`: Function0<*>? = function
    @JvmField val `f$1`: KeyboardViewModel = model

    override fun invoke(): Any? {
        when (`$r8$classId`) {
            0 -> {
                val function = `f$0`
                val model = `f$1`
                if (function != null) {
                    function.invoke()
                }
                val singleCharFilter = model._singleCharFilter
                // Writes the backing state directly, so each call flips the filter: true becomes
                // false and false becomes true.
                singleCharFilter.value = !singleCharFilter.value
                return Unit
            }
            1 -> {
                val function = `f$0`
                val model = `f$1`
                if (function != null) {
                    function.invoke()
                }
                model.closeOverlay()
                return Unit
            }
            2 -> {
                val function = `f$0`
                val model = `f$1`
                if (function != null) {
                    function.invoke()
                }
                model.showOverlay(OverlayRoute.Emoji)
                return Unit
            }
            3 -> {
                val function = `f$0`
                val model = `f$1`
                if (function != null) {
                    function.invoke()
                }
                // The schema list is pushed rather than shown. It is the only branch here that
                // uses pushOverlay.
                model.pushOverlay(OverlayRoute.SchemaList)
                return Unit
            }
            else -> {
                val function = `f$0`
                val model = `f$1`
                if (function != null) {
                    function.invoke()
                }
                model.showOverlay(OverlayRoute.ToolbarCustomize)
                return Unit
            }
        }
    }
}
