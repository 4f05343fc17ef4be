package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.ui.menubar.removeClipboardItem as removeFromClipboard
import com.melrorio.xime.viewmodel.KeyboardViewModel

/** The clipboard panel's removal of entry [id], as the keyboard's callbacks name it. */
internal fun KeyboardViewModel.removeClipboardItem(id: Long) = removeFromClipboard(id)
