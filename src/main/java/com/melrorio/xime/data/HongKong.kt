package com.melrorio.xime.data

/** The same flag as [com.melrorio.xime.i18n.isHongKong], under the name the keyboard files import. */
val isHongKong: Boolean
    get() = com.melrorio.xime.i18n.isHongKong
