/*
 * Renders a layout market row's trailing button from shared install state. Applying only stores
 * the item in confirmApply so a confirmation step can follow, while cancelling goes straight to
 * the view model.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.melrorio.xime.settings.MarketLayout
import com.melrorio.xime.settings.MarketLayoutItem
import com.melrorio.xime.viewmodel.LayoutMarketUiState
import com.melrorio.xime.viewmodel.LayoutMarketViewModel

private class LayoutTrailingButtonLambda(
    private val layout: MarketLayout,
    private val item: MarketLayoutItem,
    private val applied: Boolean,
    private val uiState: MutableState<LayoutMarketUiState>,
    private val viewModel: LayoutMarketViewModel,
    private val confirmApply: MutableState<MarketLayoutItem?>,
) {

    @Composable
    operator fun invoke() {
        // Only the layout whose id matches installingId shows as installing, though progress is
        // read for every row.
        val isInstalling = uiState.value.installingId == layout.id
        val progress = uiState.value.installProgress
        // Remembers the item to be confirmed before applying it
        val onApply: () -> Unit = remember(item) {
            { confirmApply.value = item }
        }
        // Keyed on viewModel so the callback keeps its identity across recompositions.
        val onCancel: () -> Unit = remember(viewModel) {
            { viewModel.cancelInstall() }
        }
        LayoutTrailingButton(
            item,
            applied,
            isInstalling,
            progress,
            onApply,
            onCancel,
        )
    }
}
