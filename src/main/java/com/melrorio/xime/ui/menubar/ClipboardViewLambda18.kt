/*
 * Turns a clipboard menu choice into an action on the item held by anchor, and classId selects
 * which action. Ids 0 and 2 toggle the pin, and ids 1 and 4 remove the item, both through the view
 * model. Ids 3 and 5 and any other id launch a removeItem coroutine on the clipboard manager's
 * scope, passing 1, 4 and 3 respectively.
 */
package com.melrorio.xime.ui.menubar

import com.melrorio.xime.clipboard.`ClipboardManager$removeItem$1`
import com.melrorio.xime.viewmodel.KeyboardViewModel

import kotlinx.coroutines.JobKt

class ClipboardViewLambda18(val model: KeyboardViewModel, val anchor: MenuAnchor, val classId: Int) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // The id is read from anchor when invoke runs, not when the instance is built.
            0 -> model.toggleClipboardPin(anchor.item.id)
            1 -> model.removeClipboardItem(anchor.item.id)
            2 -> model.toggleClipboardPin(anchor.item.id)
            3 -> {
                val id = anchor.item.id
                val clipboardManager = model.clipboardManager
                // launch returns at once and the work runs on clipboardManager.scope, so invoke
                // does not wait for it to finish.
                JobKt.`launch$default`(
                    clipboardManager.scope, null, 0,
                    `ClipboardManager$removeItem$1`(1, id, clipboardManager, null), 3,
                )
            }
            4 -> model.removeClipboardItem(anchor.item.id)
            5 -> {
                val id = anchor.item.id
                val clipboardManager = model.clipboardManager
                JobKt.`launch$default`(
                    clipboardManager.scope, null, 0,
                    `ClipboardManager$removeItem$1`(4, id, clipboardManager, null), 3,
                )
            }
            else -> {
                val id = anchor.item.id
                val clipboardManager = model.clipboardManager
                JobKt.`launch$default`(
                    clipboardManager.scope, null, 0,
                    `ClipboardManager$removeItem$1`(3, id, clipboardManager, null), 3,
                )
            }
        }
    }
}
