package com.melrorio.xime.service

/** Whether the host area has no room for the floating keyboard, as the keyboard's callbacks ask it. */
fun XimeInputMethodService.isHostConstrained(): Boolean = isHostConstrained

/**
 * Commits [text] as the keyboard's callbacks do before the keyboard changes mode ([isChinese]
 * false: the letters or first candidate of the composition): the candidates go with it.
 */
@Suppress("UNUSED_PARAMETER")
fun XimeInputMethodService.commitTextAndPredict(text: String, isChinese: Boolean) = commitTextAndPredict(text, clearInput = true)

/** Whether the clipboard entry is an image, as the compact bar asks it. */
fun com.melrorio.xime.clipboard.ClipboardItem.isImage(): Boolean = isImage
