package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.melrorio.xime.compat.LibraryCall
import com.melrorio.xime.plugin.core.api.ClipboardSyncPlugin
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.plugin.core.config.IPluginConfigurable

// The backup and storage screens' composables as the compiled-style callers call them: by their
// JVM signatures, with the callers' changed flags.

fun FeatureCardHeader(title: String, subtitle: String, status: String, kind: Int, composer: Composer, changed: Int) {
    LibraryCall.static<Unit>("com.melrorio.xime.ui.settings.BackupPluginEntriesKt", "FeatureCardHeader", title, subtitle, status, kind, composer, changed)
}

fun WordCardActions(
    running: String?, readOnly: Boolean, error: String?, onSyncAll: () -> Unit, devices: List<*>?,
    expanded: Boolean, onToggleDevices: () -> Unit, composer: Composer, changed: Int,
) {
    LibraryCall.static<Unit>(
        "com.melrorio.xime.ui.settings.BackupPluginEntriesKt", "WordCardActions",
        running, readOnly, error, onSyncAll, devices, expanded, onToggleDevices, composer, changed,
    )
}

fun StorageLocationRow(state: StorageOverviewState, onOpenStorageManager: () -> Unit, composer: Composer, changed: Int) {
    LibraryCall.static<Unit>(
        "com.melrorio.xime.ui.settings.StorageSpaceScreenUiKt", "StorageLocationRow", state, onOpenStorageManager, composer, changed,
    )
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

/** A plugin's config form screen as the compiled-style settings call it, with their masks. */
fun PluginConfigFormScreen(
    pluginId: String,
    configurable: IPluginConfigurable,
    name: String,
    modifier: Modifier?,
    onDismiss: () -> Unit,
    editable: Boolean,
    title: String,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    LibraryCall.static<Unit>(
        "com.melrorio.xime.ui.settings.PluginConfigFormScreenKt", "PluginConfigFormScreen",
        pluginId, configurable, name, modifier, onDismiss, editable, title, composer, changed, defaults,
    )
}

/**
 * The clipboard sync screen's file facade as the compiled-style callers name it; its file is
 * compiled as `ClipboardSyncSettingsScreen` so that this object can hold the name.
 */
object ClipboardSyncSettingsScreenKt {
    private const val FACADE = "com.melrorio.xime.ui.settings.ClipboardSyncSettingsScreen"

    @JvmStatic
    fun ClipboardSyncSettingsContent(onBack: Function0<*>?, onDelete: Function0<*>?, composer: Composer, changed: Int) {
        LibraryCall.static<Unit>(FACADE, "ClipboardSyncSettingsContent", onBack, onDelete, composer, changed)
    }

    @JvmStatic
    fun CurrentServiceItem(
        pluginInfo: PluginInfo?, pluginId: String?, clipboardSyncPlugin: ClipboardSyncPlugin?, onClick: Function0<*>,
        composer: Composer, changed: Int,
    ) {
        LibraryCall.static<Unit>(FACADE, "CurrentServiceItem", pluginInfo, pluginId, clipboardSyncPlugin, onClick, composer, changed)
    }
}
