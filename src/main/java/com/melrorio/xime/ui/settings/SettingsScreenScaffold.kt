package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.ximegboard.R
import kotlin.text.tr

/** A settings screen: a top bar with [title] and a back arrow that calls [onNavigateBack], then [content]. */
@Composable
fun SettingsScreenScaffold(title: String, onNavigateBack: () -> Unit, content: @Composable (PaddingValues) -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, tr(R.string.s_fanhui))
                    }
                },
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
        content = content,
    )
}
