/*
 * Renders one of two Compose bodies, chosen by a classId fixed at construction: a sync card made
 * of a header, a divider and an action row, or a padded lazy column of plugin configuration items.
 * Each constructor stores its arguments in the same shared slots. invoke casts those slots back to
 * the types that constructor wrote, so a slot read under the wrong classId fails its cast. The
 * sync branch rebuilds its sync-all callback only when the scope or context changes, and keeps its
 * dialog callback once built. The form branch rebuilds its list content whenever any captured
 * input changes.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import coil.size.Dimension

import com.melrorio.xime.plugin.PluginConfigStoreImpl
import com.melrorio.xime.plugin.core.config.IPluginConfigurable
import com.ximegboard.R

import kotlin.text.tr

import kotlinx.coroutines.CoroutineScope
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned

/**
 * Shared composable body: id 0 renders the user dictionary sync card,
 * id 1 renders the plugin configuration form list.
 */
class BackupSettingsScreenLambda50 : Function3<Any?, Any?, Any?, Unit> {
    /**
     * 0 selects the sync card branch and 1 the plugin form branch; only the constructors set it,
     * and invoke sends every value other than 0 to the form branch.
     */
    val classId: Int
    val readOnly: Boolean
    /**
     * Each slot from here on holds a different type per classId, for example a CoroutineScope
     * under 0 and the plugin id String under 1; the slot names join both meanings.
     */
    val scopeOrId: Any?
    val context: Context
    val lastSyncOrValues: Any?
    val devicesOrStore: Any?
    val actionOrEditedValues: Any?
    val errorOrConfigurable: Any?
    val syncStateOrItems: Any?
    val snackbarOrOnBack: Any?
    val dialogOrName: Any?

    constructor(
        context: Context,
        editedValues: SnapshotStateMap<*, *>,
        store: PluginConfigStoreImpl,
        configurable: IPluginConfigurable,
        id: String,
        name: String,
        items: List<*>,
        values: Map<*, *>,
        onBack: Function0<*>,
        readOnly: Boolean
    ) {
        // Assignments here follow a different order from the parameters; each one must match the
        // cast that reads the same slot in the else branch of invoke.
        this.classId = 1
        this.scopeOrId = id
        this.lastSyncOrValues = values
        this.devicesOrStore = store
        this.actionOrEditedValues = editedValues
        this.errorOrConfigurable = configurable
        this.syncStateOrItems = items
        this.context = context
        this.dialogOrName = name
        this.readOnly = readOnly
        this.snackbarOrOnBack = onBack
    }

    /**
     * Sync card constructor; its MutableState arguments are read by the card and handed on to the
     * sync-all callback built in invoke.
     */
    constructor(
        readOnly: Boolean,
        scope: CoroutineScope,
        context: Context,
        lastSyncTime: MutableState<Any?>,
        devices: MutableState<Any?>,
        runningAction: MutableState<Any?>,
        syncError: MutableState<Any?>,
        syncState: MutableState<Any?>,
        snackbarHostState: SnackbarHostState,
        dialogVisible: MutableState<Any?>
    ) {
        this.classId = 0
        this.readOnly = readOnly
        this.scopeOrId = scope
        this.context = context
        this.lastSyncOrValues = lastSyncTime
        this.devicesOrStore = devices
        this.actionOrEditedValues = runningAction
        this.errorOrConfigurable = syncError
        this.syncStateOrItems = syncState
        this.snackbarOrOnBack = snackbarHostState
        this.dialogOrName = dialogVisible
    }

