package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import com.melrorio.xime.compat.LibraryCall
import com.melrorio.xime.settings.DictEntry

// The dictionary and market composables as the compiled-style callers call them: by their JVM
// signatures, with the callers' changed flags.

private const val SCREENS = "com.melrorio.xime.ui.settings.DictionaryScreensKt"

fun DictEntryItem(entry: DictEntry, composer: Composer, changed: Int) {
    LibraryCall.static<Unit>(SCREENS, "DictEntryItem", entry, composer, changed)
}

fun PhraseItem(entry: DictEntry, onEdit: () -> Unit, onDelete: () -> Unit, composer: Composer, changed: Int) {
    LibraryCall.static<Unit>(SCREENS, "PhraseItem", entry, onEdit, onDelete, composer, changed)
}

fun DeleteEntryDialog(entry: DictEntry, onConfirm: () -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int) {
    LibraryCall.static<Unit>(SCREENS, "DeleteEntryDialog", entry, onConfirm, onDismiss, composer, changed)
}

/** [content] is the callers' composable lambda for the tab title. */
fun TabUpdateBadge(count: Int, content: Any, composer: Composer, changed: Int) {
    LibraryCall.static<Unit>("com.melrorio.xime.ui.settings.MarketScreensKt", "TabUpdateBadge", count, content, composer, changed)
}

/** One of the store's tabs, called by [name]; [onOpen] opens a package's detail by its id. */
private fun marketTab(name: String, onOpen: Function1<*, *>, composer: Composer, changed: Int) {
    LibraryCall.static<Unit>("com.melrorio.xime.ui.settings.MarketScreensKt", name, onOpen, composer, changed)
}

fun SchemesMarketTab(onOpen: (Any?) -> Unit, composer: Composer, changed: Int) = marketTab("SchemesMarketTab", onOpen, composer, changed)

fun ModelsMarketTab(onOpen: (Any?) -> Unit, composer: Composer, changed: Int) = marketTab("ModelsMarketTab", onOpen, composer, changed)

fun PluginsMarketTab(onOpen: (Any?) -> Unit, composer: Composer, changed: Int) = marketTab("PluginsMarketTab", onOpen, composer, changed)

fun LayoutsMarketTab(onOpen: (Any?) -> Unit, composer: Composer, changed: Int) = marketTab("LayoutsMarketTab", onOpen, composer, changed)
