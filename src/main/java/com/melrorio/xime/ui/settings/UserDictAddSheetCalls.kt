package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import com.melrorio.xime.compat.LibraryCall

/*
 * The composables UserDictLambda31 shows, as it calls them (the changed mask and the composer
 * first); each forwards to its composable by JVM signature (compat/LibraryCall).
 */

/** The user dictionary's add dialog (DictionaryScreens.kt). */
fun UserDictAddSheet(changed: Int, composer: Composer, onDismiss: Function0<*>, onAdd: Function1<*, *>) {
    LibraryCall.static<Unit>("com.melrorio.xime.ui.settings.DictionaryScreensKt", "UserDictAddSheet", onDismiss, onAdd, composer, changed)
}

/** The grammar models screen (GrammarModelSettingsScreen.kt). */
fun GrammarModelSettingsContent(
    changed: Int,
    composer: Composer,
    onNavigateToGrammarParams: Function0<*>,
    onNavigateToGrammarSource: Function1<*, *>,
) {
    LibraryCall.static<Unit>(
        "com.melrorio.xime.ui.settings.GrammarModelSettingsScreenKt", "GrammarModelSettingsContent",
        onNavigateToGrammarParams, onNavigateToGrammarSource, composer, changed,
    )
}
