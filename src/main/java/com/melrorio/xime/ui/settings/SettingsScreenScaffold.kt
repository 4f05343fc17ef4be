package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * A settings screen: a top bar with [title], [navigationIcon] (a back arrow unless the screen gives
 * another) that calls [onNavigateBack] and [actions], then [content].
 */
@Composable
fun SettingsScreenScaffold(
    title: String,
    onNavigateBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    navigationIcon: @Composable () -> Unit = backArrow,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = { BackTopBar(title, onNavigateBack, navigationIcon, actions) },
        containerColor = MaterialTheme.colorScheme.surface,
        content = content,
    )
}

/** The back arrow (described 返回) of a settings screen's top bar. */
private val backArrow: @Composable () -> Unit = { PluginsSettingsScreenLambda4(1).invoke(currentComposer, 0) }

/** The top bar of a settings screen: [title], [navigationIcon] (a back arrow unless given another) and [actions]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BackTopBar(
    title: String,
    onNavigateBack: () -> Unit,
    navigationIcon: @Composable () -> Unit = backArrow,
    actions: @Composable RowScope.() -> Unit = {},
) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = { IconButton(onClick = onNavigateBack, content = navigationIcon) },
        actions = actions,
    )
}

