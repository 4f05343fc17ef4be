/*
 * Builds the scrolling body of the backup settings screen from the padding passed in by its
 * scaffold. It creates one column layout node and fills it with settings sections, whose content
 * lambdas receive the lists, callbacks, dialog states and launchers held by this object. When
 * compact is false it draws the s_beifenfuwu, s_yonghuciku and s_wanzhengbeifen sections, and when
 * compact is true it draws only the s_gengduo section. Each branch opens a replace group with its
 * own key, even when empty, so the group layout stays stable when compact changes between
 * recompositions.
 */
package com.melrorio.xime.ui.settings

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.CrossfadeKt
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode

import com.ximegboard.R

import kotlin.text.tr

import kotlinx.coroutines.CoroutineScope
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

public final class BackupSettingsContentLambda(private val compact: Boolean, private val entries: List<*>, private val onRefresh: Function0<*>, private val enabled: Boolean?, private val onSelect: Function1<*, *>, private val remoteEntries: List<*>, private val onBackupNow: Function0<*>, private val showBackupDialog: MutableState<Any?>, private val entryToDelete: MutableState<Any?>, private val showRestoreDialog: MutableState<Any?>, private val showDeleteDialog: MutableState<Any?>, private val canRestore: Boolean, private val scope: CoroutineScope, private val context: Context, private val restoreProgress: MutableState<Any?>, private val isRestoring: MutableState<Any?>, private val backupStatus: MutableState<Any?>, private val snackbarHostState: SnackbarHostState, private val pendingAction: MutableState<Any?>, private val autoBackup: Boolean, private val showAutoDialog: MutableState<Any?>, private val lastError: MutableState<Any?>, private val showImportDialog: MutableState<Any?>, private val importedEntry: MutableState<Any?>, private val showExportDialog: MutableState<Any?>, private val createDocumentLauncher: ManagedActivityResultLauncher<*, *>, private val openDocumentLauncher: ManagedActivityResultLauncher<*, *>, private val pickFileLauncher: ManagedActivityResultLauncher<*, *>, private val errorLog: MutableState<Any?>, private val showErrorLog: MutableState<Any?>) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val values = p1 as PaddingValues
        val composer = p2 as GapComposer
        // Compose changed flags: bits 1 and 2 describe the padding values, and bit 0 asks for
        // forced execution.
        var changed = p3 as Int
        // If the caller gave no information about the padding (bits 1 and 2 clear), the composer
        // compares the value itself. It records 4 if the value changed and 2 if it did not.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(values)) 4 else 2)
        }
        // 0x13 keeps bits 0, 1 and 4. The result is 18 only when the padding is known unchanged
        // (2) and bit 4 (16) is set with bit 0 clear. For example, changed = 18 makes execute
        // false, while 19 or 20 make it true.
        val execute = (changed and 0x13) != 18
        if (composer.shouldExecute(changed and 1, execute)) {
            // Fills the whole size and applies the scaffold padding first. It then adds 16 of
            // extra padding through the first padding argument, with the second left at its
            // default, and makes the column scroll vertically using a scroll state remembered in
            // this composition.
            val modifier = ImageKt.`scroll$default`(OffsetKt.`padding_VpY3zN4$default`(OffsetKt.padding(SizeKt.FillWholeMaxSize,
                    values), 16.0f, 0.0f, 2), ImageKt.rememberScrollState(composer), true)
            // The children are spaced 16 apart and aligned to the start edge.
            val policy = ColumnKt.columnMeasurePolicy(`Arrangement$SpacedAligned`(16.0f, true,
                    `EasingKt$$ExternalSyntheticLambda0`(2)), `Alignment$Companion`.Start, composer, 6)
            val hashCode = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materializedModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
            // This step follows the pattern of Compose's own Layout. When inserting, it creates a
            // new LayoutNode, and otherwise it reuses the existing node. It then sets the measure
            // policy, composition locals and key hash before the modifier, and the node is closed
            // by end(true) after all children.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, policy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            Updater.set_impl(composer, hashCode, `ComposeUiNode$Companion`.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materializedModifier, `ComposeUiNode$Companion`.SetModifier)
            if (!this.compact) {
                // The non-compact path emits three sections. The first passes a null modifier with
                // default mask 2, and the other two pass animateContentSize with mask 0. Each
                // content lambda is remembered under a fixed key so the same instance is reused
                // across recompositions.
                composer.startReplaceGroup(1165757293)
                SettingsScreenKt.SettingsSection(tr(arrayOf<Any?>(), R.string.s_beifenfuwu), null,
                        Thread_jvmKt.rememberComposableLambda(323685015,
                        GrammarModelScreenLambda8(this.entries, this.onRefresh, this.enabled, this.onSelect, this.remoteEntries, this.onBackupNow,
                        this.showBackupDialog, this.entryToDelete, this.showRestoreDialog, this.showDeleteDialog), composer), composer, 384, 2)
                SettingsScreenKt.SettingsSection(tr(arrayOf<Any?>(), R.string.s_yonghuciku),
                        CrossfadeKt.`animateContentSize$default`(),
                        Thread_jvmKt.rememberComposableLambda(-672684530,
                        BackupSettingsScreenLambda50(this.canRestore, this.scope, this.context, this.entryToDelete, this.restoreProgress,
                        this.isRestoring, this.backupStatus, this.showBackupDialog, this.snackbarHostState, this.pendingAction), composer), composer,
                        384, 0)
                SettingsScreenKt.SettingsSection(tr(arrayOf<Any?>(), R.string.s_wanzhengbeifen),
                        CrossfadeKt.`animateContentSize$default`(),
                        Thread_jvmKt.rememberComposableLambda(371103439,
                        GrammarParamsScreenLambda27(this.canRestore, this.autoBackup, this.scope, this.context, this.onSelect,
                        this.showRestoreDialog, this.showAutoDialog, this.isRestoring, this.lastError, this.showBackupDialog, this.snackbarHostState,
                        this.showImportDialog, this.importedEntry, this.showExportDialog), composer), composer, 384, 0)
                // Closes the replace group opened for this branch. Each startReplaceGroup must be
                // matched by exactly one end(false) before end(true) closes the layout node.
                composer.end(false)
            } else {
                // Opens and closes an empty group under its own key, so the slot table keeps one
                // group here whether or not the sections are drawn.
                composer.startReplaceGroup(1172828331)
                composer.end(false)
            }
            if (this.compact) {
                composer.startReplaceGroup(-931987692)
                // The compact path draws only this section, built from the document launchers, the
                // error log state and the restore state.
                SettingsScreenKt.SettingsSection(tr(arrayOf<Any?>(), R.string.s_gengduo), null,
                        Thread_jvmKt.rememberComposableLambda(1624445966,
                        GrammarModelScreenLambda8(this.createDocumentLauncher, this.scope, this.context, this.openDocumentLauncher,
                        this.pickFileLauncher, this.isRestoring, this.snackbarHostState, this.showRestoreDialog, this.errorLog, this.showErrorLog),
                        composer), composer, 384, 2)
                composer.end(false)
            } else {
                composer.startReplaceGroup(1181053003)
                composer.end(false)
            }
            composer.end(true)
        } else {
            // Reached when the padding is unchanged and execution is not forced. The node and its
            // sections keep their previous output.
            composer.skipToGroupEnd()
        }
    }
}