    /**
     * p1 is read only in the form branch, as PaddingValues; in both branches p2 is the composer
     * and p3 the changed flags.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> {
                val scope = scopeOrId as CoroutineScope
                val lastSyncTime = lastSyncOrValues as MutableState<Any?>
                val devices = devicesOrStore as MutableState<Any?>
                val runningAction = actionOrEditedValues as MutableState<Any?>
                val syncError = errorOrConfigurable as MutableState<Any?>
                val syncState = syncStateOrItems as MutableState<Any?>
                val snackbarHostState = snackbarOrOnBack as SnackbarHostState
                val dialogVisible = dialogOrName as MutableState<Any?>
                val composer = p2 as GapComposer
                val changedFlags = p3 as Int
                // Trace: flags of 16 mask to 16, so the second argument is false, and flags of 17
                // mask to 17, so it is true; when shouldExecute returns false, skipToGroupEnd
                // below keeps the group's previous output.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The header's status checks run in a fixed order, so a running sync hides an
                    // earlier error: runningAction "syncAll" with a non-null syncError gives kind
                    // 3, and the error gives kind 2 only when no sync is running.
                    val title = tr(arrayOf<Any>(), R.string.s_yonghucikutongbu)
                    val subtitle: String
                    // A time of 0 or less counts as never synced and picks the fallback subtitle;
                    // the same test picks kind 1 for the header below.
                    if ((lastSyncTime.value as Number).toLong() > 0L) {
                        val builder = StringBuilder()
                        builder.append(
                            tr(arrayOf<Any>(), R.string.s_shangcichenggong) +
                                formatRelativeTime((lastSyncTime.value as Number).toLong())
                        )
                        // The device count is appended only when a list is present; an empty list
                        // still appends a count of 0.
                        val deviceList = devices.value as List<*>?
                        if (deviceList != null) {
                            builder.append(tr(arrayOf<Any>(deviceList.size), R.string.s_yunduan_taishebei))
                        }
                        subtitle = builder.toString()
                    } else {
                        subtitle = tr(arrayOf<Any>(), R.string.s_duotaishebeizidonghebing_xinci_80a28)
                    }
                    // Status text and kind: running, failed, succeeded or never synced
                    FeatureCardHeader(
                        title,
                        subtitle,
                        if (runningAction.value as String? == "syncAll") tr(arrayOf<Any>(), R.string.s_jinxingzhong)
                        else if (syncError.value as String? != null) tr(arrayOf<Any>(), R.string.s_shibai)
                        else if ((lastSyncTime.value as Number).toLong() > 0L) tr(arrayOf<Any>(), R.string.s_chenggong)
                        else tr(arrayOf<Any>(), R.string.s_congwei),
                        if (runningAction.value as String? == "syncAll") 3
                        else if (syncError.value as String? != null) 2
                        else if ((lastSyncTime.value as Number).toLong() > 0L) 1 else 4,
                        composer,
                        0
                    )
                    // The divider colour comes from the current theme's ColorScheme, read through
                    // the composer on each run.
                    CardKt.HorizontalDivider_9IZ8Weo(
                        null,
                        0.0f,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surfaceContainerHighest,
                        composer,
                        0,
                        3
                    )
                    val runningValue = runningAction.value as String?
                    val errorValue = syncError.value as String?
                    val changed = composer.changedInstance(scope) or composer.changedInstance(context)
                    var onSyncAll = composer.rememberedValue()
                    // Composer.Empty marks a slot with nothing remembered yet, so the first run
                    // always builds the callback.
                    if (changed || onSyncAll === Composer.Empty) {
                        // The callback holds the states themselves, not their values, so it sees
                        // later values without being rebuilt; only a new scope or context instance
                        // forces a new callback.
                        onSyncAll = `BackupSettingsScreenKt$BackupSettingsContent$6$1$2$2$1`(
                            scope, syncState, runningAction, context, snackbarHostState, devices, lastSyncTime, syncError
                        )
                        composer.updateRememberedValue(onSyncAll)
                    }
                    val deviceValue = devices.value as List<*>?
                    val dialogShown = dialogVisible.value as Boolean
                    var onShowDialog = composer.rememberedValue()
                    // Built only once, so a different dialogVisible state passed on a later run
                    // would not reach this callback.
                    if (onShowDialog === Composer.Empty) {
                        onShowDialog = LogViewerScreenLambda5(dialogVisible, 11)
                        composer.updateRememberedValue(onShowDialog)
                    }
                    WordCardActions(
                        runningValue,
                        readOnly,
                        errorValue,
                        onSyncAll as Function0<Unit>,
                        deviceValue,
                        dialogShown,
                        onShowDialog as Function0<Unit>,
                        composer,
                        1572864
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // These casts mirror the assignments of the first constructor.
                val id = scopeOrId as String
                val values = lastSyncOrValues as Map<*, *>
                val store = devicesOrStore as PluginConfigStoreImpl
                val editedValues = actionOrEditedValues as SnapshotStateMap<*, *>
                val configurable = errorOrConfigurable as IPluginConfigurable
                val items = syncStateOrItems as List<*>
                val name = dialogOrName as String
                val onBack = snackbarOrOnBack as Function0<*>
                val innerPadding = p1 as PaddingValues
                val composer = p2 as GapComposer
                var changedFlags = p3 as Int
                // When the caller set neither of the bits 2 and 4, the padding is compared here
                // and records 4 if it changed or 2 if not.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or (if (composer.changed(innerPadding)) 4 else 2)
                }
                // Trace: flags of 2 mask to 2, not 18, so the second argument is true; flags of 18
                // mask to 18 and give false.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    // Modifiers apply in order: the filled size first, then innerPadding, then 16
                    // of padding, then the insets, so each padding adds to the one before.
                    val modifier = OffsetKt.windowInsetsPadding(
                        OffsetKt.`padding_VpY3zN4$default`(
                            OffsetKt.padding(SizeKt.FillWholeMaxSize, innerPadding), 16.0f, 0.0f, 2
                        ),
                        OffsetKt.imeLambda
                    )
                    // List items are spaced 16 apart.
                    val spacing = Arrangement.SpacedAligned(16.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                    val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(0.0f, 0.0f, 16.0f, 5)
                    // All ten inputs are combined with a non-short-circuit or, so each one is
                    // recorded on every run; a change in any of them rebuilds the list content.
                    val changed = composer.changedInstance(values) or composer.changed(id) or
                        composer.changedInstance(store) or composer.changed(editedValues) or
                        composer.changedInstance(configurable) or composer.changedInstance(items) or
                        composer.changedInstance(context) or composer.changed(name) or
                        composer.changed(readOnly) or composer.changed(onBack)
                    var content = composer.rememberedValue()
                    if (changed || content === Composer.Empty) {
                        // The content lambda receives the same ten values that the form
                        // constructor stored.
                        content = PluginConfigFormScreenLambda41(
                            context, editedValues, store, configurable, id, name, items, values, onBack, readOnly
                        )
                        composer.updateRememberedValue(content)
                    }
                    // The remembered content is passed to LazyColumn as its item builder.
                    Dimension.LazyColumn(
                        modifier, null, contentPadding, spacing, null, null, false, null,
                        content as Function1<*, *>, composer, 24960, 490
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
