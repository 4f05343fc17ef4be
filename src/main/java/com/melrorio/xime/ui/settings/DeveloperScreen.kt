package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.melrorio.xime.settings.SettingsPreferences

/**
 * 开发者选项: handwriting data capture, the plugin development mode and the key tap log. The
 * parameter names are the ones the destination content (SettingsScreenLambda2) passes: the first
 * is the back action (SettingsScreenLambda50 17 pops), the second opens handwriting data capture
 * (SettingsScreenLambda50 18).
 */
@Composable
fun DeveloperContent(onNavigateToCrashReports: () -> Unit, onNavigateToPerformance: () -> Unit) {
    val context = LocalContext.current
    val pluginDevMode = remember { mutableStateOf<Any?>(developerFlag(context, "plugin_dev_mode")) }
    val keyTapLog = remember { mutableStateOf<Any?>(developerFlag(context, "key_tap_log")) }
    val body = remember(onNavigateToPerformance, context) {
        DeveloperScreenLambda0(onNavigateToPerformance, context, pluginDevMode, keyTapLog, 2)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { `ComposableSingletons$DeveloperScreenKt$$ExternalSyntheticLambda0`(0).invoke(currentComposer, 0) },
                navigationIcon = {
                    IconButton(onClick = onNavigateToCrashReports) {
                        `ComposableSingletons$DeveloperScreenKt$$ExternalSyntheticLambda0`(3).invoke(currentComposer, 0)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
        },
    ) { padding -> body.invoke(padding, currentComposer, 0) }
}

/** A developer switch's stored value (kime_settings). */
private fun developerFlag(context: Context, key: String): Boolean =
    SettingsPreferences.getPrefsPublic(context).getBoolean(key, false)
