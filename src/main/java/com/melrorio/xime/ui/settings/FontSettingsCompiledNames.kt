package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.FontSlot
import com.melrorio.xime.settings.KeysConfigHelper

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

/**
 * The font screen's local applySelection as the merged handlers call it, with the screen's states
 * handed in: every font slot gets [key], which becomes [selected]; the import note is cleared, the
 * keyboard reloads its fonts and [fontRevision] moves on (the imported fonts and preview re-read).
 */
@Suppress("UNCHECKED_CAST")
fun `FontSettingsContent$applySelection`(
    context: Context?,
    selected: MutableState<*>?,
    importMessage: MutableState<*>?,
    fontRevision: MutableIntState?,
    key: String,
) {
    val prefs = context!!.getSharedPreferences("font_settings", Context.MODE_PRIVATE)
    prefs.edit().apply { FontSlot.entries.forEach { putString(it.prefKey, key) } }.apply()
    (selected as MutableState<Any?>).value = key
    (importMessage as MutableState<Any?>).value = null
    KeysConfigHelper.reloadFonts(context)
    fontRevision!!.intValue++
}

/** The same selection under the name the tool panel's merged handler uses. */
fun FontSettingsContentApplySelection(
    context: Context?,
    selected: MutableState<*>?,
    importMessage: MutableState<*>?,
    fontRevision: MutableIntState?,
    key: String,
) = `FontSettingsContent$applySelection`(context, selected, importMessage, fontRevision, key)
