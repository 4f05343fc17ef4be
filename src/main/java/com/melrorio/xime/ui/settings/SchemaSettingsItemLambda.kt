package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Drawer entry that is selected when no schema is chosen and clears the selection on click
internal fun allSchemasDrawerItem(
    selectedSchema: String?,
    count: Int,
    onSelect: (String?) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    NavigationDrawerItem(
        label = { Text(text = count.toString()) },
        selected = selectedSchema == null,
        onClick = { onSelect(null) },
        modifier = Modifier.padding(horizontal = 12.dp)
    )
}
