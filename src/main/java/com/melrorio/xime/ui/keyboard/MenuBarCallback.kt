package com.melrorio.xime.ui.keyboard

/** A menu-bar click handler remembered by its caller; [kind] 24 is the schema list's back button. */
class MenuBarCallback(val kind: Int, val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}

/** The page count of a menu-bar pager: [kind] 1 counts the schema list's pages ([pages]). */
class MenuBarListProvider(val kind: Int, val pages: List<*>) : () -> Int {
    override fun invoke(): Int = pages.size
}
