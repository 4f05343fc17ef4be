/*
 * Wraps several one-argument clipboard actions in one (Any?) -> Any? type, and classId picks the
 * body. Depending on the branch, the argument is a ClipboardItem, an Int or a Long, and branches
 * with no result return Unit.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.viewmodel.KeyboardViewModel

/** 剪贴板相关回调：按 classId 取条目的图片文件、打开剪贴板覆盖层或删除条目 */
internal class KeyboardViewLambda47 : (Any?) -> Any? {

    private val model: KeyboardViewModel
    private val classId: Int

    constructor(model: KeyboardViewModel, classId: Int) {
        this.classId = classId
        this.model = model
    }

    override fun invoke(any: Any?): Any? {
        when (classId) {
            0 -> {
                val item = any as ClipboardItem
                return model.clipboardManager.imageFileOf(item)
            }

            1 -> {
                val item = any as ClipboardItem
                return model.clipboardManager.imageFileOf(item)
            }

            2 -> {
                val previousTab = any as Int
                // The Int argument becomes the Clipboard route value, and the route is pushed
                // rather than shown.
                model.pushOverlay(OverlayRoute.Clipboard(previousTab))
                return Unit
            }

            3 -> {
                // Case 3 removes the item through the view model, while the default removes the id
                // directly on the clipboard manager.
                model.removeClipboardItem(any as Long)
                return Unit
            }

            else -> {
                val id = any as Long
                model.clipboardManager.removeItem(id)
                return Unit
            }
        }
    }
}
