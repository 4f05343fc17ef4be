package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import com.melrorio.xime.compat.LibraryCall
import com.melrorio.xime.settings.DictEntry

/**
 * The user dictionary screen's composables as the compiled-style files call them under the facade
 * name UserDictScreenKt; members forward to their composables by JVM signature (compat/LibraryCall).
 */
object UserDictScreenKt {
    /** The user dictionary screen as its restart lambda calls it. */
    @JvmStatic
    fun UserDictContent(onNavigateBack: Function0<*>, composer: Composer, changed: Int) {
        LibraryCall.static<Unit>("com.melrorio.xime.ui.settings.DictionaryScreensKt", "UserDictContent", onNavigateBack, composer, changed)
    }

    /** A word of the user dictionary as the list's item content calls it. */
    @JvmStatic
    fun UserDictEntryRow(entry: DictEntry, selectionMode: Boolean, isSelected: Boolean, onClick: Function0<*>, onDelete: Function0<*>,
            composer: Composer, changed: Int) {
        LibraryCall.static<Unit>("com.melrorio.xime.ui.settings.DictionaryScreensKt", "UserDictEntryRow",
            entry, selectionMode, isSelected, onClick, onDelete, composer, changed)
    }
}
