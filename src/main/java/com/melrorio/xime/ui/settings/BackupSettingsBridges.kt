package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import com.melrorio.xime.compat.LibraryCall

// The backup cards' composables as the compiled-style cards call them: by their JVM signatures,
// with the callers' changed flags.

fun FeatureCardHeader(title: String, subtitle: String, status: String, kind: Int, composer: Composer, changed: Int) {
    LibraryCall.static<Unit>("com.melrorio.xime.ui.settings.BackupPluginEntriesKt", "FeatureCardHeader", title, subtitle, status, kind, composer, changed)
}
