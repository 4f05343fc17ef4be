package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composable

/** One association mode to pick (continuous or single association), drawn as the shared radio row. */
@Composable
fun AssociationModeRow(title: String, subtitle: String, onClick: () -> Unit, selected: Boolean) {
    SettingsRadioItem(title, subtitle, selected, onClick)
}
