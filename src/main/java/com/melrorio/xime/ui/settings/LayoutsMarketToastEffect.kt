/*
 * Shows the pending toast message from the market UI state as a short Android toast, then calls
 * clearToast; a null message shows and clears nothing.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.melrorio.xime.viewmodel.LayoutMarketUiState
import com.melrorio.xime.viewmodel.LayoutMarketViewModel

suspend fun showLayoutMarketToast(uiState: State<LayoutMarketUiState>, context: Context, model: LayoutMarketViewModel) {
    val msg = uiState.value.toastMessage
    if (msg != null) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        model.clearToast()
    }
}
