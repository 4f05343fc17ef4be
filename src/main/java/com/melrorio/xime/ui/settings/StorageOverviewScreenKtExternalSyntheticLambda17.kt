/*
 * Re-invokes ClipboardSyncSummaryRow for variant 0, or ObjectStorageClipboardContent for any other
 * variant, as a (Composer, Int) callback. Both receive the three captured actions and the view
 * model in the same order.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposition entry points for the clipboard sync composables.
class StorageOverviewScreenKtExternalSyntheticLambda17(
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val thirdAction: () -> Unit,
    val model: ObjectStorageOverviewViewModel,
    changedFlags: Int,
    val variant: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // The incoming changed value is ignored; flags always come from
                // updateChangedFlags(1), so every call passes the same value.
                val flags = updateChangedFlags(1)
                ClipboardSyncSummaryRow(firstAction, secondAction, thirdAction, model, composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(1)
                ObjectStorageClipboardContent(firstAction, secondAction, thirdAction, model, composer, flags)
            }
        }
    }
}
