/*
 * Provides two click handlers for downloading a market scheme. The guarded action refuses with a
 * toast while another download is active or when the item is incompatible. The direct action calls
 * downloadScheme with no checks.
 */
package com.melrorio.xime.ui.settings

import androidx.lifecycle.viewModelScope
import com.melrorio.xime.settings.MarketSchemeItem
import com.melrorio.xime.viewmodel.SchemaMarketViewModel
import com.ximegboard.R
import kotlinx.coroutines.launch

internal class SchemeDownloadAction(
    private val viewModel: SchemaMarketViewModel,
    private val item: MarketSchemeItem,
) : () -> Unit {
    override fun invoke() {
        // Any non-null downloadingId blocks the request, even when it belongs to a different
        // scheme, so only one download runs at a time through this path.
        if (viewModel.uiState.value.downloadingId != null) {
            viewModel.showToast(tr(R.string.s_youqitafanganzhengzaicaozuo_qi_53c0b))
            return
        }
        if (!item.compatible) {
            // The refusal message is formatted with the item's minAppVersion.
            viewModel.showToast(tr(R.string.s_xu_app, item.minAppVersion))
            return
        }
        viewModel.viewModelScope.launch { viewModel.downloadScheme(item, null) }
    }
}

internal class SchemeDirectDownloadAction(
    private val viewModel: SchemaMarketViewModel,
    private val item: MarketSchemeItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.downloadScheme(item, null)
    }
}
