/*
 * Lays out the offline model section as a full-size, top-aligned column that scrolls vertically
 * and holds only OfflineModelCard, with the import callback passed straight through. The scroll
 * state is remembered, so the scroll position survives recomposition.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object OfflineAsrSettings {

    @Composable
    fun ModelSection(
        onImportModel: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OfflineModelCard(onImportModel = onImportModel)
        }
    }
}
