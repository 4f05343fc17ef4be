package com.melrorio.xime.ui.settings

/*
 * The font screen's merged classes under the compiled names their callers use.
 */

/** A system font row's click (CategoryChipsItem's font rows: the row, [part] 0, and its radio button, 1): hands [font] to [onSelect]. */
class SystemFontRowClick(private val onSelect: Function1<Any?, Unit>, private val font: SystemFontOption, private val part: Int) : () -> Unit {
    override fun invoke() {
        onSelect(font)
    }
}

typealias `FontSettingsScreenKt$SystemFontDrawer$1$2$1$2$1$1` = SystemFontRowClick
