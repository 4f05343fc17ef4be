/*
 * Shows the scheme market UI state's pending toast message, then calls clearToast on the view
 * model. The state is read through the MutableState holder at call time, so each invocation sees
 * the latest value.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.melrorio.xime.viewmodel.SchemaMarketUiState
import com.melrorio.xime.viewmodel.SchemaMarketViewModel
import kotlinx.coroutines.CoroutineScope

internal class SchemesMarketToastCollector(
    private val uiStateDelegate: MutableState<SchemaMarketUiState>,
    private val context: Context,
    private val viewModel: SchemaMarketViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A null toastMessage means nothing is pending, so no toast is shown and clearToast is not
        // called.
        uiStateDelegate.value.toastMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearToast()
        }
    }
}
