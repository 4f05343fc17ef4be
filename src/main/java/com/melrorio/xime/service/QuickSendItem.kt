package com.melrorio.xime.service

import com.melrorio.xime.clipboard.ClipboardItem

/** A quick-send entry as the service keeps it: the clipboard's own item (the keyboard shows these). */
typealias QuickSendItem = ClipboardItem
