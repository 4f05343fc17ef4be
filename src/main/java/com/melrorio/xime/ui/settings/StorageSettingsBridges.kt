package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import com.melrorio.xime.compat.LibraryCall

// The backup and storage screens' composables as the compiled-style callers call them: by their
// JVM signatures, with the callers' changed flags.

fun FeatureCardHeader(title: String, subtitle: String, status: String, kind: Int, composer: Composer, changed: Int) {
    LibraryCall.static<Unit>("com.melrorio.xime.ui.settings.BackupPluginEntriesKt", "FeatureCardHeader", title, subtitle, status, kind, composer, changed)
}

/** The clipboard sync summary row with the callers' [model] (no default). */
fun ClipboardSyncSummaryRow(
    onSummaryClick: () -> Unit,
    onSyncNow: () -> Unit,
    onSyncSettings: () -> Unit,
    model: ObjectStorageOverviewViewModel,
    composer: Composer,
    changed: Int,
) {
    LibraryCall.static<Unit>(
        "com.melrorio.xime.ui.settings.ClipboardSyncSettingsContentUiKt", "ClipboardSyncSummaryRow",
        onSummaryClick, onSyncNow, onSyncSettings, model, composer, changed, 0,
    )
}
