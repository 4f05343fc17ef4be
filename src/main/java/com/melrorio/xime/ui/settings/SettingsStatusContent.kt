/*
 * Supplies the content lambdas for three settings spots, chosen by classId: the plugin-list error
 * text, the sync button's content and the backup button's content. Each branch reads the shared
 * State and casts its value to the type it expects, so the state handed in must match the classId
 * or the cast throws. Busy states prepend a small spinner and spacer inside a replace group before
 * the label text.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.melrorio.xime.clipboard.sync.objstore.SyncStatus
import com.melrorio.xime.viewmodel.PluginsUiState
import com.ximegboard.R
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

class SettingsStatusContent(val state: State<*>, val classId: Int) :
    Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        val companion = Modifier.Companion
        // Only when bits 0 and 4 of changed equal exactly 16 may shouldExecute let the body be
        // skipped.
        val shouldRun = (changed and 0x11) != 16
        val gapComposer = composer as GapComposer
        when (this.classId) {
            // Error text of the plugin list
            0 -> {
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    // The error message is the sole format argument to s_jiazaishibai_2, and the
                    // colour comes from the error slot of the current LocalColorScheme.
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any?>((state.value as PluginsUiState).errorMsg), R.string.s_jiazaishibai_2),
                        null,
                        (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262138
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }

            // Content of the sync button
            1 -> {
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    // Phase 2 is the only value that shows the 18-unit spinner with stroke width 2
                    // and an 8-unit gap; each branch opens its own replace group, closed by the
                    // shared end(false) below.
                    if ((state.value as SyncStatus).phase == 2) {
                        gapComposer.startReplaceGroup(-1160761221)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            SizeKt.size_3ABfNKs(companion, 18.0f),
                            0L, 2.0f, 0L, 0, 0.0f, gapComposer, 390, 58
                        )
                        OffsetKt.Spacer(gapComposer, SizeKt.width_3ABfNKs(companion, 8.0f))
                    } else {
                        gapComposer.startReplaceGroup(-1160664160)
                    }
                    gapComposer.end(false)
                    // The label follows the same test: phase 2 shows storage_running, any other
                    // phase shows os_sync_now.
                    val label = if ((state.value as SyncStatus).phase == 2) R.string.storage_running
                    else R.string.os_sync_now
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any?>(), label), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }

            // Content of the backup button
            else -> {
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    // The spinner depends only on backingUp, with the same group pattern as the
                    // sync button.
                    if ((state.value as StorageOverviewState).backingUp) {
                        gapComposer.startReplaceGroup(-1849243641)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            SizeKt.size_3ABfNKs(companion, 18.0f),
                            0L, 2.0f, 0L, 0, 0.0f, gapComposer, 390, 58
                        )
                        OffsetKt.Spacer(gapComposer, SizeKt.width_3ABfNKs(companion, 8.0f))
                    } else {
                        gapComposer.startReplaceGroup(-1849146580)
                    }
                    gapComposer.end(false)
                    // Label priority is backingUp first, then configuration: a backup running with
                    // an unconfigured config still shows storage_backup_running, and only an idle,
                    // unconfigured one shows storage_setup.
                    val label = if ((state.value as StorageOverviewState).backingUp) R.string.storage_backup_running
                    else if (!(state.value as StorageOverviewState).config.isConfigured()) R.string.storage_setup
                    else R.string.os_backup_now
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any?>(), label), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }

}
