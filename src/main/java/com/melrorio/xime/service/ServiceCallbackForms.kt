package com.melrorio.xime.service

/** Whether the host area has no room for the floating keyboard, as the keyboard's callbacks ask it. */
fun XimeInputMethodService.isHostConstrained(): Boolean = isHostConstrained

/**
 * Commits [text] as the keyboard's callbacks do before the keyboard changes mode ([isChinese]
 * false: the letters or first candidate of the composition): the candidates and the shown
 * composition go with it.
 */
@Suppress("UNUSED_PARAMETER")
fun XimeInputMethodService.commitTextAndPredict(text: String, isChinese: Boolean) {
    commitTextAndPredict(text, clearInput = true)
    sessionController.applyComposition(com.melrorio.xime.rime.RimeComposition("", ""))
}

/** Whether the clipboard entry is an image, as the compact bar asks it. */
fun com.melrorio.xime.clipboard.ClipboardItem.isImage(): Boolean = isImage
