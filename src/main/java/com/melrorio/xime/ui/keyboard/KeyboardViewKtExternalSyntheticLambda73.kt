/*
 * Dispatches a single callback value to the keyboard view model and KeyboardCallbacks, with the
 * variant deciding how the value is cast and which calls run. Variants 0 and 3 route key strings,
 * 1 and 2 handle ClipboardItem values, 4 switches schema, and any other variant pastes clipboard
 * text. Branches that act from an overlay also close it. Both constructors store the same fields
 * and differ only in parameter order.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.viewmodel.KeyboardViewModel

/**
 * Shared one-argument keyboard callback; [variant] selects the action.
 */
class KeyboardViewKtExternalSyntheticLambda73 : (Any?) -> Unit {
    /**
     * Values 0 to 4 have their own branch, and any other value takes the clipboard-text branch.
     */
    val variant: Int
    val callbacks: KeyboardCallbacks
    val model: KeyboardViewModel

    constructor(callbacks: KeyboardCallbacks, model: KeyboardViewModel, variant: Int) {
        this.variant = variant
        this.callbacks = callbacks
        this.model = model
    }

    constructor(model: KeyboardViewModel, callbacks: KeyboardCallbacks, variant: Int) {
        this.variant = variant
        this.model = model
        this.callbacks = callbacks
    }

    override fun invoke(value: Any?) {
        when (variant) {
            // Shift keys go to consumeShiftKey with their own name, and panel keys open an overlay
            // or exit the panel. Every other string goes to onKeyPress with false as its second
            // argument.
            0 -> {
                val key = value as String
                when (key) {
                    "shift_caps", "shift_single", "shift" -> consumeShiftKey(model, key)
                    "emoji" -> model.showOverlay(OverlayRoute.Emoji)
                    "symbol" -> model.showOverlay(OverlayRoute.Symbol)
                    "abc" -> model.exitPanel()
                    else -> callbacks.onKeyPress.invoke(key, false)
                }
            }
            1 -> {
                val item = value as ClipboardItem
                // The overlay closes before the edit callback gets the item's id and text.
                // Branches 2, 4 and the fallback call back first and close afterwards.
                model.closeOverlay()
                callbacks.onClipboardEditItem.invoke(item.id, item.text)
            }
            2 -> {
                val item = value as ClipboardItem
                callbacks.onClipboardImageSelect.invoke(item)
                model.closeOverlay()
            }
            // Same routing as branch 0, except that "number" enters panel 1 here instead of being
            // passed to onKeyPress.
            3 -> {
                val key = value as String
                when (key) {
                    "shift_caps", "shift_single", "shift" -> consumeShiftKey(model, key)
                    "emoji" -> model.showOverlay(OverlayRoute.Emoji)
                    "symbol" -> model.showOverlay(OverlayRoute.Symbol)
                    "abc" -> model.exitPanel()
                    "number" -> model.enterPanel(1)
                    else -> callbacks.onKeyPress.invoke(key, false)
                }
            }
            4 -> {
                val schema = value as String
                callbacks.onSwitchSchema.invoke(schema)
                model.closeOverlay()
            }
            else -> {
                val text = value as String
                callbacks.onClipboardSelect.invoke(text)
                model.closeOverlay()
            }
        }
    }
}
